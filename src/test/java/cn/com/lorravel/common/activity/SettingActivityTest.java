/*
 * Drives the settings screen through its own buttons and dialogs and checks the results in the
 * kept account flags, the files on storage, the started screens and the stub server's data. Each
 * test starts from a fresh server, sets the user id to null, and signs in itself where it needs
 * to. The two invite-code tests go through one helper that opens the input dialog and confirms it.
 * Results are then read back from the latest toast or the server's user record.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/** The app settings (notifications, cache, about, feedback) and entering an invite code. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Set anew before each test; the invite-code tests read the user records kept by this server.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the user id first leaves every test signed out unless it signs in itself, which
        // the test with no sign-in relies on.
        Account.setUserId(null);
    }

    /** The settings as the "我的" menu opens them. */
    private SettingActivity open() {
        // Builds the screen with an explicit intent and takes it through setup, so its views exist
        // as soon as this returns.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static MaterialDialog dialog() {
        // Casts whatever dialog Robolectric saw last; both the cache question and the invite-code
        // input are shown as MaterialDialogs.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void switchesNotificationsClearsTheCacheAndOpensFeedbackAndAbout() throws Exception {
        TestSupport.signIn("13800000001");
        SettingActivity settings = open();
        // A signed-in user has a password, so the change-password row is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_repassword).getVisibility());

        // notifications off: sound and vibration rows go, and the choice is kept
        assertTrue(Account.isMsgNotify());
        // The notification icon works as a toggle: one click turns it off, the second click at the
        // next steps turns it back on.
        settings.findViewById(R.id.set_notification_icon).performClick();
        assertFalse(Account.isMsgNotify());
        assertEquals(View.GONE, settings.findViewById(R.id.message_speak_buttton).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_switch_vibrate).getVisibility());
        settings.findViewById(R.id.set_notification_icon).performClick();
        assertTrue(Account.isMsgNotify());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_switch_vibrate).getVisibility());
        // Sound and vibration are switched off separately, each with its own icon, once
        // notifications are back on.
        settings.findViewById(R.id.set_speak_icon).performClick();
        settings.findViewById(R.id.set_vibrate_icon).performClick();
        assertFalse(Account.isMsgSound());
        assertFalse(Account.isMsgVibrate());
        // a screen opened later shows the kept choices
        assertEquals(R.drawable.speak_close,
                shadowOf(((android.widget.ImageView) open().findViewById(R.id.set_speak_icon)).getDrawable())
                        .getCreatedFromResId());

        // clear the cache (on a phone with its storage card in): the app's folder is emptied and made again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the storage reported as mounted, initFile is called again so that
        // AppConstant.SDC_ROOT exists before a file is put under it.
        LiverApplication.instance.initFile();
        File cached = new File(AppConstant.SDC_ROOT, "cache/old.jpg");
        cached.getParentFile().mkdirs();
        // A three-byte file in a subfolder stands for cached data; it must be gone afterwards
        // while the root folder still exists.
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The clear only runs after the confirm dialog's positive button, so the question text is
        // checked before pressing it.
        assertEquals("确定清除缓存吗？", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The success toast is awaited rather than asserted at once, so the file checks below run
        // only after it has appeared.
        TestSupport.waitFor("the cache cleared", () -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertTrue(new File(AppConstant.SDC_ROOT).isDirectory());

        // Each row only starts its screen; getNextStartedActivity takes the intents in the order
        // they were started.
        settings.findViewById(R.id.rl_fankui).performClick();
        assertEquals(OpinionFeedbackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_aboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_repassword).performClick();
        assertEquals(RePasswordActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheresNoPasswordToChange() {
        SettingActivity settings = open();
        // Signed out, both the change-password row and the divider line next to it are hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_repassword).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.v_line).getVisibility());
    }

    @Test
    public void anInviteCodeIsKeptByTheServer() throws Exception {
        TestSupport.signIn("13800000003");
        SettingActivity settings = open();
        // The lower-case code is accepted as the seeded user 10001's invite code.
        enterInviteCode(settings, "wjg888");
        TestSupport.waitFor("the answer", () -> "邀请码填写成功".equals(ShadowToast.getTextOfLatestToast()));
        // invitedBy on the server's record holds the id of the user whose code was entered.
        assertEquals(10001, server.store().userByPhone("13800000003").invitedBy);
    }

    @Test
    public void refusesAnEmptyUnknownOrSecondInviteCode() throws Exception {
        TestSupport.signIn("13800000004");
        Store.User me = server.store().userByPhone("13800000004");
        SettingActivity settings = open();
        enterInviteCode(settings, "");
        // Asserted without waiting, so the empty code is refused on the screen itself, before any
        // server answer.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        enterInviteCode(settings, "ZZZZZZ");
        TestSupport.waitFor("the refusal", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code leaves invitedBy at 0, meaning no inviter.
        assertEquals(0, me.invitedBy);

        // The upper-case form of the earlier code also succeeds, so the code is matched regardless
        // of case.
        enterInviteCode(settings, "WJG888");
        TestSupport.waitFor("the answer", () -> "邀请码填写成功".equals(ShadowToast.getTextOfLatestToast()));
        // A valid code of another seeded user, 10002, is still refused because this user already
        // has an inviter, and invitedBy stays 10001.
        enterInviteCode(settings, server.store().inviteCode(server.store().user(10002)));
        TestSupport.waitFor("the refusal", () -> "您已填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10001, me.invitedBy);
    }

    /**
     * Opens the input dialog from its row, checks it is the invite-code dialog by its title, then
     * types the code and confirms it.
     */
    private static void enterInviteCode(SettingActivity settings, String code) {
        settings.findViewById(R.id.rl_input_invCode).performClick();
        MaterialDialog input = dialog();
        assertEquals("请输入邀请码", input.getTitleView().getText().toString());
        input.getInputEditText().setText(code);
        input.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
