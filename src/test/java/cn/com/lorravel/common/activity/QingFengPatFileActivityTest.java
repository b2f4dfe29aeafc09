/*
 * Drives the QingFeng trial's patient-file screen in its CREATE, SAVE and VIEW modes against the
 * stub server's seeded trial "12". Each test builds the screen with open(), waits until the
 * server's data appears, fills fields and taps the title action to save, and then reopens the file
 * in VIEW mode to read back what was stored. Picture blocks are filled by posting the picker's
 * event on the EventBus, with a real PNG file made in a temporary folder. The server is stopped
 * after each test.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static cn.com.lorravel.common.activity.MembershipTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.PatFileStatus;
import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.LocalServer;

/** The QingFeng trial patient file: create a patient's first visit, change a visit, view it. */
@RunWith(RobolectricTestRunner.class)
public class QingFengPatFileActivityTest {

    /** The QingFeng trial of the seed (清风计划). */
    private static final String TRIAL = "12";
    /**
     * pick() routes a picture to the block whose title it names, so this text must equal that
     * block's title exactly.
     */
    private static final String CONSENT = "纸质患者知情同意书（采血患者必须提供）";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("13800000001");
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    private static QingFengPatFileActivity open(PatFileStatus.FileStatusEnum status, String fileId) {
        // The trial and the status are always set; a new file has no id, so the id extra is only
        // added when one is given.
        Intent intent = new Intent().putExtra("clinical_class_id", TRIAL).putExtra("EXTRA_FILE_STATUS", status);
        if (fileId != null) {
            intent.putExtra("EXTRA_CLINICAL_FILE_ID", fileId);
        }
        return Robolectric.buildActivity(QingFengPatFileActivity.class, intent).setup().get();
    }

    private void pick(String blockTitle) throws Exception {
        // A real 40 by 60 PNG is written to disk, so the screen receives a readable image file
        // rather than a bare path.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xaa4422);
        // The name comes from the block title, so different titles give different files; picking
        // the same title twice in one test would fail, because newFile refuses a file that already
        // exists.
        File f = folder.newFile(Math.abs(blockTitle.hashCode()) + ".png");
        ImageIO.write(image, "png", f);
        MultiImageSelectorActivity.PicSelectEvent event = new MultiImageSelectorActivity.PicSelectEvent();
        event.setTitle(blockTitle);
        ArrayList<String> list = new ArrayList<>();
        list.add(f.getAbsolutePath());
        event.setPicList(list);
        // Posting the event stands for the picker returning, and the title picks the block that
        // receives the list.
        EventBus.getDefault().post(event);
    }

    private static int pictures(QingFengPatFileActivity screen, int block) {
        ViewGroup blocks = screen.findViewById(R.id.ll_file_container);
        // Blocks are counted in screen order; the tests below use 0 for the consent, 1 for the
        // prescription and 2 for the first check sheet.
        return ((ViewGroup) blocks.getChildAt(block).findViewById(R.id.flow_picSelect)).getChildCount();
    }

