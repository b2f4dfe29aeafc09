package cn.com.lorravel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title bar and a transparent window, so the content view set by
 * a subclass draws its own background. A tap outside the content closes it.
 */
public class LoAlertDialog extends Dialog {

    public LoAlertDialog(Context context) {
        super(context);
        // Must run before the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }
}
