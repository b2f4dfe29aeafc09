package cn.com.lorravel.common.utils;

import android.view.View;

/**
 * Vertical offset of a view from its laid-out position.
 */
public class ViewHelper {

    private ViewHelper() {
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
