/*
 * Draws a number string as a row of ImageViews, one per character, each using a digit drawable as
 * its background, and appends them to a given LinearLayout. The two public entry points differ
 * only in size: 0.8 or 0.7 of the digit dimension resources, with the same unscaled left margin.
 * getResID maps each character to its drawable.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;

public class ViewUtils {
    /**
     * Appends after any existing children; the layout is not cleared first, so repeated calls add
     * more digits.
     */
    public static void addNumberView(Context context, String number, LinearLayout linearLayout) {
        View[] views = getNumberView(context, number);
        for (int i = 0; i < views.length; i++) {
            linearLayout.addView(views[i]);
        }
    }

    private static View[] getNumberView(Context context, String number) {
        // An empty string gives an empty array, and nothing is added.
        int count = number.length();
        ImageView[] tv = new ImageView[count];
        // One LayoutParams is shared by all images. The int cast truncates: a 25px width gives 0.8
        // × 25 = 20px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (0.8 * context.getResources().getDimension(R.dimen.number_pic_width)), (int) (0.8 * context.getResources().getDimension(R.dimen.number_pic_height)));
        // The left margin comes from the dimension resource unscaled, spacing each digit from the
        // one before.
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.number_pic_marginleft), 0, 0, 0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            char c = number.charAt(i);
            int resid = getResID(c);
            imageView.setBackgroundResource(resid);
            tv[i] = imageView;
        }

        return tv;
    }

    /**
     * Same as addNumberView but at 0.7 scale, for a smaller row.
     */
    public static void addSmallerNumberView(Context context, String number, LinearLayout linearLayout) {
        View[] views = getSmallerNumberView(context, number);
        for (int i = 0; i < views.length; i++) {
            linearLayout.addView(views[i]);
        }
    }

    private static View[] getSmallerNumberView(Context context, String number) {
        int count = number.length();
        ImageView[] tv = new ImageView[count];
        // Example: a 25px width gives 0.7 × 25 = 17.5, truncated to 17px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (0.7 * context.getResources().getDimension(R.dimen.number_pic_width)), (int) (0.7 * context.getResources().getDimension(R.dimen.number_pic_height)));
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.number_pic_marginleft), 0, 0, 0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            char c = number.charAt(i);
            int resid = getResID(c);
            imageView.setBackgroundResource(resid);
            tv[i] = imageView;
        }

        return tv;
    }

    private static int getResID(char id) {
        // Stays -1 for any character outside '0' to '9', such as '.' or '-'.
        int resID = -1;
        switch (id) {
            case '0':
                resID = R.drawable.zero;
                break;
            case '1':
                resID = R.drawable.one;
                break;
            case '2':
                resID = R.drawable.two;
                break;
            case '3':
                resID = R.drawable.three;
                break;
            case '4':
                resID = R.drawable.four;
                break;
            case '5':
                resID = R.drawable.five;
                break;
            case '6':
                resID = R.drawable.six;
                break;
            case '7':
                resID = R.drawable.seven;
                break;
            case '8':
                resID = R.drawable.eight;
                break;
            case '9':
                resID = R.drawable.nine;
                break;
        }
        return resID;
    }
}
