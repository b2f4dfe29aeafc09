package cn.com.lorravel.common.net;

/**
 * Answer to a single image upload (certification photo, avatar): the address the server keeps
 * the image under.
 */
public class UpLoadCallBackBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
