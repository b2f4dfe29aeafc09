/*
 * Signs in a seeded doctor whose Lighthouse-plan notice is unread and starts the main screen,
 * which then opens the introduction. The introduction ignores back and leads on to the invitation.
 * Confirming the invitation finishes both screens and sets the user's noticeRead to 1 in the
 * server store.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** A doctor who has not read the Lighthouse-plan invitation is led through it once. */
@RunWith(RobolectricTestRunner.class)
public class DengtaJihuaJieshaoActivityTest {

    @Test
    public void anUnreadInvitationIsShownAndConfirmingMarksItRead() throws Exception {
        LocalServer server = TestSupport.server();
        TestSupport.signIn("13900000031");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen starts the introduction only after its check returns. The test peeks
        // until that intent is queued, without taking it from the queue.
        TestSupport.waitFor("the invitation", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && DengtaJihuaJieshaoActivity.class.getName().equals(next.getComponent().getClassName());
        });

        DengtaJihuaJieshaoActivity intro = Robolectric.buildActivity(DengtaJihuaJieshaoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        intro.onBackPressed();
        assertFalse("the introduction can't be left with back", intro.isFinishing());

        intro.findViewById(cn.com.lorravel.common.R.id.tv_next).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(DengtaYaoqinghanActivity.class.getName(), next.getComponent().getClassName());
        final DengtaYaoqinghanActivity invitation = Robolectric.buildActivity(DengtaYaoqinghanActivity.class, next)
                .setup().get();
        invitation.findViewById(cn.com.lorravel.common.R.id.tv_next).performClick();
        TestSupport.waitFor("the confirmation", () -> invitation.isFinishing());

        // Confirming the invitation also finishes the introduction screen underneath it.
        assertTrue("the introduction closes too", intro.isFinishing());
        assertEquals(1, server.store().userByPhone("13900000031").noticeRead);
    }
}
