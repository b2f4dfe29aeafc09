/*
 * Tests online certification against a local server. Each test signs a doctor in by phone and
 * opens the photo screen. It then drives the screen through the image picker dialog,
 * DoctorTestSupport.takePhoto and the title's "下一步" button. The photo helper polls "下一步" until the
 * toast names the next missing picture, or until an activity start is queued. uploadBoth chains
 * the badge and licence pictures in that order and builds the level screen from the queued intent.
 * The tests then check the store's user record, the toasts and the Account state.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/**
 * Online certification - photos of the work badge and the licence are taken and uploaded,
 * then a level is picked (with or without an invite code) and the request is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class OnLineCreifiedActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own running server.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        DoctorTestSupport.mountStorage();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /** As DoctorAuthenticateActivity starts it. */
    private OnLineCreifiedActivity open() {
        // setup() runs create, start and resume, so the views can be found and clicked straight
        // away.
        return Robolectric.buildActivity(OnLineCreifiedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnLineCreifiedActivity.class)).setup().get();
    }

    /** Takes a photo for one of the two pictures and waits until the screen holds its upload. */
    private void photo(final OnLineCreifiedActivity screen, int image, final String untilNextSays) throws Exception {
        // Tapping the image opens a chooser dialog, and the latest dialog is that chooser; the
        // take-photo button must be pressed before takePhoto feeds the picture back.
        screen.findViewById(image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        DoctorTestSupport.takePhoto(screen);
        // "下一步" names the first picture still missing: so it shows when this one is in
        TestSupport.waitFor("the upload", () -> {
            // Cleared on every round so a toast from an earlier poll or photo can't satisfy the
            // check early.
            ShadowToast.reset();
            DoctorTestSupport.clickTitleRight(screen);
            // With no expected text, the wait ends only when "下一步" queues a start that has a
            // component; peek leaves that intent queued so uploadBoth can take it afterwards.
            return untilNextSays == null ? shadowOf(screen).peekNextStartedActivity() != null
                    && shadowOf(screen).peekNextStartedActivity().getComponent() != null
                    : untilNextSays.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Both pictures uploaded; returns the level screen as "下一步" starts it. */
    private SelectDoctorJobActivity uploadBoth(OnLineCreifiedActivity screen) throws Exception {
        // Badge first: once it is in, the toast names the second picture, just as the toast in
        // nextAsksForTheBadgePhotoFirst names the first.
        photo(screen, R.id.online_work_image, "请上传资质认证照");
        photo(screen, R.id.online_license_image, null);
        // Takes the intent that the last poll only peeked at.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectDoctorJobActivity.class.getName(), next.getComponent().getClassName());
        // The level screen gets the uploaded picture's address, which lies under the server's
        // /files/ path.
        assertTrue(next.getStringExtra(UserConstant.EXTRA_TITLE).startsWith(server.getBaseUrl() + "/files/"));
        // The level screen is built from the exact intent the photo screen started, so it sees the
        // same extras.
        return Robolectric.buildActivity(SelectDoctorJobActivity.class, next).setup().get();
    }

    @Test
    public void uploadsBothPhotosPicksALevelAndSubmits() throws Exception {
        DoctorTestSupport.signIn(server, "13900000201");
        OnLineCreifiedActivity screen = open();
        final SelectDoctorJobActivity level = uploadBoth(screen);

        level.findViewById(R.id.btn_ordinary).performClick();
        // The ordinary level asks for an invite code first, and the negative action skips it.
        DoctorTestSupport.answerDialog(DialogAction.NEGATIVE); // 跳过: no invite code
        // The level screen finishing marks the end of the submission.
        TestSupport.waitFor("the submission", level::isFinishing);

        Store.User me = server.store().userByPhone("13900000201");
        // A submitted request leaves approved at 2; the invite test shows it stays 0 while a code
        // is refused.
        assertEquals(2, me.approved);
        assertEquals("您的认证请求已提交，我们将在24小时内处理，请耐心等待！", ShadowToast.getTextOfLatestToast());
        assertTrue(Account.isAuthenticating());
        // the level screen's CloseEvent closes the photo screen too
        TestSupport.waitFor("the photo screen closed", screen::isFinishing);
    }

    @Test
    public void anInviteCodeIsTakenBeforeTheSubmission() throws Exception {
        DoctorTestSupport.signIn(server, "13900000202");
        final SelectDoctorJobActivity level = uploadBoth(open());

        level.findViewById(R.id.btn_expert).performClick();
        // The expert level opens a MaterialDialog with an input field, which is read from the
        // latest dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getInputEditText()).setText("XYZ999");
        DoctorTestSupport.answerDialog(DialogAction.POSITIVE);
        // An unknown code is refused with this toast and the request is not submitted.
        TestSupport.waitFor("the refusal", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        Store.User me = server.store().userByPhone("13900000202");
        assertEquals(0, me.approved);

        // The expert button is pressed again to get a fresh input dialog for the second code.
        level.findViewById(R.id.btn_expert).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getInputEditText()).setText("WJG888");
        DoctorTestSupport.answerDialog(DialogAction.POSITIVE);
        TestSupport.waitFor("the submission", level::isFinishing);
        // me is not fetched again after the submission, so these checks rely on the store changing
        // that same User object.
        assertEquals(10001, me.invitedBy);
        assertEquals(2, me.approved);
    }

    @Test
    public void nextAsksForTheBadgePhotoFirst() throws Exception {
        DoctorTestSupport.signIn(server, "13900000203");
        OnLineCreifiedActivity screen = open();
        // With no picture taken, "下一步" asks for the badge and starts nothing.
        DoctorTestSupport.clickTitleRight(screen);
        assertEquals("请上传工牌照", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
