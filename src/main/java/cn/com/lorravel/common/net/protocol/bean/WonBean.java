/*
 * Plain data holder for one item: String fields for id, image, info, title and comment count plus
 * two int image dimensions, all behind unchecked getters and setters.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class WonBean {
    private String WId;
    private String Image;
    private String Info;
    /**
     * Both int dimensions start at 0 until set, so a ratio such as ImageWidth / ImageHeight cannot
     * be computed for a bean whose height was never filled in.
     */
    private int ImageWidth;
    private String Title;
    private int ImageHeight;
    private String CommentCount;

    public String getWId() {
        return WId;
    }

    public void setWId(String WId) {
        // this. is required because the parameter WId shadows the field; a bare WId = WId would
        // only reassign the parameter and leave the field unchanged.
        this.WId = WId;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }
}
