/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * size conversion by the display's metrics.
 */
package com.easemob.util;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    /** Scaled pixels (font size) to pixels, rounded. */
    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
