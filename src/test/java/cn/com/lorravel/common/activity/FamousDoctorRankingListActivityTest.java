/*
 * Robolectric test of the famous-doctor ranking, which starts the screen with a plain intent and
 * checks the doctors' names in list order. A MainActivity is built first so that the JumpEvent
 * from a row's 查看医生 button has a receiver. The test then reads from the main screen's shadow the
 * intent that opens the doctor's profile.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.MainActivity;

/** The famous-doctor ranking (a screen nothing opens: started with a plain intent). */
@RunWith(RobolectricTestRunner.class)
public class FamousDoctorRankingListActivityTest {

    @Before
    public void setUp() {
        // Only the server's data is needed, so the returned server is not kept.
        TestSupport.server();
    }

    @Test
    public void ranksTheExpertsAndOpensOneThroughTheMainScreen() throws Exception {
        // the main screen routes the JumpEvent a row's 查看医生 posts
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        FamousDoctorRankingListActivity screen = Robolectric.buildActivity(FamousDoctorRankingListActivity.class,
                new Intent()).setup().get();
        assertEquals("名医排行榜", screen.getTitle().toString());
        ListView list = (ListView) screen.findViewById(R.id.lv_famousDoctor);
        // names comes from TeamTrialScreens and yields the list's names in adapter order.
        assertEquals(List.of("李秀英", "张伟"), names(list));

        // populateItems makes the ListView lay out child views, so getChildAt can return rows to
        // click.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.tv_seeDoctorInfo).performClick();
        // Idling the main looper delivers work that the click posted, so MainActivity can start
        // the profile screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // MainActivity may have started other screens first; these are skipped until
        // DoctorInfoActivity. If none is found, next is null and the assertion below throws.
        while (next != null && !DoctorInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        // The profile is opened by user id, passed under UserConstant.EXTRA_USER_ID.
        assertEquals("10003", next.getStringExtra(UserConstant.EXTRA_USER_ID));
    }
}
