/*
 * Tests the talent ranking page against a fresh local stub server. open builds the activity from
 * the plain intent the home's bar starts, and returns once the rank line is filled. The tests
 * check the signed-in doctor's name and rank, and that the talent list runs in falling points
 * order. They also cover the link to the explanation page, the text for an account without points,
 * and that a signed-out start closes the screen.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.community.Community;
import stub.server.LocalServer;

/** The community's talents, most points first, and my place among them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTalentActivityTest {

    private CommunityTalentActivity open() throws Exception {
        // what the community home's "社区达人" bar starts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityTalentActivity.class);
        final CommunityTalentActivity screen = Robolectric.buildActivity(CommunityTalentActivity.class, intent).setup().get();
        // Waiting on tv_paiMing also works in the no-rank case, since that text is non-empty too.
        TestSupport.waitFor("the talents", () -> text(screen, R.id.tv_paiMing).length() > 0);
        return screen;
    }

    private static String text(CommunityTalentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTalentsAndMyRank() throws Exception {
        LocalServer server = Community.freshServer();
        TestSupport.signIn("13800000001");
        CommunityTalentActivity screen = open();
        assertEquals("王医生", text(screen, R.id.tv_userName));
        // Third place matches the list below, where 880 and 560 rank above 320.
        assertEquals("您目前排在第3名", text(screen, R.id.tv_paiMing));
        ListView list = (ListView) screen.findViewById(R.id.lv_talent);
        List<String> talents = new ArrayList<>();
        // Only FansBean items are read, so rows of any other type in the adapter are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof FansBean) {
                talents.add(((FansBean) o).getNickName() + " " + ((FansBean) o).getPointAmount());
            }
        }
        assertEquals("[李教授 880, 张主任 560, 王医生 320, 陈医生 150]", talents.toString());

        // The explanation link opens XWebViewActivity, titled with the how-to text.
        screen.findViewById(R.id.tv_talent).performClick();
        Intent how = shadowOf(screen).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), how.getComponent().getClassName());
        assertEquals("如何成为达人", how.getStringExtra("title"));
    }

    @Test
    public void aDoctorWithoutPointsHasNoRank() throws Exception {
        LocalServer server = Community.freshServer();
        TestSupport.signIn("13900000031");
        assertEquals("暂无排名", text(open(), R.id.tv_paiMing));
    }

    @Test
    public void signedOutItOpensTheLoginAndCloses() throws Exception {
        Community.freshServer();
        // No signIn call comes before this build, and the screen is expected to be finishing as
        // soon as setup returns. Only the closing is asserted, not which screen was started.
        assertTrue(Robolectric.buildActivity(CommunityTalentActivity.class).setup().get().isFinishing());
    }
}
