/*
 * Runs the consent screen, the patient-file form and the doctor's lists against the local stub
 * server, and checks that a filled-in form is saved and then appears in those lists. The static
 * helpers tap, type, text and visit are shared with the follow-up questionnaire test. visit
 * returns only after the file has loaded. A screen started by another screen is rebuilt from the
 * exact intent it received, and any result is handed back by hand. Each test signs in first, and
 * the tests depend on the server's seeded file "2" and its patient number.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.PatFileStatus;
import stub.server.LocalServer;

/** Consent, then create, complete and extend a project patient's file (灯塔计划's form). */
@RunWith(RobolectricTestRunner.class)
public class NuohuaPatFileActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test signs in as the same account before any screen is built, so every screen
        // starts out signed in.
        server = TestSupport.server();
        TestSupport.signIn("13800000004");
    }

    /** A user's tap on a radio button (the form reacts only to pressed buttons). */
    static void tap(Activity screen, int groupId, String text) {
        RadioGroup group = (RadioGroup) screen.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            // The cast expects every child of the group to be a RadioButton; any other child type
            // throws ClassCastException.
            RadioButton b = (RadioButton) group.getChildAt(i);
            // getText returns a CharSequence that may be styled, so contentEquals compares its
            // characters without relying on toString.
            if (text.contentEquals(b.getText())) {
                b.setPressed(true);
                b.performClick();
                b.setPressed(false);
                return;
            }
        }
        // A label that no button carries fails the test at once. For example, tapping "是" on a
        // group holding only 男 and 女 throws, instead of leaving the form unchanged and failing
        // later for a less clear reason.
        throw new AssertionError("no button " + text);
    }

    /**
     * Replaces the field's whole text in one step; the id must name an EditText or the cast fails.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Works for EditText too, since it extends TextView; an empty field reads as "", which the
     * waits use to mean "not loaded yet".
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What ClinicalPatientFileActivity starts for a visit row (SAVE) or for 更新档案 (UPDATE). */
    static NuohuaPatFileActivity visit(PatFileStatus.FileStatusEnum status, String rId, int sort) throws Exception {
        // The extras carry the file status, the file id, the visit index and the trial id "1",
        // under the keys spelled exactly as the form reads them.
        final NuohuaPatFileActivity screen = Robolectric.buildActivity(NuohuaPatFileActivity.class, new Intent()
                .putExtra("EXTRA_FILE_STATUS", status)
                .putExtra("EXTRA_CLINICAL_FILE_ID", rId)
                .putExtra("EXTRA_CLINCIAL_SORT_INT", sort)
                .putExtra("clinical_class_id", "1")).setup().get();
        // File "2" belongs to patient number "1000001", so this wait ends only once that file has
        // arrived; called with another file id, it would run until waitFor gives up.
        TestSupport.waitFor("the file", () -> "1000001".equals(text(screen, R.id.tv_patNumber)));
        return screen;
    }

    private static void save(final Activity screen) throws Exception {
        // The title bar's right action is the save button.
        screen.findViewById(R.id.linearlayout_right).performClick();
        // The screen finishes only after the save has been answered, so the toast can only be
        // checked after this wait.
        TestSupport.waitFor("the save", () -> screen.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterConsentADoctorCreatesAPatientsFile() throws Exception {
        // what ClinicalMyPatientFileActivity starts once the phone passed the check
        NuohuaConfirmActivity consent = Robolectric.buildActivity(NuohuaConfirmActivity.class, new Intent()
                .putExtra("clinical_class_id", "1").putExtra("EXTRAL_CLINICAL_PHONE", "13900003003")).setup().get();
        // Agreeing on the consent screen is what starts the form, and it starts it in CREATE mode.
        consent.findViewById(R.id.tv_yes).performClick();
        Intent create = started(consent, NuohuaPatFileActivity.class);
        assertEquals(PatFileStatus.FileStatusEnum.CREATE, create.getSerializableExtra("EXTRA_FILE_STATUS"));

        // The form is built from the consent screen's own intent, so the phone number passed to
        // consent carries through and appears as the contact field checked below.
        final NuohuaPatFileActivity form = Robolectric.buildActivity(NuohuaPatFileActivity.class, create).setup().get();
        assertEquals("创建患者档案", form.getTitle().toString());
        // The patient number is handed out by the server, so the test waits for it and keeps it to
        // look for in the list later.
        TestSupport.waitFor("a patient number", () -> !text(form, R.id.tv_patNumber).isEmpty());
        String patNumber = text(form, R.id.tv_patNumber);
        assertEquals("13900003003", text(form, R.id.tv_lianxifangshi));
        type(form, R.id.et_patName, "周强");
        tap(form, R.id.rg_gender, "男");
        type(form, R.id.et_shenGao, "175");
        type(form, R.id.et_tiZhong, "70");
        type(form, R.id.et_patXinlv, "72");
        type(form, R.id.et_patXueya, "120");
        type(form, R.id.et_patXueya2, "80");
        tap(form, R.id.rg_yaowuguomin, "否");
        type(form, R.id.et_zhiliaoyaowujiliang, "400mg/日");

        // past history: one system with a description
        tap(form, R.id.rg_jiwang_shifou, "是");
        Intent history = started(form, NuohuaJiwangBingshiActivity.class);
        NuohuaJiwangBingshiActivity past = Robolectric.buildActivity(NuohuaJiwangBingshiActivity.class, history)
                .setup().get();
        // The container holds one row per body system, and the first row is used here.
        View first = ((android.view.ViewGroup) past.findViewById(R.id.ll_jiwangContainer)).getChildAt(0);
        ((RadioButton) first.findViewById(R.id.rb_jiwangbingshi_you)).performClick();
        ((EditText) first.findViewById(R.id.et_jiwangbingshi_zhuangkuang)).setText("轻度贫血");
        past.findViewById(R.id.linearlayout_right).performClick();
        assertTrue(past.isFinishing());
        // Screens built separately under Robolectric do not pass results to each other, so the
        // history screen's result code and intent are delivered to the form by hand, using the
        // same request intent.
        shadowOf(form).receiveResult(history, shadowOf(past).getResultCode(), shadowOf(past).getResultIntent());
        // Once the form has the history result, it shows a summary line.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_jiwangbingshi).getVisibility());

        save(form);

        // the new patient heads the doctor's list
        final ClinicalMyPatientFileActivity list = Robolectric.buildActivity(ClinicalMyPatientFileActivity.class,
                new Intent().putExtra("clinical_class_id", "1")).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_clinical_files);
        // The list fills in after a server reply; two rows are expected once the new patient is
        // saved.
        TestSupport.waitFor("the patients", () -> rows.getAdapter().getCount() == 2);
        // populateItems makes the ListView create its row views, without which getChildAt would
        // find no rows.
        shadowOf(rows).populateItems();
        assertEquals("患者编号：" + patNumber,
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clinical_id)).getText().toString());
        String info = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clinical_info)).getText().toString();
        // The info text ends with the list of fields still missing, so only its start is compared.
        // The 41% completion matches a form with, among others, the birth date and the diagnosis
        // time left empty.
        assertTrue(info, info.startsWith("姓名：周强\n出生日期：\n体重：70kg\n身高：175cm\n档案完成度：41%（待补充：出生日期、确诊时间"));
    }

    @Test
    public void anAllergyWithoutTheDrugIsRefused() throws Exception {
        // The form is built directly in CREATE mode, so the consent screen is skipped.
        NuohuaPatFileActivity form = Robolectric.buildActivity(NuohuaPatFileActivity.class, new Intent()
                .putExtra("clinical_class_id", "1")
                .putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.CREATE)
                .putExtra("EXTRA_CLINCIAL_SORT_INT", 0)
                .putExtra("EXTRAL_CLINICAL_PHONE", "13900004004")).setup().get();
        type(form, R.id.et_patName, "吴敏");
        tap(form, R.id.rg_yaowuguomin, "是");
        form.findViewById(R.id.linearlayout_right).performClick();
        // The check fires straight from the click, with no wait, and the screen stays open.
        assertEquals("请填写过敏药物信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aVisitIsCorrectedAndTheNextVisitAdded() throws Exception {
        // Visit index 1 of file "2", opened for editing, whose seeded weight is 67.
        NuohuaPatFileActivity visit = visit(PatFileStatus.FileStatusEnum.SAVE, "2", 1);
        assertEquals("67", text(visit, R.id.et_tiZhong));
        assertEquals("3个月数据收集", text(visit, R.id.tv_clinical_sort));
        type(visit, R.id.et_tiZhong, "66");
        save(visit);
        // Opening the same visit again reads back the new weight, which shows the change was
        // stored and not only shown on screen.
        assertEquals("66", text(visit(PatFileStatus.FileStatusEnum.SAVE, "2", 1), R.id.et_tiZhong));

        // 更新档案: the next visit starts from the last one's basic details
        NuohuaPatFileActivity next = visit(PatFileStatus.FileStatusEnum.UPDATE, "2", 2);
        assertEquals("更新并上传", next.getTitleRightTextView().getText().toString());
        assertEquals("6个月数据收集", text(next, R.id.tv_clinical_sort));
        type(next, R.id.et_tiZhong, "65");
        save(next);

        final ClinicalPatientFileActivity file = Robolectric.buildActivity(ClinicalPatientFileActivity.class,
                new Intent().putExtra(ClinicalPatientFileActivity.EXTRA_CLINICAL_FILE_NUMBER, "1000001")
                        .putExtra("clinical_class_id", "1")).setup().get();
        final ListView rows = (ListView) file.findViewById(R.id.lv_clinical_files);
        // After the two saves the file lists three visits, and the new one comes last.
        TestSupport.waitFor("the visits", () -> rows.getAdapter().getCount() == 3);
        shadowOf(rows).populateItems();
        assertTrue(((TextView) rows.getChildAt(2).findViewById(R.id.tv_clinical_info)).getText().toString()
                .startsWith("6个月数据收集\n录入时间："));
        // The file header shows the newest weight, which is 65 and not 66 or 67.
        assertTrue(text(file, R.id.tv_clinical_info).contains("体重：65kg"));
    }
}
