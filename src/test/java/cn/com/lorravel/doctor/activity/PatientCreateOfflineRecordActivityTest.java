/*
 * Tests the creation of an offline visit record against the local server. It also holds helpers
 * other tests reuse. edit runs the EditInfoActivity round trip for one row, addPicture feeds a
 * picture into a grid through the picker's result, and textView finds a view by its exact text.
 * The first test fills every row with edit, adds a picture, picks the follow-up date, types the
 * advice, selects a label, saves, and then reads the stored record through ConsultationFunctions.
 * The second test checks that the phone is demanded before the follow-up date and that the field
 * editor rejects a short phone.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.widget.TextArrowView;
import stub.server.ConsultationFunctions;
import stub.server.LocalServer;

/**
 * A new offline visit record (PatientCreateOfflineRecordActivity, "新增患者记录" of the
 * offline patient list): patient data through EditInfoActivity, follow-up date and advice, a
 * label, a picture; phone and date are required.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientCreateOfflineRecordActivityTest {

    private LocalServer server;
    /**
     * Reads the store's offline records directly, so the tests check what was saved and not only
     * what the screen shows.
     */
    private ConsultationFunctions consultations;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        consultations = ConsultationFunctions.of(server.store());
        // Parsed to a long because ConsultationFunctions looks records up by a numeric doctor id.
        me = Long.parseLong(SignedIn.as(server, SignedIn.DOCTOR));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a row, types into the field editor it opens (or picks "男"), saves, hands the result back. */
    static void edit(Activity screen, int row, String text) throws Exception {
        // The row starts EditInfoActivity for a result; the intent is kept so receiveResult can
        // answer that same request.
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        final EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, started.intent).setup().get();
        // Only the exact text "男" takes the gender branch; any other text is typed into whichever
        // editor field is showing.
        if ("男".equals(text)) {
            editor.findViewById(R.id.rl_set_man).performClick();
        } else if (editor.findViewById(R.id.fl_edit_name).getVisibility() == View.VISIBLE) {
            ((EditText) editor.findViewById(R.id.et_edit_name)).setText(text);
        } else {
            ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        }
        // Saving may go through the server, so the helper waits for the editor to finish before
        // reading its result.
        editor.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the saved field", editor::isFinishing);
        ShadowActivity done = shadowOf(editor);
        // Hands the editor's result back to the screen as Android would on return; without this
        // step the row would not update.
        shadowOf(screen).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
    }

    /** Picks a copy of a seeded picture in the grid's picker and waits for its upload. */
    static void addPicture(Activity screen, final GridView grid) throws Exception {
        // The last grid cell is the add button, so before counts it. With no pictures, before is
        // 1: position 0 is clicked, and the wait ends when the count reaches 2.
        final int before = grid.getAdapter().getCount();
        shadowOf(grid).performItemClick(before - 1);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The name includes before, so a second call in the same test writes a new file;
        // Files.copy throws if the target already exists.
        File f = new File(screen.getFilesDir(), "visit" + before + ".png");
        // The source path is relative, so it resolves from the working directory the tests run in.
        Files.copy(Paths.get("stubs/server/data/files/banner2.png"), f.toPath());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(f.getAbsolutePath());
        // The picker result carries the chosen paths as a string list under "select_result".
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // The grid grows only after the upload, so this wait also waits for the server.
        TestSupport.waitFor("the uploaded picture", () -> grid.getAdapter().getCount() == before + 1);
    }

    /** The TextView showing exactly that text under the view. */
    public static TextView textView(View root, String text) {
        // contentEquals compares whole texts, so styled text matches as well, but a longer text
        // containing the name does not.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Searches depth-first in child order, returns the first match, and returns null when
        // nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String content(Activity screen, int id) {
        return ((TextArrowView) screen.findViewById(id)).getContent();
    }

    @Test
    public void createsAnOfflineVisitRecord() throws Exception {
        final PatientCreateOfflineRecordActivity screen =
                Robolectric.buildActivity(PatientCreateOfflineRecordActivity.class, new Intent()).setup().get();
        // The labels come from the server; waiting for one keeps the later label click from
        // finding nothing.
        TestSupport.waitFor("the labels", () -> textView(screen.findViewById(R.id.layout_label_view), "肝硬化") != null);

        edit(screen, R.id.layout_phone, "13700000401");
        assertEquals("13700000401", content(screen, R.id.layout_phone));
        edit(screen, R.id.layout_name, "郑辉");
        edit(screen, R.id.layout_gender, "男");
        edit(screen, R.id.layout_age, "61");
        edit(screen, R.id.layout_remark, "酒精性肝硬化，已戒酒半年");
        assertEquals("郑辉", content(screen, R.id.layout_name));
        assertEquals("男", content(screen, R.id.layout_gender));

        addPicture(screen, (GridView) screen.findViewById(R.id.gv_case));
        screen.findViewById(R.id.layout_time).performClick();
        // The follow-up time row opens a calendar, and the shared helper picks a date in it.
        CaseHistoryInfoActivityTest.pickCalendarDate();
        ((EditText) screen.findViewById(R.id.et_content)).setText("一个月后复查肝功能、凝血和腹部B超");
        textView(screen.findViewById(R.id.layout_label_view), "肝硬化").performClick();

        // The title's right button saves the record.
        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the saved record", screen::isFinishing);
        // Static flag set on save so the offline list reloads when it is shown again.
        assertTrue(PatientOnOffLineManagerActivity.shouldRefresh);

        // Takes the record at the head of this doctor's offline ids as the one just saved.
        Map<String, Object> saved = consultations.offlineRecord(consultations.offlineIds(me).get(0));
        assertEquals("13700000401", saved.get("PatientMobile"));
        assertEquals("郑辉", saved.get("Name"));
        assertEquals("男", saved.get("Gender"));
        // Read as a Number because the stored numeric type isn't fixed here.
        assertEquals(61, ((Number) saved.get("Age")).intValue());
        assertEquals("酒精性肝硬化，已戒酒半年", saved.get("Mark"));
        assertEquals("一个月后复查肝功能、凝血和腹部B超", saved.get("ReconsSuggest"));
        // Any date the calendar gave is accepted, as long as one was stored.
        assertTrue(String.valueOf(saved.get("ReconsTime")).length() > 0);
        // The pictures are stored as one comma-joined string, so a single picture splits into one
        // part.
        assertEquals(1, String.valueOf(saved.get("Images")).split(",").length);
        // Labels are stored as a list of maps, each with its Name.
        assertEquals("肝硬化", ((Map<?, ?>) ((List<?>) saved.get("DoctorLables")).get(0)).get("Name"));
    }

    @Test
    public void phoneAndFollowUpDateAreRequired() throws Exception {
        final PatientCreateOfflineRecordActivity screen =
                Robolectric.buildActivity(PatientCreateOfflineRecordActivity.class, new Intent()).setup().get();
        TestSupport.waitFor("the labels", () -> textView(screen.findViewById(R.id.layout_label_view), "肝硬化") != null);
        // Counted before the steps below, which add a record.
        int before = consultations.offlineIds(me).size();

        screen.findViewById(R.id.linearlayout_right).performClick();
        // An empty form is refused on the phone first.
        TestSupport.waitFor("the toast", () -> "手机号必须填写".equals(ShadowToast.getTextOfLatestToast()));

        // a short phone is refused by the field editor
        screen.findViewById(R.id.layout_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit_name)).setText("1370000");
        editor.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the toast", () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());

        edit(screen, R.id.layout_phone, "13700000402");
        screen.findViewById(R.id.linearlayout_right).performClick();
        // Once a phone is given, the missing follow-up time is the next refusal and the screen
        // stays open.
        TestSupport.waitFor("the toast", () -> "复诊提醒时间必须设置".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // only the phone was kept, in the record the editor made
        assertEquals(before + 1, consultations.offlineIds(me).size());
        assertNotNull(consultations.offlineRecord(consultations.offlineIds(me).get(0)).get("PatientMobile"));
    }
}
