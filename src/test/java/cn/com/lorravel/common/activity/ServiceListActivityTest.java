package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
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

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.doctor.activity.SignedIn;
import stub.server.LocalServer;

/**
 * Job E7: the patients with expert-service requests to me (ServiceListActivity, from the patient
 * management hub) with a name search, and one patient's requests (the orphan
 * ServiceListByPeopleActivity, started with the row its EXTRA_PAT takes) opening a request.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        SignedIn.as(server, SignedIn.DOCTOR);
    }

    @Test
    public void listsThePatientsAndTheirRequests() throws Exception {
        final ServiceListActivity screen = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_common);
        TestSupport.waitFor("the patients", () -> list.getAdapter().getCount() == 1);
        PatListBean.PatItemBean patient = (PatListBean.PatItemBean) list.getAdapter().getItem(0);
        assertEquals("刘芳", patient.getPatientName());

        ((EditText) screen.findViewById(R.id.et_search)).setText("王");
        screen.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor("no match", () -> list.getAdapter().getCount() == 0
                && "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        final ServiceListByPeopleActivity requests = Robolectric.buildActivity(ServiceListByPeopleActivity.class,
                new Intent().putExtra(ServiceListByPeopleActivity.EXTRA_PAT, patient)).setup().get();
        final ListView rows = (ListView) requests.findViewById(R.id.lv_common);
        TestSupport.waitFor("her requests", () -> rows.getAdapter().getCount() == 2);
        assertEquals("问诊人：刘芳", ((TextView) requests.findViewById(R.id.tv_userName)).getText().toString());
        ServicePatientListBean.ServicePatientBean request =
                (ServicePatientListBean.ServicePatientBean) rows.getAdapter().getItem(1);
        assertEquals("李秀英", request.getExpertName());

        rows.getChildAt(1).performClick();
        Intent next = shadowOf(requests).getNextStartedActivity();
        assertEquals(ServiceRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(request.getServiceId(), next.getStringExtra(ServiceRequestActivity.EXTRA_SERVICE_ID));
    }
}
