/*
 * Covers friend requests: accepting and refusing them on the requests screen, and sending one the
 * way a profile does. The requests screen is opened through the friends screen's header row, and
 * requests are read from its adapter, skipping position 0. Profile-style sending is driven through
 * ContactPresenterImpl with an anonymous BaseView that records the first answer. The third test
 * sends as one doctor, then signs in as the other to see the new request arrive. The sign-in is
 * ended after every test.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.NewFriendEntity;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import stub.server.LocalServer;

/** Friend requests, sent from a profile and accepted or refused on the requests screen. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendMsgActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        SignIn.endProcess(server);
    }

    /** The requests screen as the friends screen's "new friends" row opens it, with its list loaded. */
    private NewFriendMsgActivity open(int rows) throws Exception {
        ContactFriendActivity friends = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        // The header row's notify view starts the requests screen, which is then built from that
        // very intent.
        friends.headerView.findViewById(R.id.view_notify).performClick();
        final NewFriendMsgActivity screen = Robolectric.buildActivity(NewFriendMsgActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        // Waiting for the expected number of requests makes sure the list has loaded before the
        // test reads it.
        TestSupport.waitFor("the requests", () -> requests(screen).size() == rows);
        return screen;
    }

    private static List<NewFriendEntity> requests(NewFriendMsgActivity screen) {
        ListAdapter adapter = screen.mListView.getAdapter();
        List<NewFriendEntity> out = new ArrayList<>();
        // Position 0 holds no request, so requests are read from position 1 on.
        for (int i = 1; i < adapter.getCount(); i++) {
            out.add((NewFriendEntity) adapter.getItem(i));
        }
        return out;
    }

    /** The row the list shows for request i. */
    private static View row(NewFriendMsgActivity screen, int i) {
        ListView list = screen.mListView;
        // Request i sits at list position i + 1, because position 0 holds no request; request 0 is
        // position 1.
        return list.getAdapter().getView(i + 1, null, list);
    }

    @Test
    public void acceptingARequestMakesAFriend() throws Exception {
        SignIn.as(server, "13800000001");
        // The friends screen is built before accepting so it is alive to receive the change and
        // refresh its list.
        final ContactFriendActivity friends = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        final NewFriendMsgActivity screen = open(2);
        // newest first: the waiting request of 10003, then the accepted one of 10005
        assertEquals("张主任", requests(screen).get(0).getNickName());
        View waiting = row(screen, 0);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_sys_msg_accept).getVisibility());
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.btn_sys_msg_accept).getVisibility());

        waiting.findViewById(R.id.btn_sys_msg_accept).performClick();
        // Type 1 marks an answered request; the accept button is hidden once that type comes back.
        TestSupport.waitFor("the answered request", () -> requests(screen).get(0).getType() == 1);
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.btn_sys_msg_accept).getVisibility());
        // the friends screen is told and lists the new friend
        TestSupport.waitFor("the new friend", () -> friends.mListView.getAdapter().getCount() == 1 + 3);
    }

    @Test
    public void refusingARequestDropsIt() throws Exception {
        SignIn.as(server, "13800000001");
        final NewFriendMsgActivity screen = open(2);
        row(screen, 0).findViewById(R.id.btn_sys_msg_not_accept).performClick();
        TestSupport.waitFor("the list without the refused request", () -> requests(screen).size() == 1);
        assertEquals("阳光", requests(screen).get(0).getNickName());
        ContactFriendActivity friends = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        // The same one-position offset as above, with two friends left after the refusal.
        TestSupport.waitFor("the friends", () -> friends.mListView.getAdapter().getCount() == 1 + 2);
    }

    /** What a profile's "add friend" button does: ContactPresenterImpl.addFriend(277, id, name). */
    private static String addFriend(String fansNo, String name) throws Exception {
        // A one-element array lets the anonymous view write the answer, since a captured local
        // cannot be reassigned; null means no answer yet.
        final String[] answer = new String[1];
        BaseView<Object> profile = new BaseView<Object>() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(int type, String result) {
                // Errors are prefixed so a test can tell them apart from a success answer.
                answer[0] = "error: " + result;
            }

            @Override
            public void loadFinish(int type, Object bean) {
                // The type passed to addFriend comes back here, so a success reads as "277 "
                // followed by the server's message.
                answer[0] = type + " " + bean;
            }
        };
        // 277 is only the request type echoed back in loadFinish; the target is the fans number
        // and name.
        new ContactPresenterImpl(RuntimeEnvironment.getApplication(), profile).addFriend(277, fansNo, name);
        TestSupport.waitFor("the answer", () -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void aRequestSentFromAProfileReachesTheOtherDoctorOnce() throws Exception {
        SignIn.as(server, "13800000004");
        // The first request is sent; resending to the same doctor is refused while the first one
        // waits, and the account cannot add its own number.
        assertEquals("277 好友申请已发送", addFriend("10001", "王建国"));
        assertEquals("error: 已发送过好友申请，请等待对方验证", addFriend("10001", "王建国"));
        assertEquals("error: 不能添加自己为好友", addFriend("10004", "陈静"));
        SignIn.out();

        SignIn.as(server, "13800000001");
        // The new request joins the two seeded ones and, being newest, comes first.
        NewFriendMsgActivity screen = open(3);
        NewFriendEntity request = requests(screen).get(0);
        assertEquals("10004", request.getUserId());
        assertEquals("陈静", request.getNickName());
        assertEquals("请求加为好友", request.getContent());
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_sys_msg_accept).getVisibility());
        // The account is still the one signed in above, so this target is refused as an existing
        // friend.
        assertEquals("error: 对方已经是您的好友", addFriend("10002", "李秀英"));
    }
}
