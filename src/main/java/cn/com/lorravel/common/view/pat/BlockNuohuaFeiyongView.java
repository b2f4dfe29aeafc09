/*
 * Edits a five-part cost breakdown that is stored as a JSON string on the file bean, and keeps a
 * running total. setData2View decodes that JSON into info and fills the five inputs and the total
 * label. Any focus change on an input recomputes the total. filter reads the inputs back, rounds
 * the total to two decimals and writes the JSON back to data.XGFYInfo. info is the shared state
 * between these calls and starts as an empty bean until setData2View replaces it.
 */
package cn.com.lorravel.common.view.pat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BlockNuohuaFeiyongView extends BlockBaseView<NuoHuaPatFileBean> implements View.OnFocusChangeListener {
    public FeiyongBean info = new FeiyongBean();

    public BlockNuohuaFeiyongView(Context context, NuoHuaPatFileBean fileBean, View rootView, boolean isUserScrollAble, PatFileStatus.FileStatusEnum fileStatusEnum) {
        super(context, fileBean, rootView, isUserScrollAble, fileStatusEnum);
        ((EditText) findViewById(R.id.et_feiyong_yaowu)).setOnFocusChangeListener(this);
        ((EditText) findViewById(R.id.et_feiyong_jiancha)).setOnFocusChangeListener(this);
        ((EditText) findViewById(R.id.et_feiyong_zhiliao)).setOnFocusChangeListener(this);
        ((EditText) findViewById(R.id.et_feiyong_zhuyuan)).setOnFocusChangeListener(this);
        ((EditText) findViewById(R.id.et_feiyong_jianjie)).setOnFocusChangeListener(this);
    }

    @Override
    public void enableViews(boolean enable) {
        enableView(R.id.et_feiyong_jiancha, enable);
        enableView(R.id.et_feiyong_jianjie, enable);
        enableView(R.id.et_feiyong_yaowu, enable);
        enableView(R.id.et_feiyong_zhiliao, enable);
        enableView(R.id.et_feiyong_zhuyuan, enable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.block_nuohua_feiyong;
    }

    @Override
    public void setData2View(final NuoHuaPatFileBean fileBean) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // When the stored JSON is null or empty, Gson yields null, so the empty bean below keeps
        // later field access working.
        info = gson.fromJson(fileBean.XGFYInfo, FeiyongBean.class);
        if (info == null) {
            info = new FeiyongBean();
        }
        setText2ET(info.yaowu, R.id.et_feiyong_yaowu);
        setText2ET(info.jiancha, R.id.et_feiyong_jiancha);
        setText2ET(info.zhiliao, R.id.et_feiyong_zhiliao);
        setText2ET(info.zhuyuan, R.id.et_feiyong_zhuyuan);
        setText2ET(info.jianjie, R.id.et_feiyong_jianjie);
        ((TextView) findViewById(R.id.tv_feiyong_zong)).setText(info.zong + "");
    }

    @Override
    public boolean filter() {
        info.yaowu = getETStringByResId(R.id.et_feiyong_yaowu);
        info.jiancha = getETStringByResId(R.id.et_feiyong_jiancha);
        info.zhiliao = getETStringByResId(R.id.et_feiyong_zhiliao);
        info.zhuyuan = getETStringByResId(R.id.et_feiyong_zhuyuan);
        info.jianjie = getETStringByResId(R.id.et_feiyong_jianjie);
        // Fields are summed in a different order from the one they are read in, but addition of
        // these values is unaffected by field order apart from floating-point rounding.
        info.zong = getETDoubleByResID(R.id.et_feiyong_yaowu) + getETDoubleByResID(R.id.et_feiyong_jiancha) + getETDoubleByResID(R.id.et_feiyong_zhuyuan) + getETDoubleByResID(R.id.et_feiyong_jianjie) + getETDoubleByResID(R.id.et_feiyong_zhiliao);
        // The label shows the unrounded sum, so 0.1 + 0.2 displays as 0.30000000000000004, while
        // the value saved below is rounded.
        setText2TV(info.zong + "", R.id.tv_feiyong_zong);
        // Locale.US forces a dot as the decimal separator, which parseDouble needs; a
        // comma-decimal locale would make the parse throw.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        // Rounding goes through text. For example, 0.30000000000000004 formats as ".30" and parses
        // to 0.3, and a zero total formats as ".00" and parses to 0.0.
        info.zong = Double.parseDouble(decimalFormat.format(info.zong));

        Gson gson = new Gson();
        data.XGFYInfo = gson.toJson(info);
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        info.zong = getETDoubleByResID(R.id.et_feiyong_yaowu) + getETDoubleByResID(R.id.et_feiyong_jiancha) + getETDoubleByResID(R.id.et_feiyong_zhuyuan) + getETDoubleByResID(R.id.et_feiyong_jianjie) + getETDoubleByResID(R.id.et_feiyong_zhiliao);
        setText2TV(info.zong + "", R.id.tv_feiyong_zong);
    }

    /**
     * Turns an input's text into a number, treating blank as 0. Text that is not a number makes
     * parseDouble throw NumberFormatException.
     */
    public double getETDoubleByResID(int edittextResId) {
        String eTStringValueStringByResId = getETStringByResId(edittextResId);
        if (TextUtils.isEmpty(eTStringValueStringByResId)) {
            return 0;
        } else {
            return Double.parseDouble(eTStringValueStringByResId);
        }
    }

    public static class FeiyongBean {
        public String yaowu = "";
        public String jiancha = "";
        public String zhiliao = "";
        public String zhuyuan = "";
        public String jianjie = "";
        public double zong = 0;
    }
}
