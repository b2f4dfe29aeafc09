/*
 * Holds one headline entry as public fields: identifiers, star and nickname details, a top image
 * with its int width and height, web, voice and video addresses, body text, a share address, an
 * image list, and share, comment and view counts.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class TouTiaoBean {

    public String ActId;         // 视频ID
    public String StarType;
    public String StarFace;
    public String TopImage;      // 头条图片
    public int TopImageWidth;    // 图片宽度
    public int TopImageHeight;   // 图片高度
    public String WebUrl;        // Web站点
    public int WebType;          // Web类型
    public String ShowId;        // 节目ID
    public String NickName;
    public String CreateTime;
    public String VoiceTime;     // 录音时长.
    public String VideoImage;    // 视频缩略图.
    public String VoiceURL;      // 录音.
    public String VideoURL;      // 视频URL.
    public String ShowContent;   // 文章正文.
    public int ShowType;
    public String ShareURL;
    public List<ImageBean> ImageAttr;
    public String ShareCount; // 分享量.
    public String CommentCount;  //  评论量.
    public String ViewCount;     // 阅读量.
    public String introduction;

}
