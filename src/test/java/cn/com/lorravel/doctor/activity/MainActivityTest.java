/*
 * Exercises MainActivity through the MainScreen helper. Each test gets a fresh helper (server,
 * signed-out account, doctor type reset), may sign a seeded phone in, and opens the main screen,
 * waiting for an expected text on the home page before clicking anything. Each click is checked by
 * the next started activity, read through Robolectric's shadow after the main looper idles. Order
 * matters here: a started intent left unread would be returned by the next check, which is why
 * drain() follows page loads. The signed-out and uncertified cases check the gates, which lead to
 * the login screen, to certification, or to a toast with nothing started.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.NearByActivity;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.community.activity.PostDetailsActivity;
import stub.server.Store;

/** The home dashboard and the main menus on the main screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One helper per test. tearDown runs its activity through pause, stop and destroy before the
     * next test.
     */
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void homePageShowsTheDashboardOfACertifiedDoctor() throws Exception {
        // A certified doctor's phone; the home page is awaited on the "我的诊所" entry that such a
        // doctor sees.
        screen.signIn("13800000001");
        MainActivity main = screen.open("我的诊所");
        ViewGroup home = screen.home();
        // Gathers the home page's texts once, so the contains checks below cover every block
        // together.
        List<String> shown = TestSupport.texts(home);
        // the experts of the server's home page, the near block, the operation panel
        assertTrue(shown.contains(screen.server.store().user(10002).name));
        assertTrue(shown.contains(screen.server.store().user(10003).name));
        assertTrue(shown.contains("会诊专家"));
        assertTrue(shown.contains("灯塔计划专家组"));
        assertTrue(((TextView) home.findViewById(R.id.tv_blockNearDes)).getText().toString().endsWith("在您附近50公里内"));
        assertTrue(shown.contains("患者管理"));

        // "my clinic" of a certified doctor: JumpEvent 20, routed by the main screen
        home.findViewById(R.id.ll_1).performClick();
        // The first home entry of a certified doctor must open the clinic settings.
        assertEquals(ClinicSetActivity.class.getName(), screen.next());
        home.findViewById(R.id.tv_seeAllDoctors).performClick();
        // The intent itself is read here because its extra matters: the all-doctors link must pass
        // flag 4 to the search screen.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchDoctorActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(4, search.getIntExtra("flag", 0));
        home.findViewById(R.id.btn_blockNearBtn).performClick();
        assertEquals(NearByActivity.class.getName(), screen.next());
        // the banners: a post, a micro video
        bannerOf(home, "慢性肝病患者的长期随访管理").performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("Tid"));
        bannerOf(home, "微视频：脂肪肝的饮食管理").performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoWonderfulInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("EXTRA_VIDEO_ID"));
        // the project block: its first entry opens the project introduction
        home.getChildAt(2).findViewById(R.id.ll_1).performClick();
        Intent project = shadowOf(main).getNextStartedActivity();
        assertEquals(ClinicalTrialDataManagerActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER, project.getSerializableExtra("EXTRA_CLASS_TYPE"));
    }

    @Test
    public void homePageGatesLeadSignedOutUsersToLoginAndNewDoctorsToCertification() throws Exception {
        // Signed out: the page is awaited on the certification entry shown to a visitor.
        screen.open("医生资质认证");
        screen.home().findViewById(R.id.ll_1).performClick();
        assertEquals(LoginActivity.class.getName(), screen.next());
        screen.home().findViewById(R.id.tv_task).performClick();
        assertEquals(LoginActivity.class.getName(), screen.next());
        // the project block's case discussion logs the visit before the login gate
        screen.home().getChildAt(2).findViewById(R.id.ll_4).performClick();
        assertEquals(LoginActivity.class.getName(), screen.next());
        // The log is sent asynchronously, so the store is polled for an entry with this event code
        // and userId 0L, the value expected for a visit with nobody signed in.
        TestSupport.waitFor("the usage log", () -> screen.server.store().operationLog().stream()
                .anyMatch(e -> e.get("eventCode").equals(EventInfo.PAT_FILE_YINANBNGLILTAOLUN.eventID)
                        && e.get("userId").equals(0L)));

        // a new doctor signs in (and is sent to certification), then comes back to the main screen
        screen.signIn("13900000201");
        // Discards the certification screen that the new doctor's sign-in started.
        screen.drain();
        // Keeps the current ll_1 view, so the wait below can tell the page was rebuilt after
        // resume rather than match the old views.
        final View before = screen.home().findViewById(R.id.ll_1);
        // The test relies on pause and resume to make the screen reload its page for the now
        // signed-in user.
        screen.controller.pause().resume();
        TestSupport.waitFor("the page of the new doctor", () -> screen.home().findViewById(R.id.ll_1) != before
                && TestSupport.texts(screen.home()).contains("医生资质认证"));
        // Discards anything started during the reload, so the checks below see only their own
        // clicks.
        screen.drain();
        screen.home().findViewById(R.id.ll_1).performClick();
        assertEquals(DoctorAuthenticateActivity.class.getName(), screen.next());
        screen.home().findViewById(R.id.ll_2).performClick();
        // For an uncertified doctor, ll_2 and ll_3 start nothing and show only a toast. The reset
        // between them makes the second check depend on a new toast.
        assertNull(screen.next());
        assertEquals("请先进行资质认证", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.home().findViewById(R.id.ll_3).performClick();
        assertNull(screen.next());
        assertEquals("请先进行资质认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menusOpenTheirScreensAndInviteThroughTheShareSdk() throws Exception {
        Store.User me = screen.signIn("13800000004");
        // as in a new process: no chat session, the main screen signs in to the chat itself
        EMChatManager.getInstance().logout(new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        final MainActivity main = screen.open(screen.server.store().user(10002).name);

        assertEquals(VideoWonderfulActivity.class.getName(), screen.clickMenu(R.id.gv_function, "精彩视频"));
        // A null result means the entry started no activity.
        assertNull("返回首页 stays on the main screen", screen.clickMenu(R.id.gv_function, "返回首页"));
        assertEquals(SearchDoctorActivity.class.getName(), screen.clickMenu(R.id.gv_search, "搜医生"));
        assertEquals(DoctorAuthenticateActivity.class.getName(), screen.clickMenu(R.id.gv_doctor, "医生资质认证"));
        assertEquals(SettingActivity.class.getName(), screen.clickMenu(R.id.gv_my, "设置"));

        // 微信好友: the invite code of the server, then the share of the invite text
        GridView invite = (GridView) main.findViewById(R.id.gv_invite);
        int pos = MainScreen.position(invite, "微信好友");
        invite.performItemClick(invite.getAdapter().getView(pos, null, invite), pos, pos);
        // peek leaves the intent in place, so the get below still returns it.
        TestSupport.waitFor("the share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and its text must contain the user's
        // invite code.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(me.invCode));
    }

    @Test
    public void unreadMessagesMarkTheMessageMenu() throws Exception {
        Store.User me = screen.signIn("13800000002");
        // The message is stored before the screen opens, so it is already unread when the page
        // loads.
        screen.server.store().addMessage(me.fansNo, 1, "您有一条新的回复");
        final MainActivity main = screen.open(screen.server.store().user(10003).name);
        final GridView my = (GridView) main.findViewById(R.id.gv_my);
        // itemView builds a fresh view from the adapter on each poll, so the wait follows the
        // adapter's current data.
        TestSupport.waitFor("the mark", () -> itemView(my, "我收到的消息").findViewById(R.id.tv_menu_mark)
                .getVisibility() == View.VISIBLE);
        // Only the messages entry is marked; other entries keep the mark hidden.
        assertEquals(View.GONE, itemView(my, "设置").findViewById(R.id.tv_menu_mark).getVisibility());
        assertEquals(ReceiveMessageListActivity.class.getName(), screen.clickMenu(R.id.gv_my, "我收到的消息"));
    }

    // ------------------------------------------------------------------

    private static View bannerOf(ViewGroup home, String title) {
        // Scans the children of the view flipper for one whose texts include the title. If none
        // matches, it throws an AssertionError naming the title.
        ViewGroup flow = (ViewGroup) home.findViewById(R.id.vf);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (TestSupport.texts(flow.getChildAt(i)).contains(title)) {
                return flow.getChildAt(i);
            }
        }
        throw new AssertionError("no banner " + title);
    }

    /**
     * Builds a new item view through getView with no convertView. It reflects the adapter's data,
     * not the view instance shown on screen.
     */
    private static View itemView(GridView grid, String name) {
        return grid.getAdapter().getView(MainScreen.position(grid, name), null, grid);
    }
}
