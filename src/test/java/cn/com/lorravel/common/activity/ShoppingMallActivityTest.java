/*
 * Runs the points mall from the product list through a product's page and the order confirmation
 * to the exchange, reading the results back from the stub server's user records. A signed-in
 * doctor with a default delivery address stored in the local database is the starting point,
 * because the order screen shows that address. Screens are handed on by taking the intent each one
 * starts and building the next activity from it. Remote data is awaited through
 * TestSupport.waitFor before anything is checked. The worked numbers rely on each test getting a
 * fresh server in setUp.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ProductBean;
import cn.com.lorravel.common.dao.bean.Receiptaddress;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import stub.server.LocalServer;
import stub.server.Store;

/** The points mall: the products, a product's options and count, the order and its exchange. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingMallActivityTest {

    /**
     * Set anew before each test, so the point balances and exchange counts below start from the
     * server's seed each time.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Signs the doctor in with a delivery address kept, as the address screen keeps one. */
    private Store.User doctorWithAddress(String phone, String name) throws Exception {
        TestSupport.signIn(phone);
        // The address is written straight into the local receipt-address table under the signed-in
        // user id, which is where the order screen finds it.
        Receiptaddress address = new Receiptaddress();
        address.setUserId(Account.getUserId());
        address.setName(name);
        address.setMobile(phone);
        address.setArea("北京市东城区");
        address.setAddress("东单北大街1号");
        // Marked as default; this is the one address the doctor has.
        address.setIsdefault(true);
        DBUtils.getReceiptAddressDao(RuntimeEnvironment.getApplication()).insert(address);
        return server.store().userByPhone(phone);
    }

    private static ShoppingMallActivity openMall() throws Exception {
        // the menu entry "商城": new Intent(context, ShoppingMallActivity.class)
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class, new Intent()).setup().get();
        final ListView rows = (ListView) mall.findViewById(R.id.lv_mall);
        // The product list is filled only after the server answers, so callers never see an empty
        // adapter.
        TestSupport.waitFor("the products", () -> rows.getAdapter().getCount() > 0);
        return mall;
    }

    private static View productRow(ShoppingMallActivity mall, String name) {
        ListView rows = (ListView) mall.findViewById(R.id.lv_mall);
        ListAdapter adapter = rows.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            Object item = adapter.getItem(p);
            // Items that are not ProductBean are skipped before the cast; the first product with
            // that exact name is used.
            if (item instanceof ProductBean && ((ProductBean) item).getProductName().equals(name)) {
                // getView with no view to reuse makes a fresh row view, which is enough to read
                // its texts and click it.
                return adapter.getView(p, null, rows);
            }
        }
        throw new AssertionError("no product " + name);
    }

    private static ProductInfoActivity openProduct(Intent intent) throws Exception {
        final ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
        // The product page shows its scroll view only after the product has loaded, which is the
        // signal used here.
        TestSupport.waitFor("the product", () -> product.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        return product;
    }

    private static ProductInfoActivity openProduct(String productId) throws Exception {
        // The product id goes in the "pID" extra, the same key the mall puts into the intent it
        // starts.
        return openProduct(new Intent().putExtra("pID", productId));
    }

    /** Picks the option shown with that text in the size or colour row. */
    private static void pick(ProductInfoActivity product, int rowId, String option) {
        // Options are the children of the size or colour row, each with its text in a
        // tv_size_color view; the first exact match is clicked.
        ViewGroup options = (ViewGroup) product.findViewById(rowId);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView tv = (TextView) options.getChildAt(i).findViewById(R.id.tv_size_color);
            if (tv.getText().toString().equals(option)) {
                tv.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static OrderConfirmActivity order(ProductInfoActivity product) {
        // The buy button starts the order screen only when every needed option is chosen;
        // otherwise no intent is started and the assertion below fails.
        product.findViewById(R.id.tv_goodBuy).performClick();
        Intent toOrder = shadowOf(product).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), toOrder.getComponent().getClassName());
        // The order screen is built from the very intent the product page started, so it carries
        // the product, options and count chosen.
        return Robolectric.buildActivity(OrderConfirmActivity.class, toOrder).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangesPointsForAProductInTheChosenSizeAndColour() throws Exception {
        Store.User doctor = doctorWithAddress("13800000001", "王建国");
        ShoppingMallActivity mall = openMall();
        assertEquals("商城", mall.getTitleTextView().getText().toString());
        // Four products are listed for the seeded data.
        assertEquals(4, ((ListView) mall.findViewById(R.id.lv_mall)).getAdapter().getCount());
        View coat = productRow(mall, "医生工作服");
        assertEquals("200", ((TextView) coat.findViewById(R.id.tv_goodPrice)).getText().toString());
        assertEquals("36人已兑换", ((TextView) coat.findViewById(R.id.tv_goodBuyed)).getText().toString());
        coat.performClick();

        Intent toProduct = shadowOf(mall).getNextStartedActivity();
        // Clicking the coat row starts the product page with its id "1".
        assertEquals("1", toProduct.getStringExtra("pID"));
        ProductInfoActivity product = openProduct(toProduct);
        assertEquals("医生工作服", text(product, R.id.tv_goodName));
        assertEquals("长袖医生工作服，纯棉面料，舒适透气，可机洗。", text(product, R.id.tv_goodDes));
        // The coat offers four sizes, one of which, "L", is picked.
        assertEquals(4, ((ViewGroup) product.findViewById(R.id.fl_size)).getChildCount());
        pick(product, R.id.fl_size, "L");
        pick(product, R.id.fl_color, "浅蓝");

        OrderConfirmActivity order = order(product);
        assertEquals("收货人：王建国", text(order, R.id.tv_receiver));
        assertEquals("收货地址：北京市东城区东单北大街1号", text(order, R.id.tv_address));
        assertEquals("共1件商品　合计：", text(order, R.id.tv_totalBuyCount));
        // One coat at 200 points makes a total of 200; the full-width space in the count line is
        // part of the shown text.
        assertEquals("200积分", text(order, R.id.tv_totalPrice));
        order.findViewById(R.id.tv_submitOrder).performClick();
        // The order screen finishes itself after a successful exchange, which is what is awaited
        // here.
        TestSupport.waitFor("the exchange", order::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The doctor has 120 points left after paying the 200-point price.
        assertEquals(120, doctor.pointAmount);

        // the mall counts it
        assertEquals("37人已兑换", ((TextView) productRow(openMall(), "医生工作服")
                .findViewById(R.id.tv_goodBuyed)).getText().toString());
    }

    @Test
    public void asksForTheSizeAndColourTheProductOffers() throws Exception {
        doctorWithAddress("13800000003", "张伟");
        ProductInfoActivity product = openProduct("1");
        product.findViewById(R.id.tv_goodBuy).performClick();
        // With nothing chosen the size is asked for first; once a size is picked the colour is
        // asked for next.
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
        pick(product, R.id.fl_size, "M");
        product.findViewById(R.id.tv_goodBuy).performClick();
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        // Neither click led anywhere, so no screen was started.
        assertEquals(null, shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void countsNoMoreThanThePointsPay() throws Exception {
        doctorWithAddress("13800000002", "李秀英");
        ProductInfoActivity product = openProduct("2");
        // Product 2 has no sizes, so its size row is hidden and the count can be changed at once.
        assertEquals(View.GONE, product.findViewById(R.id.fl_size).getVisibility());
        product.findViewById(R.id.iv_goodPlus).performClick();
        // Two at 300 each costs 600, within the 880 points of this doctor.
        assertEquals("2", text(product, R.id.tv_goodBuyCount));
        // 3 x 300 is more than 880
        product.findViewById(R.id.iv_goodPlus).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The refused plus leaves the count at 2.
        assertEquals("2", text(product, R.id.tv_goodBuyCount));
        product.findViewById(R.id.iv_goodMin).performClick();
        product.findViewById(R.id.iv_goodMin).performClick();
        // Two minus clicks from 2 end at 1, so the count does not go below one.
        assertEquals("1", text(product, R.id.tv_goodBuyCount));
    }

    @Test
    public void exchangesAProductWithoutOptions() throws Exception {
        Store.User doctor = doctorWithAddress("13800000003", "张伟");
        ProductInfoActivity book = openProduct("3");
        // The book has no colour row either, so it can be ordered without picking anything.
        assertEquals(View.GONE, book.findViewById(R.id.fl_color).getVisibility());
        OrderConfirmActivity order = order(book);
        order.findViewById(R.id.tv_submitOrder).performClick();
        TestSupport.waitFor("the exchange", order::isFinishing);
        // 410 points remain after the exchange.
        assertEquals(410, doctor.pointAmount);
    }

    @Test
    public void saysWhenAProductIsSoldOut() throws Exception {
        Store.User doctor = doctorWithAddress("13800000002", "李秀英");
        OrderConfirmActivity order = order(openProduct("4"));
        order.findViewById(R.id.tv_submitOrder).performClick();
        // Product 4 is out of stock, so the server refuses the exchange.
        TestSupport.waitFor("the refusal", () -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the order screen stays open, its latest dialog is no longer shown, and no
        // points are taken, so the 880 stay.
        assertFalse(order.isFinishing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(880, doctor.pointAmount);
    }
}
