/*
 * Runs the screen for inviting doctors into a team or applying to join one under Robolectric
 * against the local stub server, with one test for each way of finding a partner: the recommended
 * list, a name search, a disease search, and a city-then-hospital search. Each test signs in as a
 * seeded account and builds the screen with the type and flag extras a settings screen sends. It
 * then clicks a row's button, found through the TeamTrialScreens helpers, and waits on toasts or
 * list counts because the screens load asynchronously. Results are checked on screen and in the
 * server's stored messages, and signing in again as another account lets one test act as both
 * sides of an application.
 */
package cn.com.lorravel.doctor.activity;

import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.pick;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;
import stub.server.Store;

/** Invite doctors into my team, or apply to join a team, found by name, disease or hospital. */
@RunWith(RobolectricTestRunner.class)
public class DoctorInviteOrApplyActivityTest {

    /**
     * Set before each test so lastCooperationMessage can read the messages that the screens'
     * requests left in this server's store.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * What the team settings start: GradingDoctorSetActivity's 申请加入专家团队 (type 2, flag 2) or
     * 邀请基层医生 (type 1, flag 2), GradingExpertSetActivity's invitation (type 1, flag 3).
     */
    private DoctorInviteOrApplyActivity open(int type, int flag) {
        // setup() takes the activity through create, start and resume, so the screen's first load
        // has already been requested when the caller looks at views.
        return Robolectric.buildActivity(DoctorInviteOrApplyActivity.class, new Intent()
                .putExtra(UserConstant.EXTRA_TITLE, "title")
                .putExtra(UserConstant.EXTRA_TYPE, type)
                .putExtra(UserConstant.EXTRA_FLAG, flag)).setup().get();
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the newest toast is compared. The second apply's wait therefore passes only once
        // the refusal toast has replaced the earlier 加入成功.
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDoctorAppliesToAnExpertTeamAndTheExpertAccepts() throws Exception {
        TestSupport.signIn("13800000004");
        // Type 2 with flag 2 is the doctor's entry for applying to an expert team, as described on
        // open().
        DoctorInviteOrApplyActivity screen = open(2, 2);
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        // 张伟's team is 陈静's already: only the other expert is offered
        assertEquals(List.of("李秀英"), names(list));
        assertEquals("专家推荐", ((TextView) screen.findViewById(R.id.tv_recommend)).getText().toString());
        // The heading and the introduction list are shown together with the recommended experts;
        // the introduction is expected to hold three rows.
        assertEquals(3, ((ListView) screen.findViewById(R.id.lv_intro_list)).getCount());

        // row() finds the list row whose name view reads the given name, and clicking its apply
        // view sends the application to that expert.
        row(list, R.id.tv_name, "李秀英").findViewById(R.id.tv_apply).performClick();
        waitForToast("加入成功");
        // Reads the messages stored for user 10002, who receives the application, and keeps the
        // newest message of type 4.
        Store.Message asked = lastCooperationMessage(server, 10002);
        assertEquals(4, asked.msgType);
        // The content names the applicant, so a message sent in the wrong account's name fails
        // here.
        assertEquals("陈静医生申请加入您的团队", asked.content);

        // a second tap is refused while the expert has not answered
        row(list, R.id.tv_name, "李秀英").findViewById(R.id.tv_apply).performClick();
        waitForToast("申请已发出，请等待对方审核");

        // the expert opens the application from the message and accepts it
        TestSupport.signIn("13800000002");
        // The test is now signed in as the expert. The message's doctorCooId, turned into a
        // string, is the extra the answer screen uses to load the application.
        final ApplyCooperationMessageActivity answer = Robolectric.buildActivity(ApplyCooperationMessageActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_BEGING, String.valueOf(asked.doctorCooId))).setup().get();
        // The application is fetched after setup, so accept is pressed only once the applicant's
        // name has appeared.
        TestSupport.waitFor("the application", () -> "陈静".contentEquals(
                ((TextView) answer.findViewById(R.id.tv_name)).getText()));
        answer.findViewById(R.id.operate_ok).performClick();
        // The answer screen finishes itself after the accept has gone through; that is the signal
        // this wait uses.
        TestSupport.waitFor("the answer", () -> answer.isFinishing());

        TestSupport.signIn("13800000004");
        // Back as the applicant, a newly built settings screen loads the expert teams again, and
        // the accepted expert now follows the one already there.
        GradingDoctorSetActivity mine = Robolectric.buildActivity(GradingDoctorSetActivity.class,
                new Intent()).setup().get();
        assertEquals(List.of("张伟", "李秀英"), names((GridView) mine.findViewById(R.id.lv_cooperation_expert)));
    }

    @Test
    public void aDoctorPullsABasicDoctorFoundByNameIntoTheTeam() throws Exception {
        TestSupport.signIn("13800000001");
        // Type 1 with flag 2 is the doctor's entry for inviting basic doctors, so the heading
        // changes to match.
        DoctorInviteOrApplyActivity screen = open(1, 2);
        assertEquals("推荐基层医生", ((TextView) screen.findViewById(R.id.tv_recommend)).getText().toString());

        screen.findViewById(R.id.btn_search_name).performClick();
        // getNextStartedActivity removes the started intent from the shadow's list, and that same
        // intent, with its extras, then builds the name search screen.
        Intent byName = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsociationDoctorsActivity.class.getName(), byName.getComponent().getClassName());
        ConsociationDoctorsActivity search = Robolectric.buildActivity(ConsociationDoctorsActivity.class,
                byName).setup().get();
        ListView list = (ListView) search.findViewById(R.id.cd_list);
        names(list);
        ((EditText) search.findViewById(R.id.et_search)).setText("孙");
        search.findViewById(R.id.btn_search).performClick();
        // The search answers asynchronously; one row means only the doctor matching the typed
        // character is left.
        TestSupport.waitFor("the search", () -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("孙立"), names(list));

