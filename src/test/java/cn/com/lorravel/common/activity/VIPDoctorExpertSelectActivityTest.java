/*
 * Checks the expert selection screen in DOC_CLINIC mode for a signed-in doctor. The expected
 * experts are first fetched straight from the stub server through ServerAnswers, so the test
 * compares the screen with whatever the server holds rather than with fixed names. The screen is
 * then built and awaited until its row count matches, and its first row is checked and tapped. The
 * tap must open the expert's page with the expert's id and the same mode flag.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.SignedIn;

/**
 * Helping a patient start a consultation with one of my cooperating experts: the title
 * button of the inbox opens VIPDoctorExpertSelectActivity in DOC_CLINIC mode, which lists my
 * team's experts without the bind action and opens the chosen expert's page in the same mode.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPDoctorExpertSelectActivityTest {

    @Test
    public void listsMyExpertsAndOpensTheChosenOnesPage() throws Exception {
        stub.server.LocalServer server = TestSupport.server();
        String me = SignedIn.as(server, SignedIn.DOCTOR);
        // Asks for the first 20 cooperating experts of the signed-in doctor, with an empty disease
        // type, and reads the coopExperts list from the answer.
        final java.util.List<java.util.Map<String, Object>> experts = cn.com.lorravel.doctor.activity.ServerAnswers.list(
                cn.com.lorravel.doctor.activity.ServerAnswers.of(server, "queryCoopDocExp", "FansNo", me,
                        "diseaseType", "", "BeginIndex", "0", "Number", "20"), "coopExperts");
        assertTrue("an expert in my team", experts.size() > 0);
        final VIPDoctorExpertSelectActivity screen = Robolectric.buildActivity(VIPDoctorExpertSelectActivity.class,
                new Intent().putExtra(VIPDoctorExpertSelectActivity.DOC_CLINIC, true)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_common);
        // Equal counts show that the screen has loaded the same list the direct query returned;
        // the rows are read through getChildAt after this.
        TestSupport.waitFor("my experts", () -> list.getAdapter().getCount() == experts.size());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_docBind).getVisibility());
        assertEquals("会诊数:1", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_doctorInfo)).getText().toString());

        DoctorEntity expert = (DoctorEntity) list.getAdapter().getItem(0);
        // Same order as the server's answer: row 0 is expected to be the server's first expert.
        assertEquals(experts.get(0).get("FansNo"), expert.getFansNo());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(expert.getFansNo(), next.getStringExtra(UserConstant.EXTRA_USER_ID));
        assertTrue(next.getBooleanExtra("DOC_CLINIC", false));
        // Checked on the same entity object the adapter handed out, after the tap has been
        // handled.
        assertEquals(3, expert.getDoctorType());
    }
}
