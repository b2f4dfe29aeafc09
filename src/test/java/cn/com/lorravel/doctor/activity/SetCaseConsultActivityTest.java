/*
 * Checks that switching case consultation to paid with a price is stored by the server, using a
 * stub server started and stopped around the test. The price is read from the clinic hub before
 * and after the save.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.widget.TextSwitchView;
import stub.server.LocalServer;

/**
 * Case consultation (病历咨询) switched to paid with a price. Nothing in the app starts this
 * screen; it is started as its manifest entry allows, after the clinic hub has loaded the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SetCaseConsultActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchesToPaidWithAPrice() throws Exception {
        DoctorTestSupport.signIn(server, "13800000003");
        // Seeded doctor 13800000003 starts at price 0; opening the hub here also loads the
        // settings that the screen then reads.
        assertEquals("价格 0 元 回复时间24小时", ClinicSetActivityTest.price(ClinicSetActivityTest.open(), R.id.layout_case));
        // The screen is built from a plain explicit intent with no extras.
        final SetCaseConsultActivity screen = Robolectric.buildActivity(SetCaseConsultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetCaseConsultActivity.class)).setup().get();
        final TextSwitchView open = screen.findViewById(R.id.switch_open);
        // The open switch only turns on once the settings have arrived, so waiting on it waits for
        // the load.
        TestSupport.waitFor("the settings", open::getIsChecked);
        TextSwitchView charge = screen.findViewById(R.id.switch_charge);
        assertFalse(charge.getIsChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.linear_input).getVisibility());

        // Tapping the inner switch button turns charging on, and this reveals the price input that
        // was hidden while charging was off.
        charge.getSwitchButton().performClick();
        assertTrue(charge.getIsChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_input).getVisibility());
        ((EditText) screen.findViewById(R.id.cost_edite)).setText("45");
        DoctorTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the save", screen::isFinishing);

        // The reopened hub shows the saved price, fetched again from the server.
        assertEquals("价格 45 元 回复时间24小时", ClinicSetActivityTest.price(ClinicSetActivityTest.open(), R.id.layout_case));
    }
}
