/*
 * Builds a block of medication items, one row per bean, each with a checkbox and a month seek bar,
 * inside the inflated dialog_yongyaoxinxi layout. The constructor stores the beans and calls init,
 * which inflates one item view per bean and attaches listeners. Those listeners write the check
 * state, the month and, for OTHER entries, a typed name back into the shared beans. Callers read
 * results through getCheckedYongyaoList, or push saved state in with showViewWithCheckedData,
 * which copies values by name and then calls showView to refresh the widgets.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlockYongyaoXinxiView {
    /**
     * Name prefix for free-text entries: checking an item whose name starts with it can open the
     * name dialog, and the entered name is stored as OTHER + "-" + input.
     */
    public static final String OTHER = "其他";
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout llContainer;
    private View blockView;
    private List<YongyaoxinxiBean> yongyaoList;
    /**
     * Parallel to yongyaoList: itemViews.get(i) shows yongyaoList.get(i), and showView,
     * updateCheckBoxText and setVisibility all depend on that index pairing.
     */
    private List<View> itemViews;
    /**
     * When true, checking an OTHER item opens the name input dialog; when false, only the check
     * state is recorded.
     */
    private boolean showInputDialogOnOther = true;
    private String title = "请输入药物名称";

    public BlockYongyaoXinxiView(Context context, YongyaoxinxiBean... beans) {
        new YongyaoxinxiBean("");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.blockView = inflater.inflate(R.layout.dialog_yongyaoxinxi, null);
        llContainer = (LinearLayout) blockView.findViewById(R.id.ll_container);

        this.context = context;
        yongyaoList = new ArrayList<>();
        itemViews = new ArrayList<>();
        // The bean objects themselves are stored, so listener changes to isChecked, curMonth and
        // name show up in the caller's beans too.
        Collections.addAll(yongyaoList, beans);
        // Must run after inflater, llContainer and context are set, since it inflates rows into
        // llContainer and its listeners use context.
        init();
    }

    /**
     * @return the whole yongyao data list itself (not a copy)
     */
    public List<YongyaoxinxiBean> getYongyaoList() {
        return yongyaoList;
    }

    /**
     * @return A fresh copy of the checked item(no deep copy)
     */
    public List<YongyaoxinxiBean> getCheckedYongyaoList() {
        // Keeps list order; the beans are the same objects as in yongyaoList, so later changes to
        // them show in the returned list.
        List<YongyaoxinxiBean> checkedList = new ArrayList<>();
        for (YongyaoxinxiBean yongyaoxinxiBean : yongyaoList) {
            if (yongyaoxinxiBean.isChecked) {
                checkedList.add(yongyaoxinxiBean);
            }
        }
        return checkedList;
    }

    public void setYongyaoList(List<YongyaoxinxiBean> yongyaoList) {
        // Replaces only the reference; the item views from init are not rebuilt, and showView then
        // walks this list by index against them.
        this.yongyaoList = yongyaoList;
    }

    /**
     * @param checkedList the yongyao list to display, which item is checked
     */
    public void showViewWithCheckedData(List<YongyaoxinxiBean> checkedList) {
        // Matches on name, so every bean sharing a name gets the values; checked beans with no
        // matching name are ignored.
        for (YongyaoxinxiBean yongyaoxinxiBean : checkedList) {
            for (YongyaoxinxiBean yongyaoxinxiBean2 : yongyaoList) {
                if (yongyaoxinxiBean.name.equals(yongyaoxinxiBean2.name)) {
                    yongyaoxinxiBean2.curMonth = yongyaoxinxiBean.curMonth;
                    yongyaoxinxiBean2.isChecked = yongyaoxinxiBean.isChecked;
                }
            }
        }
        // Widgets are updated only through showView; setting the bean fields alone does not change
        // what is drawn.
        showView();
    }

    /**
     * @param oldName a checkbox's name
     * @param newName a new CheckBox name
     */
    public void updateCheckBoxText(String oldName, String newName) {
        for (int i = 0; i < yongyaoList.size(); i++) {
            YongyaoxinxiBean yongyaoxinxiBean = yongyaoList.get(i);
            if (yongyaoxinxiBean.name.equals(oldName)) {
                yongyaoxinxiBean.name = newName;
                // The list index doubles as the itemViews index, which is what lets the renamed
                // bean find its checkbox.
                CheckBox cb = ((CheckBox) itemViews.get(i).findViewById(R.id.checkbox));
                cb.setText(yongyaoxinxiBean.name);
            }
        }
    }

    public void showView() {
        for (int i = 0; i < yongyaoList.size(); i++) {
            CheckBox cb = ((CheckBox) itemViews.get(i).findViewById(R.id.checkbox));
            // setChecked runs the checkbox listener only when the state actually changes, which
            // also updates visibility and may open the OTHER dialog.
            cb.setChecked(yongyaoList.get(i).isChecked);
            ((SeekBar) itemViews.get(i).findViewById(R.id.seekBar)).setProgress(yongyaoList.get(i).curMonth);
            ((TextView) itemViews.get(i).findViewById(R.id.tv_yongyaoshijian)).setText(yongyaoList.get(i).curMonth + "月");
        }
    }

    private void init() {
        llContainer.removeAllViews();
        // Cleared together with the container so the index pairing with yongyaoList restarts from
        // zero.
        itemViews.clear();

        for (int i = 0; i < yongyaoList.size(); i++) {

            View itemView = inflater.inflate(R.layout.dialog_yongyaoxinxi_item, null);
            final CheckBox cb = (CheckBox) itemView.findViewById(R.id.checkbox);
            cb.setText(yongyaoList.get(i).name);
            // Final copy of the index for the listeners, which look the bean up by position at
            // event time.
            final int pos = i;
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (showInputDialogOnOther) {
                        // ask for the drug name when an "other" item gets checked
                        if (isChecked && yongyaoList.get(pos).name.startsWith(OTHER)) {
                            // Not cancelable, and the input must be 1 to 100 characters. The
                            // prefill strips OTHER and dashes from the current name, so a name of
                            // OTHER + "-abc" prefills "abc".
                            new MaterialDialog.Builder(context).title(title)
                                    .inputRange(1, 100)
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false)
                                    .input("", yongyaoList.get(pos).name.replaceAll(OTHER, "").replaceAll("-", ""), false, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Colons and dashes are removed from the input before
                                            // the prefix is added, so typing "a-b:c" stores OTHER
                                            // + "-abc".
                                            yongyaoList.get(pos).name = OTHER + "-" + input.toString().replaceAll(":", "").replaceAll("-", "");
                                            cb.setText(yongyaoList.get(pos).name);
                                        }
                                    }).show();
                        }
                    }
                    // Runs right away, without waiting for the dialog, so the bean is checked even
                    // while the name is still being typed.
                    yongyaoList.get(pos).isChecked = isChecked;
                    setVisibility(pos, isChecked);
                }
            });
            SeekBar bar = ((SeekBar) itemView.findViewById(R.id.seekBar));
            bar.setProgress(yongyaoList.get(i).curMonth);
            bar.setMax(yongyaoList.get(i).maxMonth);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Also runs for setProgress from showView and init, so curMonth and its label
                    // always follow the bar.
                    yongyaoList.get(pos).curMonth = progress;
                    ((TextView) itemView.findViewById(R.id.tv_yongyaoshijian)).setText(progress + "月");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            itemViews.add(itemView);
            llContainer.addView(itemView);
        }
    }

    /**
     * Shows or hides both the month row and its label together for the item at position.
     */
    private void setVisibility(int position, boolean visible) {
        if (visible) {
            itemViews.get(position).findViewById(R.id.ll_yongyaoshijian).setVisibility(View.VISIBLE);
            itemViews.get(position).findViewById(R.id.tv_yongyaoshijian).setVisibility(View.VISIBLE);
        } else {
            itemViews.get(position).findViewById(R.id.ll_yongyaoshijian).setVisibility(View.GONE);
            itemViews.get(position).findViewById(R.id.tv_yongyaoshijian).setVisibility(View.GONE);
        }
    }

    public boolean isShowInputDialogOnOther() {
        return showInputDialogOnOther;
    }

    public void setShowInputDialogOnOther(boolean showInputDialogOnOther) {
        this.showInputDialogOnOther = showInputDialogOnOther;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getBlockView() {
        return blockView;
    }
}
