/*
 * Tests changing an expert's consultation price for a clinical-trial project. The clinic settings
 * hub lists the project's price in its price container. Clicking it starts the price screen for a
 * result, and saving from the title bar finishes that screen with RESULT_OK. The test delivers
 * that result to the hub itself, checks the hub's row, then opens a new hub to confirm the server
 * stored the price.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.widget.TextSwitchView;
import stub.server.LocalServer;

/** An expert's consultation price within a clinical-trial project. */
@RunWith(RobolectricTestRunner.class)
public class LinPriceSetActivityTest {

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
    public void changesTheProjectPrice() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        // Child 1 of the price container is the project row; its texts read name, label, price,
        // unit and reply time, in that order.
        ViewGroup prices = clinic.findViewById(R.id.ll_priceContainer);
        assertEquals(Arrays.asList("灯塔计划", "价格", "100", "元", "回复时间24小时"),
                TestSupport.texts(prices.getChildAt(1)));

        prices.getChildAt(1).performClick();
        // The price screen is started for a result, so the hub can refresh its row when it
        // returns.
        ShadowActivity.IntentForResult asked = shadowOf(clinic).getNextStartedActivityForResult();
        final LinPriceSetActivity screen = Robolectric.buildActivity(LinPriceSetActivity.class, asked.intent).setup().get();
        assertEquals("灯塔计划", screen.getTitle().toString());
        // The project already has a price, so the charge switch starts on and the field holds 100.
        assertTrue(((TextSwitchView) screen.findViewById(R.id.operate_charge)).getIsChecked());
        EditText price = screen.findViewById(R.id.cost_edite);
        assertEquals("100", price.getText().toString());
        price.setText("120");
        DoctorTestSupport.clickTitleRight(screen);
        // Saving goes to the server first; the screen finishes only after that, which is what this
        // wait detects.
        TestSupport.waitFor("the save", screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not return results between activities, so the saved result is handed to
        // the hub explicitly.
        shadowOf(clinic).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("120", TestSupport.texts(prices.getChildAt(1)).get(2));
        // and the server has it: the hub loaded again shows it
        ViewGroup again = ClinicSetActivityTest.open().findViewById(R.id.ll_priceContainer);
        // A new hub loads the prices from the server again, so 120 here means the change was
        // stored, not just shown.
        assertEquals("120", TestSupport.texts(again.getChildAt(1)).get(2));
    }
}
