/*
 * Robolectric tests that drive the doctor-topic column list and the topic page against the
 * LocalServer returned by TestSupport.server(). Each test builds a screen from an intent, polls
 * with TestSupport.waitFor until the loaded data shows, clicks a view, and takes the intent that
 * click started from the screen's shadow. It then builds the next screen from that same intent, so
 * every hop is checked with what the app itself produced. The row, texts and text helpers read the
 * adapter and the layouts and hold no state of their own.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.TopicBean;
import stub.server.LocalServer;

/** The doctor topics of a menu column (大家观点 / 病例讨论 / 进修学习) and a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTopicListActivityTest {

    /**
     * Kept so expected URLs can be built from the server's base URL, as in the web and video
     * assertions.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        // A server is obtained before every test, so each test starts from the data TestSupport
        // provides.
        server = TestSupport.server();
    }

    /** The column as the menu opens it: the "title" extra names it. */
    private DoctorTopicListActivity openColumn(String title) throws Exception {
        final DoctorTopicListActivity list = Robolectric.buildActivity(DoctorTopicListActivity.class,
                new Intent().putExtra("title", title)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_common);
        // A count above one means at least one entry besides position 0, which row skips; a count
        // of only one would keep waiting.
        TestSupport.waitFor("the topics", () -> rows.getAdapter().getCount() > 1);
        return list;
    }

    /**
     * Scans positions from 1 upward and matches on the TopicBean's topicId. getView with a null
     * convertView returns a newly bound row outside the ListView, on which the test can click. An
     * unknown id ends in an AssertionError that names the topic.
     */
    private static View row(ListView rows, String topicId) {
        ListAdapter adapter = rows.getAdapter();
        for (int p = 1; p < adapter.getCount(); p++) {
            if (((TopicBean) adapter.getItem(p)).getTopicId().equals(topicId)) {
                return adapter.getView(p, null, rows);
            }
        }
        throw new AssertionError("no row for topic " + topicId);
    }

    private static DoctorTopicActivity openTopic(Intent intent) throws Exception {
        final DoctorTopicActivity topic = Robolectric.buildActivity(DoctorTopicActivity.class, intent).setup().get();
        // The title text stays empty until the topic's data is bound, so non-empty text means the
        // page has loaded.
        TestSupport.waitFor("the topic", () -> text(topic, R.id.tvTitle).length() > 0);
        return topic;
    }

    /**
     * Keeps only TextView children, in layout order, so indices count text paragraphs and skip
     * images and other views.
     */
    private static List<String> texts(LinearLayout container) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                out.add(((TextView) container.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    /**
     * Reads a text view under any root view, such as a row returned by row().
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The Activity overload looks the id up in the whole screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readsACaseDiscussionFromItsColumn() throws Exception {
        DoctorTopicListActivity list = openColumn("病例讨论");
        ListView rows = (ListView) list.findViewById(R.id.lv_common);
        assertEquals("病例讨论", list.getTitleTextView().getText().toString());
        assertEquals("病例讨论：真实病例，共同分析", text(list, R.id.tv_userName));
        // The count includes position 0, which row() never matches.
        assertEquals(3, rows.getAdapter().getCount());
        View newest = row(rows, "6");
        assertEquals("一例自身免疫性肝炎的诊治体会", text(newest, R.id.tv_topicName));
        assertEquals("评论:0", text(newest, R.id.tv_commentAmount));

        // The click on the detached row still starts an activity, recorded by the list's shadow.
        newest.performClick();
        Intent toTopic = shadowOf(list).getNextStartedActivity();
        assertEquals("6", toTopic.getStringExtra("topicId"));
        assertEquals("病例讨论", toTopic.getStringExtra("title"));
        DoctorTopicActivity topic = openTopic(toTopic);
        assertEquals("一例自身免疫性肝炎的诊治体会", text(topic, R.id.tvTitle));
        // Column name, time and author are joined with full-width spaces.
        assertEquals("病例讨论　　2017-05-12 09:00:00　　王建国", text(topic, R.id.tvFrom));
        assertTrue(texts((LinearLayout) topic.findViewById(R.id.llContainer))
                .contains("肝穿刺病理提示界面性肝炎，诊断自身免疫性肝炎，予激素治疗后好转。"));
        assertEquals("相关讨论", text(topic, R.id.tv_xiangguan));

        // the related discussion opens in the same kind of page, the title bar leads to comments
        List<String> related = texts((LinearLayout) topic.findViewById(R.id.llAboutContainer));
        // The last related entry is the one checked, so extra entries before it would not break
        // the test.
        assertEquals("门诊随访中的常见问题", related.get(related.size() - 1));
        // The title bar's right button opens CommentActivity with the topic id under "id" and the
        // source tag "mingyizhuanlan".
        topic.findViewById(R.id.linearlayout_right).performClick();
        Intent toComments = shadowOf(topic).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals("6", toComments.getStringExtra("id"));
        assertEquals("mingyizhuanlan", toComments.getStringExtra("from"));
    }

    @Test
    public void showsAnOpinionWithItsPicturesAndClosingWords() throws Exception {
        DoctorTopicListActivity list = openColumn("大家观点");
        row((ListView) list.findViewById(R.id.lv_common), "1").performClick();
        DoctorTopicActivity topic = openTopic(shadowOf(list).getNextStartedActivity());
        LinearLayout body = (LinearLayout) topic.findViewById(R.id.llContainer);
        List<String> paragraphs = texts(body);
        assertEquals("慢性乙型肝炎患者在核苷（酸）类似物治疗后，是否可以停药、何时停药，一直是临床关注的问题。",
                paragraphs.get(0));
        // The closing words are one paragraph: a "结语：" label, a newline, then the text.
        assertEquals("结语：\n停药须在专科医生指导下进行，切勿自行停药。", paragraphs.get(paragraphs.size() - 1));
        assertEquals(View.GONE, topic.findViewById(R.id.llVideo).getVisibility());
        // Keeps the last ImageView in the body; if there is none, picture stays null and the click
        // below throws, which fails the test.
        ImageView picture = null;
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getChildAt(i) instanceof ImageView) {
                picture = (ImageView) body.getChildAt(i);
            }
        }
        picture.performClick();
        assertEquals(PicGalleryActivity.class.getName(),
                shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensAWebTopicInTheBrowserAndAVideoTopicsPlayer() throws Exception {
        DoctorTopicListActivity list = openColumn("进修学习");
        // In this column topic 7 opens XWebViewActivity with a URL on the local server, not
        // DoctorTopicActivity.
        row((ListView) list.findViewById(R.id.lv_common), "7").performClick();
        Intent toWeb = shadowOf(list).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), toWeb.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/files/article1.html", toWeb.getStringExtra("url"));
        assertEquals("进修学习", toWeb.getStringExtra("title"));

        // a recommended video topic (视频推荐) shows its video
        DoctorTopicActivity video = openTopic(new Intent().putExtra("topicId", "3").putExtra("title", "视频推荐"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.llVideo).getVisibility());
        assertEquals("视频：肝硬化患者一日食谱", text(video, R.id.tvVideoInfo));
        // The click starts a player whose "url" extra points at the video file on the local
        // server.
        video.findViewById(R.id.fl_video).performClick();
        assertEquals(server.getBaseUrl() + "/files/video3.mp4",
                shadowOf(video).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void showsTheServersTextForATopicThatIsGone() throws Exception {
        // Topic 70 gets no page; the text the server returns is shown as a toast, which the wait
        // matches exactly.
        Robolectric.buildActivity(DoctorTopicActivity.class,
                new Intent().putExtra("topicId", "70").putExtra("title", "大家观点")).setup();
        TestSupport.waitFor("the refusal", () -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
