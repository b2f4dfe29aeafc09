/*
 * Resizes an activity's content view to the visible window area when the soft keyboard shows or
 * hides. assistActivity builds an instance that attaches a global layout listener to the first
 * child of the content frame. On each layout pass the listener measures the visible display frame.
 * When that height has changed, it sets the child's layout height and requests a new layout. The
 * listener holds the only reference to the instance.
 */
package cn.com.lorravel.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.lo.utils.AndroidUtil;

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        // statusHeight pads the shrunken height: it is 0 below API 14 or on devices with a
        // hardware menu key, and 25dp converted to pixels otherwise.
        if (Build.VERSION.SDK_INT >= 14) {
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            boolean hasKey = configuration.hasPermanentMenuKey();
            if (hasKey) {
                statusHeight = 0;
            } else {
                statusHeight = (int) AndroidUtil.dip2px(activity, 25);
            }
        } else {
            statusHeight = 0;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Losing more than a quarter of the root height counts as the keyboard showing.
            // Example: root 1920 and visible 1000 give a difference of 920, which exceeds 480, so
            // the height becomes 1000 plus statusHeight. A change of only 100 stays under 480 and
            // restores the full 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + statusHeight;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Storing the height stops later passes with the same height from resizing again; it
            // starts at 0, so the first pass always applies.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
