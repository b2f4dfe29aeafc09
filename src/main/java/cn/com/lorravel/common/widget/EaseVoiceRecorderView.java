/*
 * A RelativeLayout that builds one centered box in its constructor: the platform's speak-now icon
 * above the fixed hint text on a translucent black rounded background. It has no methods beyond
 * its constructors, so its content stays as built.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The panel shown over a screen while a voice message is recorded: a microphone and the hint
 * "手指上滑，取消发送" on a dark rounded box in the middle of the view. Its views are built in code.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    public EaseVoiceRecorderView(Context context) {
        // Every constructor chains to the three-argument one, so each builds the same box.
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int padding = dp(16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0x99 is about 60% opaque black.
        background.setColor(0x99000000);
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        ImageView mic = new ImageView(context);
        // The platform's own drawable, shown in a 64dp square.
        mic.setImageResource(android.R.drawable.ic_btn_speak_now);
        box.addView(mic, new LinearLayout.LayoutParams(dp(64), dp(64)));

        TextView hint = new TextView(context);
        hint.setText("手指上滑，取消发送");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The top padding separates the hint from the icon.
        hint.setPadding(0, dp(8), 0, 0);
        box.addView(hint, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centering keeps the box in the middle whatever size this view is given.
        params.addRule(CENTER_IN_PARENT);
        addView(box, params);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it: 16dp at density 1.33 gives
        // 21.28, which becomes 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
