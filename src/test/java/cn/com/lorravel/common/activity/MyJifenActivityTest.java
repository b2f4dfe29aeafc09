/*
 * Checks the points screen and its redeem request, signing in as an account with points and as a
 * new account without any. The screen is opened with a plain intent and shown once its total text
 * gets the "当前积分:" prefix. Helpers read the rendered history lines and the event codes the server
 * logged. The first test redeems once, then clicks again to get the server's refusal of a second
 * request. The second test sees an empty history and a refusal because there are no points.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/**
 * My points with their history, and the request to redeem them. Nothing in the app
 * opens this screen; it is started with the plain intent its own code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJifenActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static MyJifenActivity open() throws Exception {
        final MyJifenActivity screen = Robolectric.buildActivity(MyJifenActivity.class, new Intent()).setup().get();
        // The total gains its prefix only when the points have loaded, so polling for the prefix
        // waits out the request.
        TestSupport.waitFor("the points", () -> total(screen).startsWith("当前积分:"));
        return screen;
    }

    private static String total(MyJifenActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_jifen_dangqian)).getText().toString();
    }

    private static List<String> rows(MyJifenActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_jifen);
        List<String> out = new ArrayList<String>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            // Positions whose item is null make no history line; only real entries are collected,
            // in list order.
            if (item != null) {
                out.add(((TextView) list.getAdapter().getView(p, null, list).findViewById(R.id.tv_jifen_item))
                        .getText().toString());
            }
        }
        return out;
    }

    private static List<Long> loggedEvents(LocalServer server) {
        List<Long> out = new ArrayList<Long>();
        for (Map<String, Object> e : server.store().operationLog()) {
            // Codes are stored as some Number type; turning each into a long lets contains() match
            // the Long literals used below, which an Integer would never equal.
            out.add(((Number) e.get("eventCode")).longValue());
        }
        return out;
    }

    @Test
    public void showsMyPointsAndAsksToRedeemThem() throws Exception {
        TestSupport.signIn("13800000001");
        MyJifenActivity screen = open();
        assertEquals("我的积分", screen.getTitleTextView().getText().toString());
        assertEquals("当前积分:320", total(screen));
        List<String> history = rows(screen);
        assertEquals(4, history.size());
        assertEquals("2017-04-20 11:00:00　　兑换商品：医生工作服-200", history.get(0));
        assertEquals("2017-03-01 09:00:00　　注册奖励+100", history.get(3));

        // The title bar's right-hand text sends the redeem request.
        screen.findViewById(R.id.linearlayout_right).performClick();
        // The confirmation appears only after the server answers, hence the wait for a
        // MaterialDialog to become the latest dialog.
        TestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ((MaterialDialog) confirmation).getContentView()).getText().toString()
                .startsWith("我们已收到您的积分申请"));
        // the visits of the page and of the request are logged
        assertTrue(loggedEvents(server).contains(2001L));
        assertTrue(loggedEvents(server).contains(2002L));

        // the server keeps the request: a second one waits for it
        confirmation.dismiss();
        // The first request is still pending on the server, so this second click ends in a refusal
        // toast instead of a dialog.
        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the refusal",
                () -> "您已有一笔积分申请正在处理，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusesARequestWithoutPoints() throws Exception {
        // a new doctor account has no points yet
        TestSupport.signIn("13900000031");
        // A fresh account starts at 0 points with no history, which is the case the redeem button
        // refuses.
        MyJifenActivity screen = open();
        assertEquals("当前积分:0", total(screen));
        assertEquals(0, rows(screen).size());
        screen.findViewById(R.id.linearlayout_right).performClick();
        TestSupport.waitFor("the refusal", () -> "您当前没有可申请的积分".equals(ShadowToast.getTextOfLatestToast()));
    }
}
