/*
 * Tests the trial admin's doctor list for trial class "1": the full list, a name search, opening
 * one doctor's patient files as read-only, switching to hospital mode through the city picker, and
 * a search that matches no one. Because Robolectric records started activities instead of
 * launching them, each follow-on screen is built directly from the intent that started() returns,
 * or from the intent the upstream screen would send. names() returns a list's doctor names and
 * row() finds the row with a given name; both come from TeamTrialScreens. Every test acts as the
 * same signed-in admin.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivityTest.started;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** The project admin lists the project's doctors (by name or by hospital) and opens one's patient files. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalAdminViewDocListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Every test runs as this account, the one that can open the admin view of trial class
        // "1".
        TestSupport.signIn("13800000002");
    }

    @Test
    public void theAdminFindsADoctorByNameAndOpensTheDoctorsPatients() throws Exception {
        // what ClinicalTrialInfoActivity starts once the admin password is right
        ClinicalAdminViewDocListActivity screen = Robolectric.buildActivity(ClinicalAdminViewDocListActivity.class,
                new Intent().putExtra("clinical_class_id", "1")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_docs);
        // Before any search, the trial's three doctors are listed in the order the server returns
        // them.
        assertEquals(List.of("张伟", "陈静", "李秀英"), names(list));

        ((EditText) screen.findViewById(R.id.et_search)).setText("陈");
        screen.findViewById(R.id.btn_search).performClick();
        // The search goes to the server, so the test polls until exactly one row is left.
        TestSupport.waitFor("the search", () -> list.getAdapter().getCount() == 1);
        View chen = row(list, R.id.tv_clinical_doc_name, "陈静");
        // The row's count label shows one trial patient, which the patient list below then
        // confirms.
        assertEquals("临床试验患者：1", ((TextView) chen.findViewById(R.id.tv_clinical_lin_count)).getText().toString());

        chen.performClick();
        // The click starts ClinicalMyPatientFileActivity with the doctor's id and a flag marking
        // the query as another doctor's files; started() gives back that intent.
        Intent files = started(screen, ClinicalMyPatientFileActivity.class);
        assertEquals("10004", files.getStringExtra(ClinicalMyPatientFileActivity.EXTRA_CLINICAL_DOC_ID));
        assertTrue(files.getBooleanExtra(ClinicalMyPatientFileActivity.EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, false));

        // the other doctor's patients, read only
        final ClinicalMyPatientFileActivity patients = Robolectric.buildActivity(ClinicalMyPatientFileActivity.class,
                files).setup().get();
        final ListView rows = (ListView) patients.findViewById(R.id.lv_clinical_files);
        // That doctor's files load from the server; the test waits until the list holds its single
        // patient.
        TestSupport.waitFor("the patients", () -> rows.getAdapter().getCount() == 1);
        assertEquals("管理员查看", patients.getTitle().toString());
        assertEquals("陈静", ((TextView) patients.findViewById(R.id.tv_clinical_doc_name)).getText().toString());
        // The info line joins the hospital, the title and the patient count with newlines.
        assertEquals("市中心医院\n副主任医师\n临床试验患者数：1",
                ((TextView) patients.findViewById(R.id.tv_clinical_info)).getText().toString());
        // In this mode the search bar is GONE, so the admin cannot search another doctor's files.
        assertEquals(View.GONE, patients.findViewById(R.id.ic_searchBar).getVisibility());
    }

    @Test
    public void byHospitalOnlyThatHospitalsDoctorsAreListed() throws Exception {
        ClinicalAdminViewDocListActivity screen = Robolectric.buildActivity(ClinicalAdminViewDocListActivity.class,
                new Intent().putExtra("clinical_class_id", "1")).setup().get();
        // The initial list is read before the mode switch, the same way as in the other tests, and
        // the result is not used.
        names((ListView) screen.findViewById(R.id.lv_docs));
        screen.findViewById(R.id.tv_clinical_doc_search_by_hospital).performClick();
        Intent cities = started(screen, VIPCityListActivity.class);
        // The city picker gets the by-hospital flag and the class id, so that the hospital picked
        // later can reopen this screen in hospital mode.
        assertTrue(cities.getBooleanExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL, false));
        assertEquals("1", cities.getStringExtra("clinical_class_id"));

        // what VIPHospitalSearchActivity starts for the hospital picked
        ClinicalAdminViewDocListActivity byHospital = Robolectric.buildActivity(ClinicalAdminViewDocListActivity.class,
                new Intent().putExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_HOSPITAL_CODE, "1002")
                        .putExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_HOSPITAL_Name, "市第二人民医院")
                        .putExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL, true)
                        .putExtra("clinical_class_id", "1")).setup().get();
        // In hospital mode the title becomes the hospital's name and the name search row is
        // hidden.
        assertEquals("市第二人民医院", byHospital.getTitle().toString());
        assertEquals(View.GONE, byHospital.findViewById(R.id.ll_search).getVisibility());
        // Only the doctor at hospital 1002 is listed; the two doctors seen in the full list who
        // work elsewhere are left out.
        assertEquals(List.of("李秀英"), names((ListView) byHospital.findViewById(R.id.lv_docs)));
    }

    @Test
    public void aNameWithNoDoctorSaysSo() throws Exception {
        ClinicalAdminViewDocListActivity screen = Robolectric.buildActivity(ClinicalAdminViewDocListActivity.class,
                new Intent().putExtra("clinical_class_id", "1")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_docs);
        names(list);
        ((EditText) screen.findViewById(R.id.et_search)).setText("王");
        screen.findViewById(R.id.btn_search).performClick();
        // A search with no match shows a "no data" toast, and the assertion below checks that it
        // also empties the list instead of keeping the earlier rows.
        TestSupport.waitFor("the answer", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }
}
