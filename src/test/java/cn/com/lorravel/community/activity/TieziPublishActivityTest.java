/*
 * Drives the post-publishing screen for the circle 肝病交流圈 under Robolectric against a fresh local
 * server, signed in as 13800000001. open() passes the group id, its name and a LabelBean list
 * whose first entry is 全部. label() reads the label chips the screen builds from that list. After
 * publishing, the newest post in the store is checked, together with the +5 points row that
 * MyJifenActivity loads from the same server. The refusal test checks the label rule before the
 * title rule, and that nothing reaches the store.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.MyJifenActivity;
import cn.com.lorravel.community.Community;
import cn.com.lorravel.community.bean.LabelBean;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.CommunityFunctions;
import stub.server.CommunityStore;
import stub.server.LocalServer;

/** Publishing a post in a circle, with a label and a picture. */
@RunWith(RobolectricTestRunner.class)
public class TieziPublishActivityTest {

    /**
     * A fresh server per test, so newest() sees either the post just published or the last seeded
     * post.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Community.freshServer();
        TestSupport.signIn("13800000001");
    }

    /** What the circle page sends for 肝病交流圈: its id, name and labels (全部 first). */
    private TieziPublishActivity open() {
        ArrayList<LabelBean> labels = new ArrayList<>();
        // Pairs of label id and name; the chip at index 2 reads 随访管理, which is seeded id 3, so 全部
        // gets no chip and chip i stands for seeded entry i+1.
        String[][] seeded = {{"0", "全部"}, {"1", "病例讨论"}, {"2", "指南解读"}, {"3", "随访管理"}};
        for (String[] l : seeded) {
            LabelBean b = new LabelBean();
            b.setLId(l[0]);
            b.setLName(l[1]);
            labels.add(b);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TieziPublishActivity.class)
                .putExtra("groupId", "1").putExtra("lList", labels).putExtra("groupName", "肝病交流圈");
        return Robolectric.buildActivity(TieziPublishActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        // the field the user taps gets the focus (Robolectric keeps the activity's own record of it)
        field.requestFocus();
        // Sets the shadow activity's focus record as well as the view's focus, so the screen
        // treats this field as the one being edited.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    /**
     * Each child of ll_tagContainer is a group whose first child is the label's TextView; i counts
     * chips, not seeded labels.
     */
    private static TextView label(TieziPublishActivity screen, int i) {
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.ll_tagContainer);
        return (TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0);
    }

    private CommunityStore.Post newest() {
        List<CommunityStore.Post> posts = CommunityFunctions.of(server.store()).posts();
        // The last post in the store's list is taken as the newest.
        return posts.get(posts.size() - 1);
    }

    @Test
    public void publishesAPostWithALabelAndAPicture() throws Exception {
        Community.withMemoryCard();
        final TieziPublishActivity screen = open();
        // Chip 2 is 随访管理; after publishing, the stored lId is 3, the seeded id of that name.
        assertEquals("随访管理", label(screen, 2).getText().toString());
        label(screen, 2).performClick();
        type(screen, R.id.et_circle_tiezi_title, "肝硬化患者的营养随访");
        type(screen, R.id.et_circle_tiezi_content, "每次随访记录体重和白蛋白，必要时请营养科会诊。");

        // the "add picture" cell opens the picker; it answers with a photo of the phone
        GridView grid = (GridView) screen.findViewById(R.id.gv_publish);
        // With no picture chosen, position 0 is the "add picture" cell.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(screen.getFilesDir(), "IMG_0001.png");
        // An 800×600 PNG gives the stored image a known size to check.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        // Unlike the reply screen, this grid keeps its "add picture" cell after one photo, so its
        // count is the photos plus one.
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the "add picture" cell

        screen.findViewById(R.id.linearlayout_right).performClick();
        // Waits until the screen closes itself, which it does only after the post is stored.
        TestSupport.waitFor("the post", screen::isFinishing);
        assertEquals("发帖成功，积分+5", ShadowToast.getTextOfLatestToast());
        // A static flag the circle page reads to reload its list.
        assertTrue("the circle page reloads", CircleThirdActivity.shouldRefresh);
        CommunityStore.Post post = newest();
        assertEquals("肝硬化患者的营养随访", post.title);
        assertEquals(3, post.lId);
        // The post is stored under the signed-in account's fans number, 10001.
        assertEquals(10001, post.fansNo);
        assertEquals(1, post.images.size());
        assertEquals(800, post.images.get(0).width);
        assertEquals(600, post.images.get(0).height);
        // the points earned are a row of My Points' history
        final MyJifenActivity points = Robolectric.buildActivity(MyJifenActivity.class, new Intent()).setup().get();
        // Polls the texts of the list's rows until one contains 发帖+5, since the history loads
        // asynchronously.
        TestSupport.waitFor("the post's points", () -> TestSupport.texts(points.findViewById(R.id.lv_jifen))
                .toString().contains("发帖+5"));
    }

    @Test
    public void refusesAPostWithoutLabelOrTitle() throws Exception {
        TieziPublishActivity screen = open();
        type(screen, R.id.et_circle_tiezi_title, "乙肝母婴阻断");
        type(screen, R.id.et_circle_tiezi_content, "孕晚期抗病毒治疗的时机。");
        // No label tapped yet, so the label check refuses first, even though title and content are
        // filled.
        screen.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

        // Chip 0 is 病例讨论; with a label chosen, the next refusal comes from the emptied title.
        label(screen, 0).performClick();
        type(screen, R.id.et_circle_tiezi_title, "");
        screen.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The newest post is still the seeded one with tId 6, so neither refused attempt created a
        // post.
        assertEquals(6, newest().tId);
    }
}
