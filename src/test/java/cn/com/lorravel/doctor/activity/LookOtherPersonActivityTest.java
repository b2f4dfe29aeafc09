/*
 * Signs the seeded doctor in and opens LookOtherPersonActivity with a seeded patient's fansNo as
 * EXTRA_USER_ID. It waits until the profile layout turns visible, then compares the shown profile
 * and consultation fields, and the chat action in the title, with the seeded data.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/**
 * A patient's details as a doctor sees them (LookOtherPersonActivity, JumpEvent 1 with
 * the user's id): community profile and the consultation person, with the chat action for a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class LookOtherPersonActivityTest {

    @Test
    public void showsThePatientAndOffersToChatWithAFriend() throws Exception {
        LocalServer server = TestSupport.server();
        SignedIn.as(server, SignedIn.DOCTOR);
        // The extra carries the id as a string, so the numeric fansNo is converted first.
        String patient = String.valueOf(server.store().userByPhone("13800000005").fansNo);

        final LookOtherPersonActivity screen = Robolectric.buildActivity(LookOtherPersonActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_USER_ID, patient)).setup().get();
        // The layout's visibility is used as the sign that the profile has loaded. The text checks
        // below run only after it.
        TestSupport.waitFor("the profile", () -> screen.findViewById(R.id.layout).getVisibility() == View.VISIBLE);

        assertEquals("阳光", text(screen, R.id.tv_nick_name));
        assertEquals("刘洋", text(screen, R.id.tv_consult_name));
        assertEquals("35岁", text(screen, R.id.tv_consult_age));
        assertEquals("男", text(screen, R.id.tv_consult_gender));
        // a friend (contacts.json): the title offers to chat
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_right).getVisibility());
        assertEquals("开始聊天", TestText.of(screen.findViewById(R.id.linearlayout_right)));
    }

    /**
     * Reads a TextView's current text as a String so it can be compared with assertEquals.
     */
    private static String text(LookOtherPersonActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
