/*
 * Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (not served by any registry). Own code
 * written from the app's callers: LiverApplication (init) and BaseSwipeBackActivity (the
 * constructor, the Delegate it implements, the setters, isSliding, backward, swipeBackward).
 *
 * Once the activity has started, the helper wraps the window's content in a layout that follows
 * a drag to the right: from the left edge only, or from anywhere on a view that can't itself
 * scroll left (setIsOnlyTrackingLeftEdge(false)). The content follows the finger, with the shadow
 * drawable at its left edge, and the delegate hears onSwipeBackLayoutSlide; on release past the
 * threshold the content slides out and the delegate hears onSwipeBackLayoutExecuted (the app
 * then calls swipeBackward), otherwise it slides back and the delegate hears
 * onSwipeBackLayoutCancel. backward() finishes the activity with a slide-out animation,
 * swipeBackward() without one (the content has already slid out).
 * The WeChat style (the screen below moving along) and the navigation bar setting are kept as
 * settings only: the window stays opaque, so the screen below is not shown while dragging.
 */
package cn.bingoogolapple.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {

    /** What the helper asks and tells the activity it works for. */
    public interface Delegate {
        /** Whether this activity may be closed by a swipe right now. */
        boolean isSupportSwipeBack();

        /** The content has been dragged; slideOffset runs from 0 (in place) to 1 (gone). */
        void onSwipeBackLayoutSlide(float slideOffset);

        /** A drag was released short of the threshold and the content went back. */
        void onSwipeBackLayoutCancel();

        /** A drag was released past the threshold and the content slid out. */
        void onSwipeBackLayoutExecuted();
    }

    private static final List<Class<? extends View>> problemViewClasses = new ArrayList<Class<? extends View>>();

    /**
     * Called once from the Application. problemViewClassList names view classes (and their
     * subclasses) on which a swipe must not start, e.g. views that handle horizontal drags
     * themselves without saying so through canScrollHorizontally; null for none.
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        synchronized (problemViewClasses) {
            problemViewClasses.clear();
            if (problemViewClassList != null) {
                problemViewClasses.addAll(problemViewClassList);
            }
        }
    }

    private final Activity activity;
    private final Delegate delegate;
    private SwipeBackLayout layout;

    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean weChatStyle = true;
    private int shadowResId;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private float swipeBackThreshold = 0.3f;
    private boolean navigationBarOverlap;

    /** Call before super.onCreate: the helper attaches itself once the activity has started. */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        final Application application = activity.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity a) {
                    if (a == BGASwipeBackHelper.this.activity && layout == null) {
                        attach();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == BGASwipeBackHelper.this.activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
        if (layout != null) {
            layout.shadow = null;
        }
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    /** The share of the width (0..1) a drag must pass for the release to close the activity. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (threshold > 0f && threshold < 1f) {
            this.swipeBackThreshold = threshold;
        }
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        this.navigationBarOverlap = overlap;
        return this;
    }

    /** True while the content is being dragged or is sliding out or back. */
    public boolean isSliding() {
        return layout != null && layout.sliding;
    }

    /** Closes the activity the way the back key does, sliding it out to the right. */
    public void backward() {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Closes the activity after a swipe: the content is already off screen, so no animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private void attach() {
        View decor = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        if (!(decor instanceof ViewGroup) || ((ViewGroup) decor).getChildCount() == 0) {
            return;
        }
        ViewGroup decorView = (ViewGroup) decor;
        View content = decorView.getChildAt(0);
        decorView.removeViewAt(0);
        layout = new SwipeBackLayout(activity);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(layout, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean canSwipe() {
        return swipeBackEnable && delegate.isSupportSwipeBack() && !activity.isFinishing();
    }

    /** Holds the window's content and moves it with a drag to the right. */
    private final class SwipeBackLayout extends FrameLayout {
        private final int touchSlop;
        private final int edgeSize;
        private final int minFlingVelocity;
        private float downX;
        private float downY;
        private boolean tracking;
        private boolean dragging;
        boolean sliding;
        private VelocityTracker velocityTracker;
        Drawable shadow;

        SwipeBackLayout(Context context) {
            super(context);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
            edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    tracking = !sliding && canSwipe() && content() != null
                            && (onlyTrackingLeftEdge ? downX <= edgeSize : !blockedAt(content(), (int) downX, (int) downY));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && !dragging) {
                        float dx = ev.getX() - downX;
                        float dy = ev.getY() - downY;
                        if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                            startDrag(ev);
                        } else if (Math.abs(dy) > touchSlop || dx < -touchSlop) {
                            tracking = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // No child took the touch: keep following it if a swipe may start here.
                    return tracking;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        if (!tracking) {
                            return false;
                        }
                        float dx = ev.getX() - downX;
                        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY) * 2) {
                            startDrag(ev);
                        }
                        return true;
                    }
                    velocityTracker.addMovement(ev);
                    moveTo(Math.max(0f, ev.getX() - downX - touchSlop));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocity = velocityTracker.getXVelocity();
                        velocityTracker.recycle();
                        velocityTracker = null;
                        dragging = false;
                        View content = content();
                        float offset = getWidth() > 0 ? content.getTranslationX() / getWidth() : 0f;
                        boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                                && (offset >= swipeBackThreshold || velocity > minFlingVelocity);
                        settle(close);
                    }
                    tracking = false;
                    return true;
                default:
                    return dragging;
            }
        }

        private void startDrag(MotionEvent ev) {
            dragging = true;
            sliding = true;
            tracking = false;
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void moveTo(float translation) {
            View content = content();
            content.setTranslationX(translation);
            invalidate();
            delegate.onSwipeBackLayoutSlide(getWidth() > 0 ? Math.min(1f, translation / getWidth()) : 0f);
        }

        /** Slides the content out (close) or back, then tells the delegate. */
        private void settle(final boolean close) {
            final View content = content();
            content.animate()
                    .translationX(close ? getWidth() : 0f)
                    .setDuration(200)
                    .setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                            invalidate();
                            delegate.onSwipeBackLayoutSlide(getWidth() > 0
                                    ? Math.min(1f, content.getTranslationX() / getWidth()) : 0f);
                        }
                    })
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            content.animate().setListener(null).setUpdateListener(null);
                            sliding = false;
                            if (close) {
                                delegate.onSwipeBackLayoutExecuted();
                            } else {
                                delegate.onSwipeBackLayoutCancel();
                            }
                        }
                    });
        }

        /** Whether a swipe must not start at (x, y): a problem view or a view that scrolls left. */
        private boolean blockedAt(View view, int x, int y) {
            if (view.getVisibility() != VISIBLE) {
                return false;
            }
            Rect rect = new Rect();
            view.getHitRect(rect);
            if (!rect.contains(x, y)) {
                return false;
            }
            if (view.canScrollHorizontally(-1) || isProblemView(view)) {
                return true;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childX = x - view.getLeft() + view.getScrollX();
                int childY = y - view.getTop() + view.getScrollY();
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    if (blockedAt(group.getChildAt(i), childX, childY)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean isProblemView(View view) {
            synchronized (problemViewClasses) {
                for (Class<? extends View> c : problemViewClasses) {
                    if (c.isInstance(view)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View content = content();
            if (!needShowShadow || content == null || content.getTranslationX() <= 0f || shadowResId == 0) {
                return;
            }
            if (shadow == null) {
                shadow = getContext().getResources().getDrawable(shadowResId);
            }
            int left = (int) (content.getLeft() + content.getTranslationX());
            int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : edgeSize;
            shadow.setBounds(left - width, content.getTop(), left, content.getBottom());
            float offset = getWidth() > 0 ? content.getTranslationX() / getWidth() : 0f;
            shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1f - Math.min(1f, offset))) : 255);
            shadow.draw(canvas);
        }
    }
}
