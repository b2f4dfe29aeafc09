/*
 * Robolectric tests of the group details screen, driven through the chat SDK's EMGroupManager
 * against the local server. Each test signs in with SignIn.as and creates a group. openFromChat
 * opens the group chat, clicks its title button and builds the details screen from the intent that
 * click started. It then waits until the title shows the name and member count. After each test
 * SignIn.endProcess clears the sign-in, so the next test starts signed out.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.chengyi.liver.doctor.R;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/** A group's details (members, rename, block, remove, leave, dissolve), opened from its chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest {

    /**
     * Passed to SignIn for signing in and for ending the process in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so a signed-in user does not carry over.
        SignIn.endProcess(server);
    }

    /** The details as the group chat's title button opens them, loaded. */
    private static GroupDetailsActivity openFromChat(String groupId, final String title) throws Exception {
        // chatType 2 opens the conversation as a group chat with the group id under "userId"; only
        // then does the title bar offer "群详情".
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("userId", groupId).putExtra("chatType", 2)).setup().get();
        assertEquals("群详情", chat.getTitleRightTextView().getText().toString());
        chat.findViewById(R.id.linearlayout_right).performClick();
        final GroupDetailsActivity screen = Robolectric.buildActivity(GroupDetailsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The title has the form "name(member count)"; the caller passes the full expected string,
        // such as "会诊群(3)".
        TestSupport.waitFor("the group", () -> title.contentEquals(screen.getTitle()));
        return screen;
    }

    /** The grid's cell at the position, as laid out on the screen. */
    private static View cell(GroupDetailsActivity screen, int position) throws Exception {
        final GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        // Waits until the grid has laid out a child for every adapter item, so
        // getChildAt(position) is the cell at that adapter position.
        TestSupport.waitFor("the grid", () -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid.getChildAt(position);
    }

    private static EMGroup group(String id) throws Exception {
        // Asks the server for the group, so assertions see its stored state, not a cached copy.
        return EMGroupManager.getInstance().getGroupFromServer(id);
    }

    @Test
    public void ownerRenamesTheGroupWithTheEditScreen() throws Exception {
        SignIn.as(server, "13800000001");
        // Two invited members plus the signed-in creator give the "(3)" in the expected title.
        String id = EMGroupManager.getInstance().createPublicGroup("会诊群", "群简介",
                new String[]{"10002", "10005"}, true, 500).getGroupId();
        GroupDetailsActivity screen = openFromChat(id, "会诊群(3)");
        // The owner's exit button reads 解散并退出, not the members' 删除并退出.
        assertEquals("解散并退出", ((android.widget.Button) screen.findViewById(R.id.btn_exit_group)).getText().toString());

        screen.findViewById(R.id.layout_group_name).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        final EditGroupActivity editor = Robolectric.buildActivity(EditGroupActivity.class, edit).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.et_edit_name);
        assertEquals("会诊群", name.getText().toString());

        name.setText("肝病会诊群");
        editor.findViewById(R.id.linearlayout_right).performClick();
        // The editor finishes only after the rename succeeds, so waiting on isFinishing orders the
        // server check after it.
        TestSupport.waitFor("the rename", editor::isFinishing);
        assertEquals("肝病会诊群", group(id).getGroupName());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Robolectric does not deliver the editor's result on its own; handing it to the details
        // screen updates that screen's title.
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("肝病会诊群", screen.getTitle().toString());
    }

    @Test
    public void theEditScreenRefusesAnEmptyName() throws Exception {
        SignIn.as(server, "13800000001");
        String id = EMGroupManager.getInstance().createPublicGroup("会诊群", "群简介",
                new String[]{"10002"}, true, 500).getGroupId();
        // The editor is built directly with the extras the details screen would pass: group id,
        // title string resource and current name.
        EditGroupActivity editor = Robolectric.buildActivity(EditGroupActivity.class, new Intent()
                .putExtra(UserConstant.EXTRA_GROUP_ID, id)
                .putExtra(UserConstant.EXTRA_TITLE, R.string.text_change_group_name)
                .putExtra(UserConstant.EXTRA_CONTENT, "会诊群")).setup().get();
        // The clear button empties the name field before the save.
        editor.findViewById(R.id.btn_clear).performClick();
        editor.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the refusal",
                () -> "改变群名称失败，请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the editor stays open and the server keeps the old name.
        assertFalse(editor.isFinishing());
        assertEquals("会诊群", group(id).getGroupName());
    }

    @Test
    public void ownerRemovesAMemberThenDissolvesTheGroup() throws Exception {
        SignIn.as(server, "13800000001");
        final String id = EMGroupManager.getInstance().createPublicGroup("会诊群", "群简介",
                new String[]{"10002", "10005"}, true, 500).getGroupId();
        final GroupDetailsActivity screen = openFromChat(id, "会诊群(3)");
        // the owner may not block the group's messages
        screen.findViewById(R.id.layout_group_block_msg).performClick();
        TestSupport.waitFor("the refusal", () -> "群主不支持屏蔽群消息".equals(ShadowToast.getTextOfLatestToast()));

        // a long press on a member turns on delete mode, a tap then removes the member
        View member = cell(screen, 2).findViewById(R.id.button_avatar);
        member.performLongClick();
        assertEquals(View.VISIBLE, cell(screen, 2).findViewById(R.id.badge_delete).getVisibility());
        // The member id is read before the removal, because afterwards position 2 no longer refers
        // to this member.
        String removed = group(id).getMembers().get(2);
        cell(screen, 2).findViewById(R.id.button_avatar).performClick();
        // The title's count drops from 3 to 2 once the server has removed the member.
        TestSupport.waitFor("the member removed", () -> "会诊群(2)".contentEquals(screen.getTitle()));
        assertFalse(group(id).getMembers().contains(removed));

        screen.findViewById(R.id.btn_exit_group).performClick();
        TestSupport.waitFor("the group dissolved", screen::isFinishing);
        // After dissolving, the local group manager no longer has the group.
        assertNull(EMGroupManager.getInstance().getGroup(id));
    }

    @Test
    public void aMemberBlocksTheMessagesAndLeaves() throws Exception {
        // Another user creates the group and invites 10001 and 10003; the test then signs in as a
        // non-owner member.
        SignIn.as(server, "13800000002");
        final String id = EMGroupManager.getInstance().createPublicGroup("专家组", "群简介",
                new String[]{"10001", "10003"}, true, 500).getGroupId();
        SignIn.out();
        SignIn.as(server, "13800000001");

        final GroupDetailsActivity screen = openFromChat(id, "专家组(3)");
        assertEquals("删除并退出", ((android.widget.Button) screen.findViewById(R.id.btn_exit_group)).getText().toString());
        // only the owner may rename or add members
        screen.findViewById(R.id.layout_group_name).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // For a non-owner the grid cell at position 3, after the three members, is hidden.
        assertEquals(View.INVISIBLE, cell(screen, 3).getVisibility());

        screen.findViewById(R.id.layout_group_block_msg).performClick();
        // Polls the server's group until its message-blocked flag is set.
        TestSupport.waitFor("the block", () -> group(id).getMsgBlocked());

        screen.findViewById(R.id.btn_exit_group).performClick();
        TestSupport.waitFor("the exit", screen::isFinishing);
        assertFalse(group(id).getMembers().contains("10001"));
        // Leaving removes only the signed-in member; the other invited member stays.
        assertTrue(group(id).getMembers().contains("10003"));
    }
}
