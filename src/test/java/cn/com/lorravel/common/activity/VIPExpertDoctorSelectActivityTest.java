package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.doctor.activity.SignedIn;
import de.greenrobot.event.EventBus;
import stub.server.LocalServer;

/**
 * Job F2: picking a doctor and/or an expert. An expert filling a service request picks one of
 * their team's doctors (VIPExpertDoctorSelectActivity); the other pickers list doctors by name
 * (VIPDoctorSelectActivity, binding a doctor card), experts by disease type
 * (VIPExpertSelectActivity) and doctors by distance (ConsultationDoctorListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class VIPExpertDoctorSelectActivityTest {

    /** Sees the picks the selection screens post. */
    public static class Picks {
        final List<VIPDoctorExpertBean> seen = new ArrayList<VIPDoctorExpertBean>();

        public void onEvent(VIPDoctorExpertBean pick) {
            seen.add(pick);
        }
    }

    private static String name(ListView list, int position) {
        return ((DoctorEntity) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void anExpertPicksADoctorOfTheirTeam() throws Exception {
        LocalServer server = TestSupport.server();
        String me = SignedIn.as(server, SignedIn.EXPERT);
        final ServiceRequestActivity request = Robolectric.buildActivity(ServiceRequestActivity.class, new Intent())
                .setup().get();
        assertEquals("李秀英", ((TextView) request.findViewById(R.id.tv_docRight)).getText().toString());

        request.findViewById(R.id.ll_docMid).performClick();
        Intent started = shadowOf(request).getNextStartedActivity();
        assertEquals(VIPExpertDoctorSelectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(me, ((DoctorEntity) started.getSerializableExtra("DOCTOR_RIGHT")).getFansNo());
        final VIPExpertDoctorSelectActivity doctors =
                Robolectric.buildActivity(VIPExpertDoctorSelectActivity.class, started).setup().get();
        final ListView list = (ListView) doctors.findViewById(R.id.lv_doctor);
        // the header, then my team's two doctors
        TestSupport.waitFor("my team's doctors", () -> list.getAdapter().getCount() == 3);
        int wang = "王建国".equals(name(list, 1)) ? 1 : 2;
        list.getChildAt(wang).findViewById(R.id.tv_docBind).performClick();
        TestSupport.waitFor("the chosen doctor", () -> "王建国".equals(
                ((TextView) request.findViewById(R.id.tv_docMid)).getText().toString()));
        assertTrue(doctors.isFinishing());
    }

    @Test
    public void theOtherPickersListDoctorsByNameExpertsByDiseaseAndByDistance() throws Exception {
        LocalServer server = TestSupport.server();
        SignedIn.as(server, SignedIn.DOCTOR);
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        try {
            // doctors by name, binding a doctor card
            final VIPDoctorSelectActivity byName = Robolectric.buildActivity(VIPDoctorSelectActivity.class,
                    new Intent()).setup().get();
            final ListView names = (ListView) byName.findViewById(R.id.lv_doctors);
            TestSupport.waitFor("the doctors", () -> names.getAdapter().getCount() == 2);
            ((EditText) byName.findViewById(R.id.et_search)).setText("陈");
            byName.findViewById(R.id.btn_search).performClick();
            TestSupport.waitFor("the search", () -> names.getAdapter().getCount() == 1 && "陈静".equals(name(names, 0)));
            names.getChildAt(0).findViewById(R.id.tv_docBind).performClick();
            TestSupport.waitFor("the pick", () -> picks.seen.size() == 1);
            assertEquals("陈静", picks.seen.get(0).docMid.getName());
            assertEquals("李秀英", picks.seen.get(0).docExpertList.get(0).Name);

            // experts of a disease type
            final VIPExpertSelectActivity byDisease = Robolectric.buildActivity(VIPExpertSelectActivity.class,
                    new Intent()).setup().get();
            final ListView experts = (ListView) byDisease.findViewById(R.id.lv_doctors);
            TestSupport.waitFor("the liver experts", () -> experts.getAdapter().getCount() == 3);
            byDisease.findViewById(R.id.ll_diseaseTypeGanRanbing).performClick();
            TestSupport.waitFor("the infection experts", () -> experts.getAdapter().getCount() == 2
                    && "李秀英".equals(name(experts, 1)));

            // doctors by distance from me (Beijing): Beijing first, Guangzhou last
            final ConsultationDoctorListActivity near = Robolectric.buildActivity(ConsultationDoctorListActivity.class,
                    new Intent().putExtra(ConsultationDoctorListActivity.SORT_KEY,
                            ConsultationDoctorListActivity.SORT_TYPE_DISTANCE)).setup().get();
            final ListView distance = (ListView) near.findViewById(R.id.lv_common);
            TestSupport.waitFor("the doctors by distance", () -> distance.getAdapter().getCount() == 3);
            assertEquals("李秀英", name(distance, 0));
            assertEquals("陈静", name(distance, 2));
        } finally {
            EventBus.getDefault().unregister(picks);
        }
    }
}
