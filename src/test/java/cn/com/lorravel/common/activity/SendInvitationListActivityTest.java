/*
 * Robolectric tests of the published-posts list, built from the intents its callers send. One
 * intent is for the signed-in user's own posts and is flagged fromME. The other is for another
 * doctor's posts and carries a name, a flag and a user id. Each test starts a fresh community stub
 * server, signs in, and waits until the list holds post beans. Titles are then read through the
 * adapter.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.bean.PublishPostBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.community.Community;
import cn.com.lorravel.community.activity.PostDetailsActivity;
import cn.com.lorravel.community.activity.ReplyPostActivity;
import cn.com.lorravel.doctor.interactor.impl.JumpInteractorImpl;
import stub.server.LocalServer;

/** The posts I published (or another user published). */
@RunWith(RobolectricTestRunner.class)
public class SendInvitationListActivityTest {

    private static SendInvitationListActivity open(Intent intent) throws Exception {
        final SendInvitationListActivity screen = Robolectric.buildActivity(SendInvitationListActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_list);
        // titles() skips any item that is not a PublishPostBean, so this waits for posts
        // themselves rather than for any row.
        TestSupport.waitFor("the posts", () -> titles(list).size() > 0);
        return screen;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof PublishPostBean) {
                out.add(((PublishPostBean) o).getTitle());
            }
        }
        return out;
    }

    @Test
    public void listsMyPostsAndOpensThem() throws Exception {
        LocalServer server = Community.freshServer();
        TestSupport.signIn("13800000001");
        // what the main screen's "我发布的帖子" entry holds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendInvitationListActivity.class)
                .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()).putExtra("fromME", true);
        SendInvitationListActivity screen = open(intent);
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        // The two titles come in adapter order. The second one, at adapter position 2, is the post
        // clicked below.
        assertEquals("[基层随访登记表模板分享, 慢性肝病患者的长期随访管理]", titles(list).toString());
        assertEquals("共发布2个帖子", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());

        // the app routes the screens' jump events through the main screen's jump interactor
        JumpInteractorImpl jumps = new JumpInteractorImpl(screen, null);
        try {
            // Position 2 is the second post, whose Tid is 1. The same row is used again for its
            // function button below.
            View row = list.getAdapter().getView(2, null, list);
            list.performItemClick(row, 2, 2);
            shadowOf(Looper.getMainLooper()).idle(); // the jump event is handed on on the main thread
            Intent post = shadowOf(screen).getNextStartedActivity();
            assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
            assertEquals("1", post.getStringExtra("Tid"));

            // The row's function button raises a separate jump, which opens the reply screen
            // instead of the post.
            row.findViewById(R.id.tv_funtion).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the jump event is handed on on the main thread
            Intent reply = shadowOf(screen).getNextStartedActivity();
            assertEquals(ReplyPostActivity.class.getName(), reply.getComponent().getClassName());
        } finally {
            jumps.onDestroy();
        }
    }

    @Test
    public void listsTheOtherDoctorsPosts() throws Exception {
        LocalServer server = Community.freshServer();
        TestSupport.signIn("13800000001");
        // what a doctor's page sends from its "共发布N条帖子" line
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendInvitationListActivity.class)
                .putExtra(UserConstant.EXTRA_CONTENT, "李秀英").putExtra(UserConstant.EXTRA_FLAG, "")
                .putExtra(UserConstant.EXTRA_USER_ID, "10002");
        SendInvitationListActivity screen = open(intent);
        // Without fromME, the screen uses the title for someone else's posts and shows the passed
        // name in tv_name.
        assertEquals("TA发布的帖子", screen.getTitle().toString());
        assertEquals("李秀英", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("[基层医生如何开展线上复诊, 【圈规】肝病交流圈发帖须知]",
                titles((ListView) screen.findViewById(R.id.lv_list)).toString());
    }
}
