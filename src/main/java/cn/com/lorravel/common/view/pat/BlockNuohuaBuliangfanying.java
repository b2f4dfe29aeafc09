/*
 * Edits a variable-length list of entries stored as JSON text in NuoHuaPatFileBean.BLFYInfo.
 * setData2View parses that JSON into BuliangfanyingInfoBean objects and inflates one row per bean,
 * pairing them in BuliangfanyingViewAndBean; filter walks the same pairs, copies widget text back
 * into each bean and writes the list out as JSON again. The add and delete buttons act only on the
 * end of the list, and onClick calls filter first so its emptiness check sees what is on screen.
 * Date and rating cells open dialogs that update both the row's text and its bean at once.
 */
package cn.com.lorravel.common.view.pat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.BuliangfanyingInfoBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.utils.LiverUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the add and delete buttons, registered in the constructor.
 */
public class BlockNuohuaBuliangfanying extends BlockBaseView<NuoHuaPatFileBean> implements View.OnClickListener {

    // no initializers: the base constructor already fills these through setData2View
    private List<BuliangfanyingViewAndBean> buliangList;
    /**
     * Parent of the row views inside blockView; rows are appended and removed only at its end.
     */
    private LinearLayout llBuliangfanyingContainer;

    /**
     * When this body runs, setData2View has already filled buliangList if BLFYInfo was non-empty;
     * the null check only covers the empty case, and the container is looked up again because
     * setData2View skips that lookup for empty data.
     */
    public BlockNuohuaBuliangfanying(Context context, NuoHuaPatFileBean data, View parent, boolean canEdit,
                                     PatFileStatus.FileStatusEnum fStatus) {
        super(context, data, parent, canEdit, fStatus);
        if (buliangList == null) {
            buliangList = new ArrayList<>();
        }
        llBuliangfanyingContainer = (LinearLayout) findViewById(R.id.ll_buliangfanyingContainer);
        // Both buttons route to onClick below.
        findViewById(R.id.tv_addBuliangfanying).setOnClickListener(this);
        findViewById(R.id.tv_delBuliangfanying).setOnClickListener(this);
    }

