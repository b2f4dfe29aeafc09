/*
 * Robolectric tests for the doctor's clinic hub against a local stub server started fresh for each
 * test. Each test signs a seeded doctor in by phone number, opens ClinicSetActivity through
 * open(), and reads its rows. It then drives a screen the hub starts: EditInfoActivity, the photo
 * dialog, SelectDepartmentActivity or the public-page preview. Results are checked in the server
 * store, in the local Doctor table, or by opening the hub again. open() and price() are static and
 * package-visible so other tests can reuse them.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.DoctorDao;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.widget.TextArrowView;
import stub.server.LocalServer;

/** The "my clinic" hub - what it shows, editing a field, intro pictures, departments, preview. */
@RunWith(RobolectricTestRunner.class)
public class ClinicSetActivityTest {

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

    /** As HomePageDoctorOperateView's "医生设置" button starts it for a certified doctor. */
    static ClinicSetActivity open() throws Exception {
        // The intent names ClinicSetActivity with the application as context and no extras.
        final ClinicSetActivity screen = Robolectric.buildActivity(ClinicSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClinicSetActivity.class)).setup().get();
        // The shared content layout only becomes visible once the clinic data has loaded, so
        // returning earlier would read empty rows.
        TestSupport.waitFor("the clinic", () ->
                screen.findViewById(cn.com.lorravel.common.R.id.layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String row(Activity screen, int id) {
        // A TextArrowView's content is the value on the right of the row, not its title.
        return ((TextArrowView) screen.findViewById(id)).getContent();
    }

    /** The price line of a service row, e.g. "价格 20 元". */
    static String price(Activity screen, int id) {
        // Collects every text in the row; the first is the row's title and is dropped.
        List<String> texts = TestSupport.texts(screen.findViewById(id));
        // For texts such as a title, "价格", "20", "元" this yields "价格 20 元". A row with only a
        // title yields ""; a row with no text at all makes subList throw.
        return String.join(" ", texts.subList(1, texts.size()));
    }

    @Test
    public void showsTheClinicAndSavesAnEditedField() throws Exception {
        // This phone belongs to user 10001, whose stored record and preview id are checked below.
        DoctorTestSupport.signIn(server, "13800000001");
        ClinicSetActivity screen = open();
        assertEquals("王建国", row(screen, cn.com.lorravel.common.R.id.layout_name));
        assertEquals("主任医师", row(screen, R.id.layout_job));
        assertEquals("市第一人民医院", row(screen, R.id.layout_hospital));
        assertEquals("消化内科", row(screen, R.id.layout_sections));
        assertEquals("22年", row(screen, R.id.layout_time));
        assertEquals("价格 20 元", price(screen, R.id.layout_outpatient));
        assertEquals("每周 3 个", price(screen, R.id.layout_outpatient_num));
        assertEquals("价格 30 元 回复时间24小时", price(screen, R.id.layout_case));
        assertEquals("价格 50 元", price(screen, R.id.layout_call));
        ListView calls = screen.findViewById(R.id.lv_call);
        // Rows of the call schedule join the day with each time slot, using two spaces after every
        // part.
        assertEquals("周三上午  9点-10点  10点-11点  ", ((TextView) calls.getAdapter().getView(0, null, calls)
                .findViewById(R.id.tv_first)).getText().toString());
        GridView experts = screen.findViewById(R.id.lv_cooperation_expert);
        assertEquals(1, experts.getAdapter().getCount());

        screen.findViewById(R.id.layout_education).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        final EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        ListView choices = editor.findViewById(R.id.list_view);
        // Position 4 of the education choices is checked before it is clicked, so a reordered list
        // fails here rather than saving the wrong value.
        assertEquals("博士研究生", choices.getAdapter().getItem(4));
        shadowOf(choices).performItemClick(4);
        // The title's right button saves, and the editor finishes once the save is done.
        DoctorTestSupport.clickTitleRight(editor);
        TestSupport.waitFor("the save", editor::isFinishing);
        assertEquals("博士研究生", server.store().user(10001).xueLi);

        // the page opened again shows what was saved
        assertEquals("博士研究生", row(open(), R.id.layout_education));
    }

    @Test
    public void aWorkingAgeThatIsNotANumberIsRefusedAndTheEditorStays() throws Exception {
        // User 10002, whose stored working age is 33.
        DoctorTestSupport.signIn(server, "13800000002");
        ClinicSetActivity screen = open();
        screen.findViewById(R.id.layout_time).performClick();
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText field = editor.findViewById(cn.com.lorravel.community.R.id.et_edit_name);
        assertEquals("33", field.getText().toString());
        // "5-" is not a whole number, so saving it is refused.
        field.setText("5-");
        DoctorTestSupport.clickTitleRight(editor);
        TestSupport.waitFor("the refusal", () -> "请输入正确的工龄".equals(ShadowToast.getTextOfLatestToast()));

        // The editor stays open and the stored working age is unchanged.
        assertFalse(editor.isFinishing());
        assertEquals("33", server.store().user(10002).medicalYears);
    }

    @Test
    public void aCertifiedDoctorsNameAndHospitalAreReadOnly() throws Exception {
        // A certified doctor: tapping the name, hospital and department rows starts no screen at
        // all.
        DoctorTestSupport.signIn(server, "13800000004");
        ClinicSetActivity screen = open();
        screen.findViewById(cn.com.lorravel.common.R.id.layout_name).performClick();
        screen.findViewById(R.id.layout_hospital).performClick();
        screen.findViewById(R.id.layout_sections).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void addsAnIntroPicture() throws Exception {
        DoctorTestSupport.signIn(server, "13800000003");
        // Storage is mounted so the taken photo can be written before it is uploaded.
        DoctorTestSupport.mountStorage();
        ClinicSetActivity screen = open();
        GridView pictures = screen.findViewById(R.id.list_details);
        // Position 0 is the add tile while there are no pictures yet.
        shadowOf(pictures).performItemClick(0); // the add tile
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        DoctorTestSupport.takePhoto(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the screen uploads after 400 ms
        TestSupport.waitFor("the upload", () -> {
            // Polls the local Doctor row for user 10003 until its DetailsImage holds at least one
            // URL.
            Doctor row = DBUtils.getDoctorDao(screen).queryBuilder().where(DoctorDao.Properties.UserId.eq("10003")).unique();
            return row.getDetailsImage() != null && row.getDetailsImage().length() > 0;
        });

        // DetailsImage is a comma-separated list of URLs; the file name after the last '/' of the
        // first one must exist, non-empty, in the server's file store.
        String url = DBUtils.getDoctorDao(screen).queryBuilder().where(DoctorDao.Properties.UserId.eq("10003"))
                .unique().getDetailsImage().split(",")[0];
        assertTrue(server.store().file(url.substring(url.lastIndexOf('/') + 1)).length() > 0);
        // the page opened again shows the picture and the add tile
        assertEquals(2, ((GridView) open().findViewById(R.id.list_details)).getAdapter().getCount());
    }

    @Test
    public void picksTheDepartments() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        // what the departments row starts (for a doctor not certified yet)
        final SelectDepartmentActivity screen = Robolectric.buildActivity(SelectDepartmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDepartmentActivity.class)).setup().get();
        final ListView list = screen.findViewById(cn.com.lorravel.community.R.id.list);
        // The departments load asynchronously; the test needs at least 7 before it clicks.
        TestSupport.waitFor("the departments", () -> list.getAdapter().getCount() >= 7);
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(3);
        DoctorTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the save", screen::isFinishing);
        // The two picked departments are stored as one string joined by a space.
        assertEquals("感染科 肝病科", server.store().user(10002).department);
    }

    @Test
    public void previewsThePublicPage() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        ClinicSetActivity screen = open();
        // On the hub, the title's right button opens a preview of the public doctor page. That
        // preview is flagged isPreview and carries the doctor's id as a String.
        DoctorTestSupport.clickTitleRight(screen);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isPreview", false));
        assertEquals("10001", preview.getStringExtra(UserConstant.EXTRA_USER_ID));
    }
}
