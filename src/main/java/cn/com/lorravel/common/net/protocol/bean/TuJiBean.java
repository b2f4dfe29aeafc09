/*
 * Plain data holder for one item: five String fields and one List of ImageBean, each behind a
 * getter and setter with no checks or conversion.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ImageBean;

import java.util.List;

public class TuJiBean {


    /**
     * CommentAmount and CreateTime are kept as Strings, so any numeric or date use needs parsing
     * by the caller; nothing here checks their format.
     */
    private String CommentAmount;
    private String ImageURL;
    private String FootContent;
    private List<ImageBean> ImageAttr;
    private String CreateTime;
    private String FootId;

    public String getCommentAmount() {
        return CommentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        CommentAmount = commentAmount;
    }

    public String getImageURL() {
        return ImageURL;
    }

    /**
     * The parameter imageUrl differs in case from the field ImageURL, so the bare assignment
     * reaches the field without this.
     */
    public void setImageURL(String imageUrl) {
        ImageURL = imageUrl;
    }

    public String getFootContent() {
        return FootContent;
    }

    public void setFootContent(String footContent) {
        FootContent = footContent;
    }

    public List<ImageBean> getImageAttr() {
        return ImageAttr;
    }

    public void setImageAttr(List<ImageBean> imageAttr) {
        ImageAttr = imageAttr;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getFootId() {
        return FootId;
    }

    public void setFootId(String footId) {
        FootId = footId;
    }
}
