/*
 * Tests the expert's group-consultation settings against a local server. A seeded expert signs in,
 * the clinic hub is opened and its consultation summary is read, and the settings screen is built
 * from the intent the hub starts. Each change is saved with the title's right button. The result
 * is confirmed by opening a new hub, which loads the summary from the server again.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.widget.TextSwitchView;
import stub.server.LocalServer;

/** An expert opens or closes group consultation (会诊) and sets its price. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationSetActivityTest {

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

    /** The expert's clinic hub, then its "会诊咨询" row. */
    private static ConsultationSetActivity openFromClinic() throws Exception {
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        // The seeded expert starts at a price of 200 with a 24-hour reply time, and every test
        // here relies on that.
        assertEquals("价格 200 元 回复时间24小时", ClinicSetActivityTest.price(clinic, R.id.layout_consultation));
        clinic.findViewById(R.id.layout_consultation).performClick();
        Intent next = shadowOf(clinic).getNextStartedActivity();
        return Robolectric.buildActivity(ConsultationSetActivity.class, next).setup().get();
    }

    @Test
    public void changesThePriceOfGroupConsultation() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        final ConsultationSetActivity screen = openFromClinic();
        // The cost field is filled only after the settings load, so the test waits until it reads
        // 200.
        TestSupport.waitFor("the settings", () -> "200".equals(
                ((EditText) screen.findViewById(R.id.cost_edite)).getText().toString()));
        // Both consultation and charging start switched on.
        assertTrue(((TextSwitchView) screen.findViewById(R.id.operate_consultation)).getIsChecked());
        assertTrue(((TextSwitchView) screen.findViewById(R.id.operate_charge)).getIsChecked());

        ((EditText) screen.findViewById(R.id.cost_edite)).setText("300");
        DoctorTestSupport.clickTitleRight(screen);
        // The screen finishes only once the save has been accepted.
        TestSupport.waitFor("the save", screen::isFinishing);

        assertEquals("价格 300 元 回复时间24小时",
                ClinicSetActivityTest.price(ClinicSetActivityTest.open(), R.id.layout_consultation));
    }

    @Test
    public void closingHidesThePriceAndIsSaved() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        final ConsultationSetActivity screen = openFromClinic();
        TestSupport.waitFor("the settings", () -> ((TextSwitchView) screen.findViewById(R.id.operate_consultation)).getIsChecked());
        ((TextSwitchView) screen.findViewById(R.id.operate_consultation)).getSwitchButton().performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_cost_layout).getVisibility());
        DoctorTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the save", screen::isFinishing);

        // With consultation closed, the hub shows 未设置 instead of a price.
        assertEquals("未设置", ClinicSetActivityTest.price(ClinicSetActivityTest.open(), R.id.layout_consultation));
    }

    @Test
    public void chargingNothingIsRefused() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        final ConsultationSetActivity screen = openFromClinic();
        TestSupport.waitFor("the settings", () -> "200".equals(
                ((EditText) screen.findViewById(R.id.cost_edite)).getText().toString()));
        ((EditText) screen.findViewById(R.id.cost_edite)).setText("");
        // The screen resets an emptied cost field to 0.
        assertEquals("0", ((EditText) screen.findViewById(R.id.cost_edite)).getText().toString());
        DoctorTestSupport.clickTitleRight(screen);
        // A price of 0 while charging is on is refused with a toast, and the screen stays open.
        TestSupport.waitFor("the refusal", () -> "收费时金额须大于0".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
