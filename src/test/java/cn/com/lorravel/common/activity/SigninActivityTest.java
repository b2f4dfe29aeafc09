/*
 * Works the daily sign-in screen: the month calendar, the consecutive-day count, the point total
 * and the sign-in button, before and after a sign-in. Each test signs in a seeded user whose
 * sign-in history is set by the server seed and opens the screen through open(), which returns
 * only after the calendar is drawn. The results are checked on the screen, in the latest toast and
 * in the point amount kept on the server's user record. The second test opens two pages before
 * either signs in, so the second page's view is stale and the server has to refuse it.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/**
 * The daily sign-in with its calendar and the extra reward for consecutive days. Nothing
 * in the app opens this screen; it is started with the plain intent its own code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * Set anew before each test, so every user starts from the seeded point balance and sign-in
     * days.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static SigninActivity open() throws Exception {
        final SigninActivity screen = Robolectric.buildActivity(SigninActivity.class, new Intent()).setup().get();
        // the button is labelled once the calendar has been drawn
        TestSupport.waitFor("the calendar", () -> text(screen, R.id.signin_button).length() > 0);
        return screen;
    }

    private static String text(SigninActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The number shown in the calendar cell of a day of this month. */
    private static TextView cell(SigninActivity screen, int dayOfMonth) {
        // Only visible cells are matched, so a hidden cell with the same text is passed over; the
        // first visible match is returned.
        ViewGroup dates = (ViewGroup) screen.findViewById(R.id.date_lays);
        for (int i = 0; i < dates.getChildCount(); i++) {
            TextView day = (TextView) dates.getChildAt(i).findViewById(R.id.date_day_text_item);
            if (day.getVisibility() == View.VISIBLE && day.getText().toString().equals(String.valueOf(dayOfMonth))) {
                return day;
            }
        }
        throw new AssertionError("no cell for day " + dayOfMonth);
    }

    @Test
    public void signsInOnTheThirdDayInARowAndGetsTheExtraReward() throws Exception {
        // this expert signed in yesterday and the day before
        TestSupport.signIn("13800000002");
        final SigninActivity screen = open();
        LocalDate today = LocalDate.now();
        assertEquals("每日签到", screen.getTitleTextView().getText().toString());
        assertEquals(today.getMonthValue() + "月", text(screen, R.id.signin_montn_title));
        // The seeded streak is two days, ending yesterday.
        assertEquals("已经连续签到 2 天", text(screen, R.id.signin_continuous_text));
        assertEquals("积分：880", text(screen, R.id.award_integral_text));
        assertEquals("签到", text(screen, R.id.signin_button));
        assertTrue(screen.findViewById(R.id.signin_button).isSelected());
        // The sign-in container holds four children for this screen.
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.ll_signinContainer)).getChildCount());
        // Exactly as many visible cells as today's month has days, e.g. 30 in a 30-day month.
        assertEquals(today.lengthOfMonth(), visibleCells(screen));

        screen.findViewById(R.id.signin_button).performClick();
        TestSupport.waitFor("the sign-in", () -> "已签到".equals(text(screen, R.id.signin_button)));
        // Five points for the day and ten extra for the third day in a row.
        assertEquals("签到成功，获得5积分，连续签到3天额外奖励10积分", ShadowToast.getTextOfLatestToast());
        // 880 + 5 + 10 = 895, and the server's record matches the shown total.
        assertEquals("积分：895", text(screen, R.id.award_integral_text));
        assertEquals(895, server.store().userByPhone("13800000002").pointAmount);
        assertEquals(today.lengthOfMonth(), visibleCells(screen));

        // once a day: the screen says so itself
        screen.findViewById(R.id.signin_button).performClick();
        // Asserted without waiting, so the second click is refused on the screen itself once it
        // shows "已签到".
        assertEquals("你今天已经签到了", ShadowToast.getTextOfLatestToast());

        // the next visit shows the day signed and three days in a row
        SigninActivity again = open();
        assertEquals("已签到", text(again, R.id.signin_button));
        assertEquals("已经连续签到 3 天", text(again, R.id.signin_continuous_text));
        TextView todayCell = cell(again, today.getDayOfMonth());
        // Today's cell is drawn with the signed-in background.
        assertEquals(R.drawable.date_already_signin, shadowOf(todayCell.getBackground()).getCreatedFromResId());
    }

    @Test
    public void refusesASecondSignInFromAPageOpenedBefore() throws Exception {
        TestSupport.signIn("13800000004");
        SigninActivity first = open();
        // Both pages are opened before either signs in, so the second still shows "签到".
        final SigninActivity second = open();
        first.findViewById(R.id.signin_button).performClick();
        // The sign-in is over once the progress dialog has closed.
        TestSupport.waitFor("the sign-in", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        // 150 seed points plus 5 for the day; there is no consecutive-day bonus for this user.
        assertEquals(155, server.store().userByPhone("13800000004").pointAmount);

        second.findViewById(R.id.signin_button).performClick();
        // The stale page sends its request, and the refusal comes back through a toast.
        TestSupport.waitFor("the refusal", () -> "你今天已经签到了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到", text(second, R.id.signin_button));
        // The label stays "签到" and the points stay 155, so a second reward is never given.
        assertEquals(155, server.store().userByPhone("13800000004").pointAmount);
    }

    /**
     * Counts the cells whose day text is shown.
     */
    private static int visibleCells(SigninActivity screen) {
        ViewGroup dates = (ViewGroup) screen.findViewById(R.id.date_lays);
        int n = 0;
        for (int i = 0; i < dates.getChildCount(); i++) {
            if (dates.getChildAt(i).findViewById(R.id.date_day_text_item).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }
}
