/*
 * Drives CaseHistoryInfoActivity and the EditAnswerActivity it starts for a result, against seeded
 * cases 3001 (status 1) and 3002 (status 5). editor() builds the editor from the intent the screen
 * started; giveBack() returns the editor's result code and intent to the screen. Stored statuses
 * are read through ConsultationFunctions: accept gives 2, decline 3, and answering the follow-ups
 * 6. record() fakes a voice clip, because the shadow recorder writes nothing, and advances the
 * system clock to set its length. The server is stopped after each test, because the tests change
 * the seeded cases.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.RecorderView;
import stub.server.ConsultationFunctions;
import stub.server.LocalServer;

/**
 * Answering a patient's case consultation from the inbox (CaseHistoryInfoActivity with
 * EditAnswerActivity): accept with an answer and a follow-up date, or with a recorded voice answer
 * (uploaded, stored and shown back), answer the follow-up questions,
 * decline; a case can't be accepted without an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryInfoActivityTest {

    /** Seeded: a new case consultation (status 1) and one with follow-up questions (status 5). */
    private static final long NEW_CASE = 3001;
    /**
     * Also seeded with its follow-up questions waiting for an answer, so the follow-up test can
     * answer them directly.
     */
    private static final long FOLLOW_UP_CASE = 3002;

    private LocalServer server;
    private ConsultationFunctions consultations;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        consultations = ConsultationFunctions.of(server.store());
        SignedIn.as(server, SignedIn.DOCTOR);
    }

    @After
    public void tearDown() {
        // the next test starts from the seeded cases
        server.stop();
    }

    /** The latest dialog of the material kind (a loading dialog may be shown after it). */
    static MaterialDialog materialDialog() {
        // Goes through every dialog shown so far and keeps the last MaterialDialog; a loading
        // dialog shown later doesn't hide it.
        MaterialDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) {
                found = (MaterialDialog) d;
            }
        }
        // Fails the test when no MaterialDialog has been shown.
        assertNotNull("a dialog", found);
        return found;
    }

    /** Confirms the date the shown calendar dialog offers. */
    static void pickCalendarDate() {
        // Keeps the last dialog that is still showing and has a tv_ok button, taken to be the
        // calendar.
        View ok = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_ok) != null) {
                ok = d.findViewById(R.id.tv_ok);
            }
        }
        assertNotNull("the calendar", ok);
        ok.performClick();
    }

    /**
     * Taps the recorder, lets that many seconds pass and taps it again. The shadow MediaRecorder
     * writes nothing, so a short AMR clip is put where the recorder writes.
     */
    static void record(RecorderView recorder, int seconds) throws Exception {
        // a device with its storage mounted (the recorder needs it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first tap starts recording; isRecorder confirms it did.
        recorder.performClick();
        assertTrue(recorder.isRecorder());
        // A 6-byte AMR header followed by 50 frames of 32 bytes each: 6 + 1600 = 1606 bytes.
        byte[] amr = new byte[6 + 32 * 50];
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
        for (int i = 6; i < amr.length; i += 32) {
            // Only the first byte of each frame is set to 0x3C; the rest stay zero.
            amr[i] = 0x3C;
        }
        // The clip goes to the path the recorder reports, so the second tap finds a file there.
        Files.write(Paths.get(recorder.getVoiceFilePath()), amr);
        // The clip's length comes from the clock between the two taps; 3 seconds shows as 3″ and
        // is stored as DoctorAnswerCaseVoiceTimes 3.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        recorder.performClick();
    }

    /** The screen as the inbox opens it for a case row. */
    private CaseHistoryInfoActivity open(long recordId) throws Exception {
        // The PatientId extra is taken from the seeded record, as the inbox row would pass it.
        Map<String, Object> record = consultations.record(recordId);
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_EDIT, false)
                .putExtra("patientID", String.valueOf(record.get("PatientId")))
                .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(recordId));
        final CaseHistoryInfoActivity screen = Robolectric.buildActivity(CaseHistoryInfoActivity.class, intent)
                .setup().get();
        // caseBean stays null until the record has loaded from the server.
        TestSupport.waitFor("the record", () -> screen.caseBean != null);
        return screen;
    }

    private static String status(ConsultationFunctions c, long recordId) throws Exception {
        return String.valueOf(c.record(recordId).get("ConsStatus"));
    }

    /** Runs the editor the screen started for a result and hands its result back. */
    private EditAnswerActivity editor(CaseHistoryInfoActivity screen) {
        // The editor is built from the very intent the screen asked to start for a result.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditAnswerActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditAnswerActivity.class, started.intent).setup().get();
    }

    private static void giveBack(CaseHistoryInfoActivity screen, EditAnswerActivity editor) {
        ShadowActivity done = shadowOf(editor);
        // receiveResult matches the screen's pending request by the intent's component, so the
        // screen gets back the request code it used together with the editor's result.
        shadowOf(screen).receiveResult(new Intent(screen, EditAnswerActivity.class), done.getResultCode(),
                done.getResultIntent());
    }

    @Test
    public void acceptsANewCaseWithAnAnswerAndAFollowUpDate() throws Exception {
        final CaseHistoryInfoActivity screen = open(NEW_CASE);
        // The header title of a status-1 case asks the doctor to accept it.
        assertEquals("患者已提交病历，请尽快受理",
                ((TextView) screen.findViewById(R.id.in_root_head).findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.in_root_answer).performClick();
        final EditAnswerActivity editor = editor(screen);
        ((EditText) editor.findViewById(R.id.et_content)).setText("建议开始恩替卡韦抗病毒治疗，清淡饮食，戒酒。");
        // the tags to choose from
        final ViewGroup tags = editor.findViewById(R.id.layout_lable_view);
        // The tags load asynchronously; the check waits until some are present.
        TestSupport.waitFor("the tags", () -> tags.getChildCount() > 0);
        assertTrue(tags.isShown());
        // follow-up reminder is on by default: pick the date the calendar offers
        editor.findViewById(R.id.layout_time_view).performClick();
        pickCalendarDate();
        editor.findViewById(R.id.linearlayout_right).performClick();
        // A text-only answer needs no upload, so saving closes the editor at once.
        assertTrue(editor.isFinishing());
        giveBack(screen, editor);

        screen.findViewById(R.id.btn_accept).performClick();
        // Waits for both the stored status and the reloaded screen to show 2.
        TestSupport.waitFor("the answered case", () -> "2".equals(status(consultations, NEW_CASE))
                && screen.caseBean.getConsStatus() == 2);
        Map<String, Object> stored = consultations.record(NEW_CASE);
        assertEquals("建议开始恩替卡韦抗病毒治疗，清淡饮食，戒酒。", stored.get("Answer"));
        // Accepting with a date stores ReconsStatus 1 and a ReconsTime in yyyy-MM-dd HH:mm form.
        assertEquals(1, ((Number) stored.get("ReconsStatus")).intValue());
        assertTrue(String.valueOf(stored.get("ReconsTime")).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // the reloaded screen shows the answer
        assertEquals("建议开始恩替卡韦抗病毒治疗，清淡饮食，戒酒。", screen.caseBean.getAnswer());
    }

    @Test
    public void acceptsANewCaseWithARecordedVoiceAnswer() throws Exception {
        final CaseHistoryInfoActivity screen = open(NEW_CASE);
        screen.findViewById(R.id.in_root_answer).performClick();
        final EditAnswerActivity editor = editor(screen);
        record((RecorderView) editor.findViewById(R.id.view_recorder), 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_voice_root).getVisibility());
        editor.findViewById(R.id.layout_time_view).performClick();
        pickCalendarDate();
        // saving uploads the voice first, then gives it back
        editor.findViewById(R.id.linearlayout_right).performClick();
        // Saving a voice answer uploads the clip first, so the editor closes later.
        TestSupport.waitFor("the uploaded voice", editor::isFinishing);
        giveBack(screen, editor);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_voice_answer).getVisibility());

        screen.findViewById(R.id.btn_accept).performClick();
        TestSupport.waitFor("the answered case", () -> "2".equals(status(consultations, NEW_CASE))
                && screen.caseBean.getConsStatus() == 2);
        Map<String, Object> stored = consultations.record(NEW_CASE);
        // The uploaded voice is served back from the local server's own address.
        assertTrue(String.valueOf(stored.get("DoctorAnswerCaseVoiceUrl")).startsWith("http://127.0.0.1:"));
        assertEquals(3, ((Number) stored.get("DoctorAnswerCaseVoiceTimes")).intValue());
        // the reloaded screen shows the stored voice answer
        ExpertVoiceView shown = screen.findViewById(R.id.linear_voice_answer);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("3″", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void answersTheFollowUpQuestions() throws Exception {
        final CaseHistoryInfoActivity screen = open(FOLLOW_UP_CASE);
        // For a case in status 5, this row opens the editor for the follow-up answer.
        screen.findViewById(R.id.in_root_chase_answer).performClick();
        EditAnswerActivity editor = editor(screen);
        ((EditText) editor.findViewById(R.id.et_content)).setText("暂不需要保肝药；复查前空腹八小时。");
        editor.findViewById(R.id.linearlayout_right).performClick();
        giveBack(screen, editor);

        // the title's "发送" sends the follow-up answer
        screen.findViewById(R.id.linearlayout_right).performClick();
        // Sending the follow-up answer moves the case from 5 to 6.
        TestSupport.waitFor("the answered follow-ups", () -> "6".equals(status(consultations, FOLLOW_UP_CASE))
                && screen.caseBean.getConsStatus() == 6);
        assertEquals("暂不需要保肝药；复查前空腹八小时。", consultations.record(FOLLOW_UP_CASE).get("PumpAnswer"));
    }

    @Test
    public void declinesACaseWithTheReasonTyped() throws Exception {
        final CaseHistoryInfoActivity screen = open(NEW_CASE);
        screen.findViewById(R.id.btn_not_accept).performClick();
        // Declining opens a MaterialDialog with an input for the reason.
        MaterialDialog dialog = materialDialog();
        dialog.getInputEditText().setText("该情况需线下门诊就诊");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A declined case stores status 3 and keeps the typed reason under NotAcceptInfo.
        TestSupport.waitFor("the declined case", () -> "3".equals(status(consultations, NEW_CASE))
                && screen.caseBean.getConsStatus() == 3);
        assertEquals("该情况需线下门诊就诊", consultations.record(NEW_CASE).get("NotAcceptInfo"));
    }

    @Test
    public void refusesToAcceptACaseWithoutAnAnswer() throws Exception {
        CaseHistoryInfoActivity screen = open(NEW_CASE);
        screen.findViewById(R.id.btn_accept).performClick();
        // Accepting with no answer shows a dialog asking for one instead of sending.
        assertTrue(materialDialog().getContentView().getText().toString().contains("请您填写问题回答"));

        // the editor too refuses to save an empty answer
        screen.findViewById(R.id.in_root_answer).performClick();
        EditAnswerActivity editor = editor(screen);
        editor.findViewById(R.id.linearlayout_right).performClick();
        // With neither text nor voice, saving shows this toast and keeps the editor open.
        assertEquals("请填写回答或者录制回答语音", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        TestSupport.waitFor("nothing sent", () -> true);
        // Nothing reached the server: the case is still new (status 1).
        assertEquals("1", status(consultations, NEW_CASE));
        // The accept and decline buttons stay visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_button).getVisibility());
    }
}
