/*
 * Tests the doctor's monthly income list and the detail list for one month against the stub
 * server. The test signs in, builds the list with an explicit intent, and waits for the months to
 * load. It checks the labelled figures of the first row and follows its detail button. The intent
 * that button starts carries the month, and it builds the month's consultation list, whose newest
 * row is then checked.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/** The doctor's income per month, and the consultations of one month. */
@RunWith(RobolectricTestRunner.class)
public class IncomeListActivityTest {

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

    /**
     * Reads a row's text as a String; the view under that id must be a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMonthsAndOpensOne() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        IncomeListActivity screen = Robolectric.buildActivity(IncomeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeListActivity.class)).setup().get();
        final ListView months = screen.findViewById(cn.com.lorravel.community.R.id.lv_list);
        // The months arrive asynchronously, and at least two rows show the load is complete.
        TestSupport.waitFor("the months", () -> months.getAdapter().getCount() >= 2);

        // Row 0 is the most recent month; a new view from the adapter can be read without layout.
        View march = months.getAdapter().getView(0, null, months);
        assertEquals("2017年03月", text(march, cn.com.lorravel.community.R.id.tv_date));
        // Each figure is joined to its label with no space, so these strings must match the
        // layout's formatting exactly.
        assertEquals("咨询患者1", text(march, cn.com.lorravel.common.R.id.tv_consult_patient));
        assertEquals("咨询次数2", text(march, cn.com.lorravel.common.R.id.tv_consult_number));
        assertEquals("总收入50", text(march, cn.com.lorravel.common.R.id.tv_income));

        march.findViewById(cn.com.lorravel.common.R.id.rl_btn_particular).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The detail button passes the month as yyyy-MM, matching the row's 2017年03月.
        assertEquals("2017-03", detail.getStringExtra(UserConstant.EXTRA_DATE));
        IncomeMonthListActivity month = Robolectric.buildActivity(IncomeMonthListActivity.class, detail).setup().get();
        final ListView rows = month.findViewById(cn.com.lorravel.community.R.id.lm_list);
        TestSupport.waitFor("the consultations", () -> rows.getAdapter().getCount() >= 2);
        View newest = rows.getAdapter().getView(0, null, rows);
        // The newest consultation comes first; its name view is looked up with an id from another
        // library's R class.
        assertEquals("刘洋", text(newest, cn.smssdk.gui.R.id.tv_name));
        assertEquals("收入：20", text(newest, cn.com.lorravel.common.R.id.tv_income));
        assertEquals("2017-03-08 09:20:00", text(newest, cn.com.lorravel.community.R.id.tv_date));
    }
}
