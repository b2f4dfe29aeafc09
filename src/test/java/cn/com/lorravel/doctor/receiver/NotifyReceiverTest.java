/*
 * Sends push messages through JPushInterface.receiveNotification and checks how the app reacts. An
 * advisory push sets a stored flag and a mark on the main menu, and other pushes do not. Tapping a
 * shown notification opens the main screen only when the process is reported as being in the
 * background, which setForeground fakes in the ActivityManager shadow.
 */
package cn.com.lorravel.doctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.com.lo.utils.PreferenceUtil;
import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.jpush.android.api.JPushInterface;

/** Push notifications reach the app's receiver through the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        // Starts the stub server that the app's requests reach; its handle is not kept here.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reports a single process for the app package with the chosen importance, which is what the
     * foreground check reads.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /**
     * Fires the content intent of the posted notification with this id, then drains the main
     * looper so any activity start gets recorded.
     */
    private void tap(int notificationId) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(notificationId);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdvisoryPushMarksTheAdvisoryMenu() throws Exception {
        // The main screen is built and its menus drawn before the push, so it is present to show
        // the mark.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the menus", () -> ((GridView) main.findViewById(R.id.gv_function)).getChildCount() > 0);

        // A message of this form sets the stored advisory flag; the system notice in the next test
        // does not.
        JPushInterface.receiveNotification("咨询:患者张三向您发起了病例咨询");
        // The push is handled on the main looper, so it is drained before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceUtil.getBool(UserConstant.EXTRA_ADVISORY_NOTIFY, false));
        GridView functions = (GridView) main.findViewById(R.id.gv_function);
        boolean marked = false;
        // The mark is read from the grid child whose name is 咨询.
        for (int i = 0; i < functions.getChildCount(); i++) {
            View item = functions.getChildAt(i);
            if ("咨询".equals(((TextView) item.findViewById(R.id.tv_menu_name)).getText().toString())) {
                marked = item.findViewById(R.id.tv_menu_mark).getVisibility() == View.VISIBLE;
            }
        }
        assertTrue("the advisory menu shows a mark", marked);
    }

    @Test
    public void otherPushesSetNoAdvisoryMark() {
        JPushInterface.receiveNotification("系统通知：今晚 22:00 系统维护");
        shadowOf(Looper.getMainLooper()).idle();
        // The default is false, so a missing key and a false value both pass.
        assertFalse(PreferenceUtil.getBool(UserConstant.EXTRA_ADVISORY_NOTIFY, false));
    }

    @Test
    public void tappingAPushOpensTheMainScreenOnlyFromTheBackground() throws Exception {
        setForeground(true);
        // The returned value is the id of the posted notification, which tap uses.
        int shown = JPushInterface.receiveNotification("您有一条新的合作申请");
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier starts so that the null check sees only what the tap started.
        shadowOf(app).clearNextStartedActivities();
        tap(shown);
        assertNull("in front, the current screen stays", shadowOf(app).getNextStartedActivity());

        setForeground(false);
        shown = JPushInterface.receiveNotification("您有一条新的合作申请");
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started outside any activity, so its intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