    @Test
    public void aNewPatientsFirstVisitIsFiledAndReadsBack() throws Exception {
        final QingFengPatFileActivity screen = open(PatFileStatus.FileStatusEnum.CREATE, null);
        assertEquals("创建患者档案", MembershipTestSupport.title(screen));
        // 120002 is the next patient number the server hands out in this trial.
        TestSupport.waitFor("the patient number", () -> text(screen, R.id.tv_patNumber).equals("120002"));
        assertEquals("0周随访使用恩替卡韦情况", text(screen, R.id.tv_patWhichTime));

        // The name is checked before the medical record number, so each missing field brings up
        // its own toast in turn.
        MembershipTestSupport.clickTitleRight(screen);
        assertEquals("请填写患者姓名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_patName, "郑秀兰");
        MembershipTestSupport.clickTitleRight(screen);
        assertEquals("请填写病历号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_patBinglihao, "ZY20250304");
        type(screen, R.id.et_patPhone, "13900004001");
        type(screen, R.id.et_patBirthday, "1972-08-21");
        type(screen, R.id.et_patXueya, "135/85");

        screen.findViewById(R.id.ll_zhenduan).performClick();
        MaterialDialog diagnosis = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 0 of the diagnosis list is 慢性乙型肝炎.
        diagnosis.setSelectedIndex(0);
        diagnosis.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("慢性乙型肝炎", text(screen, R.id.tv_zhenduan));
        screen.findViewById(R.id.tv_xiacilurushijian).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(text(screen, R.id.tv_xiacilurushijian).startsWith("下次录入时间:20"));

        // a blood sample kept needs the signed consent
        ((RadioButton) screen.findViewById(R.id.rb_liuquXueyang_Y)).setChecked(true);
        MembershipTestSupport.clickTitleRight(screen);
        assertEquals("请上传纸质患者同意书", ShadowToast.getTextOfLatestToast());
        pick(CONSENT);
        pick("本次处方照片");
        MembershipTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the saved visit", () -> screen.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // the new visit (the server's next file number), as the file list opens it for viewing
        final QingFengPatFileActivity view = open(PatFileStatus.FileStatusEnum.VIEW, "3202");
        TestSupport.waitFor("the visit", () -> text(view, R.id.et_patName).equals("郑秀兰"));
        assertEquals("120002", text(view, R.id.tv_patNumber));
        assertEquals("ZY20250304", text(view, R.id.et_patBinglihao));
        assertEquals("135/85", text(view, R.id.et_patXueya));
        assertEquals("慢性乙型肝炎", text(view, R.id.tv_zhenduan));
        assertTrue(((RadioButton) view.findViewById(R.id.rb_liuquXueyang_Y)).isChecked());
        assertTrue(((RadioButton) view.findViewById(R.id.rb_male)).isChecked());
        // Each picked picture comes back as one child of its block.
        assertEquals("consent", 1, pictures(view, 0));
        assertEquals("prescription", 1, pictures(view, 1));
    }

    @Test
    public void aSavedVisitIsChangedAndKeepsItsPictures() throws Exception {
        // SAVE mode opens the seeded visit for editing, under the title 患者档案.
        final QingFengPatFileActivity screen = open(PatFileStatus.FileStatusEnum.SAVE, "3201");
        assertEquals("患者档案", MembershipTestSupport.title(screen));
        TestSupport.waitFor("the visit", () -> text(screen, R.id.et_patName).equals("陈建华"));
        assertEquals("128/82", text(screen, R.id.et_patXueya));
        assertEquals(1, pictures(screen, 0));

        type(screen, R.id.et_patXueya, "122/78");
        MembershipTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the changed visit", () -> screen.isFinishing());

        final QingFengPatFileActivity view = open(PatFileStatus.FileStatusEnum.VIEW, "3201");
        TestSupport.waitFor("the visit", () -> text(view, R.id.et_patName).equals("陈建华"));
        assertEquals("122/78", text(view, R.id.et_patXueya));
        assertEquals("ZY20230517", text(view, R.id.et_patBinglihao));
        // Saving without picking again keeps the pictures the visit already had.
        assertEquals("the consent picture stays", 1, pictures(view, 0));
        assertEquals("the first check sheet stays", 1, pictures(view, 2));
        assertFalse(((RadioButton) view.findViewById(R.id.rb_liuquXueyang_N)).isChecked());
    }

    @Test
    public void hepaticEncephalopathyGradesRaiseTheChildPughScore() throws Exception {
        final QingFengPatFileActivity screen = open(PatFileStatus.FileStatusEnum.CREATE, null);
        TestSupport.waitFor("the patient number", () -> text(screen, R.id.tv_patNumber).equals("120002"));
        screen.findViewById(R.id.tv_childPughFen).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Child 1 of the group is the 1~2级 grade.
        RadioButton grade = (RadioButton) ((RadioGroup) dialog.findViewById(R.id.rg_childPugh_ganxingbing)).getChildAt(1);
        assertEquals("1~2级", grade.getText().toString());
        grade.performClick();
        // The first button of each of the other four groups is chosen.
        for (int group : new int[] {R.id.rg_childPugh_fushui, R.id.rg_childPugh_xueqing,
                R.id.rg_childPugh_baidanbai, R.id.rg_childPugh_ningxuemei}) {
            ((RadioGroup) dialog.findViewById(group)).getChildAt(0).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // 2 + 1 + 1 + 1 + 1 = 6 points: grade A
        assertEquals("A", text(screen, R.id.tv_childPughFen));

        // 3~4级 with the same other answers: 3 + 4 = 7 points, grade B
        screen.findViewById(R.id.tv_childPughFen).performClick();
        // Each tap shows a new dialog, so the latest one is fetched again rather than reusing the
        // earlier reference.
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_childPugh_ganxingbing)).getChildAt(2).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("B", text(screen, R.id.tv_childPughFen));
    }
}
