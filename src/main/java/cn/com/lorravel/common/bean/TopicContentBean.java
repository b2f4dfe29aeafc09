/*
 * Holds the full content of one topic as public fields with no methods: title, body, author, share
 * and video addresses, counts, and the image lists attached to it. The text sections are numbered
 * Word1 to Word13, and each one pairs with the image list WordAtts1 to WordAtts13 of the same
 * number.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class TopicContentBean {

    public String EndStr;
    public String Author;
    public String ShareURL;
    public String VideoURL;
    public String VideoImage;
    public String ShareCount;
    public String ViewAmount;
    public String CreateTime;
    public String GroupCode;
    public String CommentAmount;
    public String TopicImageURL;
    public List<ImageBean> TopicAtts;
    public String UserType;
    public String Status;
    public String FavoritesAmount;
    public String FristImage;
    public String TopicTitle;
    public String TopicFrom;
    public String LeadWord;
    public String TransmitAmount;
    public String TopicBody;
    public String TopicId;
    public String ActId;
    public String SubTitle;      // 小标题
    public String TopicChoice;    // 类型

    /**
     * The middle section pairs the image list MiddleImageAtts with the text MiddleWord.
     */
    public List<ImageBean> MiddleImageAtts;
    public String MiddleWord;

    public String Word1;
    public String Word2;
    public String Word3;
    public String Word4;
    public String Word5;
    public String Word6;
    public String Word7;
    public String Word8;
    public String Word9;
    public String Word10;
    public String Word11;
    public String Word12;
    public String Word13;
    public String sort;

    /**
     * Each WordAttsN belongs with the WordN of the same number. Any list may be null if never
     * assigned, since no field here gets an initial value.
     */
    public List<ImageBean> WordAtts1;
    public List<ImageBean> WordAtts2;
    public List<ImageBean> WordAtts3;
    public List<ImageBean> WordAtts4;
    public List<ImageBean> WordAtts5;
    public List<ImageBean> WordAtts6;
    public List<ImageBean> WordAtts7;
    public List<ImageBean> WordAtts8;
    public List<ImageBean> WordAtts9;
    public List<ImageBean> WordAtts10;
    public List<ImageBean> WordAtts11;
    public List<ImageBean> WordAtts12;
    public List<ImageBean> WordAtts13;

    public String VideoInfo;
    public String VideoInTopicKeywordfo;
}
