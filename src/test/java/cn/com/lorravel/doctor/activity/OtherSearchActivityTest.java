/*
 * Follows the "按医院" path from the main menu through a city list and a hospital list to that
 * hospital's doctors. Each screen is built from the intent the previous screen queued. The pick
 * and names helpers from TeamTrialScreens click a row by its text and read the row names. The test
 * ends by checking that a doctor row opens DoctorInfoActivity with that doctor's id.
 */
package cn.com.lorravel.doctor.activity;

import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.pick;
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

/** The doctors of the hospital picked by city (按医院 of the main menu). */
@RunWith(RobolectricTestRunner.class)
public class OtherSearchActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void listsTheHospitalsDoctorsAndOpensOne() throws Exception {
        // 按医院 of the main menu, a city, a hospital of it
        MainScreen main = new MainScreen();
        main.open("医生资质认证");
        // menuIntent returns the intent that the grid item labelled "按医院" starts.
        Intent byHospital = main.menuIntent(R.id.gv_search, "按医院");
        CitySearchActivity cities = Robolectric.buildActivity(CitySearchActivity.class, byHospital).setup().get();
        // pick clicks the row whose R.id.tv_city shows the city and returns the intent that click
        // started.
        Intent city = pick(cities, (ListView) cities.findViewById(R.id.lm_list), R.id.tv_city, "北京");
        assertEquals(HospitalSeekActivity.class.getName(), city.getComponent().getClassName());
        HospitalSeekActivity hospitals = Robolectric.buildActivity(HospitalSeekActivity.class, city).setup().get();
        // The hospital list takes the chosen city as its title.
        assertEquals("北京", hospitals.getTitle().toString());
        Intent hospital = pick(hospitals, (ListView) hospitals.findViewById(R.id.lm_list), R.id.tv_hospital, "市第二人民医院");

        OtherSearchActivity screen = Robolectric.buildActivity(OtherSearchActivity.class, hospital).setup().get();
        assertEquals("市第二人民医院", screen.getTitle().toString());
        ListView list = (ListView) screen.findViewById(R.id.lm_list);
        // Exactly one doctor is listed for this hospital.
        assertEquals(List.of("李秀英"), names(list));

        // populateItems creates the row views, so performItemClick has a child at position 0.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        // The user id travels as a string extra.
        assertEquals("10002", next.getStringExtra(UserConstant.EXTRA_USER_ID));
    }
}
