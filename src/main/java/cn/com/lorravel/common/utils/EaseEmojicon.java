package cn.com.lorravel.common.utils;

/**
 * One expression of the chat's expression panel: a bundled drawable (icon / bigIcon) or an image
 * path, the text it stands for in a message, and its display name.
 */
public class EaseEmojicon {

    public enum Type {
        /** small expression, inserted into the text */
        NORMAL,
        /** big expression, sent as a picture */
        BIG_EXPRESSION
    }

    private int icon;
    private int bigIcon;
    private String emojiText;
    private String name;
    private String identityCode;
    private String iconPath;
    private String bigIconPath;
    private Type type;

    /**
     * @param icon      drawable id of the icon, 0 when the icon is loaded by path
     * @param emojiText the text the expression stands for, may be null
     */
    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }
}
