/*
 * Base for form sections that inflate their own layout, fill it from a data object and append it
 * to a parent LinearLayout. The constructor calls the subclass hooks in a fixed order:
 * getLayoutRes picks the layout, setData2View fills it, and enableViews(false) locks it when
 * canEdit is false, the status is VIEW or LiverUtils.isPatientPackage holds. The shared helpers
 * all look widgets up inside blockView, so they work only after a layout was inflated. filter is
 * the hook through which subclasses copy widget values back into data.
 */
package cn.com.lorravel.common.view.pat;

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

import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.utils.LiverUtils;

public abstract class BlockBaseView<T> {
    public static final String QINGXUNAZE = "请选择";
    public static final String NEGATIVE_BTN = "取消";
    public static final String POSITIVE_BTN = "确定";
    public static final String QITA = "其它";
    public static final String SPLIT = ",";
    public Context context;
    public LayoutInflater inflater;
    public T data;
    public View blockView;
    public PatFileStatus.FileStatusEnum fStatus;

    /**
     * Runs before any subclass constructor body and before subclass field initializers, so a
     * subclass's setData2View and enableViews must cope with its own fields still unset. parent
     * must be a LinearLayout or the cast fails.
     */
    public BlockBaseView(Context context, T data, View parent, boolean canEdit, PatFileStatus.FileStatusEnum fStatus) {
        this.fStatus = fStatus;
        this.context = context;
        this.data = data;
        // A non-positive layout id skips inflating, locking and attaching, leaving inflater and
        // blockView null.
        if (getLayoutRes() <= 0) {
            return;
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blockView = inflater.inflate(getLayoutRes(), null);
        setData2View(data);
        if (!canEdit || fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status || LiverUtils.isPatientPackage
                (context)) {
            enableViews(false);
        }
        ((LinearLayout) parent).addView(blockView);
    }

    public abstract boolean filter();

    public abstract int getLayoutRes();

    public abstract void setData2View(T data);

    public abstract void enableViews(boolean canEdit);

    /**
     * The value must be non-null because equals is called on it; every button whose label matches
     * gets checked.
     */
    public void setRBChecked(String menzhenzhenduan2, int controllerId) {
        RadioGroup menzhenzhenduan = (RadioGroup) findViewById(controllerId);
        for (int i = 0; i < menzhenzhenduan.getChildCount(); i++) {
            RadioButton item0 = (RadioButton) menzhenzhenduan.getChildAt(i);
            if (menzhenzhenduan2.equals(item0.getText().toString()))
                item0.setChecked(true);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }

    public String getETStringByResId(int resId) {
        return ((EditText) findViewById(resId)).getText().toString();
    }

    public String getTVStringByResId(int resId) {
        return ((TextView) findViewById(resId)).getText().toString();
    }

    public void setText2ET(String content, int controllerId) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        ((EditText) findViewById(controllerId)).setText(content);
    }

    public void setText2TV(String content, int controllerId) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        ((TextView) findViewById(controllerId)).setText(content);
    }

    /**
     * Empty content shows the QINGXUNAZE placeholder instead of blank text, so callers reading the
     * view back must map the placeholder to empty themselves.
     */
    public void setText2TVWithChoose(String content, int controllerId) {
        if (TextUtils.isEmpty(content)) {
            content = QINGXUNAZE;
        }
        ((TextView) findViewById(controllerId)).setText(content);
    }

    /**
     * Returns the index of the last entry equal to content, or 0 when nothing matches, content is
     * empty or data is null; for content "b" and data {"a","b","b"} it gives 2.
     */
    public int getSelectePos(String content, String[] data) {
        if (!TextUtils.isEmpty(content) && data != null) {
            int pos = 0;
            for (int i = 0; i < data.length; i++) {
                if (content.equals(data[i])) {
                    pos = i;
                }
            }
            return pos;
        } else {
            return 0;
        }
    }

    public void setRadioGroupSelectedAble(int radioGroupId, boolean enable) {
        RadioGroup menzhenzhenduan = (RadioGroup) findViewById(radioGroupId);
        for (int i = 0; i < menzhenzhenduan.getChildCount(); i++) {
            menzhenzhenduan.getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * With nothing checked the group reports View.NO_ID, the lookup yields null and the result is
     * an empty string.
     */
    public String getCheckedRadioBtnTextStr(int radioGroupId) {
        RadioButton view = (RadioButton) findViewById(((RadioGroup) findViewById(radioGroupId)).getCheckedRadioButtonId());
        return view == null ? "" : view.getText().toString();
    }

    /**
     * The generic return lets callers skip casts; a wrong target type fails with
     * ClassCastException at the call site.
     */
    public final <T extends View> T findViewById(int resId) {
        return blockView.findViewById(resId);
    }

    public void enableView(int resId, boolean enabled) {
        findViewById(resId).setEnabled(enabled);
    }
}
