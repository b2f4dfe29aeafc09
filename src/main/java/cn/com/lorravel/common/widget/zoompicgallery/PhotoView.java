package cn.com.lorravel.common.widget.zoompicgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * A zoomable ImageView. The picture is first fitted into the view (centred, whole picture
 * visible); two fingers zoom it between 1x and 3x of that size, a double tap zooms to 1.75x, then
 * 3x, then back to 1x around the tapped point, and one finger moves a zoomed picture. The picture
 * is kept inside the view: smaller than the view it stays centred, larger it never shows a gap at
 * an edge. All of this is done with the image matrix, so the scale type is always MATRIX.
 */
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    /** Fits the drawable into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and move, applied after the base matrix. */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean mAtLeftEdge = true;
    private boolean mAtRightEdge = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Pinching may go a little below 1x; it springs back when the fingers lift.
                float target = Math.max(MIN_SCALE * 0.75f, Math.min(MAX_SCALE, scale * factor));
                float delta = target / scale;
                mSuppMatrix.postScale(delta, delta, detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                if (scale < MID_SCALE - 0.01f) {
                    target = MID_SCALE;
                } else if (scale < MAX_SCALE - 0.01f) {
                    target = MAX_SCALE;
                } else {
                    target = MIN_SCALE;
                }
                zoomTo(target, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // At the edge in the direction of the move the parent (e.g. a pager) may take over.
                boolean atEdge = (distanceX < 0 && mAtLeftEdge) || (distanceX > 0 && mAtRightEdge);
                if (atEdge && Math.abs(distanceX) > Math.abs(distanceY)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
        });
        updateBaseMatrix();
    }

    /**
     * Only MATRIX is used: the zoom lives in the image matrix.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the gesture until a move at an edge gives it back.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
            default:
                break;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The current zoom relative to the fitted picture; 1 when not zoomed.
     */
    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        if (mBaseMatrix == null) {
            // Called from ImageView's constructor (android:src), before this class is set up.
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        keepInBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void keepInBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
            mAtLeftEdge = true;
            mAtRightEdge = true;
        } else if (rect.left >= 0) {
            dx = -rect.left;
            mAtLeftEdge = true;
            mAtRightEdge = false;
        } else if (rect.right <= viewWidth) {
            dx = viewWidth - rect.right;
            mAtLeftEdge = false;
            mAtRightEdge = true;
        } else {
            mAtLeftEdge = false;
            mAtRightEdge = false;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    /**
     * The focus point is in the content area (padding excluded), as the image matrix is.
     */
    private void zoomTo(float targetScale, float focusX, float focusY) {
        postOnAnimationCompat(new AnimatedZoom(getScale(), targetScale, focusX, focusY));
    }

    private void postOnAnimationCompat(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            SDK16.postOnAnimation(this, runnable);
        } else {
            postDelayed(runnable, 16);
        }
    }

    /**
     * Steps the zoom from one scale to another over ZOOM_DURATION, one frame at a time.
     */
    private class AnimatedZoom implements Runnable {
        private final float mFromScale;
        private final float mToScale;
        private final float mFocusX;
        private final float mFocusY;
        private final long mStartTime;

        AnimatedZoom(float fromScale, float toScale, float focusX, float focusY) {
            mFromScale = fromScale;
            mToScale = toScale;
            mFocusX = focusX;
            mFocusY = focusY;
            mStartTime = SystemClock.uptimeMillis();
        }

        @Override
        public void run() {
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            float scale = mFromScale + (mToScale - mFromScale) * mInterpolator.getInterpolation(t);
            float delta = scale / getScale();
            mSuppMatrix.postScale(delta, delta, mFocusX, mFocusY);
            applyMatrix();
            if (t < 1f) {
                postOnAnimationCompat(this);
            }
        }
    }
}
