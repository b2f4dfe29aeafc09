package cn.com.lorravel.common.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a ViewFlow: one dot per page (the ViewFlow's count), centred, with the dot
 * of the shown page filled white and the others gray. The white dot follows the pages while they
 * are being swiped. Pages of an endless adapter map to dot position % count.
 */
public class CircleFlowIndicator extends View {

    private static final float RADIUS_DP = 4f;
    private static final float GAP_DP = 6f;

    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActiveStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;

    private ViewFlow mViewFlow;
    /** The shown page as a float position of the adapter; fractional while swiping. */
    private float mPagePosition;

    public CircleFlowIndicator(Context context) {
        super(context);
        init(context);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mGap = GAP_DP * density;
        mInactivePaint.setStyle(Paint.Style.FILL);
        mInactivePaint.setColor(Color.argb(0x99, 0x88, 0x88, 0x88));
        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(Color.WHITE);
        mActiveStrokePaint.setStyle(Paint.Style.STROKE);
        mActiveStrokePaint.setStrokeWidth(Math.max(1f, density / 2f));
        mActiveStrokePaint.setColor(Color.argb(0x99, 0x88, 0x88, 0x88));
    }

    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        mPagePosition = viewFlow == null ? 0 : viewFlow.getCurrentAdapterIndex();
        requestLayout();
        invalidate();
    }

    /** The ViewFlow now shows the item at adapterPosition. */
    void onSwitched(int adapterPosition) {
        mPagePosition = adapterPosition;
        invalidate();
    }

    /** The ViewFlow was scrolled to pagePosition (fractional between two items). */
    void onScrolled(float pagePosition) {
        mPagePosition = pagePosition;
        invalidate();
    }

    /** The number of pages changed. */
    void onPagesChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    /** Dots that fit into the given width. */
    private int fittingDots(int availableWidth) {
        return (int) ((availableWidth + mGap) / (2 * mRadius + mGap));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            count = Math.min(count, fittingDots(widthSize - getPaddingLeft() - getPaddingRight()));
        }
        int contentWidth = count <= 0 ? 0 : (int) Math.ceil(count * 2 * mRadius + (count - 1) * mGap) + 2;
        int contentHeight = (int) Math.ceil(2 * mRadius) + 2;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = Math.min(getPageCount(), fittingDots(availableWidth));
        if (count <= 0) {
            return;
        }
        float step = 2 * mRadius + mGap;
        float contentWidth = count * 2 * mRadius + (count - 1) * mGap;
        float startX = getPaddingLeft() + (availableWidth - contentWidth) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mInactivePaint);
        }
        float position = mPagePosition % getPageCount();
        if (position < 0) {
            position += getPageCount();
        }
        // Between the last page and the first the dot stays on the last one.
        position = Math.min(position, count - 1);
        float cx = startX + position * step;
        canvas.drawCircle(cx, cy, mRadius, mActivePaint);
        canvas.drawCircle(cx, cy, mRadius, mActiveStrokePaint);
    }
}
