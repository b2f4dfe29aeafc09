/*
 * Callback that receives the layout and its list of selected items as Integers.
 */
package cn.com.lorravel.community.view.flowtag;

import java.util.List;

/**
 * @描述：标签选择回调
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
