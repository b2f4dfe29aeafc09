/*
 * Drives the upcoming-activity announcement screen under Robolectric against the local stub
 * server, reaching it the way a user does or with an empty intent. One test finds the history list
 * row whose end mark is 2, clicks its state label, reads the announcement and signs up. It then
 * checks that a reload moves both counts by one and that a further click is refused at once. The
 * other test opens two pages before either signs up and expects the server to refuse the older
 * page's attempt. Server state is shared by the tests, so counts are compared with the values read
 * before signing up, never with fixed numbers.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.net.protocol.bean.HistoryActBean;
import stub.server.LocalServer;

/** The activity to come: its announcement and signing up for it. */
@RunWith(RobolectricTestRunner.class)
public class HuoDongZhiTongCheActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The announcement, once its block is shown: the activity block and the posts block. */
    private static HuoDongZhiTongCheActivity open(Intent intent) throws Exception {
        // setup() carries the activity through create, start and resume, so its request for the
        // announcement is already sent when the wait below begins.
        HuoDongZhiTongCheActivity screen = Robolectric.buildActivity(HuoDongZhiTongCheActivity.class, intent)
                .setup().get();
        final LinearLayout blocks = (LinearLayout) screen.findViewById(R.id.ll_Container);
        // The two blocks are added only once the announcement's answer arrives, so a child count
        // of 2 marks a filled screen; reading earlier would find empty text views.
        TestSupport.waitFor("the announcement", () -> blocks.getChildCount() == 2);
        return screen;
    }

    /** The loading dialog a request shows is closed when its answer arrives. */
    private static void waitForTheAnswer() throws Exception {
        // A request must already have shown its dialog, so that the latest dialog is the one this
        // request opened and closes when it finishes.
        TestSupport.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The signed-up and the free places of "已有N人报名参加\n仅余M个名额了哦~" (the server's state is shared by the tests). */
    private static int[] numbers(String text) {
        // matches() needs the whole text to fit, newline included; for example
        // "已有12人报名参加\n仅余8个名额了哦~" yields {12, 8}.
        Matcher m = Pattern.compile("已有(\\d+)人报名参加\n仅余(\\d+)个名额了哦~").matcher(text);
        if (!m.matches()) {
            // The failure carries the screen's text, so a changed wording shows up in the test
            // report.
            throw new AssertionError(text);
        }
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    private static String text(HuoDongZhiTongCheActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signsUpForTheActivityToCome() throws Exception {
        TestSupport.signIn("13800000001");
        // the list's "即将开始" label opens the announcement without extras
        HistoryActListActivity list = Robolectric.buildActivity(HistoryActListActivity.class, new Intent())
                .setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_common);
        // The loop below starts at position 1, so more than one row must be loaded before any
        // activity row can be inspected.
        TestSupport.waitFor("the activities", () -> rows.getAdapter().getCount() > 1);
        ListAdapter adapter = rows.getAdapter();
        for (int p = 1; p < adapter.getCount(); p++) {
            // getView builds a fresh row for the position, and clicking that row's state label
            // starts the announcement screen through the list activity.
            if (((HistoryActBean) adapter.getItem(p)).getActEndMark() == 2) {
                adapter.getView(p, null, rows).findViewById(R.id.tv_actState).performClick();
            }
        }
        HuoDongZhiTongCheActivity screen = open(shadowOf(list).getNextStartedActivity());
        assertEquals("活动公告", screen.getTitleTextView().getText().toString());
        assertEquals("2017-06-20", text(screen, R.id.tv_actDate));
        assertEquals("肝病规范化诊疗学习班", text(screen, R.id.tv_actName));
        assertEquals("在北京市会议中心还有", text(screen, R.id.tv1));
        // Baseline for the counts after the sign-up, since earlier tests may already have changed
        // them on the shared server.
        int[] before = numbers(text(screen, R.id.tv_baomingNum));
        assertEquals("立即报名", text(screen, R.id.btn_blockCommonBtn));

        screen.findViewById(R.id.btn_blockCommonBtn).performClick();
        waitForTheAnswer();
        // the screen says so and reloads; the server counted the sign-up
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // A new screen fetches the announcement again, so the counts come from the server's tally
        // and not from the old page; with a baseline of {12, 8} it must read 13 signed up and 7
        // free.
        HuoDongZhiTongCheActivity again = open(new Intent());
        assertEquals("已有" + (before[0] + 1) + "人报名参加\n仅余" + (before[1] - 1) + "个名额了哦~",
                text(again, R.id.tv_baomingNum));
        // Clearing the toast history means the next assertion sees only the toast of this click
        // and not the earlier "报名成功".
        ShadowToast.reset();
        again.findViewById(R.id.btn_blockCommonBtn).performClick();
        // Checked right after the click with no wait, so the reloaded page refuses the sign-up
        // itself, without waiting for a request.
        assertEquals("你已经报名了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesASecondSignUpFromAnOldPage() throws Exception {
        TestSupport.signIn("13800000002");
        // Both pages load before either one signs up, so the second page still offers the sign-up
        // button.
        HuoDongZhiTongCheActivity first = open(new Intent());
        HuoDongZhiTongCheActivity second = open(new Intent());
        first.findViewById(R.id.btn_blockCommonBtn).performClick();
        waitForTheAnswer();
        // the second page still offers the sign-up: the server refuses it
        second.findViewById(R.id.btn_blockCommonBtn).performClick();
        // Unlike the reloaded page in the first test, this refusal comes only with the server's
        // answer, so the test polls for it.
        TestSupport.waitFor("the refusal", () -> "你已经报名了".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the button in place; only a reload changes what the page offers.
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_blockCommonBtn).getVisibility());
    }
}
