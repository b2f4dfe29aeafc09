/*
 * Drives a member's service page through the open and follow helpers. open builds the page with
 * the literal extra key the members list uses and waits until the patient name shows; follow takes
 * the next started intent, checks its target and builds that screen. The tests cover sending a
 * service and seeing it join the history, writing the plan and setting a visit reminder on a
 * doctor card, the read-only state of an expert card, and paging through more than 20 history
 * rows. Sign-in happens before each test, and the server is stopped after it.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.row;
import static cn.com.lorravel.common.activity.MembershipTestSupport.rows;
import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import stub.server.LocalServer;

/** A member's service page: history, starting a service, the chronic-disease plan and reminders. */
@RunWith(RobolectricTestRunner.class)
public class VIPServiceActivityTest {

    /**
     * A fresh server per test, so services and plans sent in one test do not leak into another.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("13800000001");
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /** The member's page as the members list opens it (VIPMyAdapter). */
    private ActivityController<VIPServiceActivity> open(String cardId, final String name) throws Exception {
        ActivityController<VIPServiceActivity> c = Robolectric.buildActivity(VIPServiceActivity.class,
                new Intent().putExtra("KEYSERVICEID", cardId)).setup();
        final VIPServiceActivity screen = c.get();
        TestSupport.waitFor("the member's page", () -> text(screen, R.id.tv_patientName).equals(name));
        return c;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Taking the next intent removes it from the queue, so an earlier intent that is not
        // drained would be found here instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    @Test
    public void showsTheMemberAndStartsAServiceThatJoinsTheHistory() throws Exception {
        // Card 5001 already has a plan, a visit time and one history row.
        final VIPServiceActivity screen = open("5001", "张海燕").get();
        final ListView history = screen.findViewById(R.id.lv_common);
        assertEquals("会员信息", MembershipTestSupport.title(screen));
        assertEquals("恩替卡韦0.5mg每日一次空腹服用；每三个月复查肝功能、HBV-DNA和腹部超声。",
                text(screen, R.id.tv_illNeesManager));
        assertEquals("复诊时间为2025-03-10 09:00", text(screen, R.id.tv_visitTime1));
        assertEquals("客服热线:400-800-1234", text(screen, R.id.tv_customPhone));
        // The service flow holds four items.
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.flow_service)).getChildCount());
        assertEquals(1, rows(history).getCount());
        assertEquals("受理时间:2025-03-01 10:15:00", text(row(history, 0), R.id.tv_historyTime));

        screen.findViewById(R.id.tv_startService).performClick();
        final VIPInitServiceActivity start = follow(screen, VIPInitServiceActivity.class);
        assertEquals("发起服务", MembershipTestSupport.title(start));
        assertEquals("医生填写服务需求", text(start, R.id.tv_vipNeed));
        ViewGroup items = start.findViewById(R.id.ll_vipServiceContainer);
        // Child 2 of the service container is the item picked below.
        assertEquals("住院床位协调", text(items.getChildAt(2), R.id.tv_serviceName));

        // Sending before an item is chosen stops at a toast.
        start.findViewById(R.id.tv_initService).performClick();
        assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());
        items.getChildAt(2).performClick();
        MembershipTestSupport.type(start, R.id.et_vipServiceNeed, "患者下周需住院行肝穿刺活检，请协调床位。");
        start.findViewById(R.id.tv_initService).performClick();
        TestSupport.waitFor("the service sent", () -> "成功".equals(ShadowToast.getTextOfLatestToast()));

        // The new service shows only after a refresh, at the top, with no acceptance time yet.
        screen.onRefresh();
        TestSupport.waitFor("the new service", () -> rows(history).getCount() == 2);
        assertEquals("受理时间:暂无", text(row(history, 0), R.id.tv_historyTime));

        // a service of the history opens read-only with what was sent
        row(history, 0).performClick();
        // The history row opens the same VIPInitServiceActivity, titled differently and filled
        // with what was sent.
        final VIPInitServiceActivity sent = follow(screen, VIPInitServiceActivity.class);
        TestSupport.waitFor("the service", () -> text(sent, R.id.et_vipServiceNeed).length() > 0);
        assertEquals("会员服务", MembershipTestSupport.title(sent));
        assertEquals("患者下周需住院行肝穿刺活检，请协调床位。", text(sent, R.id.et_vipServiceNeed));
        assertEquals("服务已发送，客服将在24小时内与您联系", text(sent, R.id.tv_vipCurStatus));
        // In read-only mode the send button is gone.
        assertEquals(View.GONE, sent.findViewById(R.id.tv_initService).getVisibility());

        // the unrated service takes a rating
        sent.findViewById(R.id.tv_satisfied).performClick();
        TestSupport.waitFor("the rating", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDoctorWritesThePlanAndSetsAReminder() throws Exception {
        ActivityController<VIPServiceActivity> c = open("5004", "王芳");
        final VIPServiceActivity screen = c.get();
        // On card 5004 the plan field shows VIPServiceActivity.vipForm as its prompt, and no visit
        // time is set.
        assertEquals(VIPServiceActivity.vipForm, text(screen, R.id.tv_illNeesManager));
        assertEquals("设置第1次会诊时间(必填)", text(screen, R.id.tv_visitTime1));

        // an unchanged prompt is no plan
        screen.findViewById(R.id.tv_vipProgram).performClick();
        assertEquals("请填写慢病管理方案", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_illNeesManager).performClick();
        // The plan editor is started for a result, so it is read from the queue of activities
        // started for a result.
        ShadowActivity.IntentForResult write = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VIPFormWriteActivity.class.getName(), write.intent.getComponent().getClassName());
        VIPFormWriteActivity form = Robolectric.buildActivity(VIPFormWriteActivity.class, write.intent).setup().get();
        // The editor opens empty, because the prompt is not passed on as text.
        assertEquals("", text(form, R.id.et_vip));
        MembershipTestSupport.type(form, R.id.et_vip, "继续恩替卡韦抗病毒；每三个月查肝功能、甲胎蛋白和腹部超声。");
        MembershipTestSupport.clickTitleRight(form);
        assertTrue(form.isFinishing());
        // Robolectric does not route a result between separately built activities, so the form's
        // result is handed back to the page by hand.
        shadowOf(screen).receiveResult(write.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The save is sent only now that the plan text differs from the prompt.
        screen.findViewById(R.id.tv_vipProgram).performClick();
        TestSupport.waitFor("the saved plan", () -> "成功".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(screen).getNextStartedActivity(); // the form, already answered
        screen.findViewById(R.id.tv_visitTime1).performClick();
        // The reminder screen is numbered by visit, here the first.
        final VIPVisitSetActivity visit = follow(screen, VIPVisitSetActivity.class);
        assertEquals("第1次复诊提醒", MembershipTestSupport.title(visit));
        MembershipTestSupport.type(visit, R.id.et_vipVisitSug, "复查肝功能和甲胎蛋白，空腹抽血。");
        MembershipTestSupport.clickTitleRight(visit);
        // Saving without a chosen time stops at a toast.
        assertEquals("请选择复诊时间", ShadowToast.getTextOfLatestToast());
        visit.findViewById(R.id.ll_vipVisitTime).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Confirming the calendar dialog without changes takes its preset time.
        calendar.findViewById(R.id.tv_ok).performClick();
        final String time = text(visit, R.id.tv_vipVisitTime);
        // The chosen time is shown as year-month-day hour:minute.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        MembershipTestSupport.clickTitleRight(visit);
        TestSupport.waitFor("the saved reminder", () -> visit.isFinishing());

        // back on the member's page, which reloads
        c.pause().resume();
        // The resume reloads the page, which must now show the saved time.
        TestSupport.waitFor("the reminder", () -> text(screen, R.id.tv_visitTime1).equals("复诊时间为" + time));
        // a new page shows the saved plan (the plan view is built once per page)
        VIPServiceActivity again = open("5004", "王芳").get();
        assertEquals("继续恩替卡韦抗病毒；每三个月查肝功能、甲胎蛋白和腹部超声。", text(again, R.id.tv_illNeesManager));
        assertEquals("复诊时间为" + time, text(again, R.id.tv_visitTime1));
    }

    @Test
    public void aDoctorOnlyWaitsForTheExpertsPlanOnAnExpertCard() throws Exception {
        // Card 5002 is an expert card, seen here by a doctor.
        VIPServiceActivity screen = open("5002", "刘志强").get();
        assertEquals("等待专家给出慢病管理方案", text(screen, R.id.tv_illNeesManager));
        assertEquals("还未设置", text(screen, R.id.tv_visitTime1));
        assertEquals("李秀英", text(screen, R.id.tv_docRight));
        screen.findViewById(R.id.tv_illNeesManager).performClick();
        screen.findViewById(R.id.tv_visitTime1).performClick();
        // Neither the plan field nor the visit field opens a screen for the doctor on this card.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theHistoryPagesThroughMoreThanOnePage() throws Exception {
        // 21 more services for the member, sent the way VIPInitServiceActivity sends them
        final int[] sent = {0};
        // Each request mirrors what VIPInitServiceActivity sends, so the history gets 21 more rows
        // besides the one seeded.
        for (int i = 0; i < 21; i++) {
            VIPInitServiceRequestBean b = new VIPInitServiceRequestBean();
            b.Age = "45";
            b.Gender = "女";
            b.PatientName = "张海燕";
            b.DoctorName = "王建国";
            b.ExpertName = "";
            b.DoctorId = "10001";
            b.ExpertId = "";
            // The patient's id is looked up in the store by phone rather than written in.
            b.PatinetId = String.valueOf(server.store().userByPhone("13900001001").fansNo);
            b.Ids = "2";
            b.DocNeed = "第" + (i + 1) + "次门诊预约";
            CommonReq.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sendService(b,
                    new ApiCallback<NothingBean>() {
                        @Override
                        public void onSuccess(NothingBean bean) {
                            // Counted in a one-element array, because the anonymous callback
                            // cannot assign to a local variable.
                            sent[0]++;
                        }

                        @Override
                        public void onFailure(Result<NothingBean> errorBean) {
                            // A failed send throws with the server's text.
                            throw new AssertionError(errorBean.text);
                        }
                    });
        }
        TestSupport.waitFor("the services", () -> sent[0] == 21);

        final VIPServiceActivity screen = open("5001", "张海燕").get();
        final ListView history = screen.findViewById(R.id.lv_common);
        // The first page stops at 20 of the 22 rows.
        TestSupport.waitFor("the first page", () -> rows(history).getCount() == 20);
        screen.onLoadMore();
        // Loading more adds the other 2 rows, 1 seeded and 21 sent.
        TestSupport.waitFor("the second page", () -> rows(history).getCount() == 22);
        Set<String> numbers = new HashSet<>();
        // Collects each row's service number, so that a row repeated or lost at the page boundary
        // shows in the set size.
        for (int i = 0; i < 22; i++) {
            numbers.add(text(row(history, i), R.id.tv_historyNo));
        }
        assertEquals("every service once", 22, numbers.size());
        // A null in the set would mean a row without a number, which the size check alone would
        // let through.
        assertFalse(numbers.contains(null));
    }
}
