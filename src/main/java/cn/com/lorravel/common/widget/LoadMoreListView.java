package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView that asks for the next page when it is scrolled to its end. While load-more is
 * enabled (setCanLoadMore(true)), reaching the last row calls OnLoadMoreListener.onLoadMore once;
 * a "正在加载..." footer is then shown until onLoadMoreComplete. No further call is made while a
 * load is running.
 * The loading footer is added after onLoadMore has been called and removed by
 * onLoadMoreComplete, so getCount() inside onLoadMore and after onLoadMoreComplete counts only
 * the headers and rows (plus the caller's own footer, if one was given).
 * addFooterSome puts one view of the caller's at the end of the list (above the loading footer);
 * setFooterSome shows or hides it.
 */
public class LoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mUserScrollListener;
    private boolean mCanLoadMore;
    private boolean mLoading;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private FrameLayout mSomeContainer;
    private boolean mSomeFooterAdded;
    private LinearLayout mLoadingView;
    private boolean mLoadingFooterAdded;

    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        mSomeContainer = new FrameLayout(context);
        mSomeContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.HORIZONTAL);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * density);
        mLoadingView.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        mLoadingView.addView(progressBar, progressParams);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.rgb(0x77, 0x77, 0x77));
        text.setText("正在加载...");
        mLoadingView.addView(text);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() >= getCount() - 1) {
                    postLoadMore();
                }
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only a scroll by the user counts, not the first layout of a short list.
                if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    postLoadMore();
                }
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * The listener still gets every scroll event; the list watches them too.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mUserScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Enables or disables asking for the next page at the end of the list.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * Ends the current load: the loading footer goes and the next scroll to the end can ask for
     * another page.
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        removeCallbacks(mLoadMoreRunnable);
        if (mLoadingFooterAdded) {
            removeFooterView(mLoadingView);
            mLoadingFooterAdded = false;
        }
    }

    /**
     * Shows the given view at the end of the list, in place of any view given before.
     */
    public void addFooterSome(View view) {
        mSomeContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams given = view.getLayoutParams();
            mSomeContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!mSomeFooterAdded) {
            // Keeps the loading footer below the caller's view.
            boolean loadingShown = mLoadingFooterAdded;
            if (loadingShown) {
                removeFooterView(mLoadingView);
            }
            addFooterView(mSomeContainer, null, false);
            mSomeFooterAdded = true;
            if (loadingShown) {
                addFooterView(mLoadingView, null, false);
            }
        }
        mSomeContainer.setVisibility(view != null ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the view given to addFooterSome.
     */
    public void setFooterSome(boolean show) {
        if (mSomeContainer.getChildCount() > 0) {
            mSomeContainer.getChildAt(0).setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Scroll callbacks can come during layout, where the footer list must not change, so the load
     * starts right after.
     */
    private void postLoadMore() {
        if (mCanLoadMore && !mLoading && mOnLoadMoreListener != null) {
            removeCallbacks(mLoadMoreRunnable);
            post(mLoadMoreRunnable);
        }
    }

    private void loadMore() {
        if (!mCanLoadMore || mLoading || mOnLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        mOnLoadMoreListener.onLoadMore();
        // The listener may already have finished (onLoadMoreComplete) before returning.
        if (mLoading && !mLoadingFooterAdded) {
            addFooterView(mLoadingView, null, false);
            mLoadingFooterAdded = true;
        }
    }
}
