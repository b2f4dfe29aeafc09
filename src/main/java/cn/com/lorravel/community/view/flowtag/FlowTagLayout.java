package cn.com.lorravel.community.view.flowtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.common.widget.FlowLayout;

/**
 * A FlowLayout of tags. A tap on a tag is reported to the OnTagClickListener with the tag's index.
 * Depending on the checked mode the tap also selects tags (View.setSelected) and reports the
 * indexes of all selected tags to the OnTagSelectListener: none (default), one at a time, or any
 * number. Each added tag gets this layout's click listener.
 */
public class FlowTagLayout extends FlowLayout {

    /** Taps are reported only; nothing is selected. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** A tap selects the tag and clears the others; a tap on the selected tag clears it. */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** A tap switches the tag's selection; any number can be selected. */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;

    private final OnClickListener mTagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onTagClicked(v);
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    /**
     * One of FLOW_TAG_CHECKED_NONE, FLOW_TAG_CHECKED_SINGLE and FLOW_TAG_CHECKED_MULTI. Changing the
     * mode clears the current selection.
     */
    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(mTagClickListener);
    }

    private void onTagClicked(View tag) {
        int position = indexOfChild(tag);
        if (position < 0) {
            return;
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, tag, position);
        }
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean select = !tag.isSelected();
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tag.setSelected(select);
        if (mOnTagSelectListener != null) {
            List<Integer> selected = new ArrayList<Integer>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selected.add(i);
                }
            }
            mOnTagSelectListener.onItemSelect(this, selected);
        }
    }
}
