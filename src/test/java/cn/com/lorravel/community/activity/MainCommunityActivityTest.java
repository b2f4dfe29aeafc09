/*
 * Tests the community home and the list of circles the doctor does not follow, each against a
 * fresh local stub server. The first test reads the followed circles and the banners on the home.
 * It then follows the button into UnAttentionPostsActivity and from there into a circle page,
 * building each next screen from the intent Robolectric recorded. The second test signs in a
 * doctor who follows nothing, checks the full unfollowed list, then filters it by one category
 * tag. items pulls the list entries of one type out of any adapter.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.net.protocol.bean.GroupItem;
import cn.com.lorravel.common.net.protocol.bean.MainCommunityGroup;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.viewflow.ViewFlow;
import cn.com.lorravel.community.Community;
import stub.server.LocalServer;

/** The community home (banners, the circles I follow) and the circles I don't follow yet. */
@RunWith(RobolectricTestRunner.class)
public class MainCommunityActivityTest {

    @Test
    public void showsMyCirclesAndLeadsToTheOnesIDoNotFollow() throws Exception {
        LocalServer server = Community.freshServer();
        TestSupport.signIn("13800000001");
        // what the main screen's "圈子" menu entry holds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCommunityActivity.class);
        final MainCommunityActivity home = Robolectric.buildActivity(MainCommunityActivity.class, intent).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.lv_community);
        TestSupport.waitFor("my circles", () -> items(list, MainCommunityGroup.class).size() > 0);
        List<String> mine = new ArrayList<>();
        for (MainCommunityGroup g : items(list, MainCommunityGroup.class)) {
            // Each row becomes name, follower count and post count, so the order and all counts
            // are checked in one string.
            mine.add(g.getGroupName() + " " + g.getAttCount() + "人关注 " + g.getTieBaCount() + "帖");
        }
        // Circle 3 is absent here and turns up below as the only unfollowed circle.
        assertEquals("[肝病交流圈 3人关注 3帖, 基层医生之家 2人关注 2帖]", mine.toString());
        ViewFlow banners = (ViewFlow) home.findViewById(R.id.vf);
        // Position 3000 is read as it stands, and the test expects the banner there to carry this
        // post's title.
        assertEquals("慢性肝病患者的长期随访管理", ((BannerBean) banners.getAdapter().getItem(3000)).Title);
        // a banner shows no fixed words, and opens its post
        View banner = banners.getAdapter().getView(3001, null, banners);
        // texts is expected to return two empty strings for the banner's view.
        assertEquals(List.of("", ""), TestSupport.texts(banner));
        banner.performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
        // The banner at position 3001 opens post 2, passing its id as a string under Tid.
        assertEquals("2", post.getStringExtra("Tid"));

        home.findViewById(R.id.btn_doAttentionCircle).performClick();
        // getNextStartedActivity removes the intent it returns, so each call reads the next screen
        // started after the one checked before.
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(UnAttentionPostsActivity.class.getName(), more.getComponent().getClassName());

        // Building UnAttentionPostsActivity from the recorded intent opens it as the system would
        // after the button tap.
        final UnAttentionPostsActivity others = Robolectric.buildActivity(UnAttentionPostsActivity.class, more).setup().get();
        final ListView otherList = (ListView) others.findViewById(R.id.lv_unatten_details_list);
        TestSupport.waitFor("the circles I don't follow", () -> items(otherList, GroupItem.class).size() > 0);
        assertEquals("学术前沿", items(otherList, GroupItem.class).get(0).getGroupName());
        // With one unfollowed circle, the list holds a single GroupItem.
        assertEquals(1, items(otherList, GroupItem.class).size());

        // a row opens that circle's page
        otherList.getAdapter().getView(1, null, otherList).performClick();
        // The row at adapter position 1 is the one expected to open circle 3, and its intent
        // carries the id as the string 3.
        Intent circle = shadowOf(others).getNextStartedActivity();
        assertEquals(CircleThirdActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("3", circle.getStringExtra("groupId"));
    }

    @Test
    public void aCategoryShowsOnlyItsCircles() throws Exception {
        LocalServer server = Community.freshServer();
        // a doctor new to the app follows no circle yet
        TestSupport.signIn("13900000021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnAttentionPostsActivity.class);
        final UnAttentionPostsActivity screen = Robolectric.buildActivity(UnAttentionPostsActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_unatten_details_list);
        TestSupport.waitFor("the circles", () -> items(list, GroupItem.class).size() > 0);
        // A doctor who follows nothing sees all three circles as unfollowed under the default tag.
        assertEquals(3, items(list, GroupItem.class).size());
        assertEquals("全部", ((TextView) screen.findViewById(R.id.tag_head_text)).getText().toString());

        // the tags: 全部, 肝病专科, 基层交流, 患者之家
        FlowLayout tags = (FlowLayout) screen.findViewById(R.id.tag_flow_layout);
        // Each FlowLayout child wraps its tag's TextView as child 0, and index 2 is the third tag
        // in the order listed above.
        TextView tag = (TextView) ((ViewGroup) tags.getChildAt(2)).getChildAt(0);
        assertEquals("基层交流", tag.getText().toString());
        tag.performClick();
        TestSupport.waitFor("that category", () -> items(list, GroupItem.class).size() > 0);
        assertEquals("基层医生之家", items(list, GroupItem.class).get(0).getGroupName());
        // The category holds one circle, so the list shrinks from three rows to one, and the
        // tapped tag reports isSelected.
        assertEquals(1, items(list, GroupItem.class).size());
        assertTrue(tag.isSelected());
    }

    /**
     * Returns every adapter item that is an instance of type, cast, in adapter order. Null items
     * and headers fail isInstance and are skipped. An empty result means nothing has loaded yet,
     * which the waitFor checks rely on.
     */
    static <T> List<T> items(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }
}
