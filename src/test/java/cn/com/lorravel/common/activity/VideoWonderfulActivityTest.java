/*
 * Drives the video screens under Robolectric against the local stub server. Each test builds an
 * activity from an Intent and waits until the server's answer fills a list or shows a view. It
 * then clicks a row or button, takes the Intent that the click queued through
 * shadowOf(...).getNextStartedActivity(), and opens the next screen from that same Intent. The
 * server is taken from TestSupport before each test and is used only to build the expected player
 * URL. Titles, counts, extras and texts are compared with the server's seed data, so a change to
 * the seed changes what these tests expect.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.bean.HomePageBean;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import stub.server.LocalServer;

/** Expert and academic videos, from the menu's video home to a video and its player. */
@RunWith(RobolectricTestRunner.class)
public class VideoWonderfulActivityTest {

    /**
     * Set before every test; only its base URL is read, to build the expected file URL.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        // Runs before each test, so each test reads whatever server TestSupport hands out at that
        // moment.
        server = TestSupport.server();
    }

    /**
     * setup() creates, starts and resumes the activity, so its layout exists and any request made
     * in onCreate has been sent by the time the caller gets the instance.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The adapter of the list or grid, once the answer has filled it. */
    private static ListAdapter loaded(final AdapterView<?> list) throws Exception {
        // An adapter that is set but still empty does not count as loaded, so this helper only
        // suits screens whose seeded answer has at least one row.
        TestSupport.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The cast is needed because a generic AdapterView only returns Adapter; the grids and
        // lists used here hold ListAdapters.
        return (ListAdapter) list.getAdapter();
    }

