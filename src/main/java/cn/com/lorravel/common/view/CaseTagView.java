/*
 * Builds a row of tag chips inside a FlowLayout and tracks the selected chips in selectedTags. The
 * tags come from a comma-separated string, an array, a list or a fixed preset set. Plain chips
 * toggle on click and add or remove their TagsBean. The chip labelled OTHERS instead opens a
 * reusable input dialog, and the text entered there becomes a custom tag held in tempEt.
 * setDefaultSelectedTags restores a saved selection onto the chips, and getStringSelectedTags and
 * getLableIds join names or ids with commas; if the string is null or the array null or empty, no
 * views are inflated and getCaseTagsView returns null.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CaseTagView {

    /**
     * Callbacks for chip changes: onSelectedChanged runs after a toggle or a dialog save or clear,
     * and onOthersUpdate runs only when the custom text changes to a new non-blank value.
     */
    public interface onTagSelectedInterface {
        void onSelectedChanged(TextView tv, boolean isSelected);

        void onOthersUpdate(String others);
    }

    /**
     * Receives the raw EditText text when the dialog's OK button is pressed; closing the dialog is
     * left to the implementation.
     */
    public interface DialogOkBtnOnClick{
        void onOkClick(String content);
    }

    private Context context;
    /**
     * Current selection in click order, holding the same TagsBean objects as tags for plain chips
     * plus custom entries whose names are not in tags.
     */
    private List<TagsBean> selectedTags;
    /**
     * Built tags in display order; isTagsContain checks names against this list only.
     */
    private List<TagsBean> tags;
    private View caseTagsView;
    private FlowLayout flowLayout;
    private onTagSelectedInterface onTagSelectedInterface;
    private boolean tagCanBeClicked = true;
    private CaseTagStyles cts;


    public enum CaseTagStyles {
        CLICKABLE_BLUE_SELECTOR,//clickable,selected styles different from unselected styles
        UNCLICKABLE_BLUE_STYLE,//unclicked,blue styles
        UNCLICKABLE_GRAY_STYLE//unclicked,gray styles
    }
    /**
     * Chip label that gives a chip the custom-text dialog instead of toggle behaviour; it is
     * matched by name, not by id.
     */
    private final String OTHERS="其他";
    /**
     * Initial id of tempEt, the same id the preset constructor gives its OTHERS entry.
     */
    private final String OTHERSID="75";
    /**
     * The custom tag being edited: its name prefills the dialog, and once it is in selectedTags
     * later saves edit the same object in place. setDefaultSelectedTags may replace it with an
     * entry from the restored list.
     */
    TagsBean tempEt=new TagsBean(OTHERSID,"");
    /**
     * Created on the first showEtDialog call and reused; its content view is replaced on every
     * show.
     */
    private Dialog etDialog;
    InputMethodManager imm;
    /**
     * Character cap for the dialog input, enforced by an InputFilter and shown in the notice text.
     */
    private int MAXLENGTH=10;
    /**
     * @param context
     * @param tagsText split with "," or "，"
     * @param cts
     * @param TagCanBeClicked
     */
    public CaseTagView(Context context, String tagsText, CaseTagStyles cts, boolean TagCanBeClicked) {
        this.context = context;
        this.tagCanBeClicked = TagCanBeClicked;
        tags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        this.cts = cts;
        // A null string leaves tags empty and skips initViews, so caseTagsView and flowLayout stay
        // null.
        if (tagsText != null) {
            // Full-width commas become ASCII ones so both separators split: "a，b,c" gives three
            // tags a, b and c, each with an empty id. An empty string still yields one tag with an
            // empty name, because split returns the whole string.
            tagsText = tagsText.replaceAll("，", ",");
            String[] tags = tagsText.split(",");

            for (int i = 0; i < tags.length; i++) {
                this.tags.add(new TagsBean("",tags[i]));
            }
            initViews(context);
        }

    }

    public CaseTagView(Context context, List<TagsBean> tags, CaseTagStyles cts, boolean TagCanBeClicked) {
        this.context = context;
        this.tagCanBeClicked = TagCanBeClicked;
        this.tags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        // The list must be non-null; the TagsBean objects themselves are shared with the caller.
        this.tags.addAll(tags);
        this.cts = cts;
        initViews(context);
    }

    public CaseTagView(Context context, String[] tagsArray, CaseTagStyles cts, boolean TagCanBeClicked) {
        this.context = context;
        this.tagCanBeClicked = TagCanBeClicked;
        tags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        this.cts = cts;
        // A null or empty array leaves the view uninflated, as in the string constructor.
        if (tagsArray != null && tagsArray.length > 0) {
            for (int i = 0; i < tagsArray.length; i++) {
                this.tags.add(new TagsBean("",tagsArray[i]));
            }
            initViews(context);
        }

    }

    public CaseTagView(Context context,CaseTagStyles cts,boolean TagCanBeClicked) {
        this.context = context;
        this.tagCanBeClicked = TagCanBeClicked;
        tags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        this.cts = cts;
        // Fixed preset list; the last entry uses the OTHERS label and OTHERSID, so it becomes the
        // custom-text chip.
        tags.add(new TagsBean("1","甲肝"));
        tags.add(new TagsBean("2","乙肝"));
        tags.add(new TagsBean("3","丙肝"));
        tags.add(new TagsBean("4","脂肪肝"));
        tags.add(new TagsBean("5","酒精肝"));
        tags.add(new TagsBean("75","其他"));
        initViews(context);
    }

    /**
     * Inflates the container and one item per tag, in tags order. setDefaultSelectedTags and
     * setCts cast each FlowLayout child to TextView, so the item layout's root must itself be a
     * TextView.
     */
    private void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        caseTagsView = inflater.inflate(R.layout.case_tags_view, null);
        flowLayout = (FlowLayout) caseTagsView.findViewById(R.id.flowlaytou);
        for (int i = 0; i < tags.size(); i++) {
            final TagsBean tag = tags.get(i);
            View view = inflater.inflate(R.layout.case_tag_item, null);
            final TextView tv = (TextView) view.findViewById(R.id.tv_caseTag);
            tv.setText(tag.getName());
            setTvStyles(tv);
            // Without tagCanBeClicked no listener is set, so the selection changes only through
            // setDefaultSelectedTags.
            if (tagCanBeClicked) {
                if(OTHERS.equals(tag.getName())){
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final TextView tv=(TextView) v;

                            showEtDialog(new DialogOkBtnOnClick() {
                                @Override
                                public void onOkClick(String content) {

                                    //标签重复校验
                                    if(content!=null&&content.trim().length()>0) {
                                        // A name equal to a built tag is rejected with a toast,
                                        // and the dialog stays open because this return comes
                                        // before any dismiss. The check runs before full-width
                                        // commas are converted.
                                        if(isTagsContain(content)){
                                            Toast.makeText(context,content+"标签已存在",Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        content = content.replaceAll("，", ",");
                                        //已保存，取消修改
                                        if (tempEt.getName().equals(content)) {
                                            // Unchanged text closes the dialog without firing
                                            // either callback.
                                            etDialog.dismiss();
                                            return;
                                        }

                                        if (onTagSelectedInterface != null) {
                                            onTagSelectedInterface.onOthersUpdate(content);
                                        }

                                        // The chip now shows the custom text instead of OTHERS, so
                                        // setDefaultSelectedTags no longer matches it by that
                                        // label, though its click listener is still the dialog
                                        // one.
                                        tv.setText(content);
                                        tv.setSelected(true);
                                        tempEt.setName(content);
                                        // tempEt takes this chip's id, so the loop below can find
                                        // the custom entry by id.
                                        tempEt.setId(tag.getId());

                                        // If a custom entry (one whose name is not a built tag)
                                        // with this chip's id is already selected, only its name
                                        // is replaced. Otherwise tempEt itself is
                                        // added, so later edits through tempEt also change that
                                        // entry.
                                        boolean isNew=true;
                                        for(int j=0;j<selectedTags.size();j++){
                                            if(selectedTags.get(j).getId().equals(tag.getId())&&!isTagsContain(selectedTags.get(j).getName())){
                                                selectedTags.get(j).setName(content);
                                                isNew=false;
                                            }
                                        }
                                        if(!selectedTags.contains(tempEt)&&isNew)
                                        selectedTags.add(tempEt);

                                        etDialog.dismiss();
                                    }else {
                                        // Blank input clears the custom tag: the label is
                                        // restored, the chip is deselected, and custom entries
                                        // with this id are dropped.
                                        etDialog.dismiss();
                                        tv.setText(OTHERS);
                                        tv.setSelected(false);
                                        tempEt.setName("");
                                        tempEt.setId(tag.getId());
                                        for(int i=0;i<selectedTags.size();i++){
                                            if(selectedTags.get(i).getId().equals(tag.getId())&&!isTagsContain(selectedTags.get(i).getName())){
                                                // remove(i--) steps the index back, so the entry
                                                // that shifts into slot i is checked too.
                                                selectedTags.remove(i--);
                                            }
                                        }
                                    }
                                    // Runs after both the save branch and the clear branch, but
                                    // not after the early returns for duplicate or unchanged text.
                                    if (onTagSelectedInterface != null) {
                                        onTagSelectedInterface.onSelectedChanged(tv, tv.isSelected());
                                    }
                                }
                            });

                        }
                    });
                }else {
                    tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        // Deselecting removes entries whose name matches this chip. Selecting
                        // appends this chip's own TagsBean, so the list keeps click order.
                        if (tv.isSelected()) {
                            tv.setSelected(false);
                            for (int i = 0; i < selectedTags.size(); i++) {
                                if (selectedTags.get(i).getName().equals(tag.getName()))
                                    selectedTags.remove(i);
                            }
                        } else {
                            tv.setSelected(true);
                            selectedTags.add(tag);
                        }
                        if (onTagSelectedInterface != null) {
                            onTagSelectedInterface.onSelectedChanged(tv, tv.isSelected());
                        }
                    }
                });
                }

            }


            flowLayout.addView(view);
        }
    }

    /**
     * Each chip is reset, then selected if its text equals any given name. A given name that is
     * not a built tag is written onto the chip still labelled OTHERS, and that entry becomes
     * tempEt. After the first such name the chip text no longer equals OTHERS, so later custom
     * names are not shown. Must be called after the views are inflated.
     */
    public void setDefaultSelectedTags(List<TagsBean> selec) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView tv= (TextView) flowLayout.getChildAt(i);
            tv.setSelected(false);
            for(int j=0;j<selec.size();j++){
                if(tv.getText().toString().equals(selec.get(j).getName())){
                    tv.setSelected(true);
                }else {
                    if(!isTagsContain(selec.get(j).getName())&&OTHERS.equals(tv.getText().toString())){
                        tv.setText(selec.get(j).getName());
                        tv.setSelected(true);
                        tempEt=selec.get(j);
                    }
                }
            }

        }
        // The selection is replaced by the given entries, so a restored custom entry is the same
        // object as tempEt and later dialog saves edit it in place.
        selectedTags.clear();
        selectedTags.addAll(selec);
    }

    public CaseTagStyles getCts() {
        return cts;
    }

    /**
     * Restyles the existing chips. Only the gray style sets a text colour; the others set a
     * background only.
     */
    public void setCts(CaseTagStyles cts) {
        this.cts = cts;
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView tv= (TextView) flowLayout.getChildAt(i);
            setTvStyles(tv);
        }
    }

    private void setTvStyles(TextView tv) {
        if (CaseTagStyles.CLICKABLE_BLUE_SELECTOR == cts) {
            tv.setBackgroundResource(R.drawable.tag_seletor);
        } else if (CaseTagStyles.UNCLICKABLE_BLUE_STYLE == cts) {
            tv.setBackgroundResource(R.drawable.round_corner_blue_stroke_white_bg);
        } else if (CaseTagStyles.UNCLICKABLE_GRAY_STYLE == cts) {
            tv.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_bg);
            tv.setTextColor(context.getResources().getColor(R.color.text_gray));
        }else {//默认
            tv.setBackgroundResource(R.drawable.round_corner_blue_stroke_white_bg);
        }
    }

    /**
     * Exact, case-sensitive match against the built tags only, not against the current selection
     * or the custom text.
     */
    private boolean isTagsContain(String name){
        for (int i=0;i<tags.size();i++){
            if(tags.get(i).getName().equals(name))
                return true;
        }
        return false;
    }
    public View getCaseTagsView() {
        return caseTagsView;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the selection.
     */
    public List<TagsBean> getSelectedTags() {
        return selectedTags;
    }

    /**
     *
     * @return splited with ','
     */
    public String getStringSelectedTags() {
        // Each name gets a comma after it, and the string is then cut at the last comma: names A
        // and B build "A,B," and return "A,B". An empty selection returns "".
        if(selectedTags.size()>0) {
            String s = "";
            for (int i = 0; i < selectedTags.size(); i++) {
                s += selectedTags.get(i).getName()+",";
            }
            s = s.substring(0, s.lastIndexOf(","));
            return s;
        }else {
            return "";
        }
    }

    public void setOnTagSelectedInterface(CaseTagView.onTagSelectedInterface onTagSelectedInterface) {
        this.onTagSelectedInterface = onTagSelectedInterface;
    }

    /**
     * Joins the ids of the given list, not the selection, the same way as getStringSelectedTags.
     * Tags from the string or array constructors have empty ids, so two of them give ",".
     */
    public String getLableIds(List<TagsBean> list) {
        if(list!=null&&list.size()>0){
            String s = "";
            for (int i = 0; i < list.size(); i++) {
                s += list.get(i).getId()+",";
            }
            s = s.substring(0, s.lastIndexOf(","));
            return s;
        }else {
            return "";
        }
    }

    public void dissmissETDialog(){
        if(etDialog!=null){
            etDialog.dismiss();
        }
    }
    /**
     * 自定义标签Dialog
     *
     * @param dialogOkBtnOnClick
     */
    public void showEtDialog(final DialogOkBtnOnClick dialogOkBtnOnClick) {

        // The Dialog and InputMethodManager are created once. A fresh content view is inflated on
        // every call, so the buttons always invoke the latest callback.
        if (etDialog == null) {
            etDialog = new Dialog(context);
            setDialogLayoutParams(context, etDialog,140, Gravity.CENTER);
            imm  = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_et_with_notice_view, null);
        TextView tv_dialog_msg = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        TextView btn_cancle = (TextView) dialogView.findViewById(R.id.btn_cancle);
        final EditText et= (EditText) dialogView.findViewById(R.id.et_dialog);
        et.setSingleLine(true);
        // The input starts with the current custom text, which is empty until a custom tag is
        // saved or restored.
        et.setText(tempEt.getName());
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAXLENGTH)});
        TextView tv_notice= (TextView) dialogView.findViewById(R.id.tv_notice);
        tv_notice.setText("注：标签限"+MAXLENGTH+"个字符以内，以“,”隔开");
        tv_dialog_msg.setText("自定义标签");
        btn_ok.setText("确定");
        btn_cancle.setText("取消");
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the keyboard and closes the dialog; no callback runs and
                // tempEt is unchanged.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                etDialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK passes the raw text to the callback, which decides whether to dismiss.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                dialogOkBtnOnClick.onOkClick(et.getText().toString());
            }
        });
        // The content width matches the window width set in setDialogLayoutParams, the screen
        // width minus 140 pixels; a 1080-pixel screen gives 940.
        etDialog.setContentView(dialogView, new ViewGroup.LayoutParams(getScreenWidth(context) -140, ViewGroup.LayoutParams.WRAP_CONTENT));

        etDialog.show();
    }



    /**
     * Configures the window once, before the first setContentView; Android requires
     * requestWindowFeature to come before any content is added.
     */
    private void setDialogLayoutParams(Context context,
                                       Dialog dialog, int wider, int gravity) {

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        params.width = getScreenWidth(context) - wider;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // 设置对话框背景透明度
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
        window.setWindowAnimations(android.R.style.Animation_Dialog); // 添加动画
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Casts context to Activity, so any other Context throws ClassCastException here; the result
     * is in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        return metric.widthPixels;
    }

}
