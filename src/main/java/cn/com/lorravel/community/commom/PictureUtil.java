/*
 * Static helper with no state; each call passes its argument unchanged to the common utility and
 * returns its result.
 */
package cn.com.lorravel.community.commom;

import android.graphics.Bitmap;

/**
 * The community screens' name for cn.com.lorravel.common.utils.PictureUtil.
 */
public class PictureUtil {

    /**
     * Private, so the class is never instantiated.
     */
    private PictureUtil() {
    }

    public static Bitmap getSmallBitmap(String filePath) {
        return cn.com.lorravel.common.utils.PictureUtil.getSmallBitmap(filePath);
    }
}