    /**
     * Casts every item to VideoWonderfulListBean.Video, so it only works on adapters of video
     * rows; a class or meeting adapter would throw ClassCastException.
     */
    private static List<String> videoNames(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((VideoWonderfulListBean.Video) adapter.getItem(i)).getVideoName());
        }
        return names;
    }

    /**
     * Gives the first row with that name, or -1 when no row has it.
     */
    private static int indexOf(ListAdapter adapter, String videoName) {
        return videoNames(adapter).indexOf(videoName);
    }

    /**
     * Reads the text of a TextView found by id on the given screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAVideoFromTheVideoHomeAndPlaysIt() throws Exception {
        // the menu entry "精彩视频": new Intent(context, VideoWonderfulActivity.class)
        VideoWonderfulActivity home = open(VideoWonderfulActivity.class, new Intent());
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_video);
        ListAdapter tiles = loaded(grid);
        assertEquals("精彩视频", home.getTitleTextView().getText().toString());
        // The normal-mode grid holds six tiles in the seed data.
        assertEquals(6, tiles.getCount());
        // The tile is found by name rather than by position, so the test does not depend on the
        // order in which the server returns tiles.
        int i = indexOf(tiles, "微视频：脂肪肝的饮食管理");
        // getView with a null convertView inflates a fresh row, so its texts can be read and it
        // can be clicked without the grid being laid out.
        View tile = tiles.getView(i, null, grid);
        // 498 seeded views, and one more for each time a test opened it
        String views = ((TextView) tile.findViewById(R.id.tv_video_browser)).getText().toString();
        // The actual text is passed as the failure message, so a mismatch shows what the tile
        // displayed.
        assertTrue(views, views.matches("浏览量:49[89]"));
        // Robolectric does not start the next screen here; it records the Intent, which the next
        // line takes.
        tile.performClick();

        Intent toInfo = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoWonderfulInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        // The clicked tile's id travels as a string extra under the info screen's own key
        // constant.
        assertEquals("1", toInfo.getStringExtra(VideoWonderfulInfoActivity.EXTRA_VIDEO_ID));
        final VideoWonderfulInfoActivity info = open(VideoWonderfulInfoActivity.class, toInfo);
        // The scroll view sv is used as the sign that the details arrived; the missing-video test
        // checks that it stays hidden.
        TestSupport.waitFor("the video", () -> info.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        assertEquals("微视频：脂肪肝的饮食管理", text(info, R.id.tvTitle));
        // The date and the author are joined by two full-width spaces.
        assertEquals("2017-05-08 20:00:00　　张伟", text(info, R.id.tvFrom));
        // The title bar's right text shows the comment count.
        assertEquals("评论:1", info.getTitleRightTextView().getText().toString());
        // Only the last child of the related container is checked, which is the last related
        // video's title.
        LinearLayout related = (LinearLayout) info.findViewById(R.id.llAboutContainer);
        assertEquals("肝癌早筛的现状与展望",
                ((TextView) related.getChildAt(related.getChildCount() - 1)).getText().toString());

        // Clicking the video frame starts the player with the file URL as a string extra named
        // url.
        info.findViewById(R.id.fl_video).performClick();
        Intent toPlayer = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        // The expected URL is built from the stub server's base URL plus the file path, so it
        // follows whatever address the server runs on.
        assertEquals(server.getBaseUrl() + "/files/video1.mp4", toPlayer.getStringExtra("url"));
    }

    @Test
    public void opensTheVideoOfTheHomePagesBanner() throws Exception {
        // A one-element array lets the anonymous callback hand back the bean, because captured
        // locals must be effectively final.
        final HomePageBean[] home = {null};
        // The home page data is requested straight through CommonReq, without a screen, to get the
        // same banner list that the home page shows.
        CommonReq.getInstance(RuntimeEnvironment.getApplication()).getHomePageData(new ApiCallback<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean bean) {
                home[0] = bean;
            }

            @Override
            public void onFailure(Result<HomePageBean> result) {
                // A failure answer throws with the server's text instead of leaving the wait below
                // to run on.
                throw new AssertionError(result.text);
            }
        });
        TestSupport.waitFor("the home page", () -> home[0] != null);
        BannerBean videoBanner = null;
        for (BannerBean b : home[0].getBanner()) {
            // The loop keeps the last banner with Type 1; if there is none, videoBanner stays null
            // and reading TId below throws NullPointerException.
            if (b.Type == 1) {
                videoBanner = b;
            }
        }
        // what HomeViewFlowAdapter starts for a video banner
        final VideoWonderfulInfoActivity info = open(VideoWonderfulInfoActivity.class,
                new Intent().putExtra("EXTRA_VIDEO_ID", videoBanner.TId));
        // The same visibility signal as in the first test marks the details as loaded.
        TestSupport.waitFor("the video", () -> info.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // The shown title is compared with the banner's own title, so this holds for whatever
        // video the seed puts in the banner.
        assertEquals(videoBanner.Title, text(info, R.id.tvTitle));
    }

    @Test
    public void listsExpertsThemesAndDiseasesInExpertMode() throws Exception {
        // the third button of the video home opens the same screen in expert mode
        VideoWonderfulActivity home = open(VideoWonderfulActivity.class, new Intent());
        // The returned adapter is not used; the wait only makes sure the home screen's first
        // answer has arrived before the button is clicked.
        loaded((AdapterView<?>) home.findViewById(R.id.gv_video));
        // In normal mode tv_video_expert starts this same activity again, and the Intent is reused
        // without reading the extras that select expert mode.
        home.findViewById(R.id.tv_video_expert).performClick();
        Intent toExpertMode = shadowOf(home).getNextStartedActivity();
        VideoWonderfulActivity expertHome = open(VideoWonderfulActivity.class, toExpertMode);
        ListAdapter micro = loaded((AdapterView<?>) expertHome.findViewById(R.id.gv_video));
        assertEquals("专家微视频", expertHome.getTitleTextView().getText().toString());
        // Expert mode's grid holds four micro videos in the seed data.
        assertEquals(4, micro.getCount());

        // 专家: the experts' grid, then one expert's videos
        expertHome.findViewById(R.id.tv_video_2016).performClick();
        // In expert mode the tv_video_2016 button leads to the experts' grid, not to the year list
        // that the meetings test reaches from normal mode.
        VideoWonderfulExpertGridActivity experts = open(VideoWonderfulExpertGridActivity.class,
                shadowOf(expertHome).getNextStartedActivity());
        AdapterView<?> expertGrid = (AdapterView<?>) experts.findViewById(R.id.gv_expert);
        ListAdapter expertTiles = loaded(expertGrid);
        assertEquals(2, expertTiles.getCount());
        // Only row 0 is rendered and read, for the expert's name and hospital.
        View first = expertTiles.getView(0, null, expertGrid);
        assertEquals("李秀英", ((TextView) first.findViewById(R.id.tv_expertDoctorName)).getText().toString());
        assertEquals("北京大学第一医院", ((TextView) first.findViewById(R.id.tv_expertHospital)).getText().toString());
        first.performClick();
        // Clicking an expert opens the by-class video list, titled with that expert's name.
        VideoWonderfulListByClassActivity byExpert = open(VideoWonderfulListByClassActivity.class,
                shadowOf(experts).getNextStartedActivity());
        ListAdapter expertVideos = loaded((AdapterView<?>) byExpert.findViewById(R.id.gv_video));
        assertEquals("李秀英", byExpert.getTitleTextView().getText().toString());
        // List equality checks both the names and their order.
        assertEquals(List.of("乙肝抗病毒治疗的停药时机", "肝硬化腹水的规范处理"), videoNames(expertVideos));

        // 病种: the disease classes with their counts
        expertHome.findViewById(R.id.tv_video_expert).performClick();
        // expertHome has queued two Intents; the first was already taken above, so this one is the
        // diseases Intent.
        Intent toDiseases = shadowOf(expertHome).getNextStartedActivity();
        // The class type is sent as the string "3", not as an int extra.
        assertEquals("3", toDiseases.getStringExtra("EXTRA_CLASS_TYPE"));
        VideoWonderfulThemeCaseListActivity diseases = open(VideoWonderfulThemeCaseListActivity.class, toDiseases);
        AdapterView<?> rows = (AdapterView<?>) diseases.findViewById(R.id.lv_common);
        ListAdapter classes = loaded(rows);
        assertEquals("病种", diseases.getTitleTextView().getText().toString());
        assertEquals(2, classes.getCount());
        // getItem returns the bean itself, so ClassName is read without rendering the row.
        VideoClassListBean.VideoClass cirrhosis = (VideoClassListBean.VideoClass) classes.getItem(0);
        assertEquals("肝硬化", cirrhosis.ClassName);
        // The rendered row prefixes the video count with its label.
        assertEquals("视频数：1", ((TextView) classes.getView(0, null, rows).findViewById(R.id.tv_videoCount))
                .getText().toString());
    }

    @Test
    public void listsTheMeetingsOfAYearAndTheirVideos() throws Exception {
        VideoWonderfulActivity home = open(VideoWonderfulActivity.class, new Intent());
        loaded((AdapterView<?>) home.findViewById(R.id.gv_video));
        // In normal mode this button opens the year's list of meetings.
        home.findViewById(R.id.tv_video_2016).performClick();
        VideoWonderfulListByYearActivity year = open(VideoWonderfulListByYearActivity.class,
                shadowOf(home).getNextStartedActivity());
        AdapterView<?> rows = (AdapterView<?>) year.findViewById(R.id.lv_video);
        ListAdapter meetings = loaded(rows);
        // The title bar names the year's meeting videos.
        assertEquals("2019年会议视频", year.getTitleTextView().getText().toString());
        assertEquals(2, meetings.getCount());
        View first = meetings.getView(0, null, rows);
        // The name and place labels carry their prefixes in the rendered row.
        assertEquals("会议名称：2019中国肝病学术年会",
                ((TextView) first.findViewById(R.id.tv_topicName)).getText().toString());
        assertEquals("地点：北京国家会议中心", ((TextView) first.findViewById(R.id.tv_topicDes)).getText().toString());
        first.performClick();

        VideoWonderfulListByClassActivity meeting = open(VideoWonderfulListByClassActivity.class,
                shadowOf(year).getNextStartedActivity());
        // A meeting's videos open in the same by-class screen that the expert and search paths
        // use.
        assertEquals(List.of("2019年会开幕式及主旨报告"),
                videoNames(loaded((AdapterView<?>) meeting.findViewById(R.id.gv_video))));
    }

    @Test
    public void searchesVideosByExpertAndSaysWhenNothingIsFound() throws Exception {
        VideoWonderfulActivity home = open(VideoWonderfulActivity.class, new Intent());
        loaded((AdapterView<?>) home.findViewById(R.id.gv_video));
        ((EditText) home.findViewById(R.id.et_search)).setText("李秀英");
        // Searching an expert's name opens the by-class list titled with the search words.
        home.findViewById(R.id.btn_search).performClick();
        final VideoWonderfulListByClassActivity found = open(VideoWonderfulListByClassActivity.class,
                shadowOf(home).getNextStartedActivity());
        ListAdapter videos = loaded((AdapterView<?>) found.findViewById(R.id.gv_video));
        assertEquals("李秀英", found.getTitleTextView().getText().toString());
        // The search finds the same two videos as the expert's own list, in the same order.
        assertEquals(List.of("乙肝抗病毒治疗的停药时机", "肝硬化腹水的规范处理"), videoNames(videos));

        // a search on the result screen replaces the rows
        ((EditText) found.findViewById(R.id.et_search)).setText("没有这个视频");
        found.findViewById(R.id.btn_search).performClick();
        // Waits on the toast that the screen shows when the answer has no rows.
        TestSupport.waitFor("no result", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // videos is the adapter captured before the second search, so its count dropping to 0
        // shows the rows were cleared in that same adapter rather than in a new one.
        assertEquals(0, videos.getCount());
        // The list area is hidden when a search finds nothing.
        assertEquals(View.GONE, found.findViewById(R.id.ll_video).getVisibility());
        // the search bar stays for the next search
        assertTrue(found.findViewById(R.id.btn_search).isShown());
    }

    @Test
    public void showsTheServersTextForAVideoThatIsGone() throws Exception {
        // Id 99 has no video in the seed, so the server refuses the request and its message is
        // toasted as it came.
        VideoWonderfulInfoActivity info = open(VideoWonderfulInfoActivity.class,
                new Intent().putExtra(VideoWonderfulInfoActivity.EXTRA_VIDEO_ID, "99"));
        TestSupport.waitFor("the refusal", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The details view never becomes visible after a refusal.
        assertTrue(info.findViewById(R.id.sv).getVisibility() != View.VISIBLE);
    }
}
