/*
 * Tests the generic patient-file form of trial "11" in the three PatFileStatus modes. CREATE fills
 * the form, records past history on ClinicalHistoryActivity, attaches pictures and saves; UPDATE
 * adds a visit with the current treatment to an existing file; VIEW opens a saved file and reads
 * it back. Helpers drive the form the way a user would: choose() answers the latest
 * MaterialDialog, pick() posts through EventBus the PicSelectEvent the image picker would send,
 * and pickNextDate() confirms the calendar dialog. Repeated save clicks check the order of
 * validation, since each refusal toast names the first thing still missing. The server is stopped
 * after every test, and this matters because the create and update tests both expect their new
 * record to become file 3202.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static cn.com.lorravel.common.activity.MembershipTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

/** The generic trial patient file: create, update with a new visit, view. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalCreatePatientFileActivityTest {

    /** The generic-form trial of the seed (乙肝患者长期随访研究). */
    private static final String TRIAL = "11";

    /**
     * Holds the PNG files that pick() writes; JUnit deletes the folder after each test.
     */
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

    private static ClinicalCreatePatientFileActivity open(PatFileStatus.FileStatusEnum status, String fileId) {
        // The mode enum goes in as an extra under "EXTRA_FILE_STATUS"; for CREATE the caller
        // passes a null file id and no id extra is added.
        Intent intent = new Intent().putExtra("clinical_class_id", TRIAL).putExtra("EXTRA_FILE_STATUS", status);
        if (fileId != null) {
            intent.putExtra(ClinicalCreatePatientFileActivity.EXTRA_CLINICAL_FILE_ID, fileId);
        }
        return Robolectric.buildActivity(ClinicalCreatePatientFileActivity.class, intent).setup().get();
    }

    /** The MaterialDialog a row opened, answered with the choices at those positions. */
    private static void choose(Integer... positions) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A single position goes to setSelectedIndex when the dialog has no selected-indices
        // array, which is the single-choice case; a multi-choice dialog gets setSelectedIndices
        // even for one position. The POSITIVE button then submits the choice, so choose(2) on a
        // single-choice list picks its third item.
        if (positions.length == 1 && dialog.getSelectedIndices() == null) {
            dialog.setSelectedIndex(positions[0]);
        } else {
            dialog.setSelectedIndices(positions);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** What the image picker posts for a block once pictures were chosen. */
    private void pick(String blockTitle) throws Exception {
        // A 40 by 60 RGB image with one coloured pixel, so the file is a real, decodable picture
        // and not an empty one.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0x2244aa);
        // Naming the file after the title's hash keeps each block's file separate within a test; a
        // negative hash only adds a leading minus sign to the name.
        File f = folder.newFile(blockTitle.hashCode() + ".png");
        ImageIO.write(image, "png", f);
        MultiImageSelectorActivity.PicSelectEvent event = new MultiImageSelectorActivity.PicSelectEvent();
        // The title sends the pictures to the block with that heading, and the list holds the
        // file's absolute path.
        event.setTitle(blockTitle);
        ArrayList<String> list = new ArrayList<>();
        list.add(f.getAbsolutePath());
        event.setPicList(list);
        EventBus.getDefault().post(event);
    }

    private static void pickNextDate(ClinicalCreatePatientFileActivity screen) {
        screen.findViewById(R.id.tv_clinical_next_time).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Accepts the date the calendar opens on without changing it; that is why the view test
        // only checks the year prefix of the next-visit text.
        calendar.findViewById(R.id.tv_ok).performClick();
    }

    /** Everything the create form asks for but the phone and the pictures. */
    private void fillNewPatient(ClinicalCreatePatientFileActivity screen) throws Exception {
        type(screen, R.id.et_clinical_name, "吴国平");
        type(screen, R.id.et_clinical_age, "39");
        type(screen, R.id.et_clinical_height, "168");
        type(screen, R.id.et_clinical_weight, "62");
        type(screen, R.id.et_injectTime, "2008");
        type(screen, R.id.et_illSupplement, "无明显不适，肝功能轻度异常。");
        screen.findViewById(R.id.ll_injectWay).performClick();
        // Position 2 of the infection-route dialog, which the create test then reads back as
        // blood-borne.
        choose(2);
        screen.findViewById(R.id.ll_isInjdectNow).performClick();
        // Position 1 of the treated-now dialog, which the view test reads back as "否".
        choose(1);
        // the initial-condition choices come from the trial
        screen.findViewById(R.id.ll_initConfirm).performClick();
        // The initial-condition choices are fetched from the server for this trial, so the test
        // waits until the latest dialog is a MaterialDialog with all four items before answering.
        TestSupport.waitFor("the choices", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size() == 4);
        choose(0);
        pickNextDate(screen);
    }

    @Test
    public void aNewPatientIsFiledWithHistoryAndPicturesAndReadsBack() throws Exception {
        final ClinicalCreatePatientFileActivity screen = open(PatFileStatus.FileStatusEnum.CREATE, null);
        assertEquals("创建患者档案", MembershipTestSupport.title(screen));
        // The server assigns the patient number when the create form opens; 110002 comes after the
        // 110001 of the file the update test opens.
        TestSupport.waitFor("the patient number", () -> text(screen, R.id.tv_clinical_id).equals("110002"));
        assertEquals("请在入组后每12周录入一次随访数据，并上传检查结果单。", text(screen, R.id.tv_tips));

        type(screen, R.id.et_clinical_phone, "13900003101");
        fillNewPatient(screen);
        assertEquals("血液传播", text(screen, R.id.tv_injectWay));
        assertEquals("HBeAg阳性慢性乙型肝炎", text(screen, R.id.tv_initConfirm));

        // past history, on its own screen
        screen.findViewById(R.id.ll_clinical_history).performClick();
        // Robolectric records the started intent instead of launching it, so the history screen is
        // built from that intent by hand.
        Intent toHistory = shadowOf(screen).getNextStartedActivity();
        ClinicalHistoryActivity history = Robolectric.buildActivity(ClinicalHistoryActivity.class, toHistory).setup().get();
        type(history, R.id.et_clinical_history_time, "2008年体检发现");
        type(history, R.id.et_clinical_history_way, "血液传播");
        type(history, R.id.et_clinical_history_programme, "恩替卡韦0.5mg qd");
        type(history, R.id.et_clinical_history_history, "2012年起抗病毒治疗至今");
        MembershipTestSupport.clickTitleRight(history);
        assertTrue(history.isFinishing());
        // Once the history screen finishes, the form shows the treatment history under the "治疗史："
        // label and a line break.
        assertEquals("治疗史：\n2012年起抗病毒治疗至今", text(screen, R.id.tv_clinical_info_his_his));

        MembershipTestSupport.clickTitleRight(screen);
        // With every text field filled, the first refusal is the missing paper consent picture.
        assertEquals("请上传纸质患者同意书", ShadowToast.getTextOfLatestToast());
        pick("纸质患者知情同意书");
        pick("相关检查结果单1");
        MembershipTestSupport.clickTitleRight(screen);
        // The save completes asynchronously, and the form finishing is the sign that it went
        // through.
        TestSupport.waitFor("the saved file", () -> screen.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // A successful create sets this static refresh flag on the file list.
        assertTrue(ClinicalMyPatientFileActivity.shouldRefresh);

        // the new file (the server's next file number) as the file list opens it for viewing
        final ClinicalCreatePatientFileActivity view = open(PatFileStatus.FileStatusEnum.VIEW, "3202");
        TestSupport.waitFor("the file", () -> text(view, R.id.et_clinical_name).equals("吴国平"));
        assertEquals("110002", text(view, R.id.tv_clinical_id));
        assertEquals("13900003101", text(view, R.id.et_clinical_phone));
        assertEquals("血液传播", text(view, R.id.tv_injectWay));
        assertEquals("HBeAg阳性慢性乙型肝炎", text(view, R.id.tv_initConfirm));
        assertEquals("否", text(view, R.id.tv_isInjectNow));
        assertTrue(text(view, R.id.tv_clinical_next_time).startsWith("下次录入时间是：20"));
        ViewGroup blocks = view.findViewById(R.id.ll_file_container);
        // Each block's picture area holds exactly one child, the single picture picked for it.
        assertEquals("consent and first check sheet each show their picture", 1,
                ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.flow_picSelect)).getChildCount());
        assertEquals(1, ((ViewGroup) blocks.getChildAt(1).findViewById(R.id.flow_picSelect)).getChildCount());
        // In VIEW mode the fields are not focusable, so the saved file cannot be edited.
        assertFalse(view.findViewById(R.id.et_clinical_name).isFocusable());
    }

    @Test
    public void anUpdateAddsAVisitWithTheTreatmentNow() throws Exception {
        // UPDATE opens existing file 3101 and loads its data from the server before the form can
        // be checked.
        final ClinicalCreatePatientFileActivity screen = open(PatFileStatus.FileStatusEnum.UPDATE, "3101");
        assertEquals("患者档案", MembershipTestSupport.title(screen));
        TestSupport.waitFor("the file", () -> text(screen, R.id.et_clinical_name).equals("周立新"));
        assertEquals("110001", text(screen, R.id.tv_clinical_id));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_treatNow).getVisibility());
        // In update mode the next-visit label shows its prompt instead of a date carried over from
        // the file.
        assertEquals("设置下次录入时间", text(screen, R.id.tv_clinical_next_time));
        assertEquals("治疗史：\n2010年起口服拉米夫定，2016年换用恩替卡韦。", text(screen, R.id.tv_clinical_info_his_his));

        MembershipTestSupport.clickTitleRight(screen);
        // The first thing an update requires is the current treatment plan, checked before the
        // date or the pictures.
        assertEquals("请填写目前治疗方案", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_treatNow, "恩替卡韦0.5mg qd，加用水飞蓟宾");
        type(screen, R.id.et_conditionAdd, "ALT较前下降");
        pickNextDate(screen);
        MembershipTestSupport.clickTitleRight(screen);
        // Once the text and date are in, the next refusal is for a check-result picture.
        assertEquals("请上传相关检查结果单", ShadowToast.getTextOfLatestToast());
        pick("相关检查结果单3");
        MembershipTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the new visit", () -> screen.isFinishing());
        // An update sets the refresh flag on ClinicalPatientFileActivity, which is a different
        // flag from the one a create sets.
        assertTrue(ClinicalPatientFileActivity.SHOULD_REFRESH);

        // The new visit gets file number 3202, the same number the create test's file gets; each
        // test can expect it only because tearDown restarts the server from its seed.
        final ClinicalCreatePatientFileActivity view = open(PatFileStatus.FileStatusEnum.VIEW, "3202");
        TestSupport.waitFor("the new visit", () -> text(view, R.id.et_treatNow).length() > 0);
        assertEquals("恩替卡韦0.5mg qd，加用水飞蓟宾", text(view, R.id.et_treatNow));
        assertEquals("ALT较前下降", text(view, R.id.et_conditionAdd));
        // endsWith allows for text before the earlier history, so the check passes whatever the
        // visit adds in front of it.
        assertTrue(text(view, R.id.tv_clinical_info_his_his).endsWith("2010年起口服拉米夫定，2016年换用恩替卡韦。"));
        assertEquals("周立新", text(view, R.id.et_clinical_name));
        assertEquals("110001", text(view, R.id.tv_clinical_id));
        // the visit keeps the patient's consent picture
        ViewGroup blocks = view.findViewById(R.id.ll_file_container);
        assertEquals(1, ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.flow_picSelect)).getChildCount());
    }

    @Test
    public void aPhoneAlreadyInTheTrialIsFlaggedAndRefused() throws Exception {
        final ClinicalCreatePatientFileActivity screen = open(PatFileStatus.FileStatusEnum.CREATE, null);
        TestSupport.waitFor("the patient number", () -> text(screen, R.id.tv_clinical_id).equals("110002"));
        // a whole number typed (or pasted) at once is checked against the trial
        type(screen, R.id.et_clinical_phone, "13900002101");
        // The duplicate check happens on the server after the number is typed, so the test polls
        // until a MaterialDialog is showing.
        TestSupport.waitFor("the warning", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("该手机号已创建过患者档案，请填写其他手机号", warning.getContentView().getText().toString());
        warning.getActionButton(DialogAction.POSITIVE).performClick();

        MembershipTestSupport.clickTitleRight(screen);
        // With only the phone typed, the save stops at the first empty field, the patient's name.
        assertEquals("请填写患者姓名", ShadowToast.getTextOfLatestToast());
        fillNewPatient(screen);
        pick("纸质患者知情同意书");
        pick("相关检查结果单2");
        MembershipTestSupport.clickTitleRight(screen);
        // With the whole form valid, the server itself refuses the duplicate phone on save, and
        // the same warning text comes back as a toast.
        TestSupport.waitFor("the refusal",
                () -> "该手机号已创建过患者档案，请填写其他手机号".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open, so the entry can still be corrected.
        assertFalse(screen.isFinishing());
        assertNotNull(screen);
    }
}
