/*
 * Builds a single settings row in code: a title on the left, a right-hand column that takes the
 * remaining width, and a small drawn chevron. The right column holds two alternatives, the price
 * block (name, price, unit and an optional second line) and the "未设置" label, and
 * updatePriceVisibility alone decides which of them shows. Each setter that changes price text
 * calls it with false, so setting any price text clears an earlier setUnfilled(true). Setting only
 * the unit leaves visibility as it is.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One service row of the clinic settings: the service name on the left, its price on the right
 * ("name price unit", with an optional second line under it) and an arrow. A row whose service is
 * not set up shows "未设置" instead of the price; setting a price shows the price again.
 */
public class ClinicAdvisoryView extends LinearLayout {

    private static final String DEFAULT_UNIT = "元";
    private static final String UNFILLED_TEXT = "未设置";

    private TextView mTitleView;
    private LinearLayout mPriceBlock;
    private TextView mFirstPriceNameView;
    private TextView mFirstPriceView;
    private TextView mFirstUnitView;
    private TextView mSecondPriceNameView;
    private TextView mUnfilledView;
    private ArrowView mArrowView;

    public ClinicAdvisoryView(Context context) {
        super(context);
        init(context);
    }

    public ClinicAdvisoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by both constructors. Every size goes through dp so the row scales with screen
     * density.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int horizontal = dp(15);
        int vertical = dp(12);
        setPadding(horizontal, vertical, horizontal, vertical);
        // Keeps the row at least 48dp tall even when the title is empty.
        setMinimumHeight(dp(48));

        mTitleView = newText(context, 15, Color.rgb(0x33, 0x33, 0x33));
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The price part takes the rest of the row and keeps its text at the right edge.
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 gives this column whatever width the title and arrow leave
        // over.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        rightParams.leftMargin = dp(10);
        addView(right, rightParams);

        mPriceBlock = new LinearLayout(context);
        mPriceBlock.setOrientation(VERTICAL);
        // Right gravity aligns the first price line and the optional second line on their right
        // edges.
        mPriceBlock.setGravity(Gravity.RIGHT);
        right.addView(mPriceBlock, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout firstLine = new LinearLayout(context);
        firstLine.setOrientation(HORIZONTAL);
        firstLine.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mFirstPriceNameView = newText(context, 14, Color.rgb(0x66, 0x66, 0x66));
        mFirstPriceView = newText(context, 14, Color.rgb(0xE6, 0x5C, 0x00));
        mFirstUnitView = newText(context, 14, Color.rgb(0x66, 0x66, 0x66));
        // The unit starts as "元" but is never checked for visibility, so a unit on its own does
        // not show the block.
        mFirstUnitView.setText(DEFAULT_UNIT);
        LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.leftMargin = dp(4);
        firstLine.addView(mFirstPriceNameView);
        firstLine.addView(mFirstPriceView, priceParams);
        firstLine.addView(mFirstUnitView);
        mPriceBlock.addView(firstLine);

        mSecondPriceNameView = newText(context, 12, Color.rgb(0x88, 0x88, 0x88));
        // Stays hidden until setSecondPriceName receives non-empty text.
        mSecondPriceNameView.setVisibility(GONE);
        LayoutParams secondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondParams.topMargin = dp(2);
        mPriceBlock.addView(mSecondPriceNameView, secondParams);

        mUnfilledView = newText(context, 14, Color.rgb(0x88, 0x88, 0x88));
        mUnfilledView.setText(UNFILLED_TEXT);
        mUnfilledView.setVisibility(GONE);
        right.addView(mUnfilledView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mArrowView = new ArrowView(context);
        // The arrow has a fixed 8dp by 14dp box, and ArrowView scales its stroke path to fit that
        // box.
        LayoutParams arrowParams = new LayoutParams(dp(8), dp(14));
        arrowParams.leftMargin = dp(8);
        addView(mArrowView, arrowParams);

        // All texts are still empty here, so both the price block and the label start hidden and
        // the column is blank.
        updatePriceVisibility(false);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setFirstPriceName(String name) {
        mFirstPriceNameView.setText(name);
        updatePriceVisibility(false);
    }

    public void setFirstPrice(String price) {
        mFirstPriceView.setText(price);
        updatePriceVisibility(false);
    }

    /**
     * The unit after the first price; "元" until set.
     */
    public void setFirstUnit(String unit) {
        mFirstUnitView.setText(unit);
    }

    public void setSecondPriceName(String name) {
        mSecondPriceNameView.setText(name);
        // Null or empty text hides the line. The text still feeds the hasPrice check below.
        mSecondPriceNameView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        updatePriceVisibility(false);
    }

    /**
     * True shows "未设置" in place of the price; false shows the price again.
     */
    public void setUnfilled(boolean unfilled) {
        // False does not force the price to show: it recomputes from the current texts, so the
        // block stays hidden if all three are empty.
        updatePriceVisibility(unfilled);
    }

    public void setArrowVisible(boolean visible) {
        mArrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void updatePriceVisibility(boolean unfilled) {
        if (unfilled) {
            mPriceBlock.setVisibility(GONE);
            mUnfilledView.setVisibility(VISIBLE);
        } else {
            // The block shows if any of the three texts is non-empty. For example, an empty name
            // with price "50" shows "50元".
            boolean hasPrice = !TextUtils.isEmpty(mFirstPriceNameView.getText())
                    || !TextUtils.isEmpty(mFirstPriceView.getText())
                    || !TextUtils.isEmpty(mSecondPriceNameView.getText());
            mPriceBlock.setVisibility(hasPrice ? VISIBLE : GONE);
            mUnfilledView.setVisibility(GONE);
        }
    }

    private TextView newText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 +
        // 0.5, which becomes 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A right-pointing chevron drawn in gray.
     */
    private static class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowView(Context context) {
            super(context);
            mPaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // A 2dp stroke, kept as an unrounded float.
            mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Insetting by the stroke width keeps the round caps inside the view. For example, at
            // density 2 the view is 16 by 28 px with a 4px stroke, so the points are (4,4),
            // (12,14) and (4,24).
            float inset = mPaint.getStrokeWidth();
            float w = getWidth();
            float h = getHeight();
            // The Path field is reused on every draw, and without the reset each frame would add
            // its lines to the previous ones.
            mPath.reset();
            mPath.moveTo(inset, inset);
            mPath.lineTo(w - inset, h / 2f);
            mPath.lineTo(inset, h - inset);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
