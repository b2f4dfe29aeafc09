/*
 * Robolectric test of the past-history form: the form is opened with a filled JiWangShi and is
 * expected to show its fields and to hand an edited copy back over the default EventBus. The first
 * save attempt, with a blank treatment plan, must be refused without closing the screen or posting
 * anything. After the plan is filled in, pressing back shows a keep-changes dialog, and its
 * positive button finishes the screen and posts exactly one object. Receiver is registered before
 * the first save and unregistered in finally, so the shared bus does not carry it into other
 * tests.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static cn.com.lorravel.common.activity.MembershipTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ClinicalFileInfoBean;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

/** The past-history form of the generic patient file. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalHistoryActivityTest {

    /** Receives what the form hands back, as the patient-file screen does. */
    public static class Receiver {
        /**
         * Collects every JiWangShi the form posts, in arrival order; it stays empty while the form
         * refuses to save.
         */
        final List<ClinicalFileInfoBean.JiWangShi> got = new ArrayList<>();

        /**
         * Asks the bus to deliver on the main thread; the handler is matched by its JiWangShi
         * parameter, so other event types never land in the list.
         */
        @EventHandler(ThreadMode.MainThread)
        public void onMainThread(ClinicalFileInfoBean.JiWangShi j) {
            got.add(j);
        }
    }

    @Test
    public void editsTheHistoryItWasGivenAndRefusesAnEmptyRequiredField() throws Exception {
        // The stub server is started before the screen is built, as in every test class here.
        TestSupport.server();
        ClinicalFileInfoBean.JiWangShi old = new ClinicalFileInfoBean.JiWangShi();
        old.infectTime = "1995";
        old.infectWay = "母婴传播";
        old.treatmentPro = "恩替卡韦0.5mg qd";
        old.treatmentHistor = "2010年起口服拉米夫定";
        // The save that finally succeeds still has this field empty, so it is not one the form
        // insists on.
        old.conditionAdd = "";
        ClinicalHistoryActivity screen = Robolectric.buildActivity(ClinicalHistoryActivity.class,
                new Intent().putExtra(ClinicalHistoryActivity.EXTRA_CLINICAL_HISTORY_JIWANGSHI, old)).setup().get();
        assertEquals("既往史", MembershipTestSupport.title(screen));
        assertEquals("母婴传播", text(screen, R.id.et_clinical_history_way));
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            // Two spaces, not an empty string: the refusal below shows that a whitespace-only plan
            // counts as empty.
            type(screen, R.id.et_clinical_history_programme, "  ");
            MembershipTestSupport.clickTitleRight(screen);
            assertEquals("请填写治疗方案", ShadowToast.getTextOfLatestToast());
            // The refusal leaves the screen open and posts nothing; both are checked so that a
            // save which also closed the form would fail.
            assertFalse(screen.isFinishing());
            assertTrue(receiver.got.isEmpty());

            // back asks whether to keep the changes
            type(screen, R.id.et_clinical_history_programme, "替诺福韦酯300mg qd");
            // Back after an edit asks a question instead of leaving silently.
            screen.onBackPressed();
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("是否保存当前内容？", ask.getContentView().getText().toString());
            // POSITIVE is the keep-the-changes answer; it both finishes the screen and posts the
            // edited history.
            ask.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(1, receiver.got.size());
            assertEquals("替诺福韦酯300mg qd", receiver.got.get(0).treatmentPro);
            // A field the test never touched arrives unchanged, so the form edits the object it
            // was given rather than starting from an empty one.
            assertEquals("1995", receiver.got.get(0).infectTime);
        } finally {
            // Runs even when an assertion fails, so a failed run does not leave a stale receiver
            // on the default bus.
            EventBus.getDefault().unregister(receiver);
        }
    }
}
