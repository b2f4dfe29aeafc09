/*
 * Checks the doctor search screen against the stub server's six seeded doctors. Opened with an
 * empty intent, it lists them all. Typing text and pressing search replaces the list with the
 * doctors whose name or hospital matches. An empty search is refused with a toast and leaves the
 * list as it was. Opened with flag 4 and event 19, it becomes the expert recommendation list, with
 * its search bar hidden.
 */
package cn.com.lorravel.doctor.activity;

import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;

/** Search doctors by name or hospital; the expert recommendation list. */
@RunWith(RobolectricTestRunner.class)
public class SearchDoctorActivityTest {

    @Before
    public void setUp() {
        // Only the server's presence is needed; no test here reads its store.
        TestSupport.server();
    }

    @Test
    public void searchesByDoctorOrHospitalNameAndOpensTheDoctor() throws Exception {
        // the main menu's 搜医生 item
        SearchDoctorActivity screen = Robolectric.buildActivity(SearchDoctorActivity.class,
                new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lm_list);
        // With no query, the list holds all six seeded doctors in this order.
        assertEquals(List.of("王建国", "李秀英", "张伟", "陈静", "赵敏", "孙立"), names(list));

        // the search button shows its image
        assertNotNull(((ImageView) screen.findViewById(R.id.btn_search)).getDrawable());
        ((EditText) screen.findViewById(R.id.et_search)).setText("县");
        screen.findViewById(R.id.btn_search).performClick();
        // "县" matches the two doctors of county hospitals, so the search also covers hospital
        // names.
        TestSupport.waitFor("the county hospitals' doctors", () -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("赵敏", "孙立"), names(list));

        ((EditText) screen.findViewById(R.id.et_search)).setText("李秀英");
        screen.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor("李秀英", () -> list.getAdapter().getCount() == 1);
        // populateItems lays out the rows so getChildAt(0) returns a real row view.
        shadowOf(list).populateItems();
        assertEquals("专家会诊", ((TextView) list.getChildAt(0).findViewById(R.id.tv_consult)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        // The row click opens the profile of user 10002, the doctor found by name.
        assertEquals("10002", next.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        SearchDoctorActivity screen = Robolectric.buildActivity(SearchDoctorActivity.class,
                new Intent()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lm_list);
        names(list);
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals("搜索内容不可以为空", ShadowToast.getTextOfLatestToast());
        // All six rows of the first list remain after the refused search.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void theExpertRecommendationListsTheExperts() throws Exception {
        // BlockDoctorRecommendView's 全部专家: JumpEvent 19 with flag 4, routed by JumpInteractorImpl
        SearchDoctorActivity screen = Robolectric.buildActivity(SearchDoctorActivity.class, new Intent()
                .putExtra("flag", 4).putExtra(UserConstant.EXTRA_TYPE, 19)).setup().get();
        // Flag 4 turns the screen into the expert list: titled 专家推荐, no search bar, and only the
        // two seeded experts.
        assertEquals("专家推荐", screen.getTitle().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ic_searchBar).getVisibility());
        assertEquals(List.of("李秀英", "张伟"), names((ListView) screen.findViewById(R.id.lm_list)));
    }
}
