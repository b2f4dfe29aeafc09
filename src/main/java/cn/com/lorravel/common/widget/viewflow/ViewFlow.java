/*
 * Keeps a window of views in mLoadedViews, laid side by side at one page width each, and shows the
 * current one by scrolling this view to mCurrentBufferIndex * width. A drag scrolls across the
 * window, and on release snapToScreen animates to a page with a Scroller. When computeScroll sees
 * that scroll end, viewSwitched shifts the window: the far view becomes convertView for the new
 * neighbour, and the flow is rescrolled so the same page stays on screen. resetViews rebuilds the
 * window from scratch for adapter changes, setSelection and the wrap back to the first item.
 * mCurrentAdapterIndex and mCurrentBufferIndex move together, and both the rebuild and the shift
 * report the new position to an attached CircleFlowIndicator.
 */
package cn.com.lorravel.common.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An AdapterView that shows one adapter item at a time, full width, and moves to the next or
 * previous one with a horizontal swipe. Only the shown item and its neighbours are kept as views;
 * views leaving that window are handed back to the adapter as convertView. The adapter may report
 * a huge count (Integer.MAX_VALUE) to make the flow endless; setCount then gives the real number of
 * pages for the indicator, which shows position % count.
 * startAutoFlowTimer moves to the next item every setTimeSpan milliseconds until
 * stopAutoFlowTimer; a touch pauses it.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * The number of views kept on each side of the shown one, so the window holds at most three.
     */
    private static final int SIDE_BUFFER = 1;
    /**
     * The fling speed, in dp per second, above which a release moves a whole page whatever the
     * drag distance; init converts it to pixels.
     */
    private static final int SNAP_VELOCITY_DP = 600;
    /**
     * Upper limit in ms for a snap; shorter snaps take one ms per pixel.
     */
    private static final int MAX_SNAP_DURATION = 500;
    private static final long DEFAULT_TIME_SPAN = 3000;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /** The loaded views, left to right: the shown one and up to SIDE_BUFFER on each side. */
    private final LinkedList<View> mLoadedViews = new LinkedList<View>();
    /**
     * Index in mLoadedViews of the shown view: for example 0 while item 0 is shown, and 1 while
     * item 3 is shown.
     */
    private int mCurrentBufferIndex;
    /**
     * Adapter position of the shown view; only resetViews and moveWindow change it.
     */
    private int mCurrentAdapterIndex;
    /** Buffer index the running scroll ends on, or -1. */
    private int mNextScreen = -1;

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private CircleFlowIndicator mIndicator;
    /**
     * The page count given to setCount; 0 or less means the adapter's count is used.
     */
    private int mCount;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Stays REST until a drag passes the slop or a touch catches a running snap; endTouch sets it
     * back to REST.
     */
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mSnapVelocity;

    /**
     * Bound to the main looper, so the auto-flow runnable runs on the UI thread, where it may
     * touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTimeSpan = DEFAULT_TIME_SPAN;
    private boolean mAutoFlow;
    /**
     * Reposts itself every mTimeSpan while mAutoFlow is set; a tick that falls during a touch
     * skips the move but still reposts.
     */
    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) {
                return;
            }
            if (mTouchState == TOUCH_STATE_REST) {
                showNext();
            }
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // For example, 600 dp/s is 1200 px/s at density 2.
        mSnapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------- adapter

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /**
     * Sets the adapter and shows the item at initialPosition.
     */
    public void setAdapter(Adapter adapter, int initialPosition) {
        // The observer is removed from the old adapter first, so that adapter's changes no longer
        // reset this flow.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            // One observer is made and reused across adapters. Any change or invalidation rebuilds
            // the window around the current position, which resetViews clamps into the new count.
            if (mDataSetObserver == null) {
                mDataSetObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        resetViews(mCurrentAdapterIndex);
                    }

                    @Override
                    public void onInvalidated() {
                        resetViews(mCurrentAdapterIndex);
                    }
                };
            }
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A null adapter also goes through resetViews, which then empties the flow.
        resetViews(initialPosition);
    }

    /**
     * The real number of pages, shown by the indicator. Until set, the adapter's count is used.
     */
    public void setCount(int count) {
        mCount = count;
        // The indicator measures itself again for the new number of dots.
        if (mIndicator != null) {
            mIndicator.onPagesChanged();
        }
    }

    /**
     * Number of pages the indicator shows.
     */
    int getViewsCount() {
        if (mCount > 0) {
            return mCount;
        }
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * Adapter position of the shown item.
     */
    int getCurrentAdapterIndex() {
        return mCurrentAdapterIndex;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        if (mIndicator != null) {
            mIndicator.setViewFlow(this);
        }
    }

    @Override
    public View getSelectedView() {
        // The bounds check covers the empty flow, where the index is 0 but no view is loaded.
        if (mCurrentBufferIndex >= 0 && mCurrentBufferIndex < mLoadedViews.size()) {
            return mLoadedViews.get(mCurrentBufferIndex);
        }
        return null;
    }

    /**
     * Shows the item at position at once, without scrolling.
     */
    @Override
    public void setSelection(int position) {
        resetViews(position);
    }

    // ---------------------------------------------------------------- auto flow

    /**
     * Milliseconds between two automatic moves.
     */
    public void setTimeSpan(long timeSpan) {
        // At least 1 ms, so a span of 0 or less cannot make the runnable repost with no delay each
        // time.
        mTimeSpan = Math.max(1, timeSpan);
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing the pending tick first keeps repeated starts from queuing more than one.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    /**
     * Only the pending tick is removed; mAutoFlow stays set, so resumeAutoFlow can restart it.
     */
    private void pauseAutoFlow() {
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    private void resumeAutoFlow() {
        // Restarts the full interval, so the next automatic move comes mTimeSpan after the touch
        // ends.
        if (mAutoFlow) {
            mHandler.removeCallbacks(mAutoFlowRunnable);
            mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the timer was running when the view was detached, it restarts on reattach.
        resumeAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while detached; onAttachedToWindow restarts them if mAutoFlow is still set.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Moves to the next item; after the last item of a finite adapter it starts again at the
     * first.
     */
    private void showNext() {
        // Skipped while a snap is still running, so ticks never stack scrolls on top of each
        // other.
        if (mAdapter == null || mLoadedViews.isEmpty() || !mScroller.isFinished()) {
            return;
        }
        // With a count of 5 on item 4, this jumps back to item 0 without scrolling.
        if (mCurrentAdapterIndex + 1 >= mAdapter.getCount()) {
            resetViews(0);
        } else {
            // Scrolls one page to the right; the window shifts when the scroll ends.
            snapToScreen(mCurrentBufferIndex + 1);
        }
    }

    // ---------------------------------------------------------------- views

    private void resetViews(int position) {
        // A running snap is dropped, and its pending switch in mNextScreen no longer applies once
        // the window is rebuilt.
        mScroller.forceFinished(true);
        mNextScreen = -1;
        // The old views are detached rather than removed, so they can go back to the adapter as
        // convertView for the new window.
        List<View> recycled = new ArrayList<View>(mLoadedViews);
        for (View view : recycled) {
            detachViewFromParent(view);
        }
        mLoadedViews.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With an empty adapter, every old view is removed and nothing is shown.
        if (count <= 0) {
            for (View view : recycled) {
                removeDetachedView(view, false);
            }
            mCurrentAdapterIndex = 0;
            mCurrentBufferIndex = 0;
            requestLayout();
            invalidate();
            notifyIndicatorSwitched();
            return;
        }
        // Positions out of range are clamped: 9 with a count of 5 shows item 4.
        position = Math.max(0, Math.min(count - 1, position));
        mCurrentAdapterIndex = position;

        // The current view goes in first, then neighbours are prepended and appended. Position 2
        // of 5 gives [1, 2, 3] with the current view at index 1; position 0 gives [0, 1] with
        // index 0.
        View current = makeAndAddView(position, true, poll(recycled));
        mLoadedViews.add(current);
        for (int offset = 1; offset <= SIDE_BUFFER; offset++) {
            if (position - offset >= 0) {
                mLoadedViews.addFirst(makeAndAddView(position - offset, false, poll(recycled)));
            }
            if (position + offset < count) {
                mLoadedViews.addLast(makeAndAddView(position + offset, true, poll(recycled)));
            }
        }
        // Old views the new window did not reuse are removed for good.
        for (View view : recycled) {
            removeDetachedView(view, false);
        }
        mCurrentBufferIndex = mLoadedViews.indexOf(current);
        requestLayout();
        // Aims the scroll at the current page; onLayout places that page at this x.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        invalidate();
        notifyIndicatorSwitched();
    }

    private static View poll(List<View> views) {
        // Takes views from the front; null tells the adapter to create a new view.
        return views.isEmpty() ? null : views.remove(0);
    }

    /**
     * Gets the view for position from the adapter (passing convertView, a detached view of this
     * flow or null) and adds it as the first or last child.
     */
    private View makeAndAddView(int position, boolean addToEnd, View convertView) {
        View child = mAdapter.getView(position, convertView, this);
        // The adapter returned a new view instead of reusing convertView, so the detached
        // convertView is no longer needed and is removed.
        if (convertView != null && child != convertView) {
            removeDetachedView(convertView, false);
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // onMeasure reads params.height, so every child gets layout params here.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // -1 appends and 0 puts the view before all others, matching addLast and addFirst on
        // mLoadedViews so child order and buffer order agree.
        int index = addToEnd ? -1 : 0;
        if (child == convertView) {
            // A reused view was only detached, never removed, so reattaching it is enough;
            // forceLayout makes it lay out its new content.
            attachViewToParent(child, index, params);
            child.forceLayout();
        } else {
            // true skips a requestLayout for each view; callers request one layout after the whole
            // window is built.
            addViewInLayout(child, index, params, true);
        }
        return child;
    }

    /**
     * After a scroll of one page: moves the window one item on, handing the view that leaves it
     * back as convertView for the view that enters.
     */
    private void viewSwitched(int direction) {
        // direction is the number of buffer steps, positive to the right; 0 means the snap ended
        // on the same page.
        if (direction == 0 || mAdapter == null) {
            return;
        }
        for (int step = 0; step < Math.abs(direction); step++) {
            moveWindow(direction > 0);
        }
        requestLayout();
        // The window has shifted under the scroll position, so the flow is rescrolled to keep the
        // same page on screen.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        invalidate();
        notifyIndicatorSwitched();
    }

    /**
     * Forward example: the window [1, 2, 3] shows item 2 at buffer 1, and a snap ends at buffer 2.
     * The indices become 3 and 2, the view of item 1 is detached and the buffer index goes back to
     * 1, and that view becomes item 4's convertView, giving [2, 3, 4]. Near the start, [0, 1]
     * showing item 0 only grows to [0, 1, 2].
     */
    private void moveWindow(boolean forward) {
        int count = mAdapter.getCount();
        if (forward) {
            mCurrentAdapterIndex++;
            mCurrentBufferIndex++;
            View recycled = null;
            if (mCurrentBufferIndex > SIDE_BUFFER) {
                recycled = mLoadedViews.removeFirst();
                detachViewFromParent(recycled);
                mCurrentBufferIndex--;
            }
            int newPosition = mCurrentAdapterIndex + SIDE_BUFFER;
            // There is no item past the end, so the detached view is removed.
            if (newPosition < count) {
                mLoadedViews.addLast(makeAndAddView(newPosition, true, recycled));
            } else if (recycled != null) {
                removeDetachedView(recycled, false);
            }
        } else {
            mCurrentAdapterIndex--;
            mCurrentBufferIndex--;
            View recycled = null;
            // Backward: the right end is trimmed only if more than SIDE_BUFFER views follow the
            // shown one. For example, [2, 3, 4] moving from item 3 to item 2 drops item 4, and
            // item 1 is prepended.
            if (mLoadedViews.size() - 1 - mCurrentBufferIndex > SIDE_BUFFER) {
                recycled = mLoadedViews.removeLast();
                detachViewFromParent(recycled);
            }
            int newPosition = mCurrentAdapterIndex - SIDE_BUFFER;
            if (newPosition >= 0) {
                mLoadedViews.addFirst(makeAndAddView(newPosition, false, recycled));
                // Prepending shifts every index by one, so the shown view's buffer index shifts
                // too.
                mCurrentBufferIndex++;
            } else if (recycled != null) {
                removeDetachedView(recycled, false);
            }
        }
    }

    private void notifyIndicatorSwitched() {
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentAdapterIndex);
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Children get the flow's full unpadded width, so each page is exactly one page wide; with
        // no width limit, children size themselves.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        for (View child : mLoadedViews) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Each child's height follows its layout params within the vertical padding.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        int width = widthMode == MeasureSpec.UNSPECIFIED ? maxChildWidth : widthSize;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Wraps the tallest loaded child, but never beyond the limit.
            height = Math.min(heightSize, maxChildHeight + verticalPadding);
        } else {
            height = maxChildHeight + verticalPadding;
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l;
        int top = getPaddingTop();
        int left = 0;
        for (View child : mLoadedViews) {
            if (child.getVisibility() != GONE) {
                // Every slot, even a GONE one, takes a page width, so buffer index i always sits
                // at i * pageWidth.
                child.layout(left, top, left + pageWidth, top + child.getMeasuredHeight());
            }
            left += pageWidth;
        }
        // Only done when idle, so a running snap or drag keeps its own scroll position.
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurrentBufferIndex * pageWidth, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old scroll is measured in old page widths. A running snap is therefore finished at
        // once, its pending switch is applied, and the scroll is set for the new width.
        mScroller.forceFinished(true);
        if (mNextScreen != -1) {
            int direction = mNextScreen - mCurrentBufferIndex;
            mNextScreen = -1;
            viewSwitched(direction);
        }
        scrollTo(mCurrentBufferIndex * w, 0);
    }

    // ---------------------------------------------------------------- touch and scroll

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With nothing loaded, children handle every event.
        if (mLoadedViews.isEmpty()) {
            return false;
        }
        // Velocity is tracked here as well, so the events before the flow takes over still count
        // toward a fling.
        trackVelocity(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                pauseAutoFlow();
                if (!mScroller.isFinished()) {
                    // Catch a page that is still moving; the drag decides where it ends.
                    mScroller.abortAnimation();
                    mNextScreen = -1;
                    // Returning true below takes the gesture from the child at once.
                    mTouchState = TOUCH_STATE_SCROLLING;
                    disallowParentIntercept();
                } else {
                    mTouchState = TOUCH_STATE_REST;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_REST) {
                    float dx = Math.abs(x - mLastMotionX);
                    float dy = Math.abs(y - mLastMotionY);
                    // Movement past the slop that is more horizontal than vertical takes the
                    // gesture; mostly vertical moves stay with the children and the parents.
                    if (dx > mTouchSlop && dx > dy) {
                        mTouchState = TOUCH_STATE_SCROLLING;
                        // The drag distance is measured from here, so the slop does not show as a
                        // jump.
                        mLastMotionX = x;
                        disallowParentIntercept();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A gesture taken at down and ended without a move still settles on a page.
                    snapToDestination();
                }
                endTouch();
                break;
            default:
                break;
        }
        // true sends the rest of the gesture to onTouchEvent and cancels it in the child.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLoadedViews.isEmpty()) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mNextScreen = -1;
                }
                mLastMotionX = x;
                mLastMotionY = y;
                pauseAutoFlow();
                // A down event reaches here only when no child took it; returning true keeps the
                // rest of the gesture coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_REST) {
                    float dx = Math.abs(x - mLastMotionX);
                    float dy = Math.abs(y - mLastMotionY);
                    if (dx > mTouchSlop && dx > dy) {
                        mTouchState = TOUCH_STATE_SCROLLING;
                        mLastMotionX = x;
                        disallowParentIntercept();
                    }
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Moving the finger left gives a positive delta and scrolls toward later
                    // pages.
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    // Scrolling cannot go past the first or the last loaded page.
                    int maxScroll = Math.max(0, (mLoadedViews.size() - 1) * getWidth());
                    int newScroll = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                    scrollTo(newScroll, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Pixels per second, capped at the system maximum; a positive value means the
                    // finger moved right.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // A fast fling moves one page in its direction if such a page is loaded;
                    // otherwise the nearest page is chosen.
                    if (velocityX > mSnapVelocity && mCurrentBufferIndex > 0) {
                        snapToScreen(mCurrentBufferIndex - 1);
                    } else if (velocityX < -mSnapVelocity && mCurrentBufferIndex < mLoadedViews.size() - 1) {
                        snapToScreen(mCurrentBufferIndex + 1);
                    } else {
                        snapToDestination();
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void endTouch() {
        mTouchState = TOUCH_STATE_REST;
        if (mVelocityTracker != null) {
            // The tracker is recycled after each gesture; trackVelocity obtains a new one on the
            // next event.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        resumeAutoFlow();
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Picks the nearest page by rounding: with a width of 400 and scrollX of 640, (640 + 200)
        // / 400 = 2.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        if (mLoadedViews.isEmpty()) {
            return;
        }
        // Clamped to the loaded window, so the target is at most one page from the shown one.
        whichScreen = Math.max(0, Math.min(mLoadedViews.size() - 1, whichScreen));
        int width = getWidth();
        if (width == 0) {
            // Not laid out: no scrolling to show, switch at once.
            viewSwitched(whichScreen - mCurrentBufferIndex);
            return;
        }
        // Remembered so that computeScroll shifts the window when the scroll ends.
        mNextScreen = whichScreen;
        int newX = whichScreen * width;
        int delta = newX - getScrollX();
        // One ms per pixel, up to MAX_SNAP_DURATION: 300 px takes 300 ms and 800 px takes 500 ms;
        // when already in place it still takes 1 ms.
        int duration = Math.min(MAX_SNAP_DURATION, Math.abs(delta));
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.max(1, duration));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during draw; while the Scroller runs, each frame moves the scroll and asks for
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != -1) {
            // The scroll is done. mNextScreen is cleared before the switch, so the window shifts
            // exactly once.
            int direction = mNextScreen - mCurrentBufferIndex;
            mNextScreen = -1;
            viewSwitched(direction);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        int width = getWidth();
        if (mIndicator != null && width > 0) {
            // Position of the left edge of the view in pages, e.g. 4.5 half way from item 4 to 5.
            float offset = (h - mCurrentBufferIndex * width) / (float) width;
            // The indicator gets the adapter position plus the fraction, so its dot moves during
            // drags and snaps.
            mIndicator.onScrolled(mCurrentAdapterIndex + offset);
        }
    }
}
