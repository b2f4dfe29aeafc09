/*
 * Hosts one follow-up questionnaire built from block views chosen by the title extra. Each block
 * gets the shared scoreList (from EXTRA_DATA, or a new empty list), the editable flag and the
 * container layout. On save, each block's filter() result is collected in blockList order,
 * serialised to JSON with Gson and returned together with the follow-up type under result code
 * 1020. Both the back key and the title back button ask for confirmation, then close without
 * setting a result.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.view.suifang.BlockNuohuaSuifangAndersonView;
import cn.com.lorravel.common.view.suifang.BlockNuohuaSuifangDuihuaView;
import cn.com.lorravel.common.view.suifang.BlockNuohuaSuifangFACTLeuView;
import cn.com.lorravel.common.view.suifang.BlockNuohuaSuifangMMAS8View;
import cn.com.lorravel.common.view.suifang.BlockSuifangBaseView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NuohuaSuifangActivity extends BaseActivity {
    public static final String EXTRA_SUIFANG_RESULT = "EXTRA_SUIFANG_RESULT";
    public static final String EXTRA_SUIFANG_TYPE = "EXTRA_SUIFANG_TYPE";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_RID = "EXTRA_RID";
    public static final String EXTRA_EDITABLE = "EXTRA_EDITABLE";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * The incoming title must equal one of these for any block to be built; its index picks the
     * block set.
     */
    public static final String[] TITLES = new String[]{"临床常规随访", "患者报告结局随访", "既往TKI药物治疗依从性(MMAS-8)"};
    public static final String IMG_JIESHAO_CHANGGUI = "https://res.cro-portal.example/mobile/nuohua_suifang_changgui.png";
    public static final String IMG_JIESHAO_JIEJU = "https://res.cro-portal.example/mobile/nuohua_suifang_jieju.png";

    private LinkedList<BlockSuifangBaseView> blockList;
    private String title;
    private String RId;
    private boolean editAble;
    private List<BlockSuifangBaseView.SuifangScoreBean> scoreList;
    /**
     * 0 for the first title and 1 for the second; the third title leaves the default 0.
     */
    private int suiFangType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuohua_suifang);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        RId = getIntent().getStringExtra(EXTRA_RID);
        // An absent extra gives null, which is replaced by an empty list below.
        scoreList = (List<BlockSuifangBaseView.SuifangScoreBean>) getIntent().getSerializableExtra(EXTRA_DATA);
        editAble = getIntent().getBooleanExtra(EXTRA_EDITABLE, false);
        if (scoreList == null) {
            scoreList = new ArrayList<BlockSuifangBaseView.SuifangScoreBean>();
        }
        init();
        initViews();
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // This is the same list object handed to every block in initViews, and it is cleared
        // before any filter() call.
        scoreList.clear();
        for (BlockSuifangBaseView block : blockList) {
            // One entry per block, so the result size equals the number of blocks.
            scoreList.add(block.filter());
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SUIFANG_RESULT, new Gson().toJson(scoreList));
        intent.putExtra(EXTRA_SUIFANG_TYPE, suiFangType);
        setResult(1020, intent);
        finish();
    }

    @Override
    public void loadFinish(int what, Object parm1) {
        super.loadFinish(what, parm1);
        // On response code 256 the static NuohuaPatFileActivity.shouldRefresh flag is raised
        // before closing.
        if (what == 256) {
            showToastShort("保存成功");
            NuohuaPatFileActivity.shouldRefresh = true;
            finish();
        }
    }

    private void initViews() {
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_suifang_container);
        // First title gives the Duihua and MMAS8 blocks, second gives FACTLeu, Anderson and MMAS8,
        // third gives MMAS8 alone; any other title builds no blocks, so saving returns an empty
        // JSON array.
        if (title.equals(TITLES[0])) {
            suiFangType = 0;
            blockList.add(new BlockNuohuaSuifangDuihuaView(this, scoreList, editAble, llContainer));
            blockList.add(new BlockNuohuaSuifangMMAS8View(this, scoreList, editAble, llContainer));
        } else if (title.equals(TITLES[1])) {
            suiFangType = 1;
            blockList.add(new BlockNuohuaSuifangFACTLeuView(this, scoreList, editAble, llContainer));
            blockList.add(new BlockNuohuaSuifangAndersonView(this, scoreList, editAble, llContainer));
            blockList.add(new BlockNuohuaSuifangMMAS8View(this, scoreList, editAble, llContainer));
        } else if (title.equals(TITLES[2])) {
            blockList.add(new BlockNuohuaSuifangMMAS8View(this, scoreList, editAble, llContainer));
        }
    }

    private void init() {
        setTitle(title);
        if (editAble) {
            setTitleRightText("保存");
        }
        // blockList is created here, so init() must run before initViews().
        blockList = new LinkedList<>();
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked even when the page is read-only; cancel keeps the page open.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定不保存数据返回吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onTitleBackPressed() {
        // Sends the title back button through the same confirmation.
        onBackPressed();
    }
}
