/*
 * Renders a list of DiseaseBean names as clickable tags inside a FlowLayout and reports the text
 * of a clicked tag to an optional listener. The constructor inflates the block, adds one tag per
 * bean, and attaches the block to the given LinearLayout only when that is non-null. Clicking a
 * tag clears selection on all tags and then toggles the clicked one, so at most one tag is
 * selected at any time.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.DiseaseBean;
import cn.com.lorravel.common.widget.FlowLayout;

import java.util.List;

/**
 * 病种
 */
public class BlockDiseaseTypeView {
    private View vDiseaseTag;
    private onTagClickListener onTagClickListener;

    public BlockDiseaseTypeView(Context context, List<DiseaseBean> diseaseList, LinearLayout linearLayout) {
        // A null or empty list returns before inflating anything, so getDiseaseTagView then
        // returns null.
        if (diseaseList == null || diseaseList.size() == 0) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parentLayout = inflater.inflate(R.layout.block_disease_type_view, null);
        vDiseaseTag = parentLayout;
        FlowLayout fl_disease = (FlowLayout) parentLayout.findViewById(R.id.fl_disease);
        addTagsView(diseaseList, fl_disease, inflater);
        if (linearLayout != null)
            linearLayout.addView(parentLayout);
    }


    /**
     * The click handler assumes every child of fl_disease is a LinearLayout whose first child is
     * the tag's TextView; a tag_item root of another type would make the cast throw
     * ClassCastException.
     */
    private void addTagsView(final List<DiseaseBean> diseaseList, final FlowLayout fl_disease, LayoutInflater inflater) {
        for (int i = 0; i < diseaseList.size(); i++) {
            View vTag = inflater.inflate(R.layout.tag_item, null);
            final DiseaseBean diseaseBean = diseaseList.get(i);
            TextView tv = (TextView) vTag.findViewById(R.id.tag_item_text);
            // The bean is stored on the TextView as its tag; nothing in this class reads it back.
            tv.setTag(diseaseList.get(i));
            tv.setText(diseaseBean.getDiseaseName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read before the clearing loop because that loop also unselects this view;
                    // clicking a selected tag leaves none selected, while clicking another selects
                    // only it.
                    boolean wasSelected = view.isSelected();
                    int childCount = fl_disease.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        ((LinearLayout) fl_disease.getChildAt(j)).getChildAt(0).setSelected(false);
                    }
                    if (wasSelected) {
                        view.setSelected(false);
                    } else {
                        view.setSelected(true);
                    }
                    if (onTagClickListener != null) {
                        // The text is reported for both selecting and deselecting clicks, so the
                        // argument alone does not say which happened.
                        onTagClickListener.onTagClick(((TextView)view).getText().toString());
                    }
                }
            });
            fl_disease.addView(vTag);
        }
    }

    public onTagClickListener getOnTagClickListener() {
        return onTagClickListener;
    }

    /**
     * Handlers read the field at click time, so a listener set after construction still receives
     * clicks.
     */
    public void setOnTagClickListener(onTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public View getDiseaseTagView() {
        return vDiseaseTag;
    }

    public interface onTagClickListener {
        void onTagClick(String diseaseType);
    }
}
