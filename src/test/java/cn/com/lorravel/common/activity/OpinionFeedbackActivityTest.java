/*
 * Sends feedback from the feedback screen, which the test opens from the settings row, and checks
 * what the stub server stores. The screen turns away empty input by itself. Input made only of
 * blanks reaches the server, which refuses it, stores nothing and leaves the text in place. Each
 * test clears the stored user id and then signs in itself.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;

/** Sending feedback from the settings. */
@RunWith(RobolectricTestRunner.class)
public class OpinionFeedbackActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the user id means that any account a test uses comes only from its own signIn
        // call.
        Account.setUserId(null);
    }

    /** The settings' "意见反馈" row opens the screen. */
    private OpinionFeedbackActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.rl_fankui).performClick();
        // The settings row starts the feedback screen, which is then built from that same intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(OpinionFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        TestSupport.signIn("13800000001");
        OpinionFeedbackActivity screen = open();
        final EditText text = (EditText) screen.findViewById(R.id.et_fankui);
        text.requestFocus();
        text.setText("希望增加按医院筛选患者的功能");
        // Feedback may already be stored, so the count taken before sending gives the index of the
        // new entry.
        int before = server.store().feedback().size();
        screen.findViewById(R.id.btn_send).performClick();
        // The field is cleared only after a successful reply, so an empty field means the answer
        // came back.
        TestSupport.waitFor("the answer", () -> text.getText().length() == 0);

        assertEquals("提交成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> kept = server.store().feedback().get(before);
        // The stored entry carries the signed-in account's number as a long, alongside the text.
        assertEquals(10001L, kept.get("FansNo"));
        assertEquals("希望增加按医院筛选患者的功能", kept.get("Content"));
    }

    @Test
    public void refusesEmptyFeedback() throws Exception {
        TestSupport.signIn("13800000001");
        OpinionFeedbackActivity screen = open();
        int before = server.store().feedback().size();
        // With nothing typed, the screen refuses the input itself and shows its toast right away.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
        // blanks pass the screen, the server refuses them
        ((EditText) screen.findViewById(R.id.et_fankui)).setText("   ");
        screen.findViewById(R.id.btn_send).performClick();
        // Blanks do get sent, so the server's refusal arrives later and has to be waited for.
        TestSupport.waitFor("the refusal", () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.store().feedback().size());
        // After the refusal the text stays in the field, so the user can edit it.
        assertTrue(((EditText) screen.findViewById(R.id.et_fankui)).getText().length() > 0);
    }
}
