/*
 * Draws the picture into an offscreen layer, then erases every pixel outside a rounded rectangle
 * over the content area, so the corners and the padding show what lies behind the view. The layer
 * is needed because the DST_OUT paint removes pixels from whatever it draws onto. Inside the layer
 * that is only the image, which restoreToCount then composites onto the view's canvas.
 */
package cn.com.lorravel.common.widget.polygonimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cut to a rectangle with rounded corners (radius 4dp, never more than a quarter of
 * the shorter side), used for avatars and thumbnails.
 */
public class RectangleImageView extends ImageView {

    /**
     * The corner radius before the cap. At density 3 it is 12 px, but a 40 x 40 content area caps
     * it at 40 / 4 = 10 px.
     */
    private static final float CORNER_RADIUS_DP = 4f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final RectF mBounds = new RectF();
    private final RectF mContent = new RectF();

    public RectangleImageView(Context context) {
        super(context);
        init();
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With DST_OUT an opaque paint erases destination pixels wherever the path is filled; its
        // colour itself never shows.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mMaskPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        mContent.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                height - getPaddingBottom());
        // When the padding takes all the space there is nothing to mask; returning here also skips
        // super.onDraw, so nothing is drawn.
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        float radius = Math.min(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density,
                Math.min(mContent.width(), mContent.height()) / 4f);

        mBounds.set(0, 0, width, height);
        int layer = saveLayer(canvas, mBounds);
        super.onDraw(canvas);
        // Clears everything outside the rounded rectangle.
        mMaskPath.reset();
        mMaskPath.addRoundRect(mContent, radius, radius, Path.Direction.CW);
        // The inverse fill covers everything outside the rounded rectangle, and that area is
        // erased.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMaskPath, mMaskPaint);
        // This balances saveLayer and is the point where the masked image reaches the real canvas.
        canvas.restoreToCount(layer);
    }

    @SuppressWarnings("deprecation")
    private static int saveLayer(Canvas canvas, RectF bounds) {
        // saveLayer(RectF, Paint) exists from API 21; older versions need the overload that takes
        // flags.
        if (Build.VERSION.SDK_INT >= 21) {
            return canvas.saveLayer(bounds, null);
        }
        return canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
    }
}
