/*
 * Drives DoctorInfoActivity for three cases: the signed-in doctor's own page in preview, another
 * doctor's page, and an unknown id. start() points the given intent at the activity and runs
 * setup. open() also waits until the info scroll view becomes visible, which shows the doctor has
 * loaded. The own-page test follows the link to all ratings, and the other-doctor test follows the
 * link to the expert's team. Each test signs in first through DoctorTestSupport.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.activity.DoctorTestSupport;
import stub.server.LocalServer;

/** A doctor's page - the own one in preview and another doctor's - with its ratings and partners. */
@RunWith(RobolectricTestRunner.class)
public class DoctorInfoActivityTest {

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

    /**
     * setClass changes the caller's intent in place, so callers pass only the extras.
     */
    private static DoctorInfoActivity start(Intent intent) {
        return Robolectric.buildActivity(DoctorInfoActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), DoctorInfoActivity.class)).setup().get();
    }

    private static DoctorInfoActivity open(Intent intent) throws Exception {
        final DoctorInfoActivity screen = start(intent);
        // The scroll view stays hidden until the doctor loads; the unknown-doctor test calls
        // start() because the view never shows there.
        TestSupport.waitFor("the doctor", () -> screen.findViewById(R.id.sv_doctorInfo).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void previewsTheOwnPageAndItsRatings() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        // the "我的个人信息" entry of the main screen's menu (MainDetailsViewInteractorImpl)
        DoctorInfoActivity screen = open(new Intent().putExtra("isPreview", true)
                .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()));

        // With "isPreview" set and the own id, the page takes the preview title.
        assertEquals("我的个人信息", screen.getTitle().toString());
        // no "加好友" on the own page
        assertEquals(View.GONE, screen.findViewById(cn.com.lorravel.common.R.id.linearlayout_right).getVisibility());
        // The fields below come from the seeded record of the signed-in doctor.
        assertEquals("王建国", text(screen, R.id.tv_doctorName));
        assertEquals("市第一人民医院-主任医师", text(screen, R.id.tv_hospital));
        assertEquals("行医时间:22年", text(screen, R.id.tv_xingyiShijian));
        assertEquals("专长：慢性肝病、脂肪肝、肝硬化的诊治", text(screen, R.id.tv_zhuanchang));
        // Two "very satisfied" and one "satisfied" rating, matching the three comment rows below.
        assertEquals("非常满意(2)", text(screen, R.id.tv_satisfyVery));
        assertEquals("满意(1)", text(screen, R.id.tv_satisfy));
        assertEquals("咨询次数:4次", text(screen, R.id.tv_adviceNum));
        // the expert whose team he is in, in the carousel
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_coop).getVisibility());
        ViewGroup comments = screen.findViewById(R.id.ll_patientCommentsContainer);
        // The page lists three comments inline, the same count the full list must give.
        assertEquals(3, comments.getChildCount());
        assertEquals("门诊排队时间稍长，医生很专业。",
                ((TextView) comments.getChildAt(0).findViewById(R.id.tv_commentContent)).getText().toString());

        screen.findViewById(R.id.tv_seeAllComment).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        // The full-ratings screen receives the shown doctor's id, here the signed-in one.
        assertEquals("10001", all.getStringExtra("doctorId"));
        PatientCommentActivity list = Robolectric.buildActivity(PatientCommentActivity.class, all).setup().get();
        final ListView rows = list.findViewById(R.id.lv_famousDoctor);
        // Waits for at least three rows, then requires exactly three, so an extra row fails the
        // test.
        TestSupport.waitFor("the comments", () -> rows.getAdapter().getCount() >= 3);
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void showsAnExpertWithTheDoctorsOfHisTeam() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        // Another seeded doctor, not the signed-in one, so the page is not a preview.
        DoctorInfoActivity screen = open(new Intent().putExtra(UserConstant.EXTRA_USER_ID, "10002"));

        assertEquals("专家在线诊所", screen.getTitle().toString());
        // the two are friends already
        assertEquals("开始聊天", screen.getTitleRightTextView().getText().toString());
        // On another doctor's page the right-hand title action is visible, unlike in the own-page
        // preview.
        assertEquals(View.VISIBLE, screen.findViewById(cn.com.lorravel.common.R.id.linearlayout_right).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_expertIcon).getVisibility());
        // a doctor of his team can leave it from the page
        assertTrue(screen.findViewById(R.id.btn_case).isShown());
        assertEquals("解除绑定", text(screen, R.id.btn_case));
        ViewGroup partners = screen.findViewById(R.id.ll_cooperationDoctorContainer);
        // The expert's team lists one partner, the signed-in doctor.
        assertEquals(1, partners.getChildCount());
        assertEquals("王建国", ((TextView) partners.getChildAt(0).findViewById(R.id.tv_docName)).getText().toString());

        screen.findViewById(R.id.tv_seeMoreDocPartner).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        // The default is true, so a missing extra would fail the assertion; the team list opens
        // read-only.
        assertFalse(more.getBooleanExtra(UserConstant.EXTRA_EDIT, true));
        EditDoctorActivity team = Robolectric.buildActivity(EditDoctorActivity.class, more).setup().get();
        final ListView rows = team.findViewById(R.id.lm_list);
        // The team list loads asynchronously.
        TestSupport.waitFor("the team", () -> rows.getAdapter().getCount() >= 1);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("王建国", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // In the read-only list the apply control is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.tv_apply).getVisibility());
    }

    @Test
    public void anUnknownDoctorIsReported() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        // Uses start() because the info view stays hidden for an unknown doctor and open() would
        // wait forever.
        DoctorInfoActivity screen = start(new Intent().putExtra(UserConstant.EXTRA_USER_ID, "99999"));
        TestSupport.waitFor("the answer", () -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the page content stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.sv_doctorInfo).getVisibility());
    }
}
