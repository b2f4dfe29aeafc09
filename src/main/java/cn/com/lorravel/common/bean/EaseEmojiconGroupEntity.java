package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.utils.EaseEmojicon;

import java.util.List;

/**
 * One tab of the chat's expression panel: its expressions, the tab icon and the expression type.
 */
public class EaseEmojiconGroupEntity {

    private List<EaseEmojicon> emojiconList;
    private int icon;
    private EaseEmojicon.Type type;

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public EaseEmojicon.Type getType() {
        return type;
    }

    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }
}
