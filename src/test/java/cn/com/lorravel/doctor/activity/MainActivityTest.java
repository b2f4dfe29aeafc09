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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.DoctorSignIn;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.activity.NearByMapActivity;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.doctor.bean.MainEntity;
import stub.server.LocalServer;
import stub.server.Store;

/** Jobs A9 (home dashboard) and A10 (main menus) on the main screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LocalServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // a new process: nobody signed in yet
        Account.setUserId(null);
        AppConstant.setDoctorType(0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The main screen as the splash starts it, once the home page of the server is shown. */
    private MainActivity openMain(final String expectedText) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        final MainActivity main = controller.get();
        TestSupport.waitFor("the home page", () -> texts(main.findViewById(R.id.ll_home)).contains(expectedText));
        drain(main);
        return main;
    }

    private Store.User signIn(String phone) throws Exception {
        Store.User u = server.store().userByPhone(phone);
        if (u != null) {
            u.noticeRead = 1;
        }
        DoctorSignIn.signIn(server, phone);
        return server.store().userByPhone(phone);
    }

    @Test
    public void homePageShowsTheDashboardOfACertifiedDoctor() throws Exception {
        signIn("13800000001");
        MainActivity main = openMain("我的诊所");
        ViewGroup home = (ViewGroup) main.findViewById(R.id.ll_home);
        List<String> shown = texts(home);
        // the experts of the server's home page, the near block, the operation panel
        assertTrue(shown.contains(server.store().user(10002).name));
        assertTrue(shown.contains(server.store().user(10003).name));
        assertTrue(shown.contains("会诊专家"));
        assertTrue(shown.contains("灯塔计划专家组"));
        assertTrue(((TextView) home.findViewById(R.id.tv_blockNearDes)).getText().toString().endsWith("在您附近50公里内"));
        assertTrue(shown.contains("患者管理"));

        // "my clinic" of a certified doctor: JumpEvent 20, routed by the main screen
        home.findViewById(R.id.ll_1).performClick();
        assertEquals(ClinicSetActivity.class.getName(), next(main));
        home.findViewById(R.id.tv_seeAllDoctors).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchDoctorActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(4, search.getIntExtra("flag", 0));
        home.findViewById(R.id.btn_blockNearBtn).performClick();
        assertEquals(NearByMapActivity.class.getName(), next(main));
        // the project block: its first entry opens the project introduction
        home.getChildAt(2).findViewById(R.id.ll_1).performClick();
        Intent project = shadowOf(main).getNextStartedActivity();
        assertEquals(ClinicalTrialDataManagerActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER, project.getSerializableExtra("EXTRA_CLASS_TYPE"));
    }

    @Test
    public void homePageGatesLeadSignedOutUsersToLoginAndNewDoctorsToCertification() throws Exception {
        final MainActivity main = openMain("医生资质认证");
        main.findViewById(R.id.ll_home).findViewById(R.id.ll_1).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_home).findViewById(R.id.tv_task).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));

        // a new doctor signs in (and is sent to certification), then comes back to the main screen
        signIn("13900000201");
        drain(main);
        final View before = main.findViewById(R.id.ll_home).findViewById(R.id.ll_1);
        controller.pause().resume();
        TestSupport.waitFor("the page of the new doctor", () -> main.findViewById(R.id.ll_home).findViewById(R.id.ll_1) != before
                && texts(main.findViewById(R.id.ll_home)).contains("医生资质认证"));
        drain(main);
        View home = main.findViewById(R.id.ll_home);
        home.findViewById(R.id.ll_1).performClick();
        assertEquals(DoctorAuthenticateActivity.class.getName(), next(main));
        home.findViewById(R.id.ll_2).performClick();
        assertNull(next(main));
        assertEquals("请先进行资质认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menusOpenTheirScreensAndInviteThroughTheShareSdk() throws Exception {
        Store.User me = signIn("13800000004");
        final MainActivity main = openMain(server.store().user(10002).name);

        assertEquals(VideoWonderfulActivity.class.getName(), clickMenu(main, R.id.gv_function, "精彩视频"));
        assertNull("返回首页 stays on the main screen", clickMenu(main, R.id.gv_function, "返回首页"));
        assertEquals(SearchDoctorActivity.class.getName(), clickMenu(main, R.id.gv_search, "搜医生"));
        assertEquals(DoctorAuthenticateActivity.class.getName(), clickMenu(main, R.id.gv_doctor, "医生资质认证"));
        assertEquals(SettingActivity.class.getName(), clickMenu(main, R.id.gv_my, "设置"));

        // 微信好友: the invite code of the server, then the share of the invite text
        GridView invite = (GridView) main.findViewById(R.id.gv_invite);
        int pos = position(invite, "微信好友");
        invite.performItemClick(invite.getAdapter().getView(pos, null, invite), pos, pos);
        TestSupport.waitFor("the share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(me.invCode));
    }

    @Test
    public void unreadMessagesMarkTheMessageMenu() throws Exception {
        Store.User me = signIn("13800000002");
        server.store().addMessage(me.fansNo, 1, "您有一条新的回复");
        final MainActivity main = openMain(server.store().user(10003).name);
        final GridView my = (GridView) main.findViewById(R.id.gv_my);
        TestSupport.waitFor("the mark", () -> {
            View item = itemView(my, "我收到的消息");
            return item.findViewById(R.id.tv_menu_mark).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, itemView(my, "设置").findViewById(R.id.tv_menu_mark).getVisibility());
        assertEquals(ReceiveMessageListActivity.class.getName(), clickMenu(main, R.id.gv_my, "我收到的消息"));
    }

    // ------------------------------------------------------------------

    private static View itemView(GridView grid, String name) {
        int pos = position(grid, name);
        return grid.getAdapter().getView(pos, null, grid);
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MainEntity) grid.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Clicks the entry and returns the class of the screen it started, or null. */
    private static String clickMenu(MainActivity main, int gridId, String name) {
        GridView grid = (GridView) main.findViewById(gridId);
        int pos = position(grid, name);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String next(MainActivity main) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void drain(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started while the page loaded
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
