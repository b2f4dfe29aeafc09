/*
 * Robolectric tests of the expert-service request form against the stub server, which is stopped
 * after each test. The booking test picks an expert through the select screen, fills the form, and
 * posts a picture through EventBus as the picker would. It then sends the form and reads the
 * patient back from the service list and the request from that patient's list. The second test
 * checks that a form without an expert is refused with a toast. It then opens an existing request
 * by its service id and expects the fields filled from the server and the send button gone.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.doctor.activity.SignedIn;
import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import cn.com.lorravel.doctor.activity.ServerAnswers;
import stub.server.LocalServer;

/**
 * A doctor books an expert service for a patient (ServiceRequestActivity from the home
 * block's "帮患者预约专家"): the expert is picked from my team (VIPDoctorExpertSelectActivity), the
 * form and a picture are sent and listed under the patient; without an expert it is refused; a
 * sent request opens read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestActivityTest {

    private LocalServer server;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The signed-in doctor's id is kept as a long. It is turned back into a string for the
        // server queries and for the FansNo check.
        me = Long.parseLong(SignedIn.as(server, SignedIn.DOCTOR));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(ServiceRequestActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void booksAnExpertOfMyTeamForAPatient() throws Exception {
        final ServiceRequestActivity screen = Robolectric.buildActivity(ServiceRequestActivity.class, new Intent())
                .setup().get();

        // the expert slot opens my team's experts
        screen.findViewById(R.id.ll_docRight).performClick();
        // The expert slot hands over a DoctorEntity whose FansNo is the doctor's own id, and the
        // select screen is built from that same intent.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIPDoctorExpertSelectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(me), ((DoctorEntity) started.getSerializableExtra(VIPDoctorSelectActivity.KEY_DOCTOR)).getFansNo());
        final List<Map<String, Object>> team = ServerAnswers.list(ServerAnswers.of(server, "queryCoopDocExp",
                "FansNo", String.valueOf(me), "diseaseType", "", "BeginIndex", "0", "Number", "20"), "coopExperts");
        // The team must not be empty, because the first expert's name is what the form's expert
        // slot should show after the pick.
        assertTrue("an expert in my team", team.size() > 0);
        final String expert = String.valueOf(team.get(0).get("Name"));
        final VIPDoctorExpertSelectActivity experts =
                Robolectric.buildActivity(VIPDoctorExpertSelectActivity.class, started).setup().get();
        final ListView list = (ListView) experts.findViewById(R.id.lv_common);
        TestSupport.waitFor("my team's experts", () -> list.getAdapter().getCount() == team.size());
        // Pressing the bind button on the first row picks that expert. The form then shows the
        // expert's name, and the select screen finishes.
        list.getChildAt(0).findViewById(R.id.tv_docBind).performClick();
        TestSupport.waitFor("the chosen expert", () -> expert.equals(
                ((TextView) screen.findViewById(R.id.tv_docRight)).getText().toString()));
        assertTrue(experts.isFinishing());

        type(screen, R.id.et_name, "周梅");
        // Gender is chosen by clicking its row, not by typing.
        screen.findViewById(R.id.ll_femal).performClick();
        type(screen, R.id.et_age, "52");
        type(screen, R.id.et_cureNeed, "评估是否需要介入治疗");
        type(screen, R.id.et_illnessDes, "肝硬化失代偿期，近期呕血一次。");
        type(screen, R.id.et_service_need, "请专家尽快会诊");
        // the picture picker answers the picture block with the chosen files
        File picture = new File(screen.getFilesDir(), "ill.png");
        // Files.copy fails if the target already exists. The copy gives the form a real file path
        // to send.
        Files.copy(Paths.get("stubs/server/data/files/banner3.png"), picture.toPath());
        MultiImageSelectorActivity.PicSelectEvent picked = new MultiImageSelectorActivity.PicSelectEvent();
        picked.setTitle("病情图片");
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(picture.getAbsolutePath());
        picked.setPicList(paths);
        picked.setOriginal(true);
        // Posted on the default EventBus as the picker's answer. The title names the picture block
        // the paths are for.
        EventBus.getDefault().post(picked);

        screen.findViewById(R.id.tv_startService).performClick();
        // Finishing marks that the request was sent.
        TestSupport.waitFor("the sent request", screen::isFinishing);
        // the patient (no account) heads my service list, and their list holds the request
        final ListView patients = (ListView) Robolectric.buildActivity(ServiceListActivity.class).setup().get()
                .findViewById(R.id.lv_common);
        TestSupport.waitFor("my service patients", () -> patients.getAdapter().getCount() > 0);
        // The patient bean at position 0 is passed straight into the per-patient screen as its
        // EXTRA_PAT.
        PatListBean.PatItemBean patient = (PatListBean.PatItemBean) patients.getAdapter().getItem(0);
        assertEquals("周梅", patient.getPatientName());
        assertEquals("女", patient.getGender());
        assertEquals("52", patient.getAge());
        final ListView requests = (ListView) Robolectric.buildActivity(ServiceListByPeopleActivity.class,
                new Intent().putExtra(ServiceListByPeopleActivity.EXTRA_PAT, patient)).setup().get()
                .findViewById(R.id.lv_common);
        // The count must be above 1 because position 0 is the patient header. The request at
        // position 1 must carry the name typed into the form.
        TestSupport.waitFor("the request", () -> requests.getAdapter().getCount() > 1 && "周梅".equals(
                ((ServicePatientListBean.ServicePatientBean) requests.getAdapter().getItem(1)).getPatientName()));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void isRefusedWithoutAnExpertAndShownReadOnlyOnceSent() throws Exception {
        ServiceRequestActivity blank = Robolectric.buildActivity(ServiceRequestActivity.class, new Intent())
                .setup().get();
        type(blank, R.id.et_name, "周梅");
        blank.findViewById(R.id.tv_startService).performClick();
        // Only the name is filled, so the refusal asks for a doctor and the screen stays open.
        assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());

        // a request already made with me, as the service list shows it
        String id = null;
        for (Map<String, Object> p : ServerAnswers.list(ServerAnswers.of(server, "queryServicePatList",
                "DoctorId", String.valueOf(me), "PatName", "", "BeginIndex", "0", "Number", "20"), "patList")) {
            String patient = String.valueOf(p.get("PatientId"));
            // The first patient with a positive integer id supplies the service id of their first
            // request. Once id is set, later patients are skipped.
            if (id == null && patient.matches("[1-9]\\d*")) {
                id = String.valueOf(ServerAnswers.list(ServerAnswers.of(server, "queryServiceList", "PatientId", patient,
                        "BeginIndex", "0", "Number", "20"), "serviceList").get(0).get("ServiceId"));
            }
        }
        // The unchecked cast takes the service map out of the queryServiceById answer. Its fields
        // are the reference for the read-only screen.
        final Map<String, Object> service = (Map<String, Object>) ServerAnswers.of(server, "queryServiceById",
                "ServiceId", id).get("service");
        final ServiceRequestActivity sent = Robolectric.buildActivity(ServiceRequestActivity.class,
                new Intent().putExtra(ServiceRequestActivity.EXTRA_SERVICE_ID, id)).setup().get();
        // The patient name appearing in the name field marks that the request has loaded. The
        // status title and the description are compared after it.
        TestSupport.waitFor("the request", () -> String.valueOf(service.get("PatientName"))
                .equals(((EditText) sent.findViewById(R.id.et_name)).getText().toString()));
        assertEquals(service.get("Title"), ((TextView) sent.findViewById(R.id.tv_service_cur_state)).getText().toString());
        assertEquals(String.valueOf(service.get("Description")),
                ((EditText) sent.findViewById(R.id.et_illnessDes)).getText().toString());
        // With the send button hidden, a sent request can't be sent again from this screen.
        assertEquals(View.GONE, sent.findViewById(R.id.tv_startService).getVisibility());
    }
}
