/*
 * Receives a scrolling view's offset changes, its touch-down, and its touch up or cancel with a
 * direction of STOP, UP or DOWN.
 */
package cn.com.lorravel.common.listener;

public interface ObservableScrollViewCallbacks {
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    public void onDownMotionEvent();

    public void onUpOrCancelMotionEvent(ScrollState scrollState);

    public static enum ScrollState {
        STOP, UP, DOWN
    }
}
