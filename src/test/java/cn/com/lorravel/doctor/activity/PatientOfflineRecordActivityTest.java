/*
 * Tests editing a seeded offline visit record. The open helper builds the screen from a record id
 * and waits until the record has loaded. After each edit, the test reads the stored record back
 * through ConsultationFunctions. The first test edits the age, the follow-up advice with a label
 * and a picture, then opens the chat for a patient with an account. The second test checks that a
 * record without an account only shows a toast.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.TextArrowView;
import stub.server.ConsultationFunctions;
import stub.server.LocalServer;

/**
 * An offline visit record (PatientOfflineRecordActivity, from the offline patient list):
 * edit its fields, the follow-up advice with its labels, add a picture, chat with a registered
 * patient; an unregistered one can't be messaged.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientOfflineRecordActivityTest {

    /** Seeded offline records of doctor 10001: 孙丽 (unregistered phone) and 刘洋 (a patient account). */
    private static final long SUN_LI = 501;
    private static final long LIU_YANG = 502;

    /**
     * Started in setUp and stopped in tearDown for every test.
     */
    private LocalServer server;
    private ConsultationFunctions consultations;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        consultations = ConsultationFunctions.of(server.store());
        // The doctor must be signed in, because the seeded records belong to that doctor.
        SignedIn.as(server, SignedIn.DOCTOR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen as the offline list opens a row. */
    private static PatientOfflineRecordActivity open(long offlineId) throws Exception {
        // The record id is passed as a string extra, as the offline list sends it.
        final PatientOfflineRecordActivity screen = Robolectric.buildActivity(PatientOfflineRecordActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(offlineId))).setup().get();
        // The record loads from the server; a non-empty name shows that it has arrived before any
        // field is read.
        TestSupport.waitFor("the record", () -> ((TextArrowView) screen.findViewById(R.id.layout_name))
                .getContent().length() > 0);
        return screen;
    }

    @Test
    public void editsTheRecordItsFollowUpAdviceAndPictures() throws Exception {
        final PatientOfflineRecordActivity screen = open(LIU_YANG);
        assertEquals("13800000005", ((TextArrowView) screen.findViewById(R.id.layout_phone)).getContent());

        PatientCreateOfflineRecordActivityTest.edit(screen, R.id.layout_age, "36");
        assertEquals("36", ((TextArrowView) screen.findViewById(R.id.layout_age)).getContent());
        // The age is stored as soon as the editor returns, with no separate save.
        assertEquals(36, ((Number) consultations.offlineRecord(LIU_YANG).get("Age")).intValue());

        // The reminder row opens AdditionalCommentsActivity for a result, holding the advice text
        // and its labels.
        screen.findViewById(R.id.layout_remind).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        final AdditionalCommentsActivity advice =
                Robolectric.buildActivity(AdditionalCommentsActivity.class, started.intent).setup().get();
        // The labels arrive from the server, so the test waits for one before clicking it.
        TestSupport.waitFor("the labels", () -> PatientCreateOfflineRecordActivityTest
                .textView(advice.findViewById(R.id.layout_lable_view), "脂肪肝") != null);
        ((EditText) advice.findViewById(R.id.et_content)).setText("三个月后复查乙肝五项、HBV-DNA和肝脏B超");
        PatientCreateOfflineRecordActivityTest.textView(advice.findViewById(R.id.layout_lable_view), "脂肪肝")
                .performClick();
        advice.findViewById(R.id.linearlayout_right).performClick();
        ShadowActivity done = shadowOf(advice);
        // The result is handed back right after the save click; the store is then polled, because
        // the save to the server follows.
        shadowOf(screen).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
        TestSupport.waitFor("the saved advice", () -> "三个月后复查乙肝五项、HBV-DNA和肝脏B超"
                .equals(consultations.offlineRecord(LIU_YANG).get("ReconsSuggest")));
        List<?> labels = (List<?>) consultations.offlineRecord(LIU_YANG).get("DoctorLables");
        // The record holds three labels after the advice is saved with the newly chosen one.
        assertEquals(3, labels.size());

        PatientCreateOfflineRecordActivityTest.addPicture(screen, (GridView) screen.findViewById(R.id.gv_case));
        Map<String, Object> saved = consultations.offlineRecord(LIU_YANG);
        assertEquals(1, String.valueOf(saved.get("Images")).split(",").length);
        // Adding the picture leaves the earlier age edit in place.
        assertEquals("36", String.valueOf(saved.get("Age")));

        // a registered patient: the title opens the chat with them
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_right).getVisibility());
        screen.findViewById(R.id.linearlayout_right).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the patient user's fansNo, passed as a string.
        assertEquals(String.valueOf(server.store().userByPhone("13800000005").fansNo), chat.getStringExtra("userId"));
    }

    @Test
    public void anUnregisteredPatientCannotBeMessaged() throws Exception {
        // For a record without an account, the same button only shows this toast.
        PatientOfflineRecordActivity screen = open(SUN_LI);
        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the toast", () -> "该患者未在平台注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(screen).getNextStartedActivity() == null
                || !ConversationActivity.class.getName().equals(shadowOf(screen).getNextStartedActivity()));
    }
}
