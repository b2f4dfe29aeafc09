/*
 * Builds a row with a colored title and a SwitchButton from an inflated layout, reading the title
 * color (gray by default) and text from XML attributes. The checked state lives only in the
 * SwitchButton; setChecked and getIsChecked pass straight through to it.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;

public class TextSwitchView extends RelativeLayout{

    private TextView mTextViewTitle;
    private SwitchButton mSwitchButton;

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSwitchStyle);
        int titleColor = typedArray.getColor(R.styleable.TextSwitchStyle_titleColor, Color.GRAY);
        String titleHint = typedArray.getString(R.styleable.TextSwitchStyle_titleHintText);
        // Both attributes are copied into locals before recycling, since the TypedArray is
        // unusable afterwards.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.text_checked_item, this, true);
        mTextViewTitle = (TextView) findViewById(R.id.tv_left);
        mSwitchButton = (SwitchButton) findViewById(R.id.switch_button);
        mTextViewTitle.setTextColor(titleColor);
        // A missing titleHintText attribute yields null here, which setTitle hands to the TextView
        // unchanged.
        setTitle(titleHint);
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    public void setChecked(boolean checked)
    {
        mSwitchButton.setChecked(checked);
    }

    public boolean getIsChecked()
    {
       return mSwitchButton.isChecked();
    }

    public SwitchButton getSwitchButton()
    {
        return mSwitchButton;
    }
}
