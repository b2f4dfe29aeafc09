/*
 * A Robolectric test that compares the service-patient list, and then one patient's request list,
 * with what the stub server answers to the same queries. A doctor is signed in before the test.
 * Expected rows are fetched through ServerAnswers, the screens are built, and the test waits until
 * their counts match. The first registered patient in the list is carried into the per-patient
 * screen, whose first request row opens the request screen.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.doctor.activity.ServerAnswers;
import cn.com.lorravel.doctor.activity.SignedIn;
import stub.server.LocalServer;

/**
 * The patients with expert-service requests to me (ServiceListActivity, from the patient
 * management hub) with a name search, and one patient's requests (the orphan
 * ServiceListByPeopleActivity, started with the row its EXTRA_PAT takes) opening a request. The
 * rows are compared with the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {

    private LocalServer server;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        me = SignedIn.as(server, SignedIn.DOCTOR);
    }

    @Test
    public void listsThePatientsAndTheirRequests() throws Exception {
        // The query uses an empty name and asks for 20 rows from index 0. Its answer is checked
        // against the screen position by position, name by name.
        final List<Map<String, Object>> expected = ServerAnswers.list(ServerAnswers.of(server, "queryServicePatList",
                "DoctorId", me, "PatName", "", "BeginIndex", "0", "Number", "20"), "patList");
        final ServiceListActivity screen = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_common);
        TestSupport.waitFor("the patients", () -> list.getAdapter().getCount() == expected.size());
        PatListBean.PatItemBean patient = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PatListBean.PatItemBean p = (PatListBean.PatItemBean) list.getAdapter().getItem(i);
            assertEquals(expected.get(i).get("PatientName"), p.getPatientName());
            // Only an id made of a positive integer counts as a registered patient. For example,
            // "12" matches, while "0", "012" or a null id do not. Only the first such patient is
            // kept.
            if (patient == null && p.getPatientId() != null && p.getPatientId().matches("[1-9]\\d*")) {
                patient = p;
            }
        }
        assertNotNull("a registered patient with requests to me", patient);

        ((EditText) screen.findViewById(R.id.et_search)).setText("没有这个人");
        screen.findViewById(R.id.btn_search).performClick();
        // A name with no match empties the list and shows the no-data toast. Both conditions are
        // awaited together.
        TestSupport.waitFor("no match", () -> list.getAdapter().getCount() == 0
                && "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        final List<Map<String, Object>> requestsExpected = ServerAnswers.list(ServerAnswers.of(server, "queryServiceList",
                "PatientId", patient.getPatientId(), "BeginIndex", "0", "Number", "20"), "serviceList");
        final ServiceListByPeopleActivity requests = Robolectric.buildActivity(ServiceListByPeopleActivity.class,
                new Intent().putExtra(ServiceListByPeopleActivity.EXTRA_PAT, patient)).setup().get();
        final ListView rows = (ListView) requests.findViewById(R.id.lv_common);
        // the patient header, then the requests
        TestSupport.waitFor("the requests", () -> rows.getAdapter().getCount() == requestsExpected.size() + 1);
        assertEquals("问诊人：" + patient.getPatientName(),
                ((TextView) requests.findViewById(R.id.tv_userName)).getText().toString());
        ServicePatientListBean.ServicePatientBean request =
                (ServicePatientListBean.ServicePatientBean) rows.getAdapter().getItem(1);
        // Position 1 is the first request, after the header. String.valueOf lets the server's
        // ServiceId be compared with the bean's string id.
        assertEquals(String.valueOf(requestsExpected.get(0).get("ServiceId")), request.getServiceId());

        // Clicks the laid-out child at index 1, the first request row, and expects the request
        // screen to start with that row's service id.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(requests).getNextStartedActivity();
        assertEquals(ServiceRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(request.getServiceId(), next.getStringExtra(ServiceRequestActivity.EXTRA_SERVICE_ID));
    }
}
