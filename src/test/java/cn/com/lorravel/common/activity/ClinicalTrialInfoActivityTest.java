/*
 * Robolectric tests of the project introduction for project "1", 灯塔计划, against the stub server.
 * The tests cover reading the counts, asking to join, the empty-phone refusal, the admin password,
 * and the home page's experts and FAQ entries. open() waits until the root container is visible,
 * which marks the project as loaded. dialog() and answer(), which
 * ClinicalMyPatientFileActivityTest also uses, work on the latest MaterialDialog, so answer() must
 * follow a click that opened an input dialog. Effects on the server are checked by reading its
 * store.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivityTest.started;
import static cn.com.lorravel.doctor.activity.TeamTrialScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.doctor.activity.MainActivity;
import stub.server.LocalServer;

/** Read the project introduction, join the project, admin entry, FAQ and project experts. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalTrialInfoActivityTest {

    /**
     * Kept so that tests can read the store and check what a request changed.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** What the router starts for 灯塔计划, once the project has loaded. */
    static ClinicalTrialInfoActivity open() throws Exception {
        final ClinicalTrialInfoActivity screen = Robolectric.buildActivity(ClinicalTrialInfoActivity.class, new Intent()
                .putExtra(ClinicalTrialInfoActivity.EXTRAL_CLINCIAL_CLASSID, "1")
                .putExtra(ClinicalTrialInfoActivity.EXTRAL_CLINICAL_TITLE, "灯塔计划")).setup().get();
        // The container becomes visible only after the project has loaded, so the tests never read
        // half-filled views.
        TestSupport.waitFor("the project", () ->
                screen.findViewById(R.id.ll_rootContainer).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The latest dialog when it is a MaterialDialog (not the loading one), or null. */
    static MaterialDialog dialog() {
        // The latest dialog may be the loading one, which is not a MaterialDialog; that case gives
        // null.
        Object d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog ? (MaterialDialog) d : null;
    }

    static void answer(String text) {
        // If no MaterialDialog is showing, d is null and the next line throws.
        MaterialDialog d = dialog();
        d.getInputEditText().setText(text);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void waitForToast(final String text) throws Exception {
        // Polls until the latest toast equals the text, because the toast follows a server reply.
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDoctorReadsTheProjectAndAsksToJoin() throws Exception {
        // 13800000001 is not yet in the project, so the join button still reads 我要参加.
        TestSupport.signIn("13800000001");
        ClinicalTrialInfoActivity screen = open();
        assertEquals("参与医生数：3\n参与患者数：1",
                ((TextView) screen.findViewById(R.id.tv_clinical_info_num)).getText().toString());
        assertEquals("灯塔计划简介:", ((TextView) screen.findViewById(R.id.tv_clinical_info_des_title)).getText().toString());

        // not in the project yet: the patient files are closed
        screen.findViewById(R.id.tv_clinical_my_patient_file).performClick();
        // No waiting is needed: the dialog is shown as soon as the click runs.
        assertEquals("请先参加灯塔计划团队", dialog().getContentView().getText().toString());

        assertEquals("我要参加", ((TextView) screen.findViewById(R.id.tv_clinical_i_want_in)).getText().toString());
        screen.findViewById(R.id.tv_clinical_i_want_in).performClick();
        answer("13800000001");
        waitForToast("操作成功");
        // The join request changes linApproved for stored user 10001 to 2.
        assertEquals(2, server.store().user(10001).linApproved);

        // the request is under review, also for a screen opened later
        ClinicalTrialInfoActivity again = open();
        again.findViewById(R.id.tv_clinical_i_want_in).performClick();
        // Only the start of the message is fixed by the test.
        assertTrue(dialog().getContentView().getText().toString().startsWith("您的需求已提交成功"));
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        TestSupport.signIn("13800000007");
        ClinicalTrialInfoActivity screen = open();
        screen.findViewById(R.id.tv_clinical_i_want_in).performClick();
        // The toast is read at once without polling, so the empty phone is refused on the spot;
        // the store's 0 shows no request changed it.
        answer("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().userByPhone("13800000007").linApproved);
    }

    @Test
    public void theAdminPasswordOpensTheAdminView() throws Exception {
        TestSupport.signIn("13800000002");
        ClinicalTrialInfoActivity screen = open();
        screen.findViewById(R.id.linearlayout_right).performClick();
        // 123456 is the wrong password: a toast appears and no admin screen is queued.
        answer("123456");
        waitForToast("管理员密码错误");
        assertEquals(null, started(screen, ClinicalAdminViewDocListActivity.class));

        screen.findViewById(R.id.linearlayout_right).performClick();
        answer("888666");
        // The lambda cannot assign a local variable, so the found intent is kept in an
        // AtomicReference. Each poll's started() consumes what it finds, so it must be kept. While
        // nothing is found, compareAndSet(null, null) succeeds but get() stays null and polling
        // goes on; the first non-null intent is stored and ends the wait.
        final AtomicReference<Intent> admin = new AtomicReference<Intent>();
        TestSupport.waitFor("the admin view", () ->
                admin.compareAndSet(null, started(screen, ClinicalAdminViewDocListActivity.class)) && admin.get() != null);
        assertEquals("1", admin.get().getStringExtra("clinical_class_id"));
    }

    @Test
    public void theHomeProjectBlockShowsTheExpertsAndTheQuestions() throws Exception {
        // Not signed in; the home page's project block is reachable without an account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        final LinearLayout home = (LinearLayout) main.findViewById(R.id.ll_home);
        TestSupport.waitFor("the home page", () -> home.getChildCount() >= 3);
        View projectBlock = home.getChildAt(2);

        projectBlock.findViewById(R.id.tv_seeAllDoctors).performClick();
        ProDoctorListActivity experts = Robolectric.buildActivity(ProDoctorListActivity.class,
                started(main, ProDoctorListActivity.class)).setup().get();
        ListView list = (ListView) experts.findViewById(R.id.lv_common);
        // The expert list shows two doctors, in this order.
        assertEquals(List.of("张伟", "陈静"), names(list));

        projectBlock.findViewById(R.id.ll_3).performClick();
        final ChangjianWentiJiedaActivity faq = Robolectric.buildActivity(ChangjianWentiJiedaActivity.class,
                started(main, ChangjianWentiJiedaActivity.class)).setup().get();
        final LinearLayout questions = (LinearLayout) faq.findViewById(R.id.ll_changjianwenti_container);
        // Six children are three questions, each followed by a divider line, so index 0 is the
        // first question and index 2 the second.
        TestSupport.waitFor("the questions", () -> questions.getChildCount() == 6); // a line after each
        assertEquals("如何为患者创建档案？", ((TextView) questions.getChildAt(2)).getText().toString());
        questions.getChildAt(2).performClick();
        @SuppressWarnings("unchecked")
        List<ImageBean> images = (List<ImageBean>) started(faq, PicGalleryActivity.class).getSerializableExtra("imgList");
        assertEquals(2, images.size());
        // Only the end of the URL is checked, so the server's address does not matter.
        assertTrue(images.get(1).getUrl().endsWith("/files/faq2.png"));
    }
}
