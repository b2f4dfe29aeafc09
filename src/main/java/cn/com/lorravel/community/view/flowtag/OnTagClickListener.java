/*
 * Callback for a tap on one tag, given the layout, the tapped view and its position.
 */
package cn.com.lorravel.community.view.flowtag;

import android.view.View;

/**
 * @描述：标签单击回调
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int postion);
}
