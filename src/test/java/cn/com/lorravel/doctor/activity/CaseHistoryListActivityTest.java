package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.CaseBean;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/**
 * A patient's case history (CaseHistoryListActivity): all the patient's records with me
 * (from the online patient list), only the finished ones (from a case screen, "all"), or those
 * under a label (from the label view); a row opens its case screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        SignedIn.as(server, SignedIn.DOCTOR);
    }

    private String patient(String phone) {
        return String.valueOf(server.store().userByPhone(phone).fansNo);
    }

    private static ListView list(CaseHistoryListActivity screen) {
        return (ListView) screen.findViewById(R.id.lm_list);
    }

    /** Rows of the list (the header is position 0). */
    private static CaseBean row(CaseHistoryListActivity screen, int i) {
        return (CaseBean) list(screen).getAdapter().getItem(i + 1);
    }

    private static int rows(CaseHistoryListActivity screen) {
        return list(screen).getAdapter().getCount() - 1;
    }

    @Test
    public void listsThePatientsRecordsAndOpensThem() throws Exception {
        // what the online patient list sends for 刘洋
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_CONTENT, "疑难病历")
                .putExtra(UserConstant.EXTRA_USER_ID, patient("13800000005"));
        final CaseHistoryListActivity screen = Robolectric.buildActivity(CaseHistoryListActivity.class, intent)
                .setup().get();
        TestSupport.waitFor("the records", () -> rows(screen) == 2);
        assertEquals("问诊人:刘洋", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("疑难病历", ((TextView) screen.findViewById(R.id.textview_title)).getText().toString());

        int joint = row(screen, 0).ConsType == 4 ? 0 : 1;
        shadowOf(list(screen)).performItemClick(joint + 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClinicCaseHistoryInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(UserConstant.EXTRA_TYPE, 0));
        assertTrue(next.getBooleanExtra("isFromPatientHis", false));

        shadowOf(list(screen)).performItemClick((1 - joint) + 1);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaseHistoryInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(row(screen, 1 - joint).RecordId), next.getStringExtra(UserConstant.EXTRA_RECORD_ID));
    }

    @Test
    public void listsOnlyTheFinishedOnesOrThoseUnderALabel() throws Exception {
        // "all" from a case screen: 赵强 has one finished and one running consultation
        Intent finished = new Intent()
                .putExtra(UserConstant.EXTRA_USER_ID, patient("13700000102"))
                .putExtra(UserConstant.EXTRA_FLAG, "all");
        final CaseHistoryListActivity done = Robolectric.buildActivity(CaseHistoryListActivity.class, finished)
                .setup().get();
        TestSupport.waitFor("the finished records", () -> rows(done) == 1);
        assertEquals(11, row(done, 0).ConsStatus);

        // label 3 (脂肪肝) from the label view: 刘芳 has two consultations, one labelled
        Intent labelled = new Intent()
                .putExtra(UserConstant.EXTRA_USER_ID, patient("13700000101"))
                .putExtra(UserConstant.EXTRA_FLAG, "label")
                .putExtra(UserConstant.EXTRA_DATE, "3");
        final CaseHistoryListActivity label = Robolectric.buildActivity(CaseHistoryListActivity.class, labelled)
                .setup().get();
        TestSupport.waitFor("the labelled records", () -> rows(label) == 1);
        assertEquals(1, (int) row(label, 0).ConsType);
    }
}
