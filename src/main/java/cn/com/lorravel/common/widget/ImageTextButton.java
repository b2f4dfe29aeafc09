/*
 * Builds a clickable LinearLayout holding an ImageView followed by a TextView. init runs from the
 * two- and three-argument constructors; the one-argument constructor delegates with null attrs. It
 * sets defaults of 14sp, dark grey, centred text, then overrides them with the layout's standard
 * attributes. Finally it adds both children with a 5dp gap on the side of the text that faces the
 * icon. The public methods afterwards act directly on the two child views.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of an icon followed by a text. The layout can give them with the standard
 * android:src, android:text, android:textColor and android:textSize attributes, and
 * android:orientation (horizontal by default) puts the text beside or under the icon.
 */
public class ImageTextButton extends LinearLayout {

    /**
     * Standard attributes read from the layout, in ascending id order as obtainStyledAttributes
     * requires.
     */
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity,
            android.R.attr.src,
            android.R.attr.text
    };
    /**
     * Each index is the position of its attribute in ATTRS, so they must change together.
     */
    private static final int ATTR_TEXT_SIZE = 0;
    private static final int ATTR_TEXT_COLOR = 1;
    private static final int ATTR_GRAVITY = 2;
    private static final int ATTR_SRC = 3;
    private static final int ATTR_TEXT = 4;

    private ImageView mImageView;
    private TextView mTextView;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTextView.setGravity(Gravity.CENTER);

        boolean hasGravity = false;
        if (attrs != null) {
            // Only the attributes actually set replace the defaults above; null or missing values
            // leave them.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            Drawable src = a.getDrawable(ATTR_SRC);
            if (src != null) {
                mImageView.setImageDrawable(src);
            }
            CharSequence text = a.getText(ATTR_TEXT);
            if (text != null) {
                mTextView.setText(text);
            }
            ColorStateList colors = a.getColorStateList(ATTR_TEXT_COLOR);
            if (colors != null) {
                mTextView.setTextColor(colors);
            }
            // getDimensionPixelSize already returns pixels, so the size is set in PX to avoid
            // scaling twice. For example, 16sp at a scaled density of 2 gives 32 px, which setting
            // in SP would turn into 64.
            if (a.hasValue(ATTR_TEXT_SIZE)) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(ATTR_TEXT_SIZE, (int) mTextView.getTextSize()));
            }
            // LinearLayout's own constructor already applies android:gravity, so the value is only
            // checked here, and it must be checked before recycle.
            hasGravity = a.hasValue(ATTR_GRAVITY);
            a.recycle();
        }
        if (!hasGravity) {
            setGravity(Gravity.CENTER);
        }

        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5dp converted to pixels and truncated; at a density of 2.75 it gives 13.
        int gap = (int) (5 * getResources().getDisplayMetrics().density);
        // The orientation was read from the layout by the LinearLayout constructor, horizontal by
        // default. The margin is set only once, so changing the orientation later leaves the gap
        // on its old side.
        if (getOrientation() == VERTICAL) {
            textParams.topMargin = gap;
        } else {
            textParams.leftMargin = gap;
        }
        addView(mTextView, textParams);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextViewText(String text) {
        mTextView.setText(text);
    }

    /**
     * Returns the internal view itself, so changes to it show on the button at once.
     */
    public TextView getTitleTextView() {
        return mTextView;
    }
}