    /**
     * Only toggles the cells inside existing rows; the add and delete buttons are controlled
     * through visibility instead. It can run from the base constructor, hence its own null check.
     */
    @Override
    public void enableViews(boolean canEdit) {
        if (buliangList == null) {
            buliangList = new ArrayList<>();
        }
        for (BuliangfanyingViewAndBean buliangfanyingViewAndBean : buliangList) {

            buliangfanyingViewAndBean.view.findViewById(R.id.tv_buliangfanying_kaishishijian).setEnabled(canEdit);
            buliangfanyingViewAndBean.view.findViewById(R.id.tv_buliangfanying_haozhuanriqi).setEnabled(canEdit);
            buliangfanyingViewAndBean.view.findViewById(R.id.et_buliangfanying_biaoxian).setEnabled(canEdit);
            buliangfanyingViewAndBean.view.findViewById(R.id.et_buliangfanying_chulifangfa).setEnabled(canEdit);
            buliangfanyingViewAndBean.view.findViewById(R.id.et_buliangfanying_yichixushichang).setEnabled(canEdit);
            buliangfanyingViewAndBean.view.findViewById(R.id.tv_buliangfanying_huanzheziping).setEnabled(canEdit);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.block_nuohua_buliangfanying;
    }

    @Override
    public void setData2View(NuoHuaPatFileBean data) {
        // Empty BLFYInfo leaves buliangList and the container untouched; the constructor creates
        // them afterwards.
        if (!TextUtils.isEmpty(data.BLFYInfo)) {
            // Gson maps the JSON array to a list; the TypeToken keeps the element type that
            // erasure would otherwise drop.
            List<BuliangfanyingInfoBean> list = new Gson().fromJson(data.BLFYInfo, new
                    TypeToken<List<BuliangfanyingInfoBean>>() {
                    }.getType());
            // called from the base constructor, before this class's constructor body runs
            if (buliangList == null) {
                buliangList = new ArrayList<>();
            }
            if (llBuliangfanyingContainer == null) {
                llBuliangfanyingContainer = (LinearLayout) findViewById(R.id.ll_buliangfanyingContainer);
            }
            // Clearing both together keeps list and container in step, so entry i of buliangList
            // is child i of the container.
            buliangList.clear();
            llBuliangfanyingContainer.removeAllViews();
            for (BuliangfanyingInfoBean buliangfanyingInfoBean : list) {
                View view1 = inflater.inflate(R.layout.buliangfanying_view_new, null);
                // Empty date and rating values show the QINGXUNAZE placeholder, which filter and
                // canDel treat as empty; the three text fields below take bean values as they are,
                // with no placeholder.
                if (!TextUtils.isEmpty(buliangfanyingInfoBean.kaishishijian)) {
                    ((TextView) view1.findViewById(R.id.tv_buliangfanying_kaishishijian)).setText
                            (buliangfanyingInfoBean.kaishishijian);
                } else {
                    ((TextView) view1.findViewById(R.id.tv_buliangfanying_kaishishijian)).setText(QINGXUNAZE);
                }
                if (!TextUtils.isEmpty(buliangfanyingInfoBean.haozhuanshijian)) {
                    ((TextView) view1.findViewById(R.id.tv_buliangfanying_haozhuanriqi)).setText
                            (buliangfanyingInfoBean.haozhuanshijian);
                } else {
                    ((TextView) view1.findViewById(R.id.tv_buliangfanying_haozhuanriqi)).setText(QINGXUNAZE);
                }
                if (!TextUtils.isEmpty(buliangfanyingInfoBean.huanzheZiping)) {
                    ((TextView) view1.findViewById(R.id.tv_buliangfanying_huanzheziping)).setText
                            (buliangfanyingInfoBean.huanzheZiping);
                } else {
                    ((TextView) view1.findViewById(R.id.tv_buliangfanying_huanzheziping)).setText(QINGXUNAZE);
                }
                ((EditText) view1.findViewById(R.id.et_buliangfanying_chulifangfa)).setText(buliangfanyingInfoBean
                        .chulifangfa);
                ((EditText) view1.findViewById(R.id.et_buliangfanying_yichixushichang)).setText
                        (buliangfanyingInfoBean.chixuShichang);
                ((EditText) view1.findViewById(R.id.et_buliangfanying_biaoxian)).setText(buliangfanyingInfoBean
                        .biaoxian);

                BuliangfanyingViewAndBean buliangfanyingViewAndBean = new BuliangfanyingViewAndBean(view1,
                        buliangfanyingInfoBean);
                // The listeners capture this pair, so dialog results go straight into this row's
                // bean.
                setClickListener(buliangfanyingViewAndBean);
                buliangList.add(buliangfanyingViewAndBean);
                llBuliangfanyingContainer.addView(view1);
            }
            // Read-only or patient mode disables every row and hides both buttons; otherwise both
            // are shown.
            if (fStatus.status != PatFileStatus.FileStatusEnum.VIEW.status && !LiverUtils.isPatientPackage(context)) {
                findViewById(R.id.tv_addBuliangfanying).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_delBuliangfanying).setVisibility(View.VISIBLE);
            } else {
                enableViews(false);
                findViewById(R.id.tv_addBuliangfanying).setVisibility(View.GONE);
                findViewById(R.id.tv_delBuliangfanying).setVisibility(View.GONE);
            }
            // Delete is hidden when the parsed list was empty, since it always removes the last
            // row.
            if (buliangList.size() == 0) {
                findViewById(R.id.tv_delBuliangfanying).setVisibility(View.GONE);
            } else if (fStatus.status != PatFileStatus.FileStatusEnum.VIEW.status && !LiverUtils.isPatientPackage(context)) {
                findViewById(R.id.tv_delBuliangfanying).setVisibility(View.VISIBLE);
            }
        } else {
            // With no stored entries the add button keeps its layout visibility and only delete is
            // hidden.
            findViewById(R.id.tv_delBuliangfanying).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean filter() {
        // Builds a new list on every call and replaces BLFYInfo; with no rows this stores an empty
        // JSON array.
        List<BuliangfanyingInfoBean> list = new ArrayList<>();
        for (BuliangfanyingViewAndBean buliangfanying : buliangList) {
            buliangfanying.bean.biaoxian = ((EditText) buliangfanying.view.findViewById(R.id
                    .et_buliangfanying_biaoxian)).getText().toString();
            buliangfanying.bean.kaishishijian = ((TextView) buliangfanying.view.findViewById(R.id
                    .tv_buliangfanying_kaishishijian)).getText().toString();
            // Placeholder text on a date or rating cell means nothing was chosen, so it is saved
            // as an empty string.
            if (buliangfanying.bean.kaishishijian.equals(QINGXUNAZE)) {
                buliangfanying.bean.kaishishijian = "";
            }
            buliangfanying.bean.huanzheZiping = ((TextView) buliangfanying.view.findViewById(R.id
                    .tv_buliangfanying_huanzheziping)).getText().toString();
            if (buliangfanying.bean.huanzheZiping.equals(QINGXUNAZE)) {
                buliangfanying.bean.huanzheZiping = "";
            }
            buliangfanying.bean.haozhuanshijian = ((TextView) buliangfanying.view.findViewById(R.id
                    .tv_buliangfanying_haozhuanriqi)).getText().toString();
            if (buliangfanying.bean.haozhuanshijian.equals(QINGXUNAZE)) {
                buliangfanying.bean.haozhuanshijian = "";
            }
            buliangfanying.bean.chulifangfa = ((EditText) buliangfanying.view.findViewById(R.id
                    .et_buliangfanying_chulifangfa)).getText().toString();
            buliangfanying.bean.chixuShichang = ((EditText) buliangfanying.view.findViewById(R.id
                    .et_buliangfanying_yichixushichang)).getText().toString();
            // The row's own bean is reused, so this also updates the objects that canDel reads
            // afterwards.
            list.add(buliangfanying.bean);
        }
        data.BLFYInfo = new Gson().toJson(list);
        // Always true; no field is validated.
        return true;
    }

    /**
     * Last chosen rating index, shared by every row, so one row's dialog opens pre-selected with
     * the choice made in any row. Its initializer runs after the base constructor, which does not
     * read it.
     */
    private int zipingSelected = 0;

    /**
     * The first date cell passes type 0 and the second type 1, matching the values showDateDialog
     * checks.
     */
    private void setClickListener(final BuliangfanyingViewAndBean buliangfanyingViewAndBean) {
        buliangfanyingViewAndBean.view.findViewById(R.id.tv_buliangfanying_kaishishijian).setOnClickListener(new
                View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                showDateDialog(0, buliangfanyingViewAndBean);
            }
        });
        buliangfanyingViewAndBean.view.findViewById(R.id.tv_buliangfanying_haozhuanriqi).setOnClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(1, buliangfanyingViewAndBean);
            }
        });
        buliangfanyingViewAndBean.view.findViewById(R.id
                .tv_buliangfanying_huanzheziping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZipingDialog(buliangfanyingViewAndBean);
            }
        });
    }

    /**
     * Picking an item updates the shared index, the bean and the cell right away; returning true
     * lets the selection stand.
     */
    private void showZipingDialog(final BuliangfanyingViewAndBean buliangfanyingViewAndBean) {
        new MaterialDialog.Builder(context)
                .title("患者自评")
                .items(new String[]{"轻", "中", "重"})
                .positiveText("确定")
                .itemsCallbackSingleChoice(zipingSelected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        zipingSelected = which;
                        buliangfanyingViewAndBean.bean.huanzheZiping = text.toString();
                        ((TextView) buliangfanyingViewAndBean.view.findViewById(R.id
                                .tv_buliangfanying_huanzheziping)).setText(buliangfanyingViewAndBean.bean.huanzheZiping);
                        return true; // allow selection
                    }
                })
                .show();
    }

    /**
     * Appends a blank row with an empty bean to both list and container, and shows delete since at
     * least one row now exists.
     */
    private void addBuliangfanyingView() {
        View view = inflater.inflate(R.layout.buliangfanying_view_new, null);
        BuliangfanyingViewAndBean buliangfanyingViewAndBean = new BuliangfanyingViewAndBean(view, new
                BuliangfanyingInfoBean());
        setClickListener(buliangfanyingViewAndBean);
        buliangList.add(buliangfanyingViewAndBean);
        llBuliangfanyingContainer.addView(view);
        findViewById(R.id.tv_delBuliangfanying).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Syncs every bean from the widgets first so canDel judges what is on screen, not what was
        // last loaded.
        filter();
        if (v.getId() == R.id.tv_addBuliangfanying) {
            // Adding is refused while the last row is still blank, so blank rows cannot pile up;
            // an empty list always allows adding.
            if (buliangList.size() > 0) {
                if (canDel(buliangList.get(buliangList.size() - 1).bean)) {
                    new MaterialDialog.Builder(context)
                            .title("提示")
                            .content("请填写内容后再添加")
                            .positiveText("确定")
                            .show();
                } else {
                    addBuliangfanyingView();
                }
            } else {
                addBuliangfanyingView();
            }
        } else if (v.getId() == R.id.tv_delBuliangfanying) {
            // Expects at least one row, as the delete button is hidden whenever the list is empty.
            // A blank last row is removed at once, a filled one needs confirmation.
            if (canDel(buliangList.get(buliangList.size() - 1).bean)) {
                delBuliangFanying();
            } else {
                new MaterialDialog.Builder(context)
                        .title("提示")
                        .content("当前内容不为空，确定删除？")
                        .positiveText("删除")
                        .negativeText(NEGATIVE_BTN)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                delBuliangFanying();
                            }
                        })
                        .show();
            }
        }
    }

    private void delBuliangFanying() {
        // Removing the only row hides delete beforehand, since no row would remain.
        if (buliangList.size() == 1) {
            findViewById(R.id.tv_delBuliangfanying).setVisibility(View.GONE);
        }
        // The view is removed before the list entry because both lookups use the current last
        // index.
        llBuliangfanyingContainer.removeView(buliangList.get(buliangList.size() - 1).view);
        buliangList.remove(buliangList.size() - 1);
    }

    /**
     * Pairs a row view with its bean; filter copies widget text into the bean, and the dialogs
     * write into both.
     */
    static class BuliangfanyingViewAndBean {
        public View view;
        public BuliangfanyingInfoBean bean;

        public BuliangfanyingViewAndBean(View view1, BuliangfanyingInfoBean buliangfanyingInfoBean) {
            view = view1;
            bean = buliangfanyingInfoBean;
        }
    }

    /**
     * True when the row holds nothing: the text fields are empty and the date and rating cells are
     * empty or show the placeholder. onClick also uses it to block adding after a blank row.
     */
    private boolean canDel(BuliangfanyingInfoBean bean) {
        return TextUtils.isEmpty(bean.biaoxian) &&
                TextUtils.isEmpty(bean.chixuShichang) &&
                TextUtils.isEmpty(bean.chulifangfa) &&
                (TextUtils.isEmpty(bean.huanzheZiping) || QINGXUNAZE.equals(bean.huanzheZiping)) &&
                (TextUtils.isEmpty(bean.kaishishijian) || QINGXUNAZE.equals(bean.kaishishijian)) &&
                (TextUtils.isEmpty(bean.haozhuanshijian) || QINGXUNAZE.equals(bean.haozhuanshijian));
    }

    /**
     * The dialog cannot be dismissed by touching outside or pressing back, so one of its two
     * buttons always runs.
     */
    private void showDateDialog(final int type, final BuliangfanyingViewAndBean buliangfanyingViewAndBean) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText("确定")
                .negativeText(NEGATIVE_BTN)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        DatePicker datePicker = (DatePicker) materialDialog.getCustomView().findViewById(R.id
                                .datePicker);
                        // DatePicker months start at 0, hence the +1, and parts are not
                        // zero-padded: month index 2 and day 5 give 3 and 5 as the middle and last
                        // parts.
                        String date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker
                                .getDayOfMonth();

                        if (type == 0) {
                            ((TextView) buliangfanyingViewAndBean.view.findViewById(R.id
                                    .tv_buliangfanying_kaishishijian)).setText(date);
                            buliangfanyingViewAndBean.bean.kaishishijian = date;

                        } else if (type == 1) {
                            ((TextView) buliangfanyingViewAndBean.view.findViewById(R.id
                                    .tv_buliangfanying_haozhuanriqi)).setText(date);
                            buliangfanyingViewAndBean.bean.haozhuanshijian = date;
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel does not keep the old value: it resets the chosen cell to the
                        // placeholder and clears the bean field.
                        if (type == 0) {

                            ((TextView) buliangfanyingViewAndBean.view.findViewById(R.id
                                    .tv_buliangfanying_kaishishijian)).setText(QINGXUNAZE);
                            buliangfanyingViewAndBean.bean.kaishishijian = "";
                        } else if (type == 1) {
                            ((TextView) buliangfanyingViewAndBean.view.findViewById(R.id
                                    .tv_buliangfanying_haozhuanriqi)).setText(QINGXUNAZE);
                            buliangfanyingViewAndBean.bean.haozhuanshijian = "";
                        }
                    }
                })
                .build();
        dialog.show();
    }
}
