/*
 * Signs in, opens the joined-projects screen and checks the listed project names. Clicking one
 * project's name must start the doctor-choice screen with that project's id and the consultation
 * extras, and must also store the id as the selected project in Account.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.utils.Account;

/** The projects I joined (from sign-in), each leading to its doctors for a consultation. */
@RunWith(RobolectricTestRunner.class)
public class MyLinChuangClassActivityTest {

    @Test
    public void listsTheJoinedProjectsAndOpensTheDoctorChoiceOfOne() throws Exception {
        TestSupport.signIn("13800000001");
        // No intent is given; the screen reads the joined projects from the account signed in
        // above.
        MyLinChuangClassActivity screen = Robolectric.buildActivity(MyLinChuangClassActivity.class).setup().get();
        assertEquals("我加入的项目", MembershipTestSupport.title(screen));
        ViewGroup rows = screen.findViewById(R.id.ll_container);
        // Collects the text shown in the rows container, so the checks do not depend on the order
        // of the projects.
        List<String> names = TestSupport.texts(rows);
        assertEquals(true, names.contains("乙肝患者长期随访研究"));
        assertEquals(true, names.contains("清风计划"));

        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is matched by its name view, and the click goes to that view because it
            // carries the row's click handler.
            if (MembershipTestSupport.text(rows.getChildAt(i), R.id.tv_clinical_data_name).equals("清风计划")) {
                rows.getChildAt(i).findViewById(R.id.tv_clinical_data_name).performClick();
            }
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsultationDoctorSelectActivity.class.getName(), next.getComponent().getClassName());
        // The project's id travels as the classId string extra.
        assertEquals("12", next.getStringExtra("classId"));
        assertEquals(1, next.getIntExtra("consType", 0));
        assertEquals(1, next.getIntExtra("DOCTYPE", 0));
        // Besides the extra, the click stores the same id as the account's selected project, so
        // later screens can read it without the intent.
        assertEquals("12", Account.getSelectedLinChuangId());
    }
}
