/*
 * Checks the task screen's daily and weekly task lists, the reward shown for finishing them, and
 * where each task's button leads. The first test does the day's tasks on the sign-in, comment and
 * headline screens. It then returns to the task screen, reloads the daily list and claims the
 * reward once, tracking the doctor's points on the server record at each step. The other tests
 * cover a claim refused before the tasks are done and the dialog, toast or screen each task's
 * button gives. Rows are found by task name in the list adapter, and every reload is awaited until
 * the list has items and the loading dialog is gone.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.TaskOnLineBean;
import stub.server.LocalServer;
import stub.server.Store;

/**
 * The day's and the week's tasks, done on the screens they name, and their reward
 * (the home page's 任务 button opens the screen).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /**
     * Set anew before each test, so the seeded point balances give the worked totals below.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static TaskActivity open() throws Exception {
        TaskActivity screen = Robolectric.buildActivity(TaskActivity.class, new Intent()).setup().get();
        // The list is loaded from the server, so the screen is only returned once its tasks have
        // arrived.
        waitForTasks(screen);
        return screen;
    }

    private static void waitForTasks(TaskActivity screen) throws Exception {
        final ListView rows = (ListView) screen.findViewById(R.id.lv_task);
        // More than one item is required because the adapter's last position is not a task, and
        // the loading dialog must be closed too.
        TestSupport.waitFor("the tasks", () -> rows.getAdapter().getCount() > 1
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of the task of that name. */
    private static View row(TaskActivity screen, String name) {
        ListView rows = (ListView) screen.findViewById(R.id.lv_task);
        ListAdapter adapter = rows.getAdapter();
        // The loop stops before the last position, so that item is never cast to TaskOnLineBean.
        for (int p = 0; p < adapter.getCount() - 1; p++) {
            if (((TaskOnLineBean) adapter.getItem(p)).getName().equals(name)) {
                return adapter.getView(p, null, rows);
            }
        }
        throw new AssertionError("no task " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The claim button's label shows the reward state, either "领取积分" or "已领取".
     */
    private static String claim(TaskActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_getJifen)).getText().toString();
    }

    @Test
    public void doesTheDaysTasksAndTakesTheReward() throws Exception {
        TestSupport.signIn("13800000003");
        final Store.User doctor = server.store().userByPhone("13800000003");
        TaskActivity tasks = open();
        assertEquals("任务", tasks.getTitleTextView().getText().toString());
        View signIn = row(tasks, "每日签到");
        assertEquals("1.每日签到", text(signIn, R.id.tv_taskName));
        // No sign-in yet today: 0 of 1, with the go-to link shown.
        assertEquals("0/1", text(signIn, R.id.tv_taskNum));
        assertEquals("马上去>", text(signIn, R.id.tv_go));
        assertEquals("0/2", text(row(tasks, "发表评论"), R.id.tv_taskNum));
        // Finishing all of the day's tasks is worth 10 points.
        assertEquals("10", ((TextView) tasks.findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals("领取积分", claim(tasks));

        // 签到 on the sign-in page
        final SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, new Intent()).setup().get();
        TestSupport.waitFor("the calendar",
                () -> ((TextView) signin.findViewById(R.id.signin_button)).getText().length() > 0);
        signin.findViewById(R.id.signin_button).performClick();
        // The sign-in adds 5 points, reaching 565.
        TestSupport.waitFor("the sign-in", () -> doctor.pointAmount == 565);
        // two comments on a topic
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("id", "5").putExtra("from", "mingyizhuanlan")).setup().get();
        EditText field = (EditText) comments.findViewById(R.id.et_comment);
        // The comment field is focused both on the view and in the shadow's current-focus record
        // before text is sent.
        field.requestFocus();
        shadowOf(comments).setCurrentFocus(field);
        for (final String text : new String[]{"认证后开通很方便。", "价格设置那一步可以再详细些。"}) {
            // The balance is taken per comment, and each send waits for its own 2 points, so the
            // two comments are counted one after the other.
            final int before = doctor.pointAmount;
            field.setText(text);
            comments.findViewById(R.id.btn_send).performClick();
            TestSupport.waitFor("the comment", () -> doctor.pointAmount == before + 2);
        }
        // a shared headline
        final TouTiaoContentActivity headline = Robolectric.buildActivity(TouTiaoContentActivity.class,
                new Intent().putExtra("tId", "2")).setup().get();
        TestSupport.waitFor("the headline", () -> headline.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        headline.findViewById(R.id.tv_share).performClick();
        // Sharing the headline adds 2, from 569 to 571.
        TestSupport.waitFor("the share", () -> doctor.pointAmount == 571);

        // back on the tasks: all done, the reward is taken once
        tasks.findViewById(R.id.tv_taskToday).performClick();
        // The Today tab reloads the list from the server, which is awaited before the new counts
        // are read.
        waitForTasks(tasks);
        assertEquals("1/1", text(row(tasks, "每日签到"), R.id.tv_taskNum));
        assertEquals("已完成", text(row(tasks, "发表评论"), R.id.tv_go));
        assertEquals("1/1", text(row(tasks, "分享内容"), R.id.tv_taskNum));
        tasks.findViewById(R.id.tv_getJifen).performClick();
        TestSupport.waitFor("the reward", () -> "已领取".equals(claim(tasks)));
        assertEquals("领取成功，获得10积分", ShadowToast.getTextOfLatestToast());
        // The reward of 10 takes 571 to 581.
        assertEquals(581, doctor.pointAmount);
        tasks.findViewById(R.id.tv_getJifen).performClick();
        // A second claim is refused by the server, and the balance stays at 581.
        TestSupport.waitFor("the refusal", () -> "今日任务奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(581, doctor.pointAmount);
    }

    @Test
    public void keepsTheRewardUntilEveryTaskIsDone() throws Exception {
        TestSupport.signIn("13800000002");
        TaskActivity tasks = open();
        // This user has not done today's tasks, so the claim is refused and neither the label nor
        // the 880 points change.
        tasks.findViewById(R.id.tv_getJifen).performClick();
        TestSupport.waitFor("the refusal",
                () -> "任务还未全部完成，完成后再来领取吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取积分", claim(tasks));
        assertEquals(880, server.store().userByPhone("13800000002").pointAmount);
    }

    @Test
    public void leadsEachTaskToWhereItIsDone() throws Exception {
        TestSupport.signIn("13800000004");
        TaskActivity tasks = open();
        // a comment task explains itself in a dialog, the sign-in task in a short note
        row(tasks, "发表评论").findViewById(R.id.tv_go).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("在资讯、话题或视频下发表评论",
                ((TextView) ((MaterialDialog) dialog).getContentView()).getText().toString());
        dialog.dismiss();
        row(tasks, "每日签到").findViewById(R.id.tv_go).performClick();
        // The sign-in task only shows a toast and starts no screen.
        assertEquals("在签到页面完成今日签到", ShadowToast.getTextOfLatestToast());

        // the week's tasks: inviting a colleague opens the invitation screen
        tasks.findViewById(R.id.tv_taskWeek).performClick();
        waitForTasks(tasks);
        // Finishing the week's tasks is worth 50 points, and the weekly sign-in task counts toward
        // 5 days.
        assertEquals("50", ((TextView) tasks.findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals("0/5", text(row(tasks, "累计签到"), R.id.tv_taskNum));
        row(tasks, "邀请同行注册").findViewById(R.id.tv_go).performClick();
        // Inviting a colleague is the one link checked here to start another screen, the contact
        // invitation screen.
        assertEquals(ContactInviteActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }
}
