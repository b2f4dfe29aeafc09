/*
 * Masks the picture to a circle the same way as the rounded-rectangle view. The image is drawn
 * into an offscreen layer, a DST_OUT path erases everything outside a circle centred in the
 * content area, and the layer is restored onto the canvas. The ring is drawn only after
 * restoreToCount, so the mask never erases it. It fills the band between the image circle and the
 * outer circle.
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
 * An ImageView cut to the largest circle that fits in it, with an optional ring drawn around the
 * picture (setmBorderThickness, in pixels; 0 draws none).
 */
public class RoundImageView extends ImageView {

    private static final int BORDER_COLOR = Color.rgb(0x33, 0xB5, 0xE5);

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final RectF mBounds = new RectF();
    /**
     * In pixels and never negative; 0 means no ring is drawn.
     */
    private int mBorderThickness;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mMaskPaint.setColor(Color.BLACK);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(BORDER_COLOR);
    }

    /**
     * Width in pixels of the ring around the picture; the picture shrinks by that much.
     */
    public void setmBorderThickness(int borderThickness) {
        // Negative values are treated as 0.
        mBorderThickness = Math.max(0, borderThickness);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The circle is centred in the area inside the padding, with half its shorter side as
        // radius. For example, 100 x 80 with no padding gives a centre of (50, 40) and a radius of
        // 40.
        float cx = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;
        float outerRadius = Math.min(width - getPaddingLeft() - getPaddingRight(),
                height - getPaddingTop() - getPaddingBottom()) / 2f;
        if (outerRadius <= 0) {
            return;
        }
        // A border thicker than the radius leaves an image radius of 0, and then the whole picture
        // is erased.
        float imageRadius = Math.max(0f, outerRadius - mBorderThickness);

        mBounds.set(0, 0, width, height);
        int layer = saveLayer(canvas, mBounds);
        super.onDraw(canvas);
        // Clears everything outside the circle.
        mMaskPath.reset();
        mMaskPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        // The inverse fill selects everything outside the circle as the area to erase.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(layer);

        if (mBorderThickness > 0) {
            mBorderPaint.setStrokeWidth(mBorderThickness);
            // A stroke is centred on its path, so a radius of outerRadius - thickness / 2 places
            // the ring exactly between imageRadius and outerRadius. With 50 and 4, the path runs
            // at 48 and the ring spans 46 to 50.
            canvas.drawCircle(cx, cy, outerRadius - mBorderThickness / 2f, mBorderPaint);
        }
    }

    @SuppressWarnings("deprecation")
    private static int saveLayer(Canvas canvas, RectF bounds) {
        if (Build.VERSION.SDK_INT >= 21) {
            // saveLayer(RectF, Paint) exists from API 21; older versions need the overload that
            // takes flags.
            return canvas.saveLayer(bounds, null);
        }
        return canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
    }
}
