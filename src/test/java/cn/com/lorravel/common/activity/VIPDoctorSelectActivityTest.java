/*
 * Follows the by-hospital path from the doctor selection screen. Each step builds the next
 * activity from the intent the previous tap recorded, and each list is awaited through the texts
 * of its laid-out rows until the stub server's data appears. The expected doctor rows are built
 * from a direct queryDoctorsByYiYuan answer for the chosen hospital's code, so the comparison
 * follows the server's data rather than fixed names.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.doctor.activity.ServerAnswers;
import cn.com.lorravel.doctor.activity.SignedIn;
import stub.server.LocalServer;

/**
 * By hospital: the doctor selection screen's sort block opens the cities
 * (VIPCityListActivity), a city its hospitals (VIPHospitalSearchActivity), a hospital the list of
 * its doctors (ConsultationDoctorListActivity). Only the patient build's branches of
 * ServiceRequestActivity / VIPCreateFileActivity open the selection screen, so it is started with
 * the intent ServiceRequestActivity builds.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPDoctorSelectActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signs in the doctor account the stub server provides; the returned id is not needed
        // here.
        SignedIn.as(server, SignedIn.DOCTOR);
    }

    @After
    public void tearDown() {
        // Stops the stub server after each test.
        server.stop();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Takes the next started intent off the queue, fails if nothing was started or if it
        // targets another class, and sets up that activity from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** The texts of that view in the list's rows (the header row has none). */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        // Only laid-out children are visited, so rows outside the visible area are missed; rows
        // without that view, such as the header, are skipped instead of adding null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void picksACityThenAHospitalAndListsItsDoctors() throws Exception {
        VIPDoctorSelectActivity select = Robolectric.buildActivity(VIPDoctorSelectActivity.class,
                new Intent().putExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_EXPERT)).setup().get();
        select.findViewById(R.id.tv_sort_hospital).performClick();
        VIPCityListActivity cities = follow(select, VIPCityListActivity.class);
        final ListView cityList = (ListView) cities.findViewById(R.id.lm_list);
        TestSupport.waitFor("the cities", () -> texts(cityList, R.id.tv_city).contains("上海"));
        // the head row is no city: a tap on it opens nothing
        cityList.performItemClick(cityList.getChildAt(0), 0, 0);
        assertNull(shadowOf(cities).getNextStartedActivity());
        // The row index is the text index plus one, because the header row has no city text and so
        // is missing from texts; if 上海 is the third city text (index 2), its row is child 3.
        int shanghai = texts(cityList, R.id.tv_city).indexOf("上海") + 1;
        cityList.performItemClick(cityList.getChildAt(shanghai), shanghai, 0);

        VIPHospitalSearchActivity hospitals = follow(cities, VIPHospitalSearchActivity.class);
        // The hospital screen takes the chosen city as its title.
        assertEquals("上海", hospitals.getTitle().toString());
        final ListView hospitalList = (ListView) hospitals.findViewById(R.id.lm_list);
        // equals compares the whole list, so both the hospitals and their order must match.
        TestSupport.waitFor("Shanghai's hospitals", () -> texts(hospitalList, R.id.tv_hospital)
                .equals(List.of("省人民医院", "上海市第六人民医院")));
        // the hidden doctor count leaves the name shown
        assertTrue(hospitalList.getChildAt(1).findViewById(R.id.tv_hospital).isShown());
        // Child 1 is the first hospital after the header; its name is expected as the doctor
        // list's title, and the doctor query below uses hospital code 2001 for it.
        hospitalList.performItemClick(hospitalList.getChildAt(1), 1, 0);

        ConsultationDoctorListActivity doctors = follow(hospitals, ConsultationDoctorListActivity.class);
        assertEquals("省人民医院", doctors.getTitle().toString());
        final List<String> names = new ArrayList<String>();
        for (Map<String, Object> d : ServerAnswers.list(ServerAnswers.of(server, "queryDoctorsByYiYuan",
                "HospitalCode", "2001", "BeginIndex", "0", "Number", "20"), "doctors")) {
            // Builds each expected row text as the name, a full-width space and the title in
            // brackets, which must match the row's tv_name text exactly.
            names.add(d.get("Name") + "　[" + d.get("Title") + "]");
        }
        assertTrue("a doctor of that hospital", names.size() > 0);
        final ListView doctorList = (ListView) doctors.findViewById(R.id.lv_common);
        // Waits until the laid-out rows show the same names, in the same order, as the server's
        // first 20 doctors of that hospital.
        TestSupport.waitFor("the hospital's doctors", () -> texts(doctorList, R.id.tv_name).equals(names));
    }
}
