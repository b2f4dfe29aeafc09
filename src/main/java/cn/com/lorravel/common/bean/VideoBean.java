/*
 * Holds one video entry: ids, title, creation time, play length, address, cover image, comment and
 * view counts, and an int status, all private behind getters and setters. It is Serializable, and
 * every field is a String or an int.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    /**
     * Id and ActId are both kept, each with its own accessor, and neither is derived from the
     * other.
     */
    private String Id;
    private String ActId;
    private String CreateTime;
    private String CommentCount;
    private String VideoURL;
    private String VideoImage;
    /**
     * The counts are Strings, so a caller must parse them before sorting or adding. For example,
     * "10" sorts before "9" when compared as text.
     */
    private String ViewCount;
    private String Title;
    private String VideoTime;
    /**
     * An int that reads 0 until setStatus is called; the meaning of each value is not defined
     * here.
     */
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(String videoTime) {
        VideoTime = videoTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

    public String getVideoImage() {
        return VideoImage;
    }

    public void setVideoImage(String videoImage) {
        VideoImage = videoImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
