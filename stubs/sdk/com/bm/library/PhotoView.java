/*
 * Stand-in for bm PhotoView (com.bm.library, not served by any registry). Own code written from
 * the app's caller, PicGalleryActivity: new PhotoView(context), the ImageView methods, enable(),
 * and use as a Picasso target.
 *
 * An ImageView that, once enable() has been called, zooms: pinch to scale between the fitted
 * (centred) size and 4x, double tap to zoom in or back to fit, drag to pan a zoomed image. While the image
 * is at its fitted size, touches pass on, so a ViewPager around it still pages.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private boolean zoomEnabled;
    /** The zoom on top of the fitted image: 1 is the fitted size. */
    private float scale = 1f;
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleType fitScaleType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitScaleType = getScaleType() == ScaleType.MATRIX ? ScaleType.FIT_CENTER : getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        zoomEnabled = true;
    }

    /** Turns zooming off and shows the image at its fitted size again. */
    public void disable() {
        zoomEnabled = false;
        resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // zoomMatrix is null while ImageView's constructor applies XML attributes.
        if (scaleType != ScaleType.MATRIX && zoomMatrix != null) {
            fitScaleType = scaleType;
            scale = 1f;
            zoomMatrix.reset();
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new image starts at its fitted size.
        if (zoomMatrix != null && scale != 1f) {
            scale = 1f;
            zoomMatrix.reset();
            super.setScaleType(fitScaleType);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, keep the pager around from taking the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == scale) {
            return;
        }
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        if (scale == 1f) {
            resetZoom();
        } else {
            apply();
        }
    }

    private void resetZoom() {
        scale = 1f;
        zoomMatrix.reset();
        if (getScaleType() == ScaleType.MATRIX) {
            super.setScaleType(fitScaleType);
        }
    }

    /** Shows the fitted image through the zoom, kept so no gap opens at an edge. */
    private void apply() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix base = new Matrix();
        base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        drawMatrix.set(base);
        drawMatrix.postConcat(zoomMatrix);

        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(bounds);
        float dx = 0f;
        float dy = 0f;
        if (bounds.width() <= width) {
            dx = (width - bounds.width()) / 2f - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < width) {
            dx = width - bounds.right;
        }
        if (bounds.height() <= height) {
            dy = (height - bounds.height()) / 2f - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < height) {
            dy = height - bounds.bottom;
        }
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);

        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(drawMatrix);
    }
}
