/*
 * Checks the project team list of one seeded project (id "1") as seen by three signed-in users. A
 * doctor sees the project's experts, a discussion is refused for an expert with no project price,
 * and an expert sees the project's doctors with their trial patient counts. open() builds the
 * screen with the project bean in EXTRA_CONTENT and event type 28. names and row from
 * TeamTrialScreens read the list and find a row by its name text. Each click is checked through
 * the intent it recorded, and the by-hospital screen is built by hand so its list can be checked
 * too.
 */
package cn.com.lorravel.doctor.activity;

import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/** My project team (the project experts of my teams, or an expert's project doctors). */
@RunWith(RobolectricTestRunner.class)
public class ProMyTeamListActivityTest {

    /**
     * Stub backend from setUp; these tests sign in through TestSupport.signIn and never read its
     * store.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** What JumpInteractorImpl starts for JumpEvent 28 of the project router. */
    private static ProMyTeamListActivity open(boolean showHead) {
        // The project bean is what the screen shows and queries by; its title appears at the start
        // of the intro text checked later.
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_CONTENT, new ClinicalTrialDataListBean.ClinicalTrialDataBean("1", "灯塔计划", "1"))
                .putExtra(UserConstant.EXTRA_TYPE, 28);
        // The extra is added only for false; when it is absent the screen keeps its default, and
        // the test that passes true checks the project intro text.
        if (!showHead) {
            intent.putExtra(UserConstant.EXTRA_CUS_TAGS, false);
        }
        return Robolectric.buildActivity(ProMyTeamListActivity.class, intent).setup().get();
    }

    private static Intent next(Activity screen) {
        // Robolectric hands out each started intent once, so consecutive calls see successive
        // launches.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aDoctorStartsADiscussionWithAProjectExpertOfTheTeam() throws Exception {
        TestSupport.signIn("13800000004");
        ProMyTeamListActivity screen = open(false);
        ListView list = (ListView) screen.findViewById(R.id.lv_docs);
        assertEquals(List.of("张伟"), names(list));
        View zhang = row(list, R.id.tv_clinical_doc_name, "张伟");
        assertEquals("专家简介：肝癌、胆道疾病的外科治疗",
                ((TextView) zhang.findViewById(R.id.tv_expert)).getText().toString());
        // For a doctor opened with false, the hospital search bar stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_proTeamSearch).getVisibility());

        // The price label is its own click target: it starts a discussion, while clicking the row
        // itself opens the profile.
        zhang.findViewById(R.id.tv_expertPrice).performClick();
        Intent discuss = next(screen);
        assertEquals(ClinicStepDocActivity.class.getName(), discuss.getComponent().getClassName());
        // The discussion screen receives consult type 4, the project id "1" in EXTRA_CUS_TAGS, and
        // expert id 10003 inside the bean.
        assertEquals(4, discuss.getIntExtra(UserConstant.EXTRA_CONSULT_TYPE, -1));
        assertEquals("1", discuss.getStringExtra(UserConstant.EXTRA_CUS_TAGS));
        assertEquals("10003", ((DocAndExpertDocBean) discuss.getSerializableExtra(UserConstant.EXTRA_OBJECT)).getExpertDocId());

        zhang.performClick();
        Intent profile = next(screen);
        assertEquals(DoctorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10003", profile.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void anExpertWithoutAProjectPriceCannotBeAsked() throws Exception {
        TestSupport.signIn("13800000001");
        ProMyTeamListActivity screen = open(true);
        ListView list = (ListView) screen.findViewById(R.id.lv_docs);
        assertEquals(List.of("李秀英"), names(list));
        assertTrue(((TextView) screen.findViewById(R.id.tv_proInfo)).getText().toString().startsWith("项目简介：\n灯塔计划是"));
        row(list, R.id.tv_clinical_doc_name, "李秀英").findViewById(R.id.tv_expertPrice).performClick();
        // The refusal is only a toast; no screen is started.
        assertEquals("该专家未设置项目讨论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpertOpensTheProjectDoctorsPatientsAlsoByHospital() throws Exception {
        // Signed in as the expert the first test asked, the list now shows the project's doctors
        // instead of its experts.
        TestSupport.signIn("13800000003");
        ProMyTeamListActivity screen = open(false);
        // The search bar shows for the expert even though open(false) was used.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_proTeamSearch).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.lv_docs);
        assertEquals(List.of("陈静"), names(list));
        View chen = row(list, R.id.tv_clinical_doc_name, "陈静");
        // The count line shows the doctor's clinical trial patients, one in the seed.
        assertEquals("临床试验患者：1", ((TextView) chen.findViewById(R.id.tv_clinical_lin_count)).getText().toString());
        chen.performClick();
        Intent files = next(screen);
        assertEquals(ClinicalMyPatientFileActivity.class.getName(), files.getComponent().getClassName());
        // The doctor's id and name travel on to the patient file screen.
        assertEquals("10004", files.getStringExtra(ClinicalMyPatientFileActivity.EXTRA_CLINICAL_DOC_ID));
        assertEquals("陈静", files.getStringExtra(UserConstant.EXTRA_CONTENT));

        screen.findViewById(R.id.tv_hospital).performClick();
        // The hospital button starts the hospital search with the project id "1" in
        // EXTRA_QUERY_PRO_TEAM.
        assertEquals("1", next(screen).getStringExtra(UserConstant.EXTRA_QUERY_PRO_TEAM));
        // HospitalSearchActivity hands the project on with the hospital picked
        DoctorByHospitalActivity byHospital = Robolectric.buildActivity(DoctorByHospitalActivity.class, new Intent()
                .putExtra(UserConstant.EXTRA_QUERY_PRO_TEAM, "1")
                .putExtra(UserConstant.EXTRA_TITLE, "市中心医院")
                .putExtra(UserConstant.EXTRA_CONTENT, Integer.valueOf(3001))).setup().get();
        ListView doctors = (ListView) byHospital.findViewById(R.id.lm_list);
        // Filtered by the project and the chosen hospital, the list again holds the single project
        // doctor.
        assertEquals(List.of("陈静"), names(doctors));
        row(doctors, R.id.tv_clinical_doc_name, "陈静").performClick();
        Intent theirs = next(byHospital);
        // This launch uses literal extra keys; the doctor id and the project id, under
        // "clinical_class_id", must both arrive.
        assertEquals("10004", theirs.getStringExtra("EXTRACLINICAL_DOC_ID"));
        assertEquals("1", theirs.getStringExtra("clinical_class_id"));
    }
}
