/*
 * Builds the adverse-reaction block in a plain Robolectric activity from a file bean whose
 * BLFYInfo holds one JSON row. It checks that the row is shown, that a new row is only added once
 * the last row has content, and that filter() writes every row back into BLFYInfo as JSON. A
 * second block, built in VIEW mode from the same bean, shows what was saved. The bean is the only
 * state the two blocks share.
 */
package cn.com.lorravel.common.view.pat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.lorravel.common.bean.BuliangfanyingInfoBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;

/**
 * The adverse-reaction block of a trial file (rows kept as JSON in BLFYInfo). No screen adds
 * it yet, so it is hosted here in a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockNuohuaBuliangfanyingTest {

    @Test
    public void rowsAreShownAddedOnlyAfterTheLastHasContentAndSavedAsJson() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the block is built, so its views and its MaterialDialog inflate
        // with the app theme.
        host.setTheme(R.style.AppTheme);
        LinearLayout parent = new LinearLayout(host);
        NuoHuaPatFileBean file = new NuoHuaPatFileBean();
        // One stored row, with keys matching BuliangfanyingInfoBean's field names, which Gson also
        // uses when the rows are read back below.
        file.BLFYInfo = "[{\"biaoxian\":\"皮疹\",\"kaishishijian\":\"2024-3-2\",\"huanzheZiping\":\"轻\","
                + "\"chulifangfa\":\"外用药膏\",\"chixuShichang\":\"5天\",\"haozhuanshijian\":\"2024-3-7\"}]";
        // Built editable with true and UPDATE; the viewing block below passes false and VIEW.
        BlockNuohuaBuliangfanying block = new BlockNuohuaBuliangfanying(host, file, parent, true,
                PatFileStatus.FileStatusEnum.UPDATE);
        LinearLayout rows = block.findViewById(R.id.ll_buliangfanyingContainer);
        assertEquals(1, rows.getChildCount());
        assertEquals("皮疹", ((EditText) rows.getChildAt(0).findViewById(R.id.et_buliangfanying_biaoxian)).getText().toString());
        // With a row present in edit mode, the delete button is shown.
        assertEquals(View.VISIBLE, block.findViewById(R.id.tv_delBuliangfanying).getVisibility());

        // The first add succeeds because the stored row already has content.
        block.findViewById(R.id.tv_addBuliangfanying).performClick();
        assertEquals(2, rows.getChildCount());
        // a second empty row is refused
        block.findViewById(R.id.tv_addBuliangfanying).performClick();
        assertEquals(2, rows.getChildCount());
        // The refusal comes as a MaterialDialog, whose message is read from its content view.
        assertEquals("请填写内容后再添加", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        ((EditText) rows.getChildAt(1).findViewById(R.id.et_buliangfanying_biaoxian)).setText("恶心");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_buliangfanying_chulifangfa)).setText("饭后服药");
        // filter() returns true for these rows and writes them into file.BLFYInfo, which is parsed
        // back below.
        assertTrue(block.filter());
        List<BuliangfanyingInfoBean> saved = new Gson().fromJson(file.BLFYInfo,
                new TypeToken<List<BuliangfanyingInfoBean>>() { }.getType());
        assertEquals(2, saved.size());
        assertEquals("恶心", saved.get(1).biaoxian);
        // A field left blank is saved as an empty string, not as null or a missing key.
        assertEquals("", saved.get(1).kaishishijian);
        // The stored row's values survive the round trip unchanged.
        assertEquals("2024-3-7", saved.get(0).haozhuanshijian);

        // viewing locks the rows and hides the buttons
        BlockNuohuaBuliangfanying view = new BlockNuohuaBuliangfanying(host, file, parent, false,
                PatFileStatus.FileStatusEnum.VIEW);
        // In VIEW mode the add button is hidden entirely, not just disabled.
        assertEquals(View.GONE, view.findViewById(R.id.tv_addBuliangfanying).getVisibility());
        LinearLayout viewRows = view.findViewById(R.id.ll_buliangfanyingContainer);
        // The viewing block reads the two rows that filter() saved, not the one it was first
        // given.
        assertEquals(2, viewRows.getChildCount());
        assertTrue(!viewRows.getChildAt(0).findViewById(R.id.et_buliangfanying_biaoxian).isEnabled());
    }
}
