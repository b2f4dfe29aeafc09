/*
 * Drives the phone-consultation settings under Robolectric against a stub server that is started
 * before each test and stopped after it. Each test signs in a seeded doctor, reaches the screen
 * through the clinic hub with openFromClinic, and taps one cell of the weekly grid with cell. It
 * then builds the hour editor from the intent that the tap recorded. Results are read back by
 * opening the clinic hub again, so the checks see what the server stored rather than the state of
 * the screen.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.TextSwitchView;
import stub.server.LocalServer;

/**
 * Phone consultation - switch, price and the weekly grid of open hours; an hour is opened,
 * a booked one shows its patient, a free one is closed again.
 */
@RunWith(RobolectricTestRunner.class)
public class SetCallConsultActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        // Every test signs in against this server, so it must be running before anything opens a
        // screen.
        server = TestSupport.server();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /** The clinic hub, then its "电话咨询" row. */
    private static SetCallConsultActivity openFromClinic() throws Exception {
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        clinic.findViewById(R.id.layout_call).performClick();
        // Robolectric records the intent that the click would start but does not run it, so the
        // next screen is built from that intent by hand.
        Intent next = shadowOf(clinic).getNextStartedActivity();
        final SetCallConsultActivity screen = Robolectric.buildActivity(SetCallConsultActivity.class, next).setup().get();
        // The settings arrive asynchronously, and the layout only turns visible once they have
        // loaded; reading the fields earlier would see empty values.
        TestSupport.waitFor("the open hours", () -> screen.findViewById(R.id.set_call_layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The grid cell of a weekday column (1 Monday .. 7 Sunday) and an hour (8 .. 23, 0 .. 7). */
    private static View cell(SetCallConsultActivity screen, int weekday, int hour) {
        RecyclerView grid = screen.findViewById(R.id.rv_time);
        // Hours run from 8 to 23 and then 0 to 7, so 8 maps to row 1, 23 to row 16, 0 to row 17
        // and 7 to row 24; no hour maps to row 0.
        int row = hour >= 8 ? hour - 7 : hour + 17;
        // Each row holds eight cells and weekdays fill columns 1 to 7; for Monday at 14, row 7
        // gives position 7 * 8 + 1 = 57.
        int position = row * 8 + weekday;
        // The scroll, measure and layout at a fixed 1080x1920 make the RecyclerView bind a holder
        // for the position; without that layout pass findViewHolderForAdapterPosition can return
        // null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.time_root);
    }

    private static SetPhoneTimeActivity hour(Intent intent) throws Exception {
        return Robolectric.buildActivity(SetPhoneTimeActivity.class, intent).setup().get();
    }

    @Test
    public void opensAnHourAndSavesTheSettings() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        SetCallConsultActivity screen = openFromClinic();
        // Seeded doctor 13800000001 starts with phone consultation switched on at a price of 50.
        assertTrue(((TextSwitchView) screen.findViewById(R.id.switch_open)).getIsChecked());
        assertEquals("50", ((EditText) screen.findViewById(R.id.et_price)).getText().toString());

        cell(screen, 1, 14).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals("周一", asked.getStringExtra(UserConstant.EXTRA_TITLE));
        assertEquals("14:00", asked.getStringExtra(UserConstant.EXTRA_BEGING));
        // A free hour carries EXTRA_FLAG false, while a booked hour carries true, as the next test
        // checks.
        assertFalse(asked.getBooleanExtra(UserConstant.EXTRA_FLAG, true));
        final SetPhoneTimeActivity monday = hour(asked);
        assertEquals("14:00", ((TextView) monday.findViewById(R.id.tv_start_time)).getText().toString());
        // The title-bar right button sends the opened hour to the server, and finishing marks the
        // server's answer.
        DoctorTestSupport.clickTitleRight(monday);
        TestSupport.waitFor("the hour opened", monday::isFinishing);

        ((EditText) screen.findViewById(R.id.et_price)).setText("60");
        // Saves the switch and the new price, and waits until the screen closes.
        DoctorTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the settings saved", screen::isFinishing);

        // A freshly opened hub reloads from the server, so the new price and the opened hour must
        // have been stored.
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        assertEquals("价格 60 元", ClinicSetActivityTest.price(clinic, R.id.layout_call));
        ListView hours = clinic.findViewById(R.id.lv_call);
        List<String> first = TestSupport.texts(hours.getAdapter().getView(0, null, hours));
        // The second text in the first hour row reads Monday afternoon 14-15, the hour opened
        // above.
        assertEquals("周一下午  14点-15点  ", first.get(1));
    }

    @Test
    public void aBookedHourShowsItsPatientAndCannotBeClosed() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        SetCallConsultActivity screen = openFromClinic();
        cell(screen, 3, 9).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // Wednesday at 9 is booked in the seeded data, so the editor is told so through
        // EXTRA_FLAG.
        assertTrue(asked.getBooleanExtra(UserConstant.EXTRA_FLAG, false));
        final SetPhoneTimeActivity wednesday = hour(asked);
        final ListView bookings = wednesday.findViewById(R.id.list);
        // The bookings load after the screen opens; exactly one booking is expected for this hour.
        TestSupport.waitFor("the bookings", () -> bookings.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, wednesday.findViewById(R.id.post_some_label).getVisibility());
        assertTrue(TestSupport.texts(bookings.getAdapter().getView(0, null, bookings)).contains("姓名：刘洋"));
        // no "删除" in the title bar
        assertEquals(View.GONE, wednesday.findViewById(cn.com.lorravel.common.R.id.linearlayout_right).getVisibility());
    }

    @Test
    public void aFreeHourIsClosedAgain() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        SetCallConsultActivity screen = openFromClinic();
        cell(screen, 3, 10).performClick();
        final SetPhoneTimeActivity wednesday = hour(shadowOf(screen).getNextStartedActivity());
        final ListView bookings = wednesday.findViewById(R.id.list);
        // Waits for the bookings request to set an adapter, so the title-bar action is in its
        // final state before the tap.
        TestSupport.waitFor("the bookings", () -> bookings.getAdapter() != null);
        // On a free hour, the title-right button closes the hour.
        DoctorTestSupport.clickTitleRight(wednesday);
        TestSupport.waitFor("the hour closed", wednesday::isFinishing);

        ListView hours = ClinicSetActivityTest.open().findViewById(R.id.lv_call);
        // With 10:00 closed, the first hour row is the booked Wednesday 9-10 hour, which stays.
        assertEquals("周三上午  9点-10点  ", TestSupport.texts(hours.getAdapter().getView(0, null, hours)).get(1));
    }
}
