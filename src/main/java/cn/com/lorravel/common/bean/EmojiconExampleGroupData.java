/*
 * Builds a single big-expression emoji group once, at class load, from the paired icons and
 * bigIcons arrays, and getData hands that same instance to every caller.
 */
package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.utils.EaseEmojicon;

import java.util.Arrays;

public class EmojiconExampleGroupData {

    private static int[] icons = {};

    private static int[] bigIcons = {};

    /**
     * DATA must stay declared after icons and bigIcons, because static initializers run in order
     * and createData would otherwise find both arrays still null.
     */
    private final static EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[icons.length];
        // Both arrays are empty, so the loop runs zero times and the group ends up with an empty
        // emoji list.
        for(int i = 0; i < icons.length; i++){
           datas[i] = new EaseEmojicon(icons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);
            // bigIcons is indexed with the same i, so it must be at least as long as icons or this
            // line throws ArrayIndexOutOfBoundsException.
            datas[i].setBigIcon(bigIcons[i]);
            datas[i].setName("示例" + (i+1));
           // Each code is 1000 plus the 1-based index: i = 0 gives em1001 and i = 1 gives em1002.
           datas[i].setIdentityCode("em" + (1000 + i+1));
        }
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        emojiconGroupEntity.setIcon(R.drawable.ee_2);
        emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return emojiconGroupEntity;
    }


    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }

}
