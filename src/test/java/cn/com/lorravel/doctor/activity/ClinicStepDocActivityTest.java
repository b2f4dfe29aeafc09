/*
 * Drives a doctor's consultation request from start to finish against a local server. Each test
 * opens the step screen with an expert bean and consultation type 4, fills in the case record
 * through the field editor and the picture picker, then reaches the payment screen. Robolectric
 * builds one screen at a time. Each hand-off is replayed by taking the started intent from the
 * shadow and feeding the finished screen's result code and data back with receiveResult. Results
 * are checked against the consultation records in the server's store. A fresh server starts before
 * each test and stops after it, so every test begins from seeded data.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.ConsultationFunctions;
import stub.server.LocalServer;

/**
 * A doctor sends a patient's case to an expert ("发起会诊" on the expert's page, JumpEvent
 * 26): ClinicStepDocActivity, the record written in ClinicCaseHistoryInfoEditActivity through
 * EditInfoActivity and the picture picker, then PayActivity: a free consultation is sent and
 * the inbox opens; a paid one waits for WeChat, which never pays here.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicStepDocActivityTest {

    /**
     * The server's store backs both the app's requests and the assertions on the stored records.
     */
    private LocalServer server;
    private ConsultationFunctions consultations;
    /**
     * Id of the signed-in doctor as a string; it is parsed to a long whenever that doctor's
     * records are looked up.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        consultations = ConsultationFunctions.of(server.store());
        me = SignedIn.as(server, SignedIn.DOCTOR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What DoctorInfoActivity hands on for the expert of that FansNo. */
    private static ClinicStepDocActivity open(String expertId, String expertName) {
        DocAndExpertDocBean expert = new DocAndExpertDocBean();
        expert.setExpertDocId(expertId);
        expert.setExpertDocName(expertName);
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_CONSULT_TYPE, 4)
                .putExtra(UserConstant.EXTRA_OBJECT, expert);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable when it is returned.
        return Robolectric.buildActivity(ClinicStepDocActivity.class, intent).setup().get();
    }

    /** Taps a row of the record screen, types into the field editor it opens, saves, hands back. */
    private static void edit(Activity record, int row, String text) throws Exception {
        // The click must start the field editor for a result; the assertion fails if any other
        // screen was started.
        record.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(EditInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        final EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, started.intent).setup().get();
        // The gender editor has choice rows instead of a text field, so "女" is picked by tapping
        // its row. Any other text goes to the one-line name field when that frame is shown, and
        // otherwise to the multi-line content field.
        if ("女".equals(text)) {
            editor.findViewById(R.id.rl_set_woman).performClick();
        } else if (editor.findViewById(R.id.fl_edit_name).getVisibility() == View.VISIBLE) {
            ((EditText) editor.findViewById(R.id.et_edit_name)).setText(text);
        } else {
            ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        }
        editor.findViewById(R.id.linearlayout_right).performClick();
        // Saving may finish the editor only after a server round trip, so the test waits for
        // isFinishing instead of checking it at once.
        TestSupport.waitFor("the saved field", editor::isFinishing);
        ShadowActivity done = shadowOf(editor);
        // Hands the editor's result code and data back to the record screen under the original
        // request intent, as returning from the editor would.
        shadowOf(record).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
    }

    /** A picture the picker returns: a copy of a seeded picture in the app's files. */
    private static String picture(Activity activity) throws Exception {
        // Files.copy without a replace option throws if report.png already exists, so this may be
        // called only once for an activity's files directory within a test.
        File f = new File(activity.getFilesDir(), "report.png");
        Files.copy(Paths.get("stubs/server/data/files/banner1.png"), f.toPath());
        return f.getAbsolutePath();
    }

    /** Step one: writes the record with the patient's data, a test report picture and a question. */
    private ClinicCaseHistoryInfoEditActivity writeRecord(ClinicStepDocActivity step) throws Exception {
        // The first row opens the record screen for a result.
        step.findViewById(R.id.in_root_one).performClick();
        ShadowActivity.IntentForResult started = shadowOf(step).getNextStartedActivityForResult();
        // 1001 is the request code the step screen uses for the record screen; the record's result
        // is later returned under the same intent.
        assertEquals(1001, started.requestCode);
        final ClinicCaseHistoryInfoEditActivity record =
                Robolectric.buildActivity(ClinicCaseHistoryInfoEditActivity.class, started.intent).setup().get();
        edit(record, R.id.in_root_phone, "13700000301");
        edit(record, R.id.in_root_name, "吴敏");
        edit(record, R.id.in_root_gender, "女");
        edit(record, R.id.in_root_age, "38");
        edit(record, R.id.in_root_describe, "丙肝抗体阳性，HCV-RNA 2.1×10^6，肝功能轻度异常。");
        edit(record, R.id.in_root_question_1, "选用哪种直接抗病毒方案？");

        final GridView reports = (GridView) record.findViewById(R.id.gv_edit_image_1);
        // Position 0 of a grid with no pictures is its add tile, which starts the picture picker.
        shadowOf(reports).performItemClick(0);
        ShadowActivity.IntentForResult picker = shadowOf(record).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture(record));
        // The picker answers with a list of absolute file paths under the select_result extra.
        shadowOf(record).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // The grid holds only the add tile at first, so a count above one means the upload has
        // come back and the picture is shown.
        TestSupport.waitFor("the uploaded picture", () -> reports.getAdapter().getCount() > 1);

        record.findViewById(R.id.linearlayout_right).performClick();
        // Unlike the field editor, the record screen is finishing as soon as save is tapped, so no
        // wait is needed.
        assertTrue(record.isFinishing());
        ShadowActivity done = shadowOf(record);
        shadowOf(step).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
        return record;
    }

    /** Step two: "发送" opens the order and the payment screen; returns it once the price shows. */
    private PayActivity send(ClinicStepDocActivity step) throws Exception {
        step.findViewById(R.id.in_root_three).performClick();
        // The payment screen starts only after the order comes back. The test polls with peek,
        // which leaves the intent queued, and then takes it.
        TestSupport.waitFor("the payment screen", () -> shadowOf(step).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // The price layout turns visible only once the payment screen has loaded the order.
        TestSupport.waitFor("the price", () -> pay.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return pay;
    }

    private Map<String, Object> newestRecord() {
        // Takes the first record in the signed-in doctor's list. get(0) throws on an empty list,
        // so a record must already exist.
        return consultations.records(Long.parseLong(me)).get(0);
    }

    @Test
    public void sendsANewCaseToAnExpertWhoseConsultationIsFree() throws Exception {
        ClinicStepDocActivity step = open("10003", "张伟");
        writeRecord(step);
        // The record is already stored on the server after step one, before anything has been
        // sent.
        Map<String, Object> record = newestRecord();
        assertEquals("吴敏", record.get("PatientName"));
        assertEquals("女", record.get("PatientGender"));
        assertEquals(38, ((Number) record.get("PatientAge")).intValue());
        // Exactly one test report picture was uploaded, so the comma-separated list has a single
        // entry.
        assertEquals(1, String.valueOf(record.get("HuaYanImgs")).split(",").length);
        // The patient is linked by the fans number of the user with the entered phone, compared as
        // a string.
        assertEquals(server.store().userByPhone("13700000301").fansNo + "", record.get("PatientId"));

        final PayActivity pay = send(step);
        // This expert's consultation is free: the send button is shown and the WeChat button is
        // hidden.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.wechat_pay).getVisibility());
        pay.findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor("the inbox", () -> pay.isFinishing());
        assertEquals(AdvisoryActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        record = newestRecord();
        // After sending, the record's status is 18 and it names the chosen expert by fans number.
        assertEquals(18, ((Number) record.get("ConsStatus")).intValue());
        assertEquals("10003", ((Map<?, ?>) record.get("Expert")).get("FansNo"));
    }

    @Test
    public void aPaidConsultationWaitsForWeChatWhichNeverPays() throws Exception {
        ClinicStepDocActivity step = open("10002", "李秀英");
        writeRecord(step);
        final PayActivity pay = send(step);
        // This expert charges, so the WeChat button is shown.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wechat_pay).getVisibility());
        // The consultation-time line shows today's date in the TimeUtils short format.
        assertEquals("咨询时间：" + cn.com.lorravel.common.utils.TimeUtils.getNowDateShort(),
                ((android.widget.TextView) pay.findViewById(R.id.tv_content_2)).getText().toString());

        pay.findViewById(R.id.wechat_pay).performClick();
        // The order to pay is identified by the newest record's consultation number.
        final String order = String.valueOf(newestRecord().get("ConsNumber"));
        // Waits until the pay order reaches the server; no payment is ever reported for it.
        TestSupport.waitFor("the WeChat order", () -> consultations.payOrder(order) != null);
        // The pause and the final wait give any payment answer time to arrive before the unpaid
        // state is checked.
        Thread.sleep(300);
        TestSupport.waitFor("no answer from WeChat", () -> true);
        // unpaid: the screen stays, the inbox is not opened, nothing is sent to the expert
        assertTrue(!pay.isFinishing());
        // Drains every queued started intent and fails if any of them opens the inbox.
        for (Intent next; (next = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertTrue(!AdvisoryActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        // An unpaid record keeps status 0.
        assertEquals(0, ((Number) newestRecord().get("ConsStatus")).intValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletingAnImagingPictureLeavesTheTestReports() throws Exception {
        ClinicStepDocActivity step = open("10003", "张伟");
        step.findViewById(R.id.in_root_one).performClick();
        final ClinicCaseHistoryInfoEditActivity record = Robolectric.buildActivity(ClinicCaseHistoryInfoEditActivity.class,
                shadowOf(step).getNextStartedActivityForResult().intent).setup().get();
        edit(record, R.id.in_root_phone, "13700000303");
        ArrayList<String> picked = new ArrayList<String>();
        // The same picked path is reused for all three uploads, so picture() runs only once in
        // this test.
        picked.add(picture(record));
        // one test report, then two imaging pictures, each through its grid's add tile
        for (int grid : new int[] {R.id.gv_edit_image_1, R.id.gv_edit_image_2, R.id.gv_edit_image_2}) {
            final GridView pictures = (GridView) record.findViewById(grid);
            // tiles is the count expected after the upload, and tiles - 2 is the last position,
            // the add tile. For example, a grid with no pictures has count 1, so tiles is 2,
            // position 0 is clicked and the wait ends at 2. The second imaging pass sees count 2,
            // clicks position 1 and waits for 3.
            final int tiles = pictures.getAdapter().getCount() + 1;
            shadowOf(pictures).performItemClick(tiles - 2); // the add tile
            shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            TestSupport.waitFor("the uploaded picture", () -> pictures.getAdapter().getCount() == tiles);
        }
        final Map<String, Object> before = newestRecord();
        // The two imaging pictures make two comma-separated entries.
        assertEquals(2, String.valueOf(before.get("YingXiangImgs")).split(",").length);

        // the first imaging picture, deleted in the gallery
        shadowOf((GridView) record.findViewById(R.id.gv_edit_image_2)).performItemClick(0);
        // Tapping a picture opens the gallery for a result, with the image list passed in imgList.
        ShadowActivity.IntentForResult look = shadowOf(record).getNextStartedActivityForResult();
        // the gallery gets a copy of the list, as an intent carries it to another screen
        Intent shown = new Intent(look.intent).putExtra("imgList",
                new ArrayList<ImageBean>((List<ImageBean>) look.intent.getSerializableExtra("imgList")));
        PicGalleryActivity gallery = Robolectric.buildActivity(PicGalleryActivity.class, shown).setup().get();
        // The title's right button deletes the shown picture; back then returns the shortened list
        // as the gallery's result.
        gallery.findViewById(R.id.linearlayout_right).performClick();
        gallery.onBackPressed();
        shadowOf(record).receiveResult(look.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The wait ends when either stored list changes, so a wrong change to the report list also
        // ends it and then fails the next assertion.
        TestSupport.waitFor("the saved pictures", () -> !newestRecord().get("HuaYanImgs").equals(before.get("HuaYanImgs"))
                || !newestRecord().get("YingXiangImgs").equals(before.get("YingXiangImgs")));
        assertEquals(before.get("HuaYanImgs"), newestRecord().get("HuaYanImgs"));
        // With the first picture deleted, the imaging list holds only the former second entry,
        // with no comma left.
        assertEquals(String.valueOf(before.get("YingXiangImgs")).split(",")[1], newestRecord().get("YingXiangImgs"));
    }

    @Test
    public void ratesTheExpertsAnswerAfterwards() throws Exception {
        // the closed consultation (seeded, status 16) as the step screen opens its record
        final long closed = 3006;
        DocAndExpertDocBean expert = new DocAndExpertDocBean();
        expert.setExpertDocId("10002");
        // EXTRA_EDIT together with the record id opens an existing record directly, without going
        // through the step screen.
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_EDIT, true)
                .putExtra(UserConstant.EXTRA_CONSULT_TYPE, 4)
                .putExtra(UserConstant.EXTRA_OBJECT, expert)
                .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(closed));
        final ClinicCaseHistoryInfoEditActivity record =
                Robolectric.buildActivity(ClinicCaseHistoryInfoEditActivity.class, intent).setup().get();
        // The evaluation block is shown only once the closed record has loaded.
        TestSupport.waitFor("the record", () -> record.findViewById(R.id.linear_evaluate).getVisibility() == View.VISIBLE);

        // a score is needed first
        record.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("请给医生打分后发送", ShadowToast.getTextOfLatestToast());

        // The very-satisfied score is what is stored as SatisfyType "1".
        record.findViewById(R.id.btn_very_satisfied).performClick();
        record.findViewById(R.id.in_root_evaluate).performClick();
        // The evaluation row opens the comment screen for a result; its text comes back through
        // receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(record).getNextStartedActivityForResult();
        cn.com.lorravel.common.activity.PatientDoCommentActivity comment = Robolectric.buildActivity(
                cn.com.lorravel.common.activity.PatientDoCommentActivity.class, started.intent).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("意见专业，方案清楚");
        comment.findViewById(R.id.linearlayout_right).performClick();
        ShadowActivity done = shadowOf(comment);
        shadowOf(record).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());

        record.findViewById(R.id.linearlayout_right).performClick();
        // The rating moves the record from status 16 to 11; the test polls the server until that
        // happens.
        TestSupport.waitFor("the rating", () -> ((Number) consultations.record(closed).get("ConsStatus")).intValue() == 11);
        Map<String, Object> rated = consultations.record(closed);
        assertEquals("意见专业，方案清楚", rated.get("Comment"));
        assertEquals("1", rated.get("SatisfyType"));
    }

    @Test
    public void theRecordIsNotTakenWithoutItsRequiredFields() throws Exception {
        ClinicStepDocActivity step = open("10003", "张伟");
        // sending before a record exists
        step.findViewById(R.id.in_root_three).performClick();
        // With no record yet, send only shows a toast.
        assertEquals("请先完善病历", ShadowToast.getTextOfLatestToast());

        step.findViewById(R.id.in_root_one).performClick();
        ShadowActivity.IntentForResult started = shadowOf(step).getNextStartedActivityForResult();
        ClinicCaseHistoryInfoEditActivity record =
                Robolectric.buildActivity(ClinicCaseHistoryInfoEditActivity.class, started.intent).setup().get();
        // other rows wait for the phone
        record.findViewById(R.id.in_root_name).performClick();
        assertEquals("请先填写患者手机号", ShadowToast.getTextOfLatestToast());
        // No editor is started while the phone is empty.
        assertNull(shadowOf(record).getNextStartedActivityForResult());

        edit(record, R.id.in_root_phone, "13700000302");
        // Saving without a name is refused and the screen stays open.
        record.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!record.isFinishing());
        // Entering the phone alone has already stored a record on the server, with status 0 and
        // that phone.
        List<Map<String, Object>> mine = consultations.records(Long.parseLong(me));
        assertEquals(0, ((Number) mine.get(0).get("ConsStatus")).intValue());
        assertEquals("13700000302", mine.get(0).get("patientPhone"));
    }
}
