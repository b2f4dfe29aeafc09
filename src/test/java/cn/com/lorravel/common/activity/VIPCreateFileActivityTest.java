/*
 * Walks the membership purchase from the members screen, through the card category, the member
 * file form and the pay screen, to the member's page, against the stub server with an account
 * signed in. openCategory, follow, fill and pickPicture are steps the tests chain: each screen is
 * built from the intent the previous one recorded, so a test only reaches a screen that was
 * actually started. The three tests cover a free doctor card paid at once, the form's refusals for
 * a missing phone or picture, and an expert card whose payment request never completes and so adds
 * no member. Shared state is the signed-in account, the stub server's data and the default
 * EventBus, which carries the chosen expert to the form.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.rows;
import static cn.com.lorravel.common.activity.MembershipTestSupport.row;
import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static cn.com.lorravel.common.activity.MembershipTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.LocalServer;

/** Buy a membership card: card kind, member file with a picture, payment, the member's page. */
@RunWith(RobolectricTestRunner.class)
public class VIPCreateFileActivityTest {

    /**
     * Holds the generated picture files; JUnit deletes the folder and its files after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signs in the account the purchases are made for, before any screen is built.
        TestSupport.signIn("13800000001");
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /** The category screen as the members screen opens it, with the card types loaded. */
    private VIPCategoryActivity openCategory() throws Exception {
        // Built without extras and left to start the category screen through its own button, so
        // the category gets the intent the members screen really builds.
        VIPMyActivity members = Robolectric.buildActivity(VIPMyActivity.class).setup().get();
        members.findViewById(R.id.ll_createVip).performClick();
        Intent next = shadowOf(members).getNextStartedActivity();
        assertEquals(VIPCategoryActivity.class.getName(), next.getComponent().getClassName());
        final VIPCategoryActivity category = Robolectric.buildActivity(VIPCategoryActivity.class, next).setup().get();
        // The price button only reads 购买… once the card types have loaded, and that is what the
        // wait keys on.
        TestSupport.waitFor("the card types", () -> text(category, R.id.tv_vipPrice).startsWith("购买"));
        return category;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Takes the next started intent off the queue, fails with a clear message when nothing was
        // started or when it targets another class, and sets up the expected activity from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    private File picture(String name) throws Exception {
        // A 60×80 RGB image in 8-row stripes: (y / 8) % 2 is 0 for rows 0–7, 1 for rows 8–15 and
        // so on, which gives ten alternating bands of white and the second colour, so ImageIO
        // writes a real PNG.
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                image.setRGB(x, y, (y / 8) % 2 == 0 ? 0xffffff : 0x335599);
            }
        }
        // Written under the rule's folder, so the picker result points at a real file path.
        File f = new File(folder.getRoot(), name);
        ImageIO.write(image, "png", f);
        return f;
    }

    private void fill(VIPCreateFileActivity file) {
        // Fills every text field the form checks, then picks the gender by tapping the female
        // option rather than by typing.
        type(file, R.id.et_phone, "13900003001");
        type(file, R.id.et_name, "孙莉");
        type(file, R.id.et_age, "47");
        type(file, R.id.et_cureNeed, "希望定期随访并提醒复查。");
        type(file, R.id.et_illnessDes, "慢性乙肝十二年，服用恩替卡韦，肝功能正常。");
        file.findViewById(R.id.ll_femal).performClick();
    }

    /** Taps the add-picture tile and answers the picker with one picture. */
    private void pickPicture(VIPCreateFileActivity file) throws Exception {
        // Lets pending work of the screen run first, so its delayed focus request has happened
        // before the focus is checked.
        MembershipTestSupport.settle();
        // the phone field took the focus (a delayed request of the screen); Robolectric's activity
        // reports its focus only when told
        assertTrue(file.findViewById(R.id.et_phone).isFocused());
        shadowOf(file).setCurrentFocus(file.findViewById(R.id.et_phone));
        GridView grid = file.findViewById(R.id.gv_publish);
        // With no pictures yet the add tile is the only item, at position 0; clicking it starts
        // the picker for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(file).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker start is also recorded as a plain started activity; reading it here takes it
        // off the queue, so a later follow finds the pay screen rather than the picker.
        assertEquals(pick.intent, shadowOf(file).getNextStartedActivity());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("report.png").getAbsolutePath());
        // Answers the pending request with RESULT_OK and one absolute path under EXTRA_RESULT,
        // which the form is expected to add ahead of the add tile.
        shadowOf(file).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        assertEquals(2, grid.getAdapter().getCount()); // the picture and the add tile
    }

    @Test
    public void aFreeDoctorCardIsFiledOpenedAndShowsOnTheMembersPage() throws Exception {
        VIPCategoryActivity category = openCategory();
        // Before any card kind is tapped, the category shows the doctor card with its free price.
        assertEquals("购买医生卡/0元/年(限时免费)", text(category, R.id.tv_vipPrice));
        category.findViewById(R.id.tv_vipPrice).performClick();
        final VIPCreateFileActivity file = follow(category, VIPCreateFileActivity.class);
        // The form shows its own price line, which is also its save button.
        assertEquals("购买会员卡/0元/年", text(file, R.id.tv_vipPrice));
        assertEquals("客服热线:400-800-1234", text(file, R.id.tv_customPhone));
        // a doctor on a doctor card is the doctor of the team himself
        assertEquals("王建国", text(file, R.id.tv_docMid));
        assertEquals("客服", text(file, R.id.tv_docRight));

        fill(file);
        pickPicture(file);
        file.findViewById(R.id.tv_vipPrice).performClick();
        // Saving goes through the server, so the wait only peeks, without consuming, until the pay
        // screen has been started; follow then takes that intent.
        TestSupport.waitFor("the saved file", () -> shadowOf(file).peekNextStartedActivity() != null);

        final VIPPayActivity pay = follow(file, VIPPayActivity.class);
        // With a zero price, the pay button reads as a free purchase instead of naming a payment
        // method.
        assertEquals("免费购买", text(pay, R.id.tv_pay));
        assertEquals("孙莉", text(pay, R.id.tv_patientName));
        assertEquals("王建国", text(pay, R.id.tv_docMid));
        pay.findViewById(R.id.tv_pay).performClick();
        TestSupport.waitFor("the opened card", () -> pay.isFinishing());
        // The free payment is expected to finish the pay screen and both earlier screens, so the
        // whole purchase chain closes together.
        assertTrue("the earlier screens of the purchase are closed", file.isFinishing() && category.isFinishing());

        final VIPServiceActivity member = follow(pay, VIPServiceActivity.class);
        final ListView history = member.findViewById(R.id.lv_common);
        TestSupport.waitFor("the member's page", () -> text(member, R.id.tv_patientName).equals("孙莉"));
        // The full-width space between gender and age is part of the expected text.
        assertEquals("性别:女　年龄:47", text(member, R.id.tv_genderAge));
        assertEquals("手机号:13900003001", text(member, R.id.tv_phone));
        assertEquals("慢性乙肝十二年，服用恩替卡韦，肝功能正常。", text(member, R.id.tv_conditionDes));
        assertEquals(1, ((ViewGroup) member.findViewById(R.id.flow_illnessPic)).getChildCount());
        // A new member starts with no history rows.
        assertEquals(0, rows(history).getCount());

        // the members list shows the new member (the pay screen asked it to refresh)
        VIPMyActivity members = Robolectric.buildActivity(VIPMyActivity.class).setup().get();
        ListView list = members.findViewById(R.id.lv_vip);
        // Three rows are expected, with the new member at the top.
        TestSupport.waitFor("the members", () -> rows(list).getCount() == 3);
        assertEquals("孙莉", text(row(list, 0), R.id.tv_vipName));
    }

    @Test
    public void theFileIsRefusedWithoutAPhoneOrAPicture() throws Exception {
        VIPCategoryActivity category = openCategory();
        category.findViewById(R.id.tv_vipPrice).performClick();
        VIPCreateFileActivity file = follow(category, VIPCreateFileActivity.class);

        // On an empty form the tap is refused for the phone first, and after fill it is refused
        // for the picture, so the phone check runs before the picture check.
        file.findViewById(R.id.tv_vipPrice).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(file);
        file.findViewById(R.id.tv_vipPrice).performClick();
        assertEquals("请选择病情图片", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a screen.
        assertNull(shadowOf(file).getNextStartedActivity());

        // the add tile opens the picker while no field reports the focus
        GridView grid = file.findViewById(R.id.gv_publish);
        // Unlike pickPicture, no focus is set on the shadow here, so this checks that the add tile
        // also works while no field reports the focus.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(MultiImageSelectorActivity.class.getName(),
                shadowOf(file).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpertCardNeedsAnExpertAndIsPaidByWeChatWhichNeverPays() throws Exception {
        VIPCategoryActivity category = openCategory();
        // Switches the category to the expert card, then picks one of its options, which sets the
        // yearly price shown below.
        category.findViewById(R.id.ll_vipExpert).performClick();
        category.findViewById(R.id.ll_vipExpert1).performClick();
        assertEquals("购买专家卡/1980元/年", text(category, R.id.tv_vipPrice));
        category.findViewById(R.id.tv_vipPrice).performClick();
        final VIPCreateFileActivity file = follow(category, VIPCreateFileActivity.class);
        // An expert card needs an expert chosen on the form, so the right doctor slot asks for
        // one.
        assertEquals("选择专家", text(file, R.id.tv_docRight));

        fill(file);
        pickPicture(file);
        file.findViewById(R.id.tv_vipPrice).performClick();
        // With every field and a picture in place, the only refusal left is the missing expert.
        assertEquals("请选择专家", ShadowToast.getTextOfLatestToast());

        // the expert picker answers with the chosen expert
        DoctorEntity expert = new DoctorEntity();
        expert.setFansNo("10002");
        expert.setName("李秀英");
        // Posted on the default EventBus from the test thread; the form's slot already shows the
        // expert on the next line, so the event reaches the form before post returns.
        EventBus.getDefault().post(new VIPDoctorExpertBean(null, expert, null));
        assertEquals("李秀英", text(file, R.id.tv_docRight));
        file.findViewById(R.id.tv_vipPrice).performClick();
        TestSupport.waitFor("the saved file", () -> shadowOf(file).peekNextStartedActivity() != null);

        final VIPPayActivity pay = follow(file, VIPPayActivity.class);
        // A paid card offers WeChat payment on the button instead of the free purchase.
        assertEquals("微信支付", text(pay, R.id.tv_pay));
        assertEquals("李秀英", text(pay, R.id.tv_docRight));
        pay.findViewById(R.id.tv_pay).performClick();
        // The payment request is seen only as a WXAPI log entry starting with sendReq, because no
        // payment answer ever arrives in the test.
        TestSupport.waitFor("the WeChat order", () -> hasLog("WXAPI", "sendReq"));
        MembershipTestSupport.settle();
        // After pending work has run, the pay screen stays open and has started nothing, since the
        // purchase never completes without a payment answer.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // unpaid, the card is no member yet
        VIPMyActivity members = Robolectric.buildActivity(VIPMyActivity.class).setup().get();
        // Switches the members list to expert-card members.
        members.findViewById(R.id.tv_vipExpert).performClick();
        ListView list = members.findViewById(R.id.lv_vip);
        // Waits until the expert-card member already on the stub server is at the top; a count of
        // one then shows the unpaid card added no member.
        TestSupport.waitFor("the expert-card members", () -> rows(list).getCount() > 0
                && text(row(list, 0), R.id.tv_vipName).equals("刘志强"));
        assertEquals(1, rows(list).getCount());
    }

    private static boolean hasLog(String tag, String start) {
        // Scans every log item Robolectric captured under the tag and matches by message prefix;
        // returns false when the tag has no entries.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unused")
    private static String textOf(TextView v) {
        return v.getText().toString();
    }
}
