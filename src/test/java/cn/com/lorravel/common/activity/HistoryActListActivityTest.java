/*
 * Robolectric tests of the activity list and of a past activity's review, album and video screen,
 * served by the local server. openList and openReview poll until their data is bound. The tests
 * then follow each click to the intent it started and build the next screen from it. The review's
 * ll_Container receives one block view per section, and the tests read them by index.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryActBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiBean;
import stub.server.LocalServer;

/**
 * The activity list and a past activity: its review with the active team and person, the
 * summary, the album and the video with its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActListActivityTest {

    /**
     * Kept for each test; the assertions here compare against fixed texts, not its URL.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private HistoryActListActivity openList() throws Exception {
        // the menu entry "活动公告": new Intent(context, HistoryActListActivity.class)
        HistoryActListActivity list = Robolectric.buildActivity(HistoryActListActivity.class, new Intent())
                .setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_common);
        // More than one item means activities have loaded besides the header at position 0.
        TestSupport.waitFor("the activities", () -> rows.getAdapter().getCount() > 1);
        return list;
    }

    /** The state label of the activity's row (position 0 is the header). */
    private static TextView state(ListView rows, String actId) {
        // Matches on HistoryActBean.getActId, starting after the header, and returns the bound
        // row's state label.
        ListAdapter adapter = rows.getAdapter();
        for (int p = 1; p < adapter.getCount(); p++) {
            if (((HistoryActBean) adapter.getItem(p)).getActId().equals(actId)) {
                return (TextView) adapter.getView(p, null, rows).findViewById(R.id.tv_actState);
            }
        }
        throw new AssertionError("no row for activity " + actId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The review has loaded when its container holds at least one block.
     */
    private static HistoryActActivity openReview(Intent intent) throws Exception {
        final HistoryActActivity review = Robolectric.buildActivity(HistoryActActivity.class, intent).setup().get();
        final LinearLayout blocks = (LinearLayout) review.findViewById(R.id.ll_Container);
        TestSupport.waitFor("the review", () -> blocks.getChildCount() > 0);
        return review;
    }

    @Test
    public void opensThePastActivitysReview() throws Exception {
        HistoryActListActivity list = openList();
        ListView rows = (ListView) list.findViewById(R.id.lv_common);
        assertEquals("活动", list.getTitleTextView().getText().toString());
        assertEquals("活动公告：线下学习与线上直播", ((TextView) list.findViewById(R.id.tv_userName)).getText().toString());
        // Five items include the header at position 0.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("正在进行", state(rows, "4").getText().toString());
        assertEquals("即将开始", state(rows, "1").getText().toString());
        TextView ended = state(rows, "2");
        assertEquals("已经结束", ended.getText().toString());

        // The click on the state label alone starts the review, with the id under "actId".
        ended.performClick();
        Intent toReview = shadowOf(list).getNextStartedActivity();
        assertEquals(HistoryActActivity.class.getName(), toReview.getComponent().getClassName());
        assertEquals("2", toReview.getStringExtra("actId"));
        HistoryActActivity review = openReview(toReview);
        LinearLayout blocks = (LinearLayout) review.findViewById(R.id.ll_Container);
        // album and video, the active team, the active person, the summary, the posts
        assertEquals(5, blocks.getChildCount());
        assertEquals("2017-04-08", ((TextView) review.findViewById(R.id.tv_actDate)).getText().toString());
        View albumAndVideo = blocks.getChildAt(0);
        assertEquals("2017肝病学术论坛（上海站）", text(albumAndVideo, R.id.tv_blockActName));
        // The album's picture count is shown as plain text.
        assertEquals("3", text(albumAndVideo, R.id.tv_tujiCount));
        assertEquals("12:36", text(albumAndVideo, R.id.tv_videoTime));
        assertEquals("活跃团队：北京大学第一医院肝病团队", text(blocks.getChildAt(1), R.id.tv_huoyueTeamTittle));
        assertEquals("张主任", text(blocks.getChildAt(2), R.id.tv_userName));
        assertEquals("已有1人进行评论", text(blocks.getChildAt(3), R.id.tv_comment));

        // the summary's comments are those of the activity
        blocks.getChildAt(3).findViewById(R.id.btn_comment).performClick();
        // The summary's comments use the activity's id and the source tag "huodongzongjie".
        Intent toComments = shadowOf(review).getNextStartedActivity();
        assertEquals("2", toComments.getStringExtra("id"));
        assertEquals("huodongzongjie", toComments.getStringExtra("from"));

        // the album
        albumAndVideo.findViewById(R.id.fl_tuji).performClick();
        Intent toAlbum = shadowOf(review).getNextStartedActivity();
        assertEquals(TuJiActivity.class.getName(), toAlbum.getComponent().getClassName());
        TuJiActivity album = Robolectric.buildActivity(TuJiActivity.class, toAlbum).setup().get();
        final ListView footage = (ListView) album.findViewById(R.id.lv_tuji);
        // The album has loaded when its list has at least one footage entry.
        TestSupport.waitFor("the album", () -> footage.getAdapter().getCount() > 0);
        assertEquals("2017肝病学术论坛（上海站）", album.getTitleTextView().getText().toString());
        assertEquals("已有356人看过", ((TextView) album.findViewById(R.id.tv_viewNum)).getText().toString());
        assertEquals(2, footage.getAdapter().getCount());
        View second = footage.getAdapter().getView(1, null, footage);
        assertEquals("分会场讨论", text(second, R.id.tv_tujiTitle));
        // Each footage row holds one child view per picture, here two, in the flow layout.
        assertEquals(2, ((ViewGroup) second.findViewById(R.id.flow_tujiPic)).getChildCount());
        assertEquals("2", ((TuJiBean) footage.getAdapter().getItem(1)).getFootId());
    }

    @Test
    public void commentsOnTheActivitysVideo() throws Exception {
        // Signing in first makes the new comment appear under that user's nickname.
        TestSupport.signIn("13800000004");
        HistoryActActivity review = openReview(new Intent().putExtra("actId", "2"));
        View albumAndVideo = ((LinearLayout) review.findViewById(R.id.ll_Container)).getChildAt(0);
        albumAndVideo.findViewById(R.id.fl_video).performClick();
        Intent toVideo = shadowOf(review).getNextStartedActivity();
        assertEquals(ShiPinActivity.class.getName(), toVideo.getComponent().getClassName());

        final ShiPinActivity video = Robolectric.buildActivity(ShiPinActivity.class, toVideo).setup().get();
        // With no comments, the video screen shows a "暂无评论" toast; it is awaited before typing.
        TestSupport.waitFor("no comments yet", () -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("论坛精彩回顾", video.getTitleTextView().getText().toString());
        EditText field = (EditText) video.findViewById(R.id.et_comment);
        field.requestFocus();
        // The field is focused on the view and recorded in the shadow as the current focus before
        // the text is set and sent.
        shadowOf(video).setCurrentFocus(field);
        field.setText("回放很清楚，已推荐给科室同事。");
        video.findViewById(R.id.btn_send).performClick();
        final ListView rows = (ListView) video.findViewById(R.id.lv_comments);
        // More than two items means the new comment has been added to the reloaded list.
        TestSupport.waitFor("the comment", () -> rows.getAdapter().getCount() > 2);
        // Position 1 holds the newest comment.
        CommentBean mine = (CommentBean) rows.getAdapter().getItem(1);
        assertEquals("陈医生", mine.NickName);
        assertEquals("回放很清楚，已推荐给科室同事。", mine.Content);
        // The toast reports the points earned for the comment.
        assertEquals("发表评论成功，获得2积分", ShadowToast.getTextOfLatestToast());

        // the review counts it
        View again = ((LinearLayout) openReview(new Intent().putExtra("actId", "2"))
                .findViewById(R.id.ll_Container)).getChildAt(0);
        // A fresh review reads the count again from the server, so it includes the comment just
        // posted.
        assertEquals("1", text(again, R.id.tv_videoCommentCount));
    }

    @Test
    public void hasNoReviewOfAnActivityToCome() throws Exception {
        // Activity 1 has not ended, so the server gives no review.
        HistoryActActivity review = Robolectric.buildActivity(HistoryActActivity.class,
                new Intent().putExtra("actId", "1")).setup().get();
        TestSupport.waitFor("the refusal", () -> "活动尚未结束，暂无活动回顾".equals(ShadowToast.getTextOfLatestToast()));
        // The refused review adds no blocks.
        assertEquals(0, ((LinearLayout) review.findViewById(R.id.ll_Container)).getChildCount());
    }
}
