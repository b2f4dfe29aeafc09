/*
 * Drives a circle's page under Robolectric against a local stub server that is reset before each
 * test, with one doctor account signed in. open builds the activity from the same groupId intent
 * the community home sends, and returns once the circle name is filled. text and titles read what
 * the page shows. community reads the stub's store, to confirm that a join, leave, delete or pin
 * reached the server. The tests expect circle 1 to be followed by the signed-in doctor and circle
 * 3 not, and they use circle 2 for the owner's moderation actions.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.community.Community;
import stub.server.CommunityFunctions;
import stub.server.CommunityStore;
import stub.server.LocalServer;

/** A circle's page - its posts, joining and leaving it, and its owner's moderation. */
@RunWith(RobolectricTestRunner.class)
public class CircleThirdActivityTest {

    /**
     * Recreated in setUp, so each test sees the stub's starting data; community wraps its store.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Both steps run before each test, so every page opens on a fresh store with a signed-in
        // session.
        server = Community.freshServer();
        TestSupport.signIn("13800000001");
    }

    private CircleThirdActivity open(String groupId) throws Exception {
        // what the community home's rows send
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleThirdActivity.class)
                .putExtra("groupId", groupId);
        final CircleThirdActivity screen = Robolectric.buildActivity(CircleThirdActivity.class, intent).setup().get();
        // Waiting for a non-empty circle name makes sure the page's data has arrived before any
        // label or row is read.
        TestSupport.waitFor("the circle", () -> text(screen, R.id.tv_circleName).length() > 0);
        return screen;
    }

    static String text(CircleThirdActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Collects the titles of the list's post rows in adapter order. Items that are not a
     * TieziBean, such as the header row, are skipped, so the result holds only posts.
     */
    static List<String> titles(CircleThirdActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_cirlce);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof TieziBean) {
                out.add(((TieziBean) o).getTitle());
            }
        }
        return out;
    }

    @Test
    public void joinsACircleIDoNotFollow() throws Exception {
        final CircleThirdActivity screen = open("3");
        assertEquals("学术前沿", text(screen, R.id.tv_circleName));
        assertEquals("圈主：张主任", text(screen, R.id.tv_circleAuthor));
        assertEquals("未关注", text(screen, R.id.tv_circleAttentionStatus));
        assertEquals("[乙肝防治指南更新要点]", titles(screen).toString());

        // Tapping the attention area of an unfollowed circle joins it at once, with no
        // confirmation dialog, unlike leaving below.
        screen.findViewById(R.id.ll_attention).performClick();
        TestSupport.waitFor("the join", () -> "已关注".equals(text(screen, R.id.tv_circleAttentionStatus)));
        // The follower set of circle 3 in the store is expected to gain 10001, so the check covers
        // the server as well as the label.
        assertTrue(community().circle(3).followers.contains(10001L));
        // The join is also expected to set the community home's static shouldRefresh flag.
        assertTrue("the community home reloads", MainCommunityActivity.shouldRefresh);
    }

    @Test
    public void leavesACircleAfterConfirming() throws Exception {
        final CircleThirdActivity screen = open("1");
        assertEquals("已关注", text(screen, R.id.tv_circleAttentionStatus));
        screen.findViewById(R.id.ll_attention).performClick();
        // Leaving a followed circle first shows a MaterialDialog, and only its positive button
        // sends the leave.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否取消关注该圈子", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the leave", () -> "未关注".equals(text(screen, R.id.tv_circleAttentionStatus)));
        assertFalse(community().circle(1).followers.contains(10001L));
    }

    @Test
    public void labelsAndTheFeaturedPostsFilterTheList() throws Exception {
        final CircleThirdActivity screen = open("1");
        // by last reply; the pinned rules post stands in the pinned block only
        assertEquals("[基层医生如何开展线上复诊, 慢性肝病患者的长期随访管理]", titles(screen).toString());
        // The pinned post is drawn as a child of this container, not as a list row, which is why
        // titles leaves it out.
        ViewGroup pinned = (ViewGroup) screen.findViewById(R.id.ll_zhidingContainer);
        assertEquals("【圈规】肝病交流圈发帖须知",
                ((TextView) pinned.getChildAt(0).findViewById(R.id.tv_circle_zhiding)).getText().toString());

        // Opening the label bar fills ll_circle_tags_container, and the label at child index 1 is
        // expected to read as asserted.
        screen.findViewById(R.id.ll_circle_tag).performClick();
        ViewGroup labels = (ViewGroup) screen.findViewById(R.id.ll_circle_tags_container);
        TextView label = (TextView) labels.getChildAt(1);
        assertEquals("病例讨论", label.getText().toString());
        label.performClick();
        // Filtering by that label leaves one of the two posts in the list.
        TestSupport.waitFor("the label's posts", () -> titles(screen).size() == 1);
        assertEquals("[基层医生如何开展线上复诊]", titles(screen).toString());

        // The featured filter replaces the label's result with the featured posts and hides the
        // pinned block, as the GONE check confirms.
        screen.findViewById(R.id.ll_circle_class_jinghua).performClick();
        TestSupport.waitFor("the featured posts", () -> titles(screen).contains("慢性肝病患者的长期随访管理"));
        assertEquals("[慢性肝病患者的长期随访管理]", titles(screen).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_zhiding).getVisibility());
    }

    @Test
    public void ownerDeletesAPost() throws Exception {
        final CircleThirdActivity screen = open("2");
        ListView list = (ListView) screen.findViewById(R.id.lv_cirlce);
        // The listener is called directly with position 2. Row 0 is the circle header and row 1
        // the first post, so position 2 is the second post, which in circle 2 is post 3.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tiezi_del).performClick();
        TestSupport.waitFor("the list without it", () -> titles(screen).size() == 1);
        // One post remains in the list, and the store's ids show post 3 gone: 1 to 6 without 3
        // gives [1, 2, 4, 5, 6].
        assertEquals("[基层随访登记表模板分享]", titles(screen).toString());
        assertEquals("[1, 2, 4, 5, 6]", ids(community().posts()).toString());
    }

    @Test
    public void postingWaitsForJoiningAndFollowsTheCircleRules() throws Exception {
        final CircleThirdActivity screen = open("3");
        View publish = screen.findViewById(R.id.linearlayout_right);
        // In circle 3, which is not yet joined, the publish button asks to join first, and
        // confirming joins from that same dialog.
        publish.performClick();
        MaterialDialog join = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("加入圈子后才能发帖哦", join.getContentView().getText().toString());
        join.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the join", () -> "已关注".equals(text(screen, R.id.tv_circleAttentionStatus)));

        // only the owner posts in this circle
        publish.performClick();
        assertEquals("该圈子只有圈主才能发帖", ShadowToast.getTextOfLatestToast());
        // After the toast no activity has been started, so the owner-only rule blocks publishing
        // even for a member.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A second page, on circle 1, is where the signed-in doctor already follows and the
        // publish screen does open.
        final CircleThirdActivity open = open("1");
        open.findViewById(R.id.linearlayout_right).performClick();
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(TieziPublishActivity.class.getName(), next.getComponent().getClassName());
        // The publish intent carries the circle's id, its name and its label list under lList,
        // which is expected to hold four entries.
        assertEquals("1", next.getStringExtra("groupId"));
        assertEquals("肝病交流圈", next.getStringExtra("groupName"));
        assertEquals(4, ((List<?>) next.getSerializableExtra("lList")).size());
    }

    /**
     * Wraps the server's store in the community view used to check followers and posts after an
     * action.
     */
    private CommunityStore community() {
        return CommunityFunctions.of(server.store());
    }

    /**
     * Maps posts to their tId values in the store's order, so a deleted post shows as a gap in the
     * sequence.
     */
    private static List<Long> ids(List<CommunityStore.Post> posts) {
        List<Long> out = new ArrayList<>();
        for (CommunityStore.Post p : posts) {
            out.add(p.tId);
        }
        return out;
    }

    @Test
    public void ownerPinsAPost() throws Exception {
        final CircleThirdActivity screen = open("2");
        assertEquals("[基层随访登记表模板分享, 乡镇卫生院肝功能异常患者的转诊经验]", titles(screen).toString());
        ListView list = (ListView) screen.findViewById(R.id.lv_cirlce);
        // long press on the second post (row 0 is the circle's header)
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView pin = (TextView) dialog.findViewById(R.id.btn_tiezi_zhiding);
        assertEquals("置顶贴子", pin.getText().toString());
        pin.performClick();
        // Pinning moves the second post out of the list, which leaves one row, and into the pinned
        // block.
        TestSupport.waitFor("the pinned post", () -> titles(screen).size() == 1);
        assertEquals("[基层随访登记表模板分享]", titles(screen).toString());
        ViewGroup pinned = (ViewGroup) screen.findViewById(R.id.ll_zhidingContainer);
        assertEquals("乡镇卫生院肝功能异常患者的转诊经验",
                ((TextView) pinned.getChildAt(0).findViewById(R.id.tv_circle_zhiding)).getText().toString());
        // Post 3 is the one at position 2 in circle 2, and its isTop flag in the store confirms
        // the pin was saved on the server.
        assertTrue(community().requirePost(3).isTop);
    }
}
