/*
 * Exercises the live room of the running broadcast: entering it from the home page's live block,
 * the viewer count and elapsed-time digits, and sending a chat message. It also covers refusing
 * blank or overlong messages before they are sent, and sending a signed-out user away. The first
 * test seeds the server's home data with a live entry before the home page loads, so its live
 * block leads into the room. Rooms are built through an ActivityController so each test can end
 * the activity's lifecycle itself. The last step checks that the home page's elapsed-time display
 * stops updating once that page is destroyed.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.MainScreen;
import stub.server.LocalServer;

/** The live room of the broadcast running now, its viewer count and its chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The room as the home page's live block opens it (EXTRA_FLAG = the live type, 0 直播厅). */
    private static ActivityController<LiveRoomActivity> enter() throws Exception {
        // The live type travels in EXTRA_FLAG; 0 selects the live hall, which the first test
        // checks through the title.
        return enter(new Intent().putExtra(UserConstant.EXTRA_FLAG, 0));
    }

    private static ActivityController<LiveRoomActivity> enter(Intent intent) throws Exception {
        // The controller is returned rather than the activity so callers can run pause, stop and
        // destroy when they finish with the room.
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class,
                intent).setup();
        final ListView chat = (ListView) controller.get().findViewById(R.id.lvZhiBo);
        // The chat list gets its adapter only after the room has finished loading, so a non-null
        // adapter marks the room as ready.
        TestSupport.waitFor("the chat room", () -> chat.getAdapter() != null);
        return controller;
    }

    private static String viewers(LiveRoomActivity room) {
        return ((TextView) room.findViewById(R.id.tv_zhibofansNo)).getText().toString();
    }

    private static void say(LiveRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.et_zhibojian)).setText(text);
        // performClick runs the send handler at once, so any refusal toast can be read right after
        // this returns.
        room.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void watchesTheBroadcastAndChats() throws Exception {
        MainScreen home = new MainScreen();
        home.signIn("13800000001");
        // the server's home page while the seeded live runs: started 1 h 15 min ago
        Map<String, Object> live = new LinkedHashMap<String, Object>();
        live.put("Flag", 0);
        live.put("ActId", "4");
        live.put("ActName", "肝病直播课堂：肝硬化的全程管理");
        live.put("LiveType", 0);
        live.put("StartTime", "12-17 08:00");
        live.put("EndTime", "12-17 10:00");
        live.put("h", 1);
        live.put("m", 15);
        // The entry goes into the server's home data before the home page opens, so the page's
        // live block shows this broadcast: 1 hour and 15 minutes elapsed, which is 75 minutes.
        server.store().home().put("Acting", live);
        home.open("肝病直播课堂：肝硬化的全程管理");
        home.home().findViewById(R.id.tv_goZhibo).performClick();
        // The room is entered with the very intent the live block started, keeping whatever extras
        // the home page put in it.
        ActivityController<LiveRoomActivity> controller = enter(shadowOf(home.main).getNextStartedActivity());
        final LiveRoomActivity room = controller.get();
        assertEquals("直播厅", room.getTitleTextView().getText().toString());
        // the seeded audience (236) and the viewers who entered, this one among them
        assertTrue(viewers(room), viewers(room).matches("23[78]人正在观看"));
        // hours and minutes since it started (75 minutes before the server started)
        assertTrue(((LinearLayout) room.findViewById(R.id.llDayContainer)).getChildCount() > 0);
        assertTrue(((LinearLayout) room.findViewById(R.id.llHourContainer)).getChildCount() > 0);

        say(room, "老师好，请问腹水患者的限钠标准是多少？");
        final ListView chat = (ListView) room.findViewById(R.id.lvZhiBo);
        // The chat starts empty, so a count of 1 means the message just sent has come back as the
        // only row.
        TestSupport.waitFor("the message", () -> chat.getAdapter().getCount() == 1);
        View line = chat.getAdapter().getView(0, null, chat);
        assertEquals("王建国", ((TextView) line.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("老师好，请问腹水患者的限钠标准是多少？",
                ((TextView) line.findViewById(R.id.tvContent)).getText().toString());
        // The input field is cleared only after sending completes, so the test polls for it rather
        // than reading it at once.
        TestSupport.waitFor("the cleared field",
                () -> ((EditText) room.findViewById(R.id.et_zhibojian)).getText().length() == 0);
        // The room's lifecycle is ended here so only the home page is still running for the check
        // below.
        controller.pause().stop().destroy();

        // the home page's live block stops counting once the home page is gone
        LinearLayout minutes = (LinearLayout) home.home().findViewById(R.id.llHourContainer);
        // Keeps the digit view shown now; any later update of the count would put a different
        // child at this position.
        View shown = minutes.getChildAt(0);
        home.controller.pause().stop().destroy();
        // 61 seconds is one minute plus a second, enough for any per-minute tick still scheduled
        // on the main looper to run; assertSame then proves no tick rebuilt the digits.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertSame(shown, minutes.getChildAt(0));
    }

    @Test
    public void refusesAnEmptyOrOverlongMessage() throws Exception {
        TestSupport.signIn("13800000004");
        ActivityController<LiveRoomActivity> controller = enter();
        LiveRoomActivity room = controller.get();
        say(room, "  ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // 141 characters is one past the 140-character limit named in the refusal toast.
        for (int i = 0; i < 141; i++) {
            longText.append('好');
        }
        say(room, longText.toString());
        assertEquals("发送内容不能超过140个字符", ShadowToast.getTextOfLatestToast());
        // Neither refused text reached the chat, so the list is still empty.
        assertEquals(0, ((ListView) room.findViewById(R.id.lvZhiBo)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void sendsASignedOutUserToSignIn() throws Exception {
        // Built without signing in and without enter(), because the chat list would never get an
        // adapter and enter() would wait for nothing.
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_FLAG, 0)).setup();
        // The room finishes during setup, before any chat loads.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
