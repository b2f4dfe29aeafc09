/*
 * Drives the doctor's profile screen under Robolectric against a stub server that setUp creates
 * and tearDown stops for each test. Each test signs in as a seeded doctor and opens the profile
 * through open(), which waits until the name row is filled from the server. A click on a row only
 * records the intent it started, so the test builds that next activity by hand from the recorded
 * intent. The child's result code and result intent are then fed back to the profile's shadow.
 * Assertions check both the screen and the server's Store.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import cn.com.lorravel.common.activity.CropImageActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/** The doctor edits his personal information (name, hospital, avatar). */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /**
     * Stub backend shared by setUp, tearDown and the tests; assertions read its Store to confirm
     * what was actually saved.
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

    /** What JumpInteractorImpl starts for JumpEvent 4 (CommonUtils.JumpToActivity(ctx)). */
    private PersonInfoActivity open() throws Exception {
        // Extras match what the router sends for event 4: type 4 and an empty user id string.
        Intent intent = new Intent().putExtra(UserConstant.EXTRA_TYPE, 4).putExtra(UserConstant.EXTRA_USER_ID, "")
                .setClass(RuntimeEnvironment.getApplication(), PersonInfoActivity.class);
        // setup() runs create, start and resume, so the profile request is already under way when
        // get() returns; the answer arrives later, hence the wait below.
        final PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        // Polls until the name row has text, the sign that the profile answer has reached the
        // screen.
        TestSupport.waitFor("the profile", () -> row(screen, R.id.in_root_name).length() > 0);
        return screen;
    }

    private static String row(Activity screen, int id) {
        // Each profile row is an included layout, so id selects the row and its inner tv_middle
        // holds the value shown.
        return ((TextView) screen.findViewById(id).findViewById(R.id.tv_middle)).getText().toString();
    }

    /** Runs the editor the row opened, types the text and saves. */
    private static EditInfoActivity edit(Intent intent, String text) {
        // Built from the recorded intent, so the editor sees the same extras the real launch would
        // carry.
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        // The edit field's id comes from the community module's R, not the doctor app's.
        EditText field = editor.findViewById(cn.com.lorravel.community.R.id.et_edit_name);
        field.setText(text);
        // Saving is triggered from the title bar's right button, not a button inside the layout.
        DoctorTestSupport.clickTitleRight(editor);
        return editor;
    }

    @Test
    public void changesTheNameThroughTheEditor() throws Exception {
        // Signs in as the seeded doctor stored as user 10001, whose record the assertions below
        // read.
        DoctorTestSupport.signIn(server, "13800000001");
        PersonInfoActivity screen = open();
        assertEquals("王建国", row(screen, R.id.in_root_name));
        assertEquals("市第一人民医院", row(screen, R.id.in_root_hospital));

        screen.findViewById(R.id.in_root_name).performClick();
        // The name row starts the editor for a result; the recorded request is kept so its result
        // can be delivered back later.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
        final EditInfoActivity editor = edit(asked.intent, "王建华");
        // The editor finishes only once the save has gone through.
        TestSupport.waitFor("the save", editor::isFinishing);

        // The store is checked before any result reaches the profile, so this proves the editor
        // itself saved the name.
        assertEquals("王建华", server.store().user(10001).name);
        // Hands the editor's result code and intent to the profile as onActivityResult would; this
        // is what updates the row and the cached account name.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("王建华", row(screen, R.id.in_root_name));
        assertEquals("王建华", Account.getName());
    }

    @Test
    public void aBlankNameIsRefusedAndTheEditorStays() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        PersonInfoActivity screen = open();
        screen.findViewById(R.id.in_root_name).performClick();
        // A name of three spaces counts as blank, so the text is trimmed before the emptiness
        // check.
        EditInfoActivity editor = edit(shadowOf(screen).getNextStartedActivityForResult().intent, "   ");
        TestSupport.waitFor("the refusal", () -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // The editor stays open and user 10002's stored name keeps its seed value.
        assertFalse(editor.isFinishing());
        assertEquals("李秀英", server.store().user(10002).name);
    }

    @Test
    public void picksTheHospitalByCity() throws Exception {
        DoctorTestSupport.signIn(server, "13800000003");
        final PersonInfoActivity screen = open();
        // The hospital row starts a plain activity, not one for a result, to pick a city first.
        screen.findViewById(R.id.in_root_hospital).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        final ProvinceChoiceActivity cities = Robolectric.buildActivity(ProvinceChoiceActivity.class, next).setup().get();
        final ListView cityList = cities.findViewById(R.id.lm_province_list);
        // The city list fills from the server asynchronously, so the test waits before clicking.
        TestSupport.waitFor("the cities", () -> cityList.getAdapter().getCount() > 0);
        shadowOf(cityList).performItemClick(0);

        Intent toHospitals = shadowOf(cities).getNextStartedActivity();
        // The first city's code, "110100", is passed on to the hospital list as EXTRA_FLAG.
        assertEquals("110100", toHospitals.getStringExtra(UserConstant.EXTRA_FLAG));
        final HospitalListActivity hospitals = Robolectric.buildActivity(HospitalListActivity.class, toHospitals).setup().get();
        final ListView hospitalList = hospitals.findViewById(R.id.lm_province_list);
        // At least three rows are needed because index 2 is picked next.
        TestSupport.waitFor("the hospitals", () -> hospitalList.getAdapter().getCount() >= 3);
        shadowOf(hospitalList).performItemClick(2);
        // Picking a hospital saves it and finishes the hospital list.
        TestSupport.waitFor("the choice saved", hospitals::isFinishing);

        Store.User me = server.store().user(10003);
        assertEquals("北京肝病医院", me.hospital);
        // Index 2 of that city's list is the hospital stored with code "1003".
        assertEquals("1003", me.hospitalCode);
        // the city list closes with the hospital list, back to the profile
        assertTrue(cities.isFinishing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void takesANewPhotoCropsAndUploadsIt() throws Exception {
        DoctorTestSupport.signIn(server, "13800000004");
        // Taking a photo needs external storage to be reported as mounted.
        DoctorTestSupport.mountStorage();
        final PersonInfoActivity screen = open();
        screen.findViewById(R.id.rl_root_avatar).performClick();
        // The avatar row opens a dialog; its take-photo button starts the camera flow, which
        // DoctorTestSupport.takePhoto completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        DoctorTestSupport.takePhoto(screen);

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        DoctorTestSupport.clickTitleRight(cropper);
        // The cropper confirms with RESULT_OK; that code and its intent are delivered back to the
        // profile to start the upload.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        final Store.User me = server.store().user(10004);
        // The face URL changes to one under /files/u once the upload is stored.
        TestSupport.waitFor("the upload", () -> me.face.contains("/files/u"));
        // The last path segment of the face URL names the stored file, which must not be empty.
        assertTrue(server.store().file(me.face.substring(me.face.lastIndexOf('/') + 1)).length() > 0);
    }
}
