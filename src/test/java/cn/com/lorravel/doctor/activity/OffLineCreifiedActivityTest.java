/*
 * Tests the offline certification form by playing both sides of each row edit. A row click starts
 * EditInfoActivity for a result; the test builds that editor from the recorded intent, lets a
 * lambda fill it, and confirms with the title's right button. It then hands the editor's result
 * code and intent back to the form with receiveResult. The filled form is submitted, the
 * invite-code dialog is declined, and the stub's stored user is compared field by field. A second
 * test checks that a missing field is refused with a toast before any dialog or request.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;
import stub.server.Store;

/** Offline certification - the form is filled row by row in the editor and submitted. */
@RunWith(RobolectricTestRunner.class)
public class OffLineCreifiedActivityTest {

    /**
     * A fresh stub server for each test, stopped in tearDown so each test starts from the seed.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /** As DoctorAuthenticateActivity starts it. */
    private OffLineCreifiedActivity open() {
        return Robolectric.buildActivity(OffLineCreifiedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OffLineCreifiedActivity.class)).setup().get();
    }

    /** Clicks the row, lets the editor it opens do its part, and hands the answer back. */
    private interface Editing {
        /**
         * Receives the editor after its setup and before it is confirmed.
         */
        void on(EditInfoActivity editor);
    }

    private static void fill(OffLineCreifiedActivity screen, int row, Editing editing) {
        screen.findViewById(row).performClick();
        // Takes the pending start-for-result. If the row started nothing, this is null and the
        // next line fails with a NullPointerException.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, asked.intent).setup().get();
        editing.on(editor);
        // Confirms the edit. The finishing editor shows it accepted the input and set a result.
        DoctorTestSupport.clickTitleRight(editor);
        assertTrue(editor.isFinishing());
        // Delivers the result as if the editor had returned. receiveResult matches the pending
        // request by its intent, so the same asked.intent must be passed.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static Editing type(final String text) {
        // An Editing that types the text into the editor's single name field.
        return editor -> ((EditText) editor.findViewById(cn.com.lorravel.community.R.id.et_edit_name)).setText(text);
    }

    private static String value(OffLineCreifiedActivity screen, int row) {
        // Each row is a layout whose tv_middle child shows the row's current value.
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_middle)).getText().toString();
    }

    @Test
    public void fillsTheFormAndSubmitsIt() throws Exception {
        DoctorTestSupport.signIn(server, "13900000301");
        final OffLineCreifiedActivity screen = open();
        fill(screen, R.id.off_line_name, type("赵明"));
        fill(screen, R.id.off_line_sex, editor -> editor.findViewById(R.id.rl_set_man).performClick());
        fill(screen, R.id.off_line_title, editor -> {
            ListView titles = editor.findViewById(R.id.list_view);
            // The title is checked before it is clicked, so a change in the list's order fails
            // here rather than in the stored user.
            assertEquals("主治医师", titles.getAdapter().getItem(1));
            shadowOf(titles).performItemClick(1);
        });
        fill(screen, R.id.off_line_office, type("肝病科"));
        fill(screen, R.id.off_line_tel_phone, type("010-66668888"));
        fill(screen, R.id.off_line_hospital, type("北京肝病医院"));
        assertEquals("赵明", value(screen, R.id.off_line_name));
        assertEquals("男", value(screen, R.id.off_line_sex));
        assertEquals("主治医师", value(screen, R.id.off_line_title));

        // a row opened again shows what it holds
        screen.findViewById(R.id.off_line_office).performClick();
        // Reopening a filled row must show the stored value in the editor.
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("肝病科", ((EditText) again.findViewById(cn.com.lorravel.community.R.id.et_edit_name)).getText().toString());

        DoctorTestSupport.clickTitleRight(screen);
        // Submitting asks about an invite code; NEGATIVE declines it.
        DoctorTestSupport.answerDialog(DialogAction.NEGATIVE); // no invite code
        // Submission is asynchronous; the screen finishing marks its end.
        TestSupport.waitFor("the submission", screen::isFinishing);

        Store.User me = server.store().userByPhone("13900000301");
        // After an offline submission the stored approved value must be 2; the second test shows
        // it is 0 before.
        assertEquals(2, me.approved);
        assertEquals("赵明", me.name);
        assertEquals("男", me.sex);
        assertEquals("主治医师", me.title);
        assertEquals("肝病科", me.department);
        assertEquals("北京肝病医院", me.hospital);
        // After submitting, the screen leads back to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingFieldIsRefusedBeforeAnythingIsSent() throws Exception {
        DoctorTestSupport.signIn(server, "13900000302");
        OffLineCreifiedActivity screen = open();
        fill(screen, R.id.off_line_name, type("钱进"));
        // Counts the dialogs shown so far, so the check below proves no new dialog, such as the
        // invite-code question, appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        DoctorTestSupport.clickTitleRight(screen);

        // Only the name was filled, so the sex check is the first to refuse, and the toast names
        // it.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(screen.isFinishing());
        // The store is untouched: approved is still 0.
        assertEquals(0, server.store().userByPhone("13900000302").approved);
    }
}
