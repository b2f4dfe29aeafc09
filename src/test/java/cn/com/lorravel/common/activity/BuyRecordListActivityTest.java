/*
 * Tests the exchange-record list. One test places an exchange through CommonReq.buyRes against the
 * local server, waits for the callback, then opens the screen and checks the header, the user
 * name, the row count and the fields of a pending and a shipped record. The other test opens the
 * screen with no one signed in and expects it to finish at once. Rows are read through the adapter
 * one position past their index, because the first adapter position is not a record.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CommonReq;
import stub.server.LocalServer;

/**
 * My exchange records. Nothing in the app opens this screen; it is started with the plain
 * intent its own code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRecordListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Polls until the adapter holds more than one item; position 0 is not a record, so a count of
     * 1 still means no records have loaded.
     */
    private static BuyRecordListActivity open() throws Exception {
        BuyRecordListActivity screen = Robolectric.buildActivity(BuyRecordListActivity.class, new Intent())
                .setup().get();
        final ListView rows = (ListView) screen.findViewById(R.id.lv_common);
        TestSupport.waitFor("the records", () -> rows.getAdapter().getCount() > 1);
        return screen;
    }

    private static View row(BuyRecordListActivity screen, int index) {
        ListView rows = (ListView) screen.findViewById(R.id.lv_common);
        // index + 1 skips the adapter's leading position; a null convertView makes the adapter
        // build a fresh row view for reading.
        return rows.getAdapter().getView(index + 1, null, rows);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyExchangesNewestFirst() throws Exception {
        TestSupport.signIn("13800000001");
        // an exchange made in the mall (the order screen's request)
        final boolean[] done = {false};
        // Places an exchange the same way the order screen does, so that the list below has a
        // fresh pending record at the top.
        CommonReq.getInstance(RuntimeEnvironment.getApplication()).buyRes("3",
                "北京市东城区东单北大街1号", "王建国", "13800000001", "", "", "1", new ApiCallback<NothingBean>() {
                    @Override
                    public void onSuccess(NothingBean bean) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(Result<NothingBean> result) {
                        // A server failure fails the test with the server's message instead of
                        // letting waitFor run until it times out.
                        throw new AssertionError(result.text);
                    }
                });
        TestSupport.waitFor("the exchange", () -> done[0]);

        BuyRecordListActivity screen = open();
        assertEquals("我的兑换记录", screen.getTitleTextView().getText().toString());
        assertEquals("王医生", ((TextView) screen.findViewById(R.id.tv_userName)).getText().toString());
        // Three adapter items: the leading position plus two records, the new pending exchange at
        // row 0 and an older shipped one at row 1.
        assertEquals(3, ((ListView) screen.findViewById(R.id.lv_common)).getAdapter().getCount());
        View newest = row(screen, 0);
        assertEquals("《肝脏病学》（第3版）", text(newest, R.id.tv_goodName));
        assertEquals("150", text(newest, R.id.tv_goodPrice));
        assertEquals("待发货", text(newest, R.id.tv_status));
        // A pending record's tracking field is INVISIBLE rather than GONE, so it still keeps its
        // space in the row.
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.tv_wuliu).getVisibility());
        View shipped = row(screen, 1);
        assertEquals("医生工作服", text(shipped, R.id.tv_goodName));
        assertEquals("2017-04-20 11:00:00", text(shipped, R.id.tv_date));
        assertEquals("已发货", text(shipped, R.id.tv_status));
        // A shipped record shows the carrier and the tracking number joined by a colon.
        assertEquals("顺丰速运:SF1025553819", text(shipped, R.id.tv_wuliu));
    }

    @Test
    public void sendsASignedOutUserToSignIn() throws Exception {
        // setUp never signs in, so this screen opens with no user and is expected to finish itself
        // straight away.
        assertTrue(Robolectric.buildActivity(BuyRecordListActivity.class, new Intent()).setup().get().isFinishing());
    }
}
