/*
 * Checks each doctor and expert picker against the stub server's own answers. Each test first
 * queries the server directly through ServerAnswers, then builds the screen and waits until its
 * list holds the same rows, in the same order. Picks travel two ways: back to the service request
 * screen that opened the picker, or posted on the default EventBus, where a Picks subscriber
 * collects them. The Picks subscriber stays registered only for the length of the second test.
 */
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
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.doctor.activity.ServerAnswers;
import cn.com.lorravel.doctor.activity.SignedIn;
import de.greenrobot.event.EventBus;
import stub.server.LocalServer;

/**
 * Picking a doctor and/or an expert. An expert filling a service request picks one of
 * their team's doctors (VIPExpertDoctorSelectActivity); the other pickers list doctors by name
 * (VIPDoctorSelectActivity, binding a doctor card), experts by disease type
 * (VIPExpertSelectActivity) and doctors by distance (ConsultationDoctorListActivity). The lists
 * are compared with the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPExpertDoctorSelectActivityTest {

    /** Sees the picks the selection screens post. */
    public static class Picks {
        /**
         * Collects posted picks in arrival order, so the first test pick is at index 0.
         */
        final List<VIPDoctorExpertBean> seen = new ArrayList<VIPDoctorExpertBean>();

        /**
         * EventBus delivers to a public onEvent method whose parameter type matches the posted
         * object, so only VIPDoctorExpertBean posts land here.
         */
        public void onEvent(VIPDoctorExpertBean pick) {
            seen.add(pick);
        }
    }

    /**
     * Casts the adapter item rather than reading the row's views, so callers must pass a position
     * that holds a DoctorEntity and not a header row.
     */
    private static String name(ListView list, int position) {
        return ((DoctorEntity) list.getAdapter().getItem(position)).getName();
    }

    /** The names shown from position first on, in order. */
    private static List<String> names(ListView list, int first) {
        List<String> out = new ArrayList<String>();
        // Runs to the adapter's full count, which includes a header, so a list with a header row
        // is read with first set to 1.
        for (int i = first; i < list.getAdapter().getCount(); i++) {
            out.add(name(list, i));
        }
        return out;
    }

    private static List<String> names(List<Map<String, Object>> doctors) {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> d : doctors) {
            // String.valueOf turns an entry without "Name" into the text "null" instead of
            // throwing, so a missing name shows up as a mismatch.
            out.add(String.valueOf(d.get("Name")));
        }
        return out;
    }

    @Test
    public void anExpertPicksADoctorOfTheirTeam() throws Exception {
        LocalServer server = TestSupport.server();
        // The signed-in expert's id is what both the team query and the DOCTOR_RIGHT extra below
        // are checked against.
        String me = SignedIn.as(server, SignedIn.EXPERT);
        final List<Map<String, Object>> team = ServerAnswers.list(ServerAnswers.of(server,
                "queryCoopDocByExpertId", "ExpertId", me, "word", ""), "doctors");
        // An empty team would make the later wait pass on the header alone and leave no row to
        // pick.
        assertTrue("a doctor in my team", team.size() > 0);
        // The request screen already names the signed-in expert on its right-hand side before
        // anything is picked.
        final ServiceRequestActivity request = Robolectric.buildActivity(ServiceRequestActivity.class, new Intent())
                .setup().get();
        assertEquals("李秀英", ((TextView) request.findViewById(R.id.tv_docRight)).getText().toString());

        request.findViewById(R.id.ll_docMid).performClick();
        Intent started = shadowOf(request).getNextStartedActivity();
        assertEquals(VIPExpertDoctorSelectActivity.class.getName(), started.getComponent().getClassName());
        // The picker is told who is asking through a serialized DoctorEntity whose FansNo must
        // equal the signed-in id.
        assertEquals(me, ((DoctorEntity) started.getSerializableExtra("DOCTOR_RIGHT")).getFansNo());
        // Built from the captured intent, so the picker sees exactly the extras the request screen
        // sent.
        final VIPExpertDoctorSelectActivity doctors =
                Robolectric.buildActivity(VIPExpertDoctorSelectActivity.class, started).setup().get();
        final ListView list = (ListView) doctors.findViewById(R.id.lv_doctor);
        // the header, then my team's doctors
        TestSupport.waitFor("my team's doctors", () -> list.getAdapter().getCount() == team.size() + 1);
        // Position 1 is the first doctor, because position 0 is the header.
        final String chosen = name(list, 1);
        // Child index 1 matches adapter position 1 only while the list is scrolled to the top,
        // which holds for a freshly laid-out list.
        list.getChildAt(1).findViewById(R.id.tv_docBind).performClick();
        // The pick must appear on the request screen, which is still alive, in its middle doctor
        // field.
        TestSupport.waitFor("the chosen doctor", () -> chosen.equals(
                ((TextView) request.findViewById(R.id.tv_docMid)).getText().toString()));
        // A pick also closes the picker.
        assertTrue(doctors.isFinishing());
    }

    @Test
    public void theOtherPickersListDoctorsByNameExpertsByDiseaseAndByDistance() throws Exception {
        LocalServer server = TestSupport.server();
        String me = SignedIn.as(server, SignedIn.DOCTOR);
        Picks picks = new Picks();
        // Registered before any picker is built so that no pick is missed.
        EventBus.getDefault().register(picks);
        try {
            // doctors by name, binding a doctor card
            final List<Map<String, Object>> all = ServerAnswers.list(ServerAnswers.of(server, "queryDoctors",
                    "Name", "", "FansNo", me, "BeginIndex", "0", "Number", "20"), "doctors");
            final List<Map<String, Object>> chen = ServerAnswers.list(ServerAnswers.of(server, "queryDoctors",
                    "Name", "陈", "FansNo", me, "BeginIndex", "0", "Number", "20"), "doctors");
            // The search word must narrow the list without emptying it; otherwise a search that
            // did nothing could not be told apart from one that worked.
            assertTrue(chen.size() > 0 && chen.size() < all.size());
            final VIPDoctorSelectActivity byName = Robolectric.buildActivity(VIPDoctorSelectActivity.class,
                    new Intent()).setup().get();
            final ListView names = (ListView) byName.findViewById(R.id.lv_doctors);
            // This list has no header, so its count equals the server's full answer (at most the
            // 20 rows asked for).
            TestSupport.waitFor("the doctors", () -> names.getAdapter().getCount() == all.size());
            ((EditText) byName.findViewById(R.id.et_search)).setText("陈");
            byName.findViewById(R.id.btn_search).performClick();
            // Compares the whole visible list with the filtered answer from position 0, in order.
            TestSupport.waitFor("the search", () -> names(names, 0).equals(names(chen)));
            names.getChildAt(0).findViewById(R.id.tv_docBind).performClick();
            TestSupport.waitFor("the pick", () -> picks.seen.size() == 1);
            // The posted bean carries the pick in docMid, and it must be the first search hit.
            assertEquals(chen.get(0).get("Name"), picks.seen.get(0).docMid.getName());
            assertTrue(byName.isFinishing());

            // experts of a disease type (the disease tags are a header row)
            final List<Map<String, Object>> infection = ServerAnswers.list(ServerAnswers.of(server, "queryExperts",
                    "FansNo", me, "Type", "0", "DiseaseType", "2", "BeginIndex", "0", "Number", "20"), "doctors");
            final VIPExpertSelectActivity byDisease = Robolectric.buildActivity(VIPExpertSelectActivity.class,
                    new Intent()).setup().get();
            final ListView experts = (ListView) byDisease.findViewById(R.id.lv_doctors);
            // More than one row means the header plus at least one expert, so the initial load has
            // finished before the tag is tapped.
            TestSupport.waitFor("the experts", () -> experts.getAdapter().getCount() > 1);
            byDisease.findViewById(R.id.ll_diseaseTypeGanRanbing).performClick();
            // One extra row for the header of disease tags, and names compared from position 1.
            TestSupport.waitFor("the infection experts", () -> experts.getAdapter().getCount() == infection.size() + 1
                    && names(experts, 1).equals(names(infection)));
            // an expert's team size, group consultations and fee, as his page has them
            assertTrue(TestSupport.texts(experts.getChildAt(1)).containsAll(
                    java.util.Arrays.asList("会员数:1\u3000会诊数:1", "会诊价格:200")));

            // doctors by distance from me
            final List<Map<String, Object>> nearest = ServerAnswers.list(ServerAnswers.of(server,
                    "queryDoctorsByDistance", "FansNo", me, "Type", "0", "BeginIndex", "0", "Number", "20"), "doctors");
            // SORT_KEY set to SORT_TYPE_DISTANCE selects the distance ordering that the
            // queryDoctorsByDistance answer is compared with.
            final ConsultationDoctorListActivity near = Robolectric.buildActivity(ConsultationDoctorListActivity.class,
                    new Intent().putExtra(ConsultationDoctorListActivity.SORT_KEY,
                            ConsultationDoctorListActivity.SORT_TYPE_DISTANCE)).setup().get();
            final ListView distance = (ListView) near.findViewById(R.id.lv_common);
            TestSupport.waitFor("the doctors by distance", () -> names(distance, 0).equals(names(nearest)));
            // With one doctor or none, the equality check above could not tell a distance order
            // from any other order.
            assertTrue(nearest.size() > 1);
        } finally {
            // Unregistered in finally so that a failed assertion does not leave this subscriber on
            // the process-wide default bus for later tests.
            EventBus.getDefault().unregister(picks);
        }
    }
}
