/*
 * Robolectric tests of the project patient list for project class "1", signed in as doctor
 * 13800000004 against the local stub server. open() builds the list screen and waits for its first
 * asynchronous page of patients. The tests then follow clicks through the shared started() helper:
 * from a patient row to the visit list, and from a visit row or the title button to
 * NuohuaPatFileActivity with a status extra. The phone check for a new file is driven with
 * answer() and dialog(), which are borrowed from ClinicalTrialInfoActivityTest. Search by name is
 * also checked.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivityTest.started;
import static cn.com.lorravel.common.activity.ClinicalTrialInfoActivityTest.answer;
import static cn.com.lorravel.common.activity.ClinicalTrialInfoActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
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

/** My project patients, a patient's visit files, and the phone check before a new file. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalMyPatientFileActivityTest {

    /**
     * Set before each test; the tests in this class never read it.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes first and the sign-in second; 13800000004 is the doctor whose project
        // patients the stub lists.
        server = TestSupport.server();
        TestSupport.signIn("13800000004");
    }

    /** What the router starts for 项目患者管理, once the first page is in. */
    private static ClinicalMyPatientFileActivity open() throws Exception {
        // The class id goes under the plain string key that the router is shown, in its own test,
        // to set.
        final ClinicalMyPatientFileActivity screen = Robolectric.buildActivity(ClinicalMyPatientFileActivity.class,
                new Intent().putExtra("clinical_class_id", "1")).setup().get();
        // Loading is asynchronous, so the helper polls until the adapter holds at least one
        // patient before any test reads the screen.
        TestSupport.waitFor("the patients", () -> ((ListView) screen.findViewById(R.id.lv_clinical_files))
                .getAdapter().getCount() > 0);
        return screen;
    }

    @Test
    public void aDoctorFindsAPatientAndOpensTheVisits() throws Exception {
        ClinicalMyPatientFileActivity screen = open();
        assertEquals("项目患者档案", screen.getTitle().toString());
        // With one patient created, the label reads 已创建患者数：1.
        assertEquals("已创建患者数：1", ((TextView) screen.findViewById(R.id.tv_totalnumber)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.lv_clinical_files);
        // Lays out the list's rows, so getChildAt returns views instead of null.
        shadowOf(list).populateItems();
        assertEquals("患者编号：1000001",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_clinical_id)).getText().toString());
        // Only the fixed start of the text is checked; whatever follows 档案完成度： is left open.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_clinical_info)).getText().toString()
                .startsWith("姓名：李华\n出生日期：1975-4-12\n体重：67kg\n身高：172cm\n档案完成度："));
        assertEquals("下次录入时间：2017-9-5",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_clinical_next_time)).getText().toString());

        // started() drains the queue of started intents until it meets one for the requested
        // class.
        list.getChildAt(0).performClick();
        Intent visits = started(screen, ClinicalPatientFileActivity.class);
        assertEquals("1000001", visits.getStringExtra(ClinicalPatientFileActivity.EXTRA_CLINICAL_FILE_NUMBER));

        // The visit screen is built from the exact intent the list started, so it sees the real
        // extras.
        final ClinicalPatientFileActivity file = Robolectric.buildActivity(ClinicalPatientFileActivity.class,
                visits).setup().get();
        final ListView rows = (ListView) file.findViewById(R.id.lv_clinical_files);
        // Polled, because the visits load asynchronously; the stub patient has two of them.
        TestSupport.waitFor("the visits", () -> rows.getAdapter().getCount() == 2);
        assertEquals("患者编号：1000001", ((TextView) file.findViewById(R.id.tv_clinical_doc_name)).getText().toString());
        shadowOf(rows).populateItems();
        assertEquals("基线录入\n录入时间：2017-03-02 10:00:00",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clinical_info)).getText().toString());
        assertEquals("3个月数据收集\n录入时间：2017-06-05 09:30:00",
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_clinical_info)).getText().toString());

        // an unfinished visit opens for editing; 更新档案 opens the next visit after the last
        rows.getChildAt(1).performClick();
        // The second visit is unfinished, so it opens in the SAVE status with its own file id "2".
        Intent visit = started(file, NuohuaPatFileActivity.class);
        assertEquals(PatFileStatus.FileStatusEnum.SAVE, visit.getSerializableExtra("EXTRA_FILE_STATUS"));
        assertEquals("2", visit.getStringExtra("EXTRA_CLINICAL_FILE_ID"));
        // The title's right-hand button is 更新档案.
        file.findViewById(R.id.linearlayout_right).performClick();
        Intent next = started(file, NuohuaPatFileActivity.class);
        assertEquals(PatFileStatus.FileStatusEnum.UPDATE, next.getSerializableExtra("EXTRA_FILE_STATUS"));
        // With two visits listed, the new visit is started with sort value 2.
        assertEquals(2, next.getIntExtra("EXTRA_CLINCIAL_SORT_INT", -1));
    }

    @Test
    public void aNewFileNeedsAPhoneNotInTheProjectYet() throws Exception {
        ClinicalMyPatientFileActivity screen = open();
        // On the list screen the same right-hand button opens the phone dialog; answer() types the
        // number and confirms.
        screen.findViewById(R.id.linearlayout_right).performClick();
        answer("13900001001");
        // 13900001001 already has a file in this project, so the server refuses it with a toast.
        TestSupport.waitFor("the refusal", () ->
                "该手机号已创建过患者档案，请填写其他手机号".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.linearlayout_right).performClick();
        answer("13900002002");
        // The wait skips past the loading dialog until the latest dialog is a MaterialDialog with
        // a custom view, which is the consent question.
        TestSupport.waitFor("the consent question", () -> dialog() != null && dialog().getCustomView() != null);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The consent screen receives both the new phone and the project's class id.
        Intent consent = started(screen, NuohuaConfirmActivity.class);
        assertEquals("13900002002", consent.getStringExtra("EXTRAL_CLINICAL_PHONE"));
        assertEquals("1", consent.getStringExtra("clinical_class_id"));
    }

    @Test
    public void searchesByPatientName() throws Exception {
        ClinicalMyPatientFileActivity screen = open();
        final ListView list = (ListView) screen.findViewById(R.id.lv_clinical_files);
        ((EditText) screen.findViewById(R.id.et_search)).setText("王");
        screen.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor("no patient named 王", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no hits empties the adapter to 0, rather than keeping the old rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