        row(list, R.id.tv_name, "孙立").findViewById(R.id.tv_apply).performClick();
        // An invitation adds the basic doctor straight away with 添加成功, with no answer from the
        // invitee, so the settings below already list the new member.
        waitForToast("添加成功");

        GradingDoctorSetActivity mine = Robolectric.buildActivity(GradingDoctorSetActivity.class,
                new Intent()).setup().get();
        // The new member follows the doctor who was already in the team.
        assertEquals(List.of("赵敏", "孙立"), names((GridView) mine.findViewById(R.id.lv_cooperation_doctors)));
    }

    @Test
    public void byDiseaseTheTagsAndTabsNarrowTheDoctors() throws Exception {
        TestSupport.signIn("13800000003");
        // Type 1 with flag 3 is the expert's invitation entry, which offers the disease search.
        DoctorInviteOrApplyActivity screen = open(1, 3);
        screen.findViewById(R.id.btn_search_disease).performClick();
        DiseaseSearchActivity search = Robolectric.buildActivity(DiseaseSearchActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.lm_list);
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.tag_flow_layout);

        // the first tab (liver diseases) at start; 陈静 is in the team already
        assertEquals(List.of("王建国"), names(list));
        // Five disease tags belong to the first tab.
        assertEquals(5, tags.getChildCount());
        tagNamed(tags, "肝癌").performClick();
        // With no matching doctor the list keeps only one row, so the wait ends when the count
        // drops to one.
        TestSupport.waitFor("no doctor for 肝癌", () -> list.getAdapter().getCount() == 1); // the header
        tagNamed(tags, "脂肪肝").performClick();
        // Choosing another tag filters again from the full tab, so the doctor who matched before
        // comes back.
        assertEquals(List.of("王建国"), names(list));

        search.findViewById(R.id.ll_diseaseTypeGanRanbing).performClick();
        // Changing tab reloads the tags: two for this tab, and the list keeps only its single
        // header row.
        TestSupport.waitFor("the infectious diseases", () -> tags.getChildCount() == 2);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(tagNamed(tags, "结核病") != null);
    }

    /**
     * Each tag's text sits in a tag_item_text view inside the child. A missing name throws instead
     * of returning null, so the final assertTrue can fail only through this throw.
     */
    private static TextView tagNamed(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tv = (TextView) tags.getChildAt(i).findViewById(R.id.tag_item_text);
            if (name.contentEquals(tv.getText())) {
                return tv;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    @Test
    public void byHospitalABasicDoctorAppliesToADoctorOfThatHospital() throws Exception {
        // The test starts from the basic doctor's own settings so the apply screen receives
        // exactly the extras that screen sends.
        TestSupport.signIn("13800000007");
        // the basic doctor's team settings: 申请加入, then 按医院, a city, a hospital of it
        GradingBasicSetActivity settings = Robolectric.buildActivity(GradingBasicSetActivity.class,
                new Intent()).setup().get();
        settings.findViewById(R.id.btn_apply).performClick();
        DoctorInviteOrApplyActivity apply = Robolectric.buildActivity(DoctorInviteOrApplyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.btn_search_hospital).performClick();
        Intent byHospital = shadowOf(apply).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), byHospital.getComponent().getClassName());
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, byHospital).setup().get();
        // pick() chooses the named row and returns the intent it started, which the next assertion
        // expects to open the hospital search for that city.
        Intent city = pick(cities, (ListView) cities.findViewById(R.id.lm_list), R.id.tv_city, "广州");
        assertEquals(HospitalSearchActivity.class.getName(), city.getComponent().getClassName());
        HospitalSearchActivity hospitals = Robolectric.buildActivity(HospitalSearchActivity.class, city).setup().get();
        Intent hospital = pick(hospitals, (ListView) hospitals.findViewById(R.id.lm_list), R.id.tv_hospital, "市中心医院");

        DoctorByHospitalActivity screen = Robolectric.buildActivity(DoctorByHospitalActivity.class, hospital)
                .setup().get();
        // The hospital chosen in the previous step becomes the doctor screen's title.
        assertEquals("市中心医院", screen.getTitle().toString());
        ListView list = (ListView) screen.findViewById(R.id.lm_list);
        assertEquals(List.of("陈静"), names(list));
        row(list, R.id.tv_name, "陈静").findViewById(R.id.tv_apply).performClick();
        waitForToast("加入成功");
        // The application from this screen is also stored as a type 4 message, here for user
        // 10004.
        assertEquals(4, lastCooperationMessage(server, 10004).msgType);
    }

    /** The newest team message (MsgType 4) of the user; other areas' seeds give users other messages. */
    private static Store.Message lastCooperationMessage(LocalServer server, long fansNo) {
        // Stays null when the user has no type 4 message, and the callers' msgType reads would
        // then throw.
        Store.Message last = null;
        for (Store.Message m : server.store().messages(fansNo)) {
            // Each match overwrites the previous one, so the last type 4 message in the store's
            // order is returned.
            if (m.msgType == 4) {
                last = m;
            }
        }
        return last;
    }
}
