/*
 * Robolectric tests that walk a seeded joint consultation through its statuses against a local
 * stub server. Each test signs in as the doctor or the expert, opens a record with the viewer's
 * role, and clicks the screen's buttons. It fills in the AdditionalCommentsActivity or
 * EditInfoActivity editor it starts, then hands that editor's result back to the screen. Checks
 * read both the screen's reloaded caseBean and the stored record. The status moves seen are:
 * accepting 18 to 15 and answering to 20; the doctor closing 20 to 16; sending a completed record
 * 17 to 18; refusing to 19.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.RecorderView;
import cn.com.lorravel.common.widget.TextSwitchView;
import stub.server.ConsultationFunctions;
import stub.server.LocalServer;

/**
 * A joint consultation between doctor and expert (ClinicCaseHistoryInfoActivity with
 * AdditionalCommentsActivity): the expert accepts and answers, the doctor closes it with follow-up
 * advice, the expert may refuse; an empty expert opinion is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicCaseHistoryInfoActivityTest {

    /**
     * Seeded: sent to expert 10002 (status 18), answered by expert 10003 (status 20), accepted by
     * doctor 10001 and still to be completed (status 17).
     */
    private static final long SENT_TO_EXPERT = 3004;
    /**
     * Opened with role 2 by the signed-in doctor, then closed with follow-up advice, which moves
     * it to 16.
     */
    private static final long EXPERT_ANSWERED = 3005;
    /**
     * Sending it on to the expert moves it to 18, the same status as SENT_TO_EXPERT.
     */
    private static final long TO_COMPLETE = 3007;

    /**
     * A fresh server for each test, so status changes made in one test do not carry into the next.
     */
    private LocalServer server;
    /**
     * Reads records straight from the server's store, so assertions check what was persisted
     * rather than what the screen shows.
     */
    private ConsultationFunctions consultations;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Wraps the same store the running server answers from, so writes made through the screen
        // are visible here at once.
        consultations = ConsultationFunctions.of(server.store());
    }

    @After
    public void tearDown() {
        // Stops the server once the test is done; the next test's setUp builds a new one.
        server.stop();
    }

    /** The screen as the inbox opens a joint consultation: EXTRA_TYPE is the viewer's role. */
    private ClinicCaseHistoryInfoActivity open(long recordId, int role) {
        // The record id travels as a String extra, not a long. The tests use role 2 for the doctor
        // and 3 for the expert.
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_EDIT, false)
                .putExtra(UserConstant.EXTRA_TYPE, role)
                .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(recordId));
        // setup() takes the activity through create, start and resume, so loading begins here;
        // callers must wait for caseBean before touching it.
        return Robolectric.buildActivity(ClinicCaseHistoryInfoActivity.class, intent).setup().get();
    }

    private static int status(ConsultationFunctions c, long recordId) throws Exception {
        // The stored value is read as a Number so that either an Integer or a Long in the map
        // becomes an int.
        return ((Number) c.record(recordId).get("ConsStatus")).intValue();
    }

    private static AdditionalCommentsActivity comments(ClinicCaseHistoryInfoActivity screen) {
        // Takes the pending startActivityForResult from the queue; the assertion fails if the last
        // click started any screen other than the comment editor.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AdditionalCommentsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Builds the editor from the very intent the screen sent, so it gets the same extras the
        // screen chose.
        return Robolectric.buildActivity(AdditionalCommentsActivity.class, started.intent).setup().get();
    }

    private static void giveBack(ClinicCaseHistoryInfoActivity screen, AdditionalCommentsActivity editor) {
        ShadowActivity done = shadowOf(editor);
        // Delivers the editor's own result code and data to the screen's onActivityResult; the
        // request is named only by its component.
        shadowOf(screen).receiveResult(new Intent(screen, AdditionalCommentsActivity.class),
                done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void theExpertAcceptsAndAnswersAJointConsultation() throws Exception {
        SignedIn.as(server, SignedIn.EXPERT);
        final ClinicCaseHistoryInfoActivity screen = open(SENT_TO_EXPERT, 3);
        // Waits both for the load and for status 18, the state in which accept and refuse are
        // offered.
        TestSupport.waitFor("the record", () -> screen.caseBean != null && screen.caseBean.getConsStatus() == 18);

        screen.findViewById(R.id.btn_accept).performClick();
        // Checked on the screen first, then in the store, so a change only on screen would still
        // fail.
        TestSupport.waitFor("the accepted consultation", () -> screen.caseBean.getConsStatus() == 15);
        assertEquals(15, status(consultations, SENT_TO_EXPERT));

        screen.findViewById(R.id.in_root_edit_zj_suggest).performClick();
        // Tapping the expert-opinion area opens the comment editor for a result.
        final AdditionalCommentsActivity opinion = comments(screen);
        // the tags to choose from
        final ViewGroup tags = opinion.findViewById(R.id.layout_lable_view);
        // The tags arrive asynchronously, so the test waits for at least one child before checking
        // that they are shown.
        TestSupport.waitFor("the tags", () -> tags.getChildCount() > 0);
        assertTrue(tags.isShown());
        ((EditText) opinion.findViewById(R.id.et_content)).setText("考虑拉米夫定耐药，建议换用替诺福韦酯，三个月后复查HBV-DNA。");
        // with a voice opinion too: uploaded on saving
        CaseHistoryInfoActivityTest.record((RecorderView) opinion.findViewById(R.id.view_recorder), 4);
        // Saving uploads the recorded voice before the editor closes, so the result is only handed
        // back once the editor is finishing.
        opinion.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the uploaded voice", opinion::isFinishing);
        giveBack(screen, opinion);

        // the title's "保存" sends the opinion
        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the answered consultation", () -> screen.caseBean.getConsStatus() == 20);
        Map<String, Object> stored = consultations.record(SENT_TO_EXPERT);
        assertEquals(20, ((Number) stored.get("ConsStatus")).intValue());
        assertEquals("考虑拉米夫定耐药，建议换用替诺福韦酯，三个月后复查HBV-DNA。", stored.get("ExpertAnswer"));
        // The voice URL must point at the local stub server, which shows the upload went through
        // it.
        assertTrue(String.valueOf(stored.get("ExpertVoiceUrl")).startsWith("http://127.0.0.1:"));
        // The 4 recorded above comes back as the stored voice length and, below, as the "4″"
        // label.
        assertEquals(4, ((Number) stored.get("ExpertVoiceTime")).intValue());
        // the reloaded screen shows the expert's voice
        View opinionShown = screen.findViewById(R.id.in_root_zj_suggest);
        assertEquals(View.VISIBLE, opinionShown.findViewById(R.id.view_layout_voice).getVisibility());
        assertEquals("4″", ((TextView) opinionShown.findViewById(R.id.layout_voice_play).findViewById(R.id.tv_time))
                .getText().toString());
    }

    @Test
    public void theDoctorClosesItWithFollowUpAdvice() throws Exception {
        SignedIn.as(server, SignedIn.DOCTOR);
        // Role 2 opens the doctor's side of the record.
        final ClinicCaseHistoryInfoActivity screen = open(EXPERT_ANSWERED, 2);
        TestSupport.waitFor("the record", () -> screen.caseBean != null && screen.caseBean.getConsStatus() == 20);

        screen.findViewById(R.id.in_root_edit_ys_suggest).performClick();
        AdditionalCommentsActivity advice = comments(screen);
        ((EditText) advice.findViewById(R.id.et_content)).setText("术后一个月复查肝功能和甲胎蛋白");
        ((TextSwitchView) advice.findViewById(R.id.operate_further_timee)).getSwitchButton().performClick();
        advice.findViewById(R.id.layout_time_view).performClick();
        // The picked date depends on the calendar, so only a non-empty ReconsTime is asserted.
        CaseHistoryInfoActivityTest.pickCalendarDate();
        advice.findViewById(R.id.linearlayout_right).performClick();
        giveBack(screen, advice);

        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the closed consultation", () -> screen.caseBean.getConsStatus() == 16);
        Map<String, Object> stored = consultations.record(EXPERT_ANSWERED);
        assertEquals("术后一个月复查肝功能和甲胎蛋白", stored.get("ReconsSuggest"));
        assertEquals(1, ((Number) stored.get("ReconsStatus")).intValue());
        assertTrue(String.valueOf(stored.get("ReconsTime")).length() > 0);
    }

    @Test
    public void theDoctorCompletesTheRecordAndSendsItToTheExpert() throws Exception {
        SignedIn.as(server, SignedIn.DOCTOR);
        final ClinicCaseHistoryInfoActivity screen = open(TO_COMPLETE, 2);
        TestSupport.waitFor("the record", () -> screen.caseBean != null && screen.caseBean.getConsStatus() == 17);

        // the description, through the field editor
        screen.findViewById(R.id.in_root_describe).performClick();
        // Tapping the description row starts the field editor for a result; here the real request
        // intent is passed back.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        final EditInfoActivity field = Robolectric.buildActivity(EditInfoActivity.class, started.intent).setup().get();
        ((EditText) field.findViewById(R.id.et_content)).setText("肝硬化，胃镜示食管静脉曲张中度，红色征阳性。");
        field.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the saved description", field::isFinishing);
        ShadowActivity saved = shadowOf(field);
        shadowOf(screen).receiveResult(started.intent, saved.getResultCode(), saved.getResultIntent());
        // The description row's tv_next shows the edited text as soon as the result comes back,
        // before anything is sent.
        assertEquals("肝硬化，胃镜示食管静脉曲张中度，红色征阳性。",
                ((android.widget.TextView) screen.findViewById(R.id.in_root_describe).findViewById(R.id.tv_next))
                        .getText().toString());

        // the doctor's supplement
        screen.findViewById(R.id.in_root_edit_add_case).performClick();
        final AdditionalCommentsActivity supplement = comments(screen);
        ((EditText) supplement.findViewById(R.id.et_content)).setText("近一月黑便一次，血红蛋白98g/L。");
        supplement.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the saved supplement", supplement::isFinishing);
        giveBack(screen, supplement);

        // the title's "保存" sends it to the expert
        TestSupport.waitFor("the reloaded record", () -> "近一月黑便一次，血红蛋白98g/L。".equals(screen.caseBean.getDoctorSupply()));
        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the record sent", () -> screen.caseBean.getConsStatus() == 18);
        Map<String, Object> stored = consultations.record(TO_COMPLETE);
        assertEquals("肝硬化，胃镜示食管静脉曲张中度，红色征阳性。", stored.get("Description"));
        assertEquals("近一月黑便一次，血红蛋白98g/L。", stored.get("DoctorSupply"));
    }

    @Test
    public void theExpertRefusesWithAReason() throws Exception {
        SignedIn.as(server, SignedIn.EXPERT);
        final ClinicCaseHistoryInfoActivity screen = open(SENT_TO_EXPERT, 3);
        TestSupport.waitFor("the record", () -> screen.caseBean != null);

        screen.findViewById(R.id.btn_not_accept).performClick();
        // Refusing opens a MaterialDialog with a text input for the reason, which is stored as
        // NotAcceptInfo.
        MaterialDialog dialog = CaseHistoryInfoActivityTest.materialDialog();
        dialog.getInputEditText().setText("近期出差，建议转其他专家");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the refusal", () -> screen.caseBean.getConsStatus() == 19);
        assertEquals("近期出差，建议转其他专家", consultations.record(SENT_TO_EXPERT).get("NotAcceptInfo"));
    }

    @Test
    public void anEmptyExpertOpinionIsNotSent() throws Exception {
        SignedIn.as(server, SignedIn.EXPERT);
        final ClinicCaseHistoryInfoActivity screen = open(SENT_TO_EXPERT, 3);
        TestSupport.waitFor("the record", () -> screen.caseBean != null);
        screen.findViewById(R.id.btn_accept).performClick();
        TestSupport.waitFor("the accepted consultation", () -> screen.caseBean.getConsStatus() == 15);

        // Saving straight after accepting, with no text and no voice, only raises a toast.
        screen.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("请填写专家意见或录制专家意见语音", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("nothing sent", () -> true);
        // The stored status stays at 15 and the screen remains open.
        assertEquals(15, status(consultations, SENT_TO_EXPERT));
        assertFalse(screen.isFinishing());
    }
}
