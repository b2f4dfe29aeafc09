package cn.com.lorravel.doctor.activity;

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
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;

/** Job H2: the doctors of the hospital picked by city (按医院 of the main menu). */
@RunWith(RobolectricTestRunner.class)
public class OtherSearchActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** What HospitalSeekActivity starts for the hospital tapped. */
    private static Intent hospital(String name, int code) {
        return new Intent().putExtra(UserConstant.EXTRA_FLAG, 2).putExtra(UserConstant.EXTRA_TITLE, name)
                .putExtra(UserConstant.EXTRA_CONTENT, Integer.valueOf(code));
    }

    @Test
    public void listsTheHospitalsDoctorsAndOpensOne() throws Exception {
        OtherSearchActivity screen = Robolectric.buildActivity(OtherSearchActivity.class,
                hospital("市第二人民医院", 1002)).setup().get();
        assertEquals("市第二人民医院", screen.getTitle().toString());
        ListView list = (ListView) screen.findViewById(R.id.lm_list);
        assertEquals(List.of("李秀英"), names(list));

        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra(UserConstant.EXTRA_USER_ID));
    }
}
