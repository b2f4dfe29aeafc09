/*
 * Covers the treatment-team screens for a doctor and for an expert, checking each list's size
 * against the stub server's answers. The doctor's test picks, out of the diseases in the team
 * answer, the first one that still has experts to join, taps its header tag and sends a join
 * request from VIPJoinExpertActivity. The expert's test checks the doctor count label and its fit
 * within the screen width, the distance sort intent, and that adding a doctor found by name raises
 * the team count by one. A fresh server per test keeps these additions from leaking.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.doctor.activity.ServerAnswers;
import cn.com.lorravel.doctor.activity.SignedIn;
import stub.server.LocalServer;

/**
 * My treatment team (VIPMyTeamActivity from the home block's "我的诊疗团队"): a doctor sees
 * the experts they work with and asks to join another expert's team by disease
 * (VIPJoinExpertActivity); an expert finds doctors by name and adds one (VIPMyTeamSortActivity).
 * Lists are compared with the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPMyTeamActivityTest {

    /**
     * Started before each test and stopped after it, so each test uses its own server.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        // the next test starts from the seeded teams
        server.stop();
    }

    @Test
    public void aDoctorSeesTheTeamAndAsksToJoinAnExpertByDisease() throws Exception {
        // Signs in by phone number, and the returned id is the FansNo for every query below.
        String me = SignedIn.as(server, "13800000004");
        // The team answer is used twice: for the experts shown and for the list of diseases
        // offered in the header.
        Map<String, Object> team = ServerAnswers.of(server, "queryCoopDocExp", "FansNo", me, "diseaseType", "1",
                "BeginIndex", "0", "Number", "20");
        final List<Map<String, Object>> experts = ServerAnswers.list(team, "coopExperts");
        final VIPMyTeamActivity screen = Robolectric.buildActivity(VIPMyTeamActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_doctors);
        // the disease header, then my experts
        TestSupport.waitFor("my experts", () -> list.getAdapter().getCount() == experts.size() + 1);
        // The label shows the expert count over a fixed limit of 8.
        assertEquals("合作专家数量：" + experts.size() + "/8",
                ((TextView) screen.findViewById(R.id.tv_sortType)).getText().toString());

        // a disease whose experts I may still join
        String disease = null;
        List<Map<String, Object>> candidates = null;
        for (Map<String, Object> d : ServerAnswers.list(team, "diseases")) {
            List<Map<String, Object>> c = ServerAnswers.list(ServerAnswers.of(server, "queryExperts", "FansNo", me,
                    "Type", "1", "disease", String.valueOf(d.get("DiseaseName")), "BeginIndex", "0", "Number", "20"),
                    "doctors");
            if (disease == null && !c.isEmpty()) {
                disease = String.valueOf(d.get("DiseaseName"));
                candidates = c;
            }
        }
        assertNotNull("an expert team to join", disease);
        // Reuses another test's helper to find, inside the header container, the text view whose
        // label is the chosen disease.
        cn.com.lorravel.doctor.activity.PatientCreateOfflineRecordActivityTest.textView(
                screen.findViewById(R.id.ll_container_head), disease).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIPJoinExpertActivity.class.getName(), started.getComponent().getClassName());
        // The join screen learns the disease only from KEY_DISEASE.
        assertEquals(disease, started.getStringExtra(VIPJoinExpertActivity.KEY_DISEASE));

        final VIPJoinExpertActivity join = Robolectric.buildActivity(VIPJoinExpertActivity.class, started).setup().get();
        final ListView joinList = (ListView) join.findViewById(R.id.lv_common);
        // Copied into a final local so the wait lambda can read it.
        final int size = candidates.size();
        TestSupport.waitFor("the experts to join", () -> joinList.getAdapter().getCount() == size);
        // The first row must be the server's first candidate, matched by FansNo.
        assertEquals(candidates.get(0).get("FansNo"), ((DoctorEntity) joinList.getAdapter().getItem(0)).getFansNo());
        joinList.getChildAt(0).findViewById(R.id.tv_vipJoin).performClick();
        // The request counts as sent once the success toast appears.
        TestSupport.waitFor("the request", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpertFindsADoctorByNameAndAddsThem() throws Exception {
        final String me = SignedIn.as(server, "13800000003");
        final VIPMyTeamActivity screen = Robolectric.buildActivity(VIPMyTeamActivity.class).setup().get();
        // Counts the expert's doctors before the addition; diseaseType "1" is sent here as in the
        // doctor's test.
        final int before = ServerAnswers.list(ServerAnswers.of(server, "queryCoopDocExp", "FansNo", me,
                "diseaseType", "1", "BeginIndex", "0", "Number", "20"), "coopDocs").size();
        final ListView list = (ListView) screen.findViewById(R.id.lv_doctors);
        // No header row here, so the count equals the number of doctors.
        TestSupport.waitFor("my doctors", () -> list.getAdapter().getCount() == before);
        // the count of my doctors shows above the list
        TextView count = (TextView) screen.findViewById(R.id.tv_vipNo);
        assertTrue(count.isShown());
        assertEquals("合作医生数量：" + before, count.getText().toString());
        // ... wholly within the screen's width, beside the label of its row: the test's graphics
        // measure a character as one pixel, so each CJK character is counted as wide as its text size
        ViewGroup row = (ViewGroup) count.getParent();
        // getLocationOnScreen fills this array with the x and then the y of the row's top-left
        // corner.
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // Starts at the row's left edge and adds each visible cell's width after it.
        float right = at[0];
        for (int i = 0; i < row.getChildCount(); i++) {
            // Hidden children take no width, so only visible ones are added.
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Each visible child of the row is expected to be a TextView; any other view would
                // fail this cast.
                TextView cell = (TextView) row.getChildAt(i);
                // For example, 7 characters at a text size of 14 with padding of 10 on each side
                // add 10 + 98 + 10 = 118.
                right += cell.getPaddingLeft() + cell.getText().length() * cell.getTextSize() + cell.getPaddingRight();
            }
        }
        // The row must start on screen and its estimated right edge must not pass the window's
        // width.
        assertTrue(at[0] >= 0 && right <= screen.getWindow().getDecorView().getWidth());
        // the team can be sorted: 按距离
        assertTrue(screen.findViewById(R.id.tv_sort_distance).isShown());
        screen.findViewById(R.id.tv_sort_distance).performClick();
        // The -1 default makes a missing KEY_SORT_TYPE extra fail the comparison.
        assertEquals(VIPMyTeamSortActivity.SORT_TYPE_DISTANCE, shadowOf(screen).getNextStartedActivity()
                .getIntExtra(VIPMyTeamSortActivity.KEY_SORT_TYPE, -1));

        String key = null;
        List<Map<String, Object>> found = null;
        // The words are tried in order and the first one the server answers with doctors is kept,
        // so the test does not depend on which names are seeded.
        for (String k : new String[]{"陈", "王", "赵", "孙", "医院"}) {
            List<Map<String, Object>> f = ServerAnswers.list(ServerAnswers.of(server, "queryPartnerDocByName",
                    "fansNo", me, "name", k, "type", "1", "BeginIndex", "0", "Number", "20"), "doctors");
            if (key == null && !f.isEmpty()) {
                key = k;
                found = f;
            }
        }
        assertNotNull("a doctor to add", key);
        ((EditText) screen.findViewById(R.id.et_search)).setText(key);
        screen.findViewById(R.id.btn_search).performClick();
        // Searching from the team screen opens VIPMyTeamSortActivity rather than filtering in
        // place.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIPMyTeamSortActivity.class.getName(), started.getComponent().getClassName());
        final VIPMyTeamSortActivity search = Robolectric.buildActivity(VIPMyTeamSortActivity.class, started).setup().get();
        final ListView rows = (ListView) search.findViewById(R.id.lv_common);
        final int size = found.size();
        TestSupport.waitFor("the doctors found", () -> rows.getAdapter().getCount() == size);
        // The first found doctor is added through its join button.
        rows.getChildAt(0).findViewById(R.id.tv_vipJoin).performClick();
        TestSupport.waitFor("the addition", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's doctor count must have grown by exactly one after the addition.
        assertEquals(before + 1, ServerAnswers.list(ServerAnswers.of(server, "queryCoopDocExp", "FansNo", me,
                "diseaseType", "1", "BeginIndex", "0", "Number", "20"), "coopDocs").size());
    }
}
