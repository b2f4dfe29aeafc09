/*
 * Base for follow-up form blocks. The constructor inflates a shared block layout, sets its heading
 * and description, then runs the subclass hooks initViews, enableViews and setData2View in that
 * order before adding the block to the given container. Helper methods convert between widget
 * state and stored strings. SuifangScoreBean and SuifangDataBean are the serializable records
 * those hooks read and write.
 */
package cn.com.lorravel.common.view.suifang;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;

import java.io.Serializable;
import java.util.List;

public abstract class BlockSuifangBaseView {

    public static final String QITA = "其它";
    public static final String QINGXUNAZE = "请选择";
    public static final String YES = "是";
    public static final String SPLIT = ",";

    public static final String POSITIVE_BTN = "确定";
    public static final String NEGATIVE_BTN = "取消";

    public LayoutInflater inflater;
    public Context context;
    public View blockView;
    public boolean editAble;

    /**
     * The hooks run inside this constructor, before subclass field initializers or constructor
     * bodies. Subclass fields that the hooks set must therefore have no initializer. view is cast
     * to a LinearLayout.
     */
    public BlockSuifangBaseView(Context context, List<SuifangScoreBean> data, boolean editAble, View view){
        this.context = context;
        this.editAble = editAble;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        blockView = inflater.inflate(R.layout.block_nuohua_suifang_view, null);
        if(!TextUtils.isEmpty(getTitle())){
            ((TextView) blockView.findViewById(R.id.tv_suifangTitle)).setText(getTitle());
        }
        // An empty description hides its TextView instead of leaving a blank line.
        if(!TextUtils.isEmpty(getDes())) {
            ((TextView) blockView.findViewById(R.id.tv_suifangDes)).setText(getDes());
        }else{
            ((TextView) blockView.findViewById(R.id.tv_suifangDes)).setVisibility(View.GONE);
        }

        LinearLayout subContainer = (LinearLayout) blockView.findViewById(R.id.ll_suifang_sub_container);
        subContainer.removeAllViews();
        initViews(subContainer);
        enableViews(editAble);
        setData2View(data);
        ((LinearLayout) view).addView(blockView);
    }

    /**
     * Checks each child whose text equals str. Every child is cast to RadioButton, and str must be
     * non-null. If nothing matches, the group is left as it was.
     */
    public void setRBChecked(String str, RadioGroup parent){
        for(int i = 0; i < parent.getChildCount(); i++){
            RadioButton rb = (RadioButton) parent.getChildAt(i);
            if(str.equals(rb.getText().toString())){
                rb.setChecked(true);
            }
        }
    }

    public abstract void initViews(LinearLayout container);

    public abstract void enableViews(boolean enable);

    public abstract void setData2View(List<SuifangScoreBean> data);

    public abstract SuifangScoreBean filter();

    public abstract String getTitle();

    public abstract String getDes();

    public void showToast(String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public String getETString(EditText et) {
        return et.getText().toString();
    }

    public String getTVString(TextView tv) {
        return tv.getText().toString();
    }

    public void setText2ET(String str, EditText et) {
        et.setText(TextUtils.isEmpty(str) ? "" : str);
    }

    /**
     * An empty value shows the 请选择 placeholder.
     */
    public void setText2TVWithChoose(String str, TextView tv) {
        tv.setText(TextUtils.isEmpty(str) ? QINGXUNAZE : str);
    }

    public void setText2TV(String str, TextView tv) {
        tv.setText(TextUtils.isEmpty(str) ? "" : str);
    }

    /**
     * Returns the last index whose item equals selectItem. It returns 0 when nothing matches, when
     * selectItem is empty or when items is null, so an unknown value falls back to the first
     * choice.
     */
    public int getSelectePos(String selectItem, String[] items) {
        int selected = 0;
        if (!TextUtils.isEmpty(selectItem) && items != null) {
            for (int i = 0; i < items.length; i++) {
                if (selectItem.equals(items[i])) {
                    selected = i;
                }
            }
        }
        return selected;
    }

    public void setRadioGroupSelectedAble(RadioGroup group, boolean yes) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(yes);
        }
    }

    public RadioButton getCheckedRadioBtn(RadioGroup group){
        return (RadioButton)group.findViewById(group.getCheckedRadioButtonId());
    }

    /**
     * getCheckedRadioButtonId is -1 when nothing is checked, and findViewById resolves that to
     * null, so an unanswered group yields an empty string.
     */
    public String getCheckedRadioBtnText(RadioGroup group){
        if(getCheckedRadioBtn(group) == null){
            return "";
        }else{
            return ((RadioButton)group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
        }
    }

    /**
     * Null views are skipped, so rows that lack a widget can be passed as they are. A RadioGroup's
     * buttons are enabled one by one, because setEnabled on a ViewGroup does not reach its
     * children.
     */
    public void enableView(View view, boolean enable){
        if(view != null){
            if(view instanceof RadioGroup){
                setRadioGroupSelectedAble((RadioGroup)view, enable);
            }else{
                view.setEnabled(enable);
            }
        }
    }




    /**
     * name ties the bean to the block whose getTitle equals it. scoreInt holds the total as a
     * double, for example 7.75.
     */
    public static class SuifangScoreBean implements Serializable{
        public String name;
        public List<SuifangDataBean> dataList;
        public String scoreString;
        public double scoreInt = 0;
        public SuifangScoreBean(String name){
            this.name = name;
        }
    }

    public static class SuifangDataBean implements Serializable{
        public String title;
        public String titleValue;
        public List<SuifangDataBean> subDataList;
        public SuifangDataBean(String title, String titleValue){
            this.title = title;
            this.titleValue = titleValue;
        }
    }
}
