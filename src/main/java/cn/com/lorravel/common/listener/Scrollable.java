/*
 * Contract for a vertically scrolling view that keeps scroll listeners you can add, remove and
 * clear, can hand touch interception to a ViewGroup, and scrolls to or reports a Y offset.
 */
package cn.com.lorravel.common.listener;

import android.view.ViewGroup;

public interface Scrollable {

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    @Deprecated
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    public void clearScrollViewCallbacks();

    public void scrollVerticallyTo(int y);

    public int getCurrentScrollY();

}
