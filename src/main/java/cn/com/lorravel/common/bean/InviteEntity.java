package cn.com.lorravel.common.bean;

/**
 * One way of inviting friends, built locally: title, subtitle and its icon resource, which also
 * tells the screen which way was picked.
 */
public class InviteEntity {
    private String name;
    private String content;
    private int iconRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
