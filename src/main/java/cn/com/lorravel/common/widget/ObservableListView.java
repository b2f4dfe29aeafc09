package cn.com.lorravel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.common.listener.ObservableScrollViewCallbacks;
import cn.com.lorravel.common.listener.ObservableScrollViewCallbacks.ScrollState;
import cn.com.lorravel.common.listener.Scrollable;

/**
 * A load-more list (see LoadMoreListView) that also reports its vertical scroll position and the
 * touch phases to ObservableScrollViewCallbacks: onDownMotionEvent when a touch starts,
 * onScrollChanged while the content moves, and onUpOrCancelMotionEvent when the touch ends with UP
 * if the content was moved up (scrollY grew) since the touch began, DOWN if it was moved down and
 * STOP otherwise. The scroll position is the sum of the heights of the rows above the first
 * visible one plus the part of that row scrolled out; rows not seen yet count with the height of
 * the first visible row.
 */
public class ObservableListView extends LoadMoreListView implements Scrollable {

    public interface OnLoadMoreListener extends LoadMoreListView.OnLoadMoreListener {
    }

    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<ObservableScrollViewCallbacks>();
    private final SparseIntArray mChildrenHeights = new SparseIntArray();
    private OnScrollListener mOriginalScrollListener;
    private ViewGroup mTouchInterceptionViewGroup;

    private int mScrollY;
    private int mDownScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;
    private boolean mIntercepted;
    private MotionEvent mPrevMoveEvent;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOriginalScrollListener != null) {
                    mOriginalScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mOriginalScrollListener != null) {
                    mOriginalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updateScrollY();
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOriginalScrollListener = listener;
    }

    /**
     * Replaces every registered callback with this one.
     */
    @Override
    @Deprecated
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.clear();
        if (listener != null) {
            mCallbacks.add(listener);
        }
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (listener != null && !mCallbacks.contains(listener)) {
            mCallbacks.add(listener);
        }
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.remove(listener);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }

    /**
     * A parent that may take over the touch: while a move goes on, the move is offered to its
     * onInterceptTouchEvent, and once it accepts, the rest of the gesture goes to it.
     */
    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    /**
     * Scrolls so that scrollY becomes y, using the row heights seen so far.
     */
    @Override
    public void scrollVerticallyTo(int y) {
        if (getChildCount() == 0 || getCount() == 0) {
            return;
        }
        int estimate = getChildAt(0).getHeight();
        int position = 0;
        int top = 0;
        int count = getCount();
        while (position < count - 1) {
            int height = mChildrenHeights.get(position, estimate);
            if (top + height > y) {
                break;
            }
            top += height;
            position++;
        }
        setSelectionFromTop(position, top - y);
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached here directly when no row took the touch.
                if (!mDragging) {
                    startTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchInterceptionViewGroup != null && !mIntercepted && handOverToParent(ev)) {
                    return true;
                }
                if (mPrevMoveEvent != null) {
                    mPrevMoveEvent.recycle();
                }
                mPrevMoveEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch() {
        mFirstScroll = true;
        mDragging = true;
        mIntercepted = false;
        mDownScrollY = mScrollY;
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<ObservableScrollViewCallbacks>(mCallbacks)) {
            callbacks.onDownMotionEvent();
        }
    }

    private void endTouch() {
        mDragging = false;
        mIntercepted = false;
        if (mPrevMoveEvent != null) {
            mPrevMoveEvent.recycle();
            mPrevMoveEvent = null;
        }
        ScrollState state;
        if (mScrollY > mDownScrollY) {
            state = ScrollState.UP;
        } else if (mScrollY < mDownScrollY) {
            state = ScrollState.DOWN;
        } else {
            state = ScrollState.STOP;
        }
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<ObservableScrollViewCallbacks>(mCallbacks)) {
            callbacks.onUpOrCancelMotionEvent(state);
        }
    }

    /**
     * Offers the move to the interception parent. If it takes it, this list gets a cancel and the
     * parent gets a down followed by the move, in its own coordinates.
     */
    private boolean handOverToParent(MotionEvent ev) {
        ViewGroup parent = mTouchInterceptionViewGroup;
        float offsetX = 0;
        float offsetY = 0;
        View view = this;
        while (view != null && view != parent) {
            offsetX += view.getLeft() - view.getScrollX();
            offsetY += view.getTop() - view.getScrollY();
            if (!(view.getParent() instanceof View)) {
                return false;
            }
            view = (View) view.getParent();
        }
        if (view == null) {
            return false;
        }
        MotionEvent event = MotionEvent.obtainNoHistory(ev);
        event.offsetLocation(offsetX, offsetY);
        boolean taken = parent.onInterceptTouchEvent(event);
        if (taken) {
            MotionEvent cancel = MotionEvent.obtainNoHistory(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            MotionEvent down = MotionEvent.obtainNoHistory(mPrevMoveEvent != null ? mPrevMoveEvent : ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            down.offsetLocation(offsetX, offsetY);
            endTouch();
            mIntercepted = true;
            parent.dispatchTouchEvent(down);
            down.recycle();
            parent.dispatchTouchEvent(event);
        }
        event.recycle();
        return taken;
    }

    private void updateScrollY() {
        if (getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(first + i, getChildAt(i).getHeight());
        }
        View firstChild = getChildAt(0);
        int estimate = firstChild.getHeight();
        int above = 0;
        for (int position = 0; position < first; position++) {
            above += mChildrenHeights.get(position, estimate);
        }
        int scrollY = above - firstChild.getTop() + getPaddingTop();
        if (scrollY == mScrollY) {
            return;
        }
        mScrollY = scrollY;
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<ObservableScrollViewCallbacks>(mCallbacks)) {
            callbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
        }
        if (mFirstScroll) {
            mFirstScroll = false;
        }
    }
}
