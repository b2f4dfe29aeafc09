/*
 * Drives the reply screen under Robolectric against a freshly seeded local server, signed in as
 * 13800000003. open() starts ReplyPostActivity the way "my posts" does, with a PostDetailsBean
 * under the "PostBean" extra. The tests then type into the reply field, tap the picture grid and
 * the title bar's right button, and read the stored comment back through CommunityFunctions. The
 * type helper sets both the view's focus and the shadow activity's record of it. One test sets
 * only the view's focus, to show the picker still opens when Robolectric's record is left unset.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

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
import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.community.Community;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.CommunityFunctions;
import stub.server.CommunityStore;
import stub.server.LocalServer;

/** The reply screen: a reply with a picture, and the empty reply it refuses. */
@RunWith(RobolectricTestRunner.class)
public class ReplyPostActivityTest {

    /**
     * Replaced in setUp by Community.freshServer(), so repliesBy only sees this test's reply on
     * top of the seeded data.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Community.freshServer();
        // The reply the first test sends is looked up under fans number 10003, the account this
        // phone number signs into.
        TestSupport.signIn("13800000003");
    }

    /** What "my posts" sends for a post of 李教授 in 肝病交流圈 (the post bean it fills). */
    private ReplyPostActivity open() {
        PostDetailsBean post = new PostDetailsBean();
        post.setTitle("基层医生如何开展线上复诊");
        post.setTId("2");
        post.setGroupId("1");
        // The post's author is 10002 and the signed-in user is 10003, so this reply comes from
        // someone other than the author; that is the case the "updataFlag" assertion checks.
        post.setFansNo("10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyPostActivity.class).putExtra("PostBean", post);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests look them up.
        return Robolectric.buildActivity(ReplyPostActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.et_publish);
        // the field the user taps gets the focus (Robolectric keeps the activity's own record of it)
        field.requestFocus();
        // requestFocus alone moves the view's focus but not the shadow activity's record; both are
        // set so the screen sees the field as focused, as it would on a device.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    @Test
    public void repliesWithAPicture() throws Exception {
        // Set up before the screen opens, so it is already in place when the picture is chosen and
        // sent.
        Community.withMemoryCard();
        final ReplyPostActivity screen = open();
        type(screen, "这是我们门诊的线上复诊登记截图。");
        GridView grid = (GridView) screen.findViewById(R.id.gv_publish);
        // With no picture chosen the grid holds only the "add" cell at position 0; clicking it
        // with a freshly built row view starts the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The reply screen asks the picker for at most one picture.
        assertEquals(1, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        File photo = new File(screen.getFilesDir(), "IMG_0002.png");
        // A real 600×900 PNG is written into the app's files so the sent reply carries a decodable
        // image; the stored width and height are checked against these numbers below.
        ImageIO.write(new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Hands the picker's answer to the screen as a RESULT_OK result, with the path list under
        // EXTRA_RESULT, as the picker would return it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        assertEquals(1, grid.getAdapter().getCount()); // one picture at most: no "add" cell left

        screen.findViewById(R.id.linearlayout_right).performClick();
        // Polls until the screen finishes, which only happens once the reply has been sent.
        TestSupport.waitFor("the reply", screen::isFinishing);
        // a reply with a picture by someone else than the author asks the post to show it
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("updataFlag", -1));
        List<CommunityStore.Comment> mine = CommunityFunctions.of(server.store()).repliesBy(10003);
        // The newest of 10003's replies is read as the one just sent, taking the store's list to
        // be in posting order.
        CommunityStore.Comment reply = mine.get(mine.size() - 1);
        assertEquals(2, reply.tId);
        assertEquals("这是我们门诊的线上复诊登记截图。", reply.body);
        assertEquals(600, reply.imageWidth);
        assertEquals(900, reply.imageHeight);
    }

    @Test
    public void opensThePickerWhenTheAddTileIsTappedRightAfterTyping() throws Exception {
        // Unlike type(), this path never calls setCurrentFocus, so the shadow's focus record stays
        // unset while the field holds the focus.
        ReplyPostActivity screen = open();
        // typing as a user does: the field takes the focus, nothing sets the activity's record of it
        EditText field = (EditText) screen.findViewById(R.id.et_publish);
        field.requestFocus();
        field.setText("先配一张门诊的照片。");
        GridView grid = (GridView) screen.findViewById(R.id.gv_publish);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        // The typed text must survive opening the picker.
        assertEquals("先配一张门诊的照片。", field.getText().toString());
    }

    @Test
    public void refusesAnEmptyReply() throws Exception {
        ReplyPostActivity screen = open();
        // An empty string stands for a reply with no content.
        type(screen, "");
        screen.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused reply leaves the screen open, so the user can still type.
        assertFalse(screen.isFinishing());
    }
}
