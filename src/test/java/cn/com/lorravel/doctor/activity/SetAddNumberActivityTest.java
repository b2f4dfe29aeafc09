/*
 * Follows the outpatient schedule across four screens against a stub server reset for each test. A
 * clinic address is added through the address manager and AddHospitalActivity, whose result is
 * handed back by hand; the address also lands in the local database. The schedule screen, opened
 * from the clinic settings, gives that address to a half-day cell and changes the fee before
 * saving. Reopening the clinic settings then shows the new price and the Monday morning slot. A
 * second test checks that an empty address is refused.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.DBUtils;
import stub.server.LocalServer;

/**
 * The outpatient schedule - a clinic address is added to the doctor's list, a half-day of
 * the week gets that address, the fee is changed and all is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAddNumberActivityTest {

    /**
     * The address text used both to add the address and to find it in the local database.
     */
    private static final String ADDRESS = "市第一人民医院门诊楼3层";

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

    /** What JumpInteractorImpl starts for JumpEvent 15 (the address dialog's "管理" button). */
    private static SetAddHospitalManagerActivity addresses() {
        // Event type 15 is what the router passes; setClass gives the intent its component.
        return Robolectric.buildActivity(SetAddHospitalManagerActivity.class, new Intent()
                .putExtra(UserConstant.EXTRA_TYPE, 15)
                .setClass(RuntimeEnvironment.getApplication(), SetAddHospitalManagerActivity.class)).setup().get();
    }

    /**
     * Request intent from the last add(), needed to deliver AddHospitalActivity's result back to
     * the manager.
     */
    private Intent asked;

    private AddHospitalActivity add(SetAddHospitalManagerActivity manager) {
        // The manager's add button starts AddHospitalActivity for a result.
        manager.findViewById(R.id.popu_address_manager).performClick();
        asked = shadowOf(manager).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddHospitalActivity.class, asked).setup().get();
    }

    private static String cell(GridView grid, int position) {
        // Each call inflates the cell fresh from the adapter and reads its time text, so it
        // reflects the adapter's data without laid-out rows.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.table_time_text))
                .getText().toString();
    }

    private static void click(GridView grid, int position) {
        // Fires the grid's item click with a freshly inflated view, using position for both
        // position and id, since no rows are laid out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void givesAHalfDayAnAddressAndSavesTheSchedule() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        SetAddHospitalManagerActivity manager = addresses();
        AddHospitalActivity adding = add(manager);
        ((EditText) adding.findViewById(R.id.add_edite)).setText(ADDRESS);
        adding.findViewById(R.id.add_ok).performClick();
        // Adding finishes with result code 1018, and that exact code with its intent is delivered
        // to the manager.
        assertEquals(1018, shadowOf(adding).getResultCode());
        shadowOf(manager).receiveResult(asked, 1018, shadowOf(adding).getResultIntent());
        assertEquals(1, ((ListView) manager.findViewById(R.id.manager_list)).getAdapter().getCount());
        // The added address is also stored in the local database through DBUtils' hospital DAO.
        assertEquals(ADDRESS, DBUtils.getHospitalDao(manager).queryBuilder().list().get(0).getAddress());

        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        clinic.findViewById(R.id.layout_outpatient).performClick();
        final SetAddNumberActivity screen = Robolectric.buildActivity(SetAddNumberActivity.class,
                shadowOf(clinic).getNextStartedActivity()).setup().get();
        // The schedule layout becomes visible once the schedule has loaded.
        TestSupport.waitFor("the schedule", () -> screen.findViewById(R.id.clinc_layout).getVisibility() == View.VISIBLE);
        // The seeded fee is 20.
        assertEquals("20", ((EditText) screen.findViewById(R.id.cost_edite)).getText().toString());
        GridView grid = screen.findViewById(R.id.gridview);
        // cells go weekday by weekday: label, morning, afternoon
        assertEquals("周二", cell(grid, 6));
        // Cells 0 to 2 come before the first weekday, so Monday is cells 3 to 5 and Tuesday 6 to
        // 8: cell 7, Tuesday morning, is already bookable, and cell 4, Monday morning, is empty.
        assertEquals("可预约", cell(grid, 7));
        assertEquals("", cell(grid, 4));

        click(grid, 4); // Monday morning
        // Clicking the empty cell opens a dialog listing the addresses; its single entry is the
        // one just added.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.popup_list);
        assertEquals(1, choices.getAdapter().getCount());
        shadowOf(choices).performItemClick(0);
        assertEquals("可预约", cell(grid, 4));
        ((EditText) screen.findViewById(R.id.cost_edite)).setText("25");
        DoctorTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the save", screen::isFinishing);
        // The screen finishes only after a successful save, which also shows a success toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ClinicSetActivity again = ClinicSetActivityTest.open();
        // The new fee, 25, appears on the clinic's outpatient row.
        assertEquals("价格 25 元", ClinicSetActivityTest.price(again, R.id.layout_outpatient));
        ListView days = again.findViewById(R.id.lv_outpatient);
        boolean monday = false;
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // Any row may hold the Monday morning slot, so the flag ORs the match of every row.
            monday |= TestSupport.texts(days.getAdapter().getView(i, null, days)).contains("周一上午 可预约");
        }
        assertTrue(monday);
    }

    @Test
    public void anEmptyAddressIsRefused() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        AddHospitalActivity adding = add(addresses());
        // With the field left empty, adding is refused by a toast and the screen stays open.
        adding.findViewById(R.id.add_ok).performClick();
        assertEquals("添加的地址不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(adding.isFinishing());
    }
}
