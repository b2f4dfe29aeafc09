/*
 * A Dialog whose whole content is built in code: an indeterminate spinner above the fixed text
 * "加载中..." on a translucent black rounded box. The constructor first configures the window and
 * then installs the content, so a caller only constructs it and calls show.
 */
package cn.com.lorravel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinning progress bar and a short text on a dark rounded box in the middle
 * of the screen. The content is built in code; the theme passed in decides the window style.
 */
public class CustomerProgressDialog extends Dialog {

    public CustomerProgressDialog(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before setContentView, which is why this comes before
        // the content is installed below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible, not the theme's
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        setContentView(buildContent(context));
    }

    private static LinearLayout buildContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are truncated rather than rounded: 20dp at density 1.5 gives 30px.
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is about 80% opaque.
        background.setColor(Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (40 * density);
        box.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView message = new TextView(context);
        // The message is fixed, and no method changes it.
        message.setText("加载中...");
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        box.addView(message, textParams);
        return box;
    }
}
