/*
 * Edits a drug-stop section stored as JSON in the file bean's TingyaoInfo. A yes/no radio group
 * shows or hides a container holding the stop timing, follow-up test and restart timing inputs,
 * plus a label for choosing the restarted drug. Choosing anything other than "是" clears those
 * inputs and the chosen drug. Tapping the label opens a single-choice dialog, and "其它" opens a
 * second dialog for free text. setData2View decodes the JSON into info and fills the views. filter
 * copies the inputs and the radio answer back into info and serializes it. The restart drug
 * reaches info only through the dialogs or the decoded JSON.
 */
package cn.com.lorravel.common.view.pat;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BlockNuohuaTingyaoView extends BlockBaseView<NuoHuaPatFileBean> implements View.OnClickListener {
    /**
     * Index of the last drug picked, used as the preselected item when the dialog reopens. It
     * starts at 0, is changed only by a selection, and is not restored from saved data.
     */
    private int zhiliaoYaowu = 0;
    private String[] zhiliaoYaowuItems = {"伊马替尼", "尼洛替尼", "达沙替尼", "其它"};
    public BlockNuohuaTingyaoView.TingyaoBean info;

    public BlockNuohuaTingyaoView(Context context, NuoHuaPatFileBean fileBean, View rootView, boolean isUserScrollAble, PatFileStatus.FileStatusEnum fileStatusEnum) {
        super(context, fileBean, rootView, isUserScrollAble, fileStatusEnum);
        findViewById(R.id.tv_chongqizhiliaoyongyao).setOnClickListener(this);
        info = new TingyaoBean();
        RadioGroup rgTingyao = (RadioGroup) findViewById(R.id.rg_tingyao_shifou);
        rgTingyao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                String checkedText = "";
                if (checkedRadioButton != null) {
                    checkedText = checkedRadioButton.getText().toString();
                }
                info.shifouqidongtingyao = checkedText;
                // An empty answer, meaning nothing is checked, takes the else branch just like
                // "否".
                if (info.shifouqidongtingyao.equals("是")) {
                    findViewById(R.id.ll_tingyao_container).setVisibility(View.VISIBLE);
                } else {
                    // Clearing the hidden inputs keeps stale values from being collected by filter
                    // while the container is gone.
                    setText2ET("",R.id.et_tingyaoshiji);
                    setText2ET("",R.id.et_tingyaohou_jiance);
                    setText2ET("",R.id.et_chongqizhiliao_shiji);
                    setText2TVWithChoose("",R.id.tv_chongqizhiliaoyongyao);
                    // The drug is reset in info directly because filter never reads it back from
                    // the label.
                    info.chongqiYongyao = "";
                    findViewById(R.id.ll_tingyao_container).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void enableViews(boolean enable) {
        enableView(R.id.et_tingyaoshiji, enable);
        enableView(R.id.et_tingyaohou_jiance, enable);
        enableView(R.id.et_chongqizhiliao_shiji, enable);
        enableView(R.id.tv_chongqizhiliaoyongyao, enable);
        setRadioGroupSelectedAble(R.id.rg_tingyao_shifou, enable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.block_nuohua_tingyao;
    }

    @Override
    public void setData2View(final NuoHuaPatFileBean fileBean) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        info = gson.fromJson(fileBean.TingyaoInfo, TingyaoBean.class);
        if (info == null) {
            info = new TingyaoBean();
        }
        setText2ET(info.tingyaoShiji, R.id.et_tingyaoshiji);
        setText2ET(info.tingyaoJiance, R.id.et_tingyaohou_jiance);
        setText2ET(info.chongqiShiji, R.id.et_chongqizhiliao_shiji);
        setText2TVWithChoose(info.chongqiYongyao, R.id.tv_chongqizhiliaoyongyao);
        setRBChecked(info.shifouqidongtingyao, R.id.rg_tingyao_shifou);
        // Visibility is set from the stored answer itself, so the container matches the saved data
        // regardless of what the radio setup does.
        if(info.shifouqidongtingyao.equals("是")) {
            findViewById(R.id.ll_tingyao_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_tingyao_container).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean filter() {
        info.tingyaoShiji = getETStringByResId(R.id.et_tingyaoshiji);
        info.tingyaoJiance = getETStringByResId(R.id.et_tingyaohou_jiance);
        info.chongqiShiji = getETStringByResId(R.id.et_chongqizhiliao_shiji);
        // The drug name is not collected here; it keeps whatever the dialog or setData2View last
        // put in info.
        info.shifouqidongtingyao = getCheckedRadioBtnTextStr(R.id.rg_tingyao_shifou);
        Gson gson = new Gson();
        data.TingyaoInfo = gson.toJson(info);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chongqizhiliaoyongyao) {
            showChongqizhiliaoYongyaoDialog();
        }
    }

    private void showChongqizhiliaoYongyaoDialog() {
        new MaterialDialog.Builder(context)
                .title("重启TKI药物治疗名称")
                .items(zhiliaoYaowuItems)
                .positiveText("确定")
                .itemsCallbackSingleChoice(zhiliaoYaowu, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The chosen item is written to info at once. When it is "其它", info holds
                        // "其它" until the free-text callback replaces it, and the label keeps its
                        // old text meanwhile.
                        zhiliaoYaowu = which;
                        info.chongqiYongyao = text.toString();
                        if ("其它".equals(info.chongqiYongyao)) {
                            new MaterialDialog.Builder(context)
                                    .title("TKI药物名称")
                                    .input("", "", false, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            info.chongqiYongyao = input.toString();
                                            setText2TV(info.chongqiYongyao, R.id.tv_chongqizhiliaoyongyao);
                                        }
                                    })
                                    .show();
                        } else {
                            setText2TV(info.chongqiYongyao, R.id.tv_chongqizhiliaoyongyao);
                        }
                        // Returning true accepts the selection in the single-choice list.
                        return true;
                    }
                })
                .show();

    }

    public static class TingyaoBean {
        public String shifouqidongtingyao ="";
        public String tingyaoShiji ="";
        public String tingyaoJiance ="";
        public String chongqiShiji ="";
        public String chongqiYongyao="";
    }
}
