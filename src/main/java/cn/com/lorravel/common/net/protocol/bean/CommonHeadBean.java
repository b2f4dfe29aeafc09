/*
 * Holds a StarFace string and a Content string with plain getters and setters; both start null.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class CommonHeadBean {

    private String StarFace;
    private String Content;

    public String getStarFace() {
        return StarFace;
    }

    public void setStarFace(String starFace) {
        StarFace = starFace;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

}
