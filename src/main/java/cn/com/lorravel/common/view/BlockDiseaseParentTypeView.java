/*
 * Builds a three-tab disease category selector from a layout, attaches it to a given LinearLayout,
 * and reports the chosen category code to a callback. The constructor inflates the layout, fills
 * the three labels and shows only the first tab's underline in initView. It then wires the tab
 * clicks, and only after that adds the view to the parent. Each tab click shows its own underline,
 * hides the other two and passes "1", "2" or "3" to the listener, so exactly one underline is
 * visible at a time.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;

/**
 * @desc  病种
 */
public class BlockDiseaseParentTypeView {

    /**
     * Codes handed to the listener; each pairs with one tab and one display label declared beside
     * it.
     */
    public static final String  TYPE_GANBING          = "1";
    private final       String  DISEASE_TYPE_GANBING  = "肝病";
    private final       String  DISEASE_TYPE_GANRANBING  = "感染病";
    public final        String  TYPE_GANRANBING       = "2";
    private final       String  DISEASE_TYPE_PIFUXINGBING  = "皮肤性病";
    public final        String  TYPE_PIFUXINGBING     = "3";
    /**
     * Assigned only in the constructor and called by every tab click without a null check, so
     * callers must pass a non-null listener.
     */
    private OnDiseaseTagClick onClickListener;

    private View    diseaseParentView;

    public BlockDiseaseParentTypeView(Context context, LinearLayout linearLayout, OnDiseaseTagClick listener) {
        // With a null parent nothing is inflated or wired, so diseaseParentView stays null and
        // getDiseaseParentView returns null.
        if (linearLayout != null) {
            onClickListener = listener;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            diseaseParentView = inflater.inflate(R.layout.block_disease_parent_type_view, null);
            initView();
            initClickListener();
            linearLayout.addView(diseaseParentView);
            // Params are applied after addView so the block spans the parent's width and wraps its
            // content height; inflating with a null root leaves the view without the layout's own
            // root params.
            diseaseParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
    public View getDiseaseParentView() {
        return diseaseParentView;
    }


    /**
     * The three handlers differ only in which underline becomes visible and which code is
     * reported; no field records the choice, so the visible underline is the only trace of it.
     */
    private void initClickListener() {
        diseaseParentView.findViewById(R.id.ll_diseaseTypeGanbing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diseaseParentView.findViewById(R.id.line_diseaseTypeGanbing).setVisibility(View.VISIBLE);
                diseaseParentView.findViewById(R.id.line_diseaseTypeGanRanbing).setVisibility(View.GONE);
                diseaseParentView.findViewById(R.id.line_diseaseTypePifuxingbing).setVisibility(View.GONE);
                onClickListener.onTagClick(TYPE_GANBING);
            }
        });
        diseaseParentView.findViewById(R.id.ll_diseaseTypeGanRanbing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diseaseParentView.findViewById(R.id.line_diseaseTypeGanbing).setVisibility(View.GONE);
                diseaseParentView.findViewById(R.id.line_diseaseTypeGanRanbing).setVisibility(View.VISIBLE);
                diseaseParentView.findViewById(R.id.line_diseaseTypePifuxingbing).setVisibility(View.GONE);
                onClickListener.onTagClick(TYPE_GANRANBING);
            }
        });
        diseaseParentView.findViewById(R.id.ll_diseaseTypePifuxingbing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diseaseParentView.findViewById(R.id.line_diseaseTypeGanbing).setVisibility(View.GONE);
                diseaseParentView.findViewById(R.id.line_diseaseTypeGanRanbing).setVisibility(View.GONE);
                diseaseParentView.findViewById(R.id.line_diseaseTypePifuxingbing).setVisibility(View.VISIBLE);
                onClickListener.onTagClick(TYPE_PIFUXINGBING);
            }
        });

    }

    /**
     * Starts with the first tab's underline visible, matching TYPE_GANBING, but the listener is
     * not notified of this initial state.
     */
    private void initView() {
        ((TextView)diseaseParentView.findViewById(R.id.tv_diseaseTypeGanbing)).setText(DISEASE_TYPE_GANBING);
        ((TextView)diseaseParentView.findViewById(R.id.tv_diseaseTypeGanRanbing)).setText(DISEASE_TYPE_GANRANBING);
        ((TextView)diseaseParentView.findViewById(R.id.tv_diseaseTypePifuxingbing)).setText(DISEASE_TYPE_PIFUXINGBING);
        diseaseParentView.findViewById(R.id.line_diseaseTypeGanbing).setVisibility(View.VISIBLE);
        diseaseParentView.findViewById(R.id.line_diseaseTypeGanRanbing).setVisibility(View.GONE);
        diseaseParentView.findViewById(R.id.line_diseaseTypePifuxingbing).setVisibility(View.GONE);
    }

    public interface OnDiseaseTagClick {
        void onTagClick(String checkedType);
    }
}
