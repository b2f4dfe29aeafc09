package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.net.protocol.bean.MainCommunityGroup;
import cn.com.lorravel.community.SignIn;
import stub.server.LocalServer;

/** Job J1: the community home with its banners and the circles I follow. */
@RunWith(RobolectricTestRunner.class)
public class MainCommunityActivityTest {

    @Test
    public void showsTheCirclesIFollow() throws Exception {
        LocalServer server = TestSupport.server();
        SignIn.as(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCommunityActivity.class);
        final MainCommunityActivity screen = Robolectric.buildActivity(MainCommunityActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_community);
        TestSupport.waitFor("my circles", () -> names(list).size() > 0);
        assertEquals("[肝病交流圈, 基层医生之家]", names(list).toString());
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof MainCommunityGroup) {
                out.add(((MainCommunityGroup) o).getGroupName());
            }
        }
        return out;
    }
}
