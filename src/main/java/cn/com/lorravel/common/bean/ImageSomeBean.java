package cn.com.lorravel.common.bean;

/**
 * The sign-in prompt image with its size in pixels, and the user's point total.
 */
public class ImageSomeBean {
    private String ImageInfo;
    private int ImageWidth;
    private int ImageHeight;
    private int PointAmount;

    public String getImageInfo() {
        return ImageInfo;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public int getPointAmount() {
        return PointAmount;
    }

    public void setPointAmount(int pointAmount) {
        PointAmount = pointAmount;
    }
}
