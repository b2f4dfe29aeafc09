/*
 * Tests circle search against a fresh stub server with a signed-in user. The search screen passes
 * groupId and the typed words to the result screen through the Intent. results opens that screen
 * and waits for rows, and titles reads the TieziBean titles from its list. The history check
 * relies on the words being stored on the phone through DBHelper. The delete test checks both the
 * list and the server's own store.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.community.Community;
import cn.com.lorravel.community.db.DBHelper;
import stub.server.CommunityFunctions;
import stub.server.CommunityStore;
import stub.server.LocalServer;

/** Searching the posts of a circle, with the search words kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CircleSearchActivityTest {

    /**
     * Replaced before each test with a server fresh from the seed.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so the deletion in one test does not remove a post that
        // another test expects.
        server = Community.freshServer();
        // Signs in before any screen is built, since the screens' requests run as that user.
        TestSupport.signIn("13800000001");
    }

    private ActivityController<CircleSearchActivity> search(String groupId) {
        // what the circle page's search button sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleSearchActivity.class)
                .putExtra("groupId", groupId);
        // The controller is returned rather than the activity, so a test can later pause and
        // resume the screen.
        return Robolectric.buildActivity(CircleSearchActivity.class, intent).setup();
    }

    private CircleSearchResultActivity results(Intent intent) throws Exception {
        final CircleSearchResultActivity screen = Robolectric.buildActivity(CircleSearchResultActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_circleSearchResult);
        // Waits for at least one row, so it only suits searches that find something.
        TestSupport.waitFor("the results", () -> list.getAdapter().getCount() > 0);
        return screen;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is cast to TieziBean, the post bean the result list holds.
            out.add(((TieziBean) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    @Test
    public void findsThePostsWhoseTitleHasTheWords() throws Exception {
        ActivityController<CircleSearchActivity> controller = search("1");
        CircleSearchActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("随访");
        // The click only queues the Intent; the result screen is opened separately from it.
        screen.findViewById(R.id.btn_search).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("groupId"));
        assertEquals("随访", next.getStringExtra("searchKey"));
        // Opened from the queued Intent, so the groupId and words the search screen sent are the
        // ones used.
        CircleSearchResultActivity found = results(next);
        assertEquals("[慢性肝病患者的长期随访管理]",
                titles((ListView) found.findViewById(R.id.lv_circleSearchResult)).toString());

        // back on the search screen the words are offered again
        controller.pause().resume();
        // Read after pause().resume(); the stored words appear first in the history list.
        ListView history = (ListView) screen.findViewById(R.id.lv_circle_search);
        assertEquals("随访", history.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_clear_search_record).getVisibility());
        screen.findViewById(R.id.btn_clear_search_record).performClick();
        // After clearing, the adapter still counts its footer, and the database holds no words.
        assertEquals(1, history.getAdapter().getCount()); // only the footer is left
        assertTrue(DBHelper.getInstance(screen).getCircleSearchKeys().isEmpty());
    }

    @Test
    public void refusesEmptyWords() throws Exception {
        CircleSearchActivity screen = search("1").get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("  ");
        // Words made only of spaces are refused with a toast, and no Intent is queued.
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void ownerDeletesAFoundPost() throws Exception {
        // Group 2 with the same words finds a different post than group 1, so the search is
        // limited to the given circle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleSearchResultActivity.class)
                .putExtra("groupId", "2").putExtra("searchKey", "随访");
        final CircleSearchResultActivity screen = results(intent);
        final ListView list = (ListView) screen.findViewById(R.id.lv_circleSearchResult);
        assertEquals("[基层随访登记表模板分享]", titles(list).toString());
        // The long-click listener is called directly with a null view; position 0 is the one found
        // post.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除基层随访登记表模板分享?", confirm.getContentView().getText().toString());
        // Confirming sends the deletion; the list empties only once the answer has arrived.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the deletion", () -> list.getAdapter().getCount() == 0);
        // shouldRefresh is a static flag on CircleThirdActivity, set here so that the circle page
        // reloads.
        assertTrue("the circle page reloads", CircleThirdActivity.shouldRefresh);
        // The deleted post had tId 4, so no post left in the server's store may carry that id.
        for (CommunityStore.Post p : CommunityFunctions.of(server.store()).posts()) {
            assertFalse("the post is gone", p.tId == 4);
        }
    }
}
