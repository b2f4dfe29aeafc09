/*
 * Touches reach the layout either through dispatchTouchEvent (plain mode) or through interception
 * and onTouchEvent (delayed-click mode), and both routes call startRipple. startRipple runs a
 * ValueAnimator whose updates write mRadius and mFade, and dispatchDraw paints the circle from
 * them over the child. mClickPending links the touch handling and the animator: ACTION_UP inside
 * the bounds sets it, and the click is posted at once if no ripple is running, or otherwise from
 * onAnimationEnd. Detaching cancels the ripple and removes any posted click.
 */
package cn.com.lorravel.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout around one view that draws a spreading, fading circle (the ripple) from the point
 * where it is touched. MaterialRippleLayout.on(view)...create() puts the view into a new ripple
 * layout, in the view's place in its parent.
 * With delayed click (the default) the layout takes the touch itself and clicks the child only
 * when the ripple has finished; without it the touch goes on to the child as usual and the ripple
 * is only drawn.
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final int DEFAULT_COLOR = Color.BLACK;
    /**
     * Largest share of the colour's opacity; dispatchDraw multiplies it by mFade.
     */
    private static final float DEFAULT_ALPHA = 0.2f;
    private static final int DEFAULT_DURATION = 350;

    /**
     * Reused on every draw instead of being allocated per frame.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    private int mRippleColor = DEFAULT_COLOR;
    private float mRippleAlpha = DEFAULT_ALPHA;
    private int mRippleDuration = DEFAULT_DURATION;
    /**
     * In pixels, converted from dp by RippleBuilder.create(); 0 clips the ripple to the plain
     * rectangle.
     */
    private float mRippleRoundedCorners;
    private boolean mRippleDelayClick = true;

    private View mChildView;
    /**
     * Written by startRipple and the animator's listeners and read by dispatchDraw; a radius or
     * fade of 0 means nothing is drawn.
     */
    private float mTouchX;
    private float mTouchY;
    private float mRadius;
    private float mFade;
    private ValueAnimator mAnimator;
    private boolean mClickPending;
    /**
     * One runnable, created on first use, so onDetachedFromWindow can remove it with
     * removeCallbacks.
     */
    private Runnable mPendingClick;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Throws only while the earlier child is still attached here; a child that was removed can
        // be replaced.
        if (mChildView != null && mChildView.getParent() == this) {
            throw new IllegalStateException("MaterialRippleLayout can host only one child");
        }
        mChildView = child;
        super.addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Delayed click: the whole gesture comes to onTouchEvent.
        return mRippleDelayClick && isEnabled() && mChildView != null && mChildView.isEnabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Plain mode only starts the ripple; the event still goes to the child unchanged.
        if (!mRippleDelayClick && isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startRipple(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mRippleDelayClick || !isEnabled() || mChildView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears a click left from an earlier gesture, so only this gesture's ACTION_UP
                // can set one.
                mClickPending = false;
                mChildView.setPressed(true);
                startRipple(ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving outside only removes the pressed state; the gesture goes on, but an
                // ACTION_UP outside sets no click.
                if (!isInside(ev)) {
                    mChildView.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                mChildView.setPressed(false);
                if (isInside(ev)) {
                    mClickPending = true;
                    // A press held past the ripple clicks at once; otherwise onAnimationEnd
                    // clicks. With the default 350 ms, an ACTION_UP at 100 ms clicks when the
                    // ripple ends at 350 ms.
                    if (mAnimator == null || !mAnimator.isRunning()) {
                        performChildClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mChildView.setPressed(false);
                mClickPending = false;
                return true;
            default:
                return true;
        }
    }

    private boolean isInside(MotionEvent ev) {
        // Coordinates are relative to this layout, and the edges count as inside.
        return ev.getX() >= 0 && ev.getY() >= 0 && ev.getX() <= getWidth() && ev.getY() <= getHeight();
    }

    private void performChildClick() {
        mClickPending = false;
        if (mPendingClick == null) {
            mPendingClick = new Runnable() {
                @Override
                public void run() {
                    if (mChildView != null) {
                        mChildView.performClick();
                    }
                }
            };
        }
        // Posted, so the click runs after the current touch event is finished.
        post(mPendingClick);
    }

    private void startRipple(float x, float y) {
        // Cancelling marks the old animator as cancelled, so its end callback resets the drawing
        // but starts no click.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mTouchX = x;
        mTouchY = y;
        // Reaching the farthest corner lets the circle cover the whole layout. A 100 x 60 layout
        // touched at (20, 10) gives dx 80, dy 50 and a radius of about 94.3.
        final float endRadius = farthestCornerDistance(x, y);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Keeps a zero or negative duration from reaching the animator.
        mAnimator.setDuration(Math.max(1, mRippleDuration));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // Example: at t 0.75 the radius is three quarters of the end radius and the fade
                // is 0.5.
                mRadius = endRadius * t;
                // Full strength for the first half, then fading out.
                mFade = t < 0.5f ? 1f : 1f - (t - 0.5f) * 2f;
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animator has its own flag, so a cancel only stops that ripple's click.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRadius = 0;
                mFade = 0;
                invalidate();
                // Only a ripple that ran to its end delivers the pending click.
                if (!mCancelled && mClickPending) {
                    performChildClick();
                }
            }
        });
        mAnimator.start();
    }

    private float farthestCornerDistance(float x, float y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRadius <= 0 || mFade <= 0) {
            return;
        }
        // Save and restore keep the clip from leaking into later drawing.
        int save = canvas.save();
        if (mRippleRoundedCorners > 0) {
            mBounds.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mBounds, mRippleRoundedCorners, mRippleRoundedCorners, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        } else {
            canvas.clipRect(0, 0, getWidth(), getHeight());
        }
        mPaint.setColor(mRippleColor);
        // Replaces the colour's own alpha. Example: alpha 0.2 at full fade gives 51, and at fade
        // 0.5 gives 25.
        mPaint.setAlpha((int) (255 * mRippleAlpha * mFade));
        canvas.drawCircle(mTouchX, mTouchY, mRadius, mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling makes the end callback skip the click, and removing the runnable drops a
        // click that was already posted.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mPendingClick != null) {
            removeCallbacks(mPendingClick);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Collects the ripple settings for one view; create() wraps the view.
     */
    public static class RippleBuilder {
        private final View mChild;
        private int mColor = DEFAULT_COLOR;
        private float mAlpha = DEFAULT_ALPHA;
        private int mDuration = DEFAULT_DURATION;
        private int mRoundedCornersDp;
        private boolean mDelayClick = true;

        public RippleBuilder(View child) {
            mChild = child;
        }

        /**
         * The ripple's colour; its alpha part is replaced by rippleAlpha.
         */
        public RippleBuilder rippleColor(int color) {
            mColor = color;
            return this;
        }

        /**
         * Opacity of the ripple, from 0 to 1.
         */
        public RippleBuilder rippleAlpha(float alpha) {
            // Clamped, so 1.5 becomes 1 and -0.2 becomes 0.
            mAlpha = Math.max(0f, Math.min(1f, alpha));
            return this;
        }

        /**
         * Length of the ripple in milliseconds.
         */
        public RippleBuilder rippleDuration(int duration) {
            // Values below 1 ms are raised to 1 ms in startRipple.
            mDuration = duration;
            return this;
        }

        /**
         * Corner radius in dp the ripple is clipped to.
         */
        public RippleBuilder rippleRoundedCorners(int radiusDp) {
            mRoundedCornersDp = radiusDp;
            return this;
        }

        /**
         * True clicks the view only after the ripple; false lets the view get the touch as
         * usual.
         */
        public RippleBuilder rippleDelayClick(boolean delayClick) {
            mDelayClick = delayClick;
            return this;
        }

        /**
         * Puts the view into a new ripple layout, which takes the view's place, index and layout
         * parameters in its parent.
         */
        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(mChild.getContext());
            layout.mRippleColor = mColor;
            layout.mRippleAlpha = mAlpha;
            layout.mRippleDuration = mDuration;
            // Converts dp to pixels, e.g. 4 dp at density 2 gives 8 px.
            layout.mRippleRoundedCorners = mRoundedCornersDp
                    * mChild.getResources().getDisplayMetrics().density;
            layout.mRippleDelayClick = mDelayClick;

            // Read before removal, so the layout can take over the child's parameters.
            ViewGroup.LayoutParams params = mChild.getLayoutParams();
            ViewGroup parent = null;
            int index = 0;
            if (mChild.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) mChild.getParent();
                index = parent.indexOfChild(mChild);
                parent.removeView(mChild);
            }
            // The child fills the layout, so touch bounds and ripple bounds match it.
            layout.addView(mChild, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A view without a parent gives a layout that is not attached; the caller must add it.
            if (parent != null) {
                if (params != null) {
                    parent.addView(layout, index, params);
                } else {
                    parent.addView(layout, index);
                }
            }
            return layout;
        }
    }
}
