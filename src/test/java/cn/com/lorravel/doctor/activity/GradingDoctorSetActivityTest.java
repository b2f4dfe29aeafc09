/*
 * Checks the team settings screen for each role: a doctor, a basic doctor and an expert. Each test
 * signs in as a seeded account, builds that role's settings screen with a plain intent, and reads
 * the member grids through TeamTrialScreens.names after the screen has loaded them. It then
 * presses the apply or invite button and checks the type, flag and title extras of the intent that
 * button started. These are the pairs the invite-or-apply screen reads to choose what it offers.
 */
package cn.com.lorravel.doctor.activity;

import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/** My hierarchical-care team settings, per role (doctor, basic doctor, expert). */
@RunWith(RobolectricTestRunner.class)
public class GradingDoctorSetActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void aDoctorSeesTheTeamsAndGoesOnToApplyToAnExpertTeam() throws Exception {
        TestSupport.signIn("13800000001");
        // the home page's 我的团队 button for DoctorType 2
        GradingDoctorSetActivity screen = Robolectric.buildActivity(GradingDoctorSetActivity.class,
                new Intent()).setup().get();

        // A doctor sees both grids: the basic doctors in its team and the expert teams it has
        // joined.
        assertEquals(List.of("赵敏"), names((GridView) screen.findViewById(R.id.lv_cooperation_doctors)));
        assertEquals(List.of("李秀英"), names((GridView) screen.findViewById(R.id.lv_cooperation_expert)));
        // The expert section is shown because the doctor belongs to at least one expert team.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.root_cooperation_expert).getVisibility());

        screen.findViewById(R.id.btn_apply).performClick();
        Intent apply = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorInviteOrApplyActivity.class.getName(), apply.getComponent().getClassName());
        // Apply from a doctor's settings sends type 2 with flag 2, the same pair the apply tests
        // open directly.
        assertEquals(2, apply.getIntExtra(UserConstant.EXTRA_TYPE, -1));
        assertEquals(2, apply.getIntExtra(UserConstant.EXTRA_FLAG, -1));
    }

    @Test
    public void aBasicDoctorSeesTheDoctorsWhoseTeamsItJoined() throws Exception {
        TestSupport.signIn("13800000006");
        GradingBasicSetActivity screen = Robolectric.buildActivity(GradingBasicSetActivity.class,
                new Intent()).setup().get();
        // A basic doctor's grid lists the doctors whose teams it belongs to.
        assertEquals(List.of("王建国"), names((GridView) screen.findViewById(R.id.lv_cooperation_doctors)));

        screen.findViewById(R.id.btn_apply).performClick();
        Intent apply = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, apply.getIntExtra(UserConstant.EXTRA_TYPE, -1));
        // A basic doctor's apply also sends type 2 but with flag 1, which tells it apart from a
        // doctor's application.
        assertEquals(1, apply.getIntExtra(UserConstant.EXTRA_FLAG, -1));
    }

    @Test
    public void anExpertSeesItsTeamAndInvitesDoctors() throws Exception {
        TestSupport.signIn("13800000002");
        GradingExpertSetActivity screen = Robolectric.buildActivity(GradingExpertSetActivity.class,
                new Intent()).setup().get();
        // An expert's grid lists the doctors of his own team.
        assertEquals(List.of("王建国"), names((GridView) screen.findViewById(R.id.lv_cooperation_doctors)));

        screen.findViewById(R.id.btn_invite).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, invite.getIntExtra(UserConstant.EXTRA_TYPE, -1));
        // An expert's invitation sends type 1 with flag 3, and the title comes from the
        // text_invite_doctor_join_team string.
        assertEquals(3, invite.getIntExtra(UserConstant.EXTRA_FLAG, -1));
        assertEquals(screen.getString(R.string.text_invite_doctor_join_team),
                invite.getStringExtra(UserConstant.EXTRA_TITLE));
    }
}
