/*
 * Covers delivery addresses around order confirmation: adding the first one with the province and
 * city pickers, choosing another for an order, and editing and deleting from the manager screen.
 * Each test signs in through TestSupport, and addresses are either entered on screen or inserted
 * straight into the address DAO for the signed-in user. Robolectric only records screens started
 * by another screen, so each one is built from the caller's next started intent. The caller's
 * controller is paused while the other screen is in front and resumed afterwards, as when one
 * screen covers another. Results are checked on screen and in the stored rows.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.dao.ReceiptaddressDao;
import cn.com.lorravel.common.dao.bean.Receiptaddress;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import stub.server.LocalServer;

/**
 * The delivery addresses of an order: adding one with the province and city pickers,
 * choosing, editing and deleting them (kept on the phone).
 */
@RunWith(RobolectricTestRunner.class)
public class AddOrEditReceiptAddressActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Opens the address DAO on the test's Application database.
     */
    private static ReceiptaddressDao addresses() {
        return DBUtils.getReceiptAddressDao(RuntimeEnvironment.getApplication());
    }

    private static List<Receiptaddress> mine() {
        // Filters by the signed-in user's id, so other accounts' rows never enter the counts.
        return addresses().queryBuilder().where(ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).list();
    }

    /** The order screen of a product, with the intent the product page builds. */
    private static ActivityController<OrderConfirmActivity> orderOf(String productId) throws Exception {
        // Waits until the product page shows its scroll view, meaning the product has loaded,
        // before tapping buy; the order screen is built from the intent that tap started.
        final ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent().putExtra("pID", productId)).setup().get();
        TestSupport.waitFor("the product", () -> product.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        product.findViewById(R.id.tv_goodBuy).performClick();
        return Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(product).getNextStartedActivity())
                .setup();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The save action is the title bar's right-hand item.
     */
    private static void save(Activity screen) {
        screen.findViewById(R.id.linearlayout_right).performClick();
    }

    private static void tapRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds a fresh row view and passes it to performItemClick, so the list's item listener
        // runs as on a tap, with that row's position and id.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /**
     * Writes straight to the database, bypassing the screens, with a fixed mobile number and the
     * signed-in user as owner.
     */
    private static Receiptaddress keep(String name, String area, String address, boolean isDefault) {
        Receiptaddress a = new Receiptaddress();
        a.setUserId(Account.getUserId());
        a.setName(name);
        a.setMobile("13800000001");
        a.setArea(area);
        a.setAddress(address);
        a.setIsdefault(isDefault);
        addresses().insert(a);
        return a;
    }

    /** From the address screen's area row: the first province, then its first city. */
    private static void pickFirstArea(ActivityController<AddOrEditReceiptAddressActivity> editController)
            throws Exception {
        AddOrEditReceiptAddressActivity edit = editController.get();
        // Tapping the area row starts the province list; the edit screen is paused while the
        // pickers are in front.
        edit.findViewById(R.id.ll_area).performClick();
        editController.pause();
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        final ListView provinceList = (ListView) provinces.findViewById(R.id.lv_province_city);
        // The province adapter is set only once the provinces have loaded, so the test waits for
        // it before tapping.
        TestSupport.waitFor("the provinces", () -> provinceList.getAdapter() != null);
        tapRow(provinceList, 0);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
                shadowOf(provinces).getNextStartedActivity()).setup().get();
        tapRow((ListView) cities.findViewById(R.id.lv_province_city), 0);
        // Picking a city finishes both pickers, which returns the edit screen to the front, where
        // it is resumed.
        assertTrue(cities.isFinishing());
        assertTrue(provinces.isFinishing());
        editController.resume();
    }

    @Test
    public void addsTheFirstAddressOfAnOrderWithTheAreaPickers() throws Exception {
        TestSupport.signIn("13800000004");
        ActivityController<OrderConfirmActivity> orderController = orderOf("3");
        OrderConfirmActivity order = orderController.get();
        // With no address saved, the order shows the "add address" prompt and hides the address
        // row.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_addAddress).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_addR).getVisibility());
        // no address yet: the order is refused on the phone
        order.findViewById(R.id.tv_submitOrder).performClick();
        // Submitting without an address stops on the phone with a toast.
        assertEquals("请填写收货信息", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.tv_addAddress).performClick();
        orderController.pause();
        ActivityController<AddOrEditReceiptAddressActivity> editController = Robolectric.buildActivity(
                AddOrEditReceiptAddressActivity.class, shadowOf(order).getNextStartedActivity()).setup();
        AddOrEditReceiptAddressActivity edit = editController.get();
        assertEquals("添加地址", edit.getTitleTextView().getText().toString());
        assertEquals("请选择", text(edit, R.id.tv_area));
        type(edit, R.id.et_receiver, "陈静");
        type(edit, R.id.et_phoneNO, "13800000004");
        type(edit, R.id.et_address, "长安街");
        save(edit);
        // "长安街" is three characters, below the five-character minimum for the detailed address, so
        // saving is refused.
        assertEquals("详细地址不能少于5个字", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_address, "东长安街1号院3单元");
        save(edit);
        // With a long enough address, the area is the next thing saving checks.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        pickFirstArea(editController);
        // The first province and its first city combine into "北京市东城区".
        assertEquals("北京市东城区", text(edit, R.id.tv_area));
        save(edit);
        assertTrue(edit.isFinishing());
        List<Receiptaddress> kept = mine();
        assertEquals(1, kept.size());
        assertEquals("陈静", kept.get(0).getName());
        assertEquals("北京市东城区", kept.get(0).getArea());
        // The user's first address becomes the default, though the default switch was never set.
        assertTrue(kept.get(0).getIsdefault());

        // back on the order: the new address is shown and the order goes through
        orderController.resume();
        // Resuming the order screen makes it show the new address.
        assertEquals("收货人：陈静", text(order, R.id.tv_receiver));
        assertEquals("收货地址：北京市东城区东长安街1号院3单元", text(order, R.id.tv_address));
        order.findViewById(R.id.tv_submitOrder).performClick();
        // The exchange is done once the order screen finishes.
        TestSupport.waitFor("the exchange", order::isFinishing);
        // After the exchange, the stub store keeps a point balance of 0 for this phone.
        assertEquals(0, server.store().userByPhone("13800000004").pointAmount);
    }

    @Test
    public void choosesAnotherAddressForTheOrder() throws Exception {
        TestSupport.signIn("13800000001");
        // Two stored addresses, the first being the default, which the order screen shows first.
        keep("王建国", "北京市东城区", "东单北大街1号", true);
        keep("王建国（单位）", "北京市西城区", "西直门南大街2号", false);
        OrderConfirmActivity order = orderOf("3").get();
        assertEquals("收货人：王建国", text(order, R.id.tv_receiver));

        order.findViewById(R.id.ll_addR).performClick();
        // The address row starts the chooser for a result, so the started intent is taken from the
        // for-result record.
        Intent toSelect = shadowOf(order).getNextStartedActivityForResult().intent;
        SelectAddActivity select = Robolectric.buildActivity(SelectAddActivity.class, toSelect).setup().get();
        assertEquals("选择收货地址", select.getTitleTextView().getText().toString());
        ListView list = (ListView) select.findViewById(R.id.lv_common);
        assertEquals(2, list.getAdapter().getCount());
        tapRow(list, 1);
        assertTrue(select.isFinishing());
        // Choosing a row finishes the chooser with result code 100.
        assertEquals(100, shadowOf(select).getResultCode());
        // Robolectric does not pass the result back by itself, so the chooser's result intent is
        // delivered to the order by hand.
        shadowOf(order).receiveResult(toSelect, 100, shadowOf(select).getResultIntent());
        assertEquals("收货人：王建国（单位）", text(order, R.id.tv_receiver));
        assertEquals("收货地址：北京市西城区西直门南大街2号", text(order, R.id.tv_address));
    }

    @Test
    public void editsAndDeletesAddressesAndKeepsOneDefault() throws Exception {
        TestSupport.signIn("13800000001");
        keep("王建国", "北京市东城区", "东单北大街1号", true);
        Receiptaddress work = keep("王建国（单位）", "北京市西城区", "西直门南大街2号", false);
        ActivityController<ManagerAddressActivity> managerController = Robolectric.buildActivity(
                ManagerAddressActivity.class, new Intent()).setup();
        ManagerAddressActivity manager = managerController.get();
        ListView list = (ListView) manager.findViewById(R.id.lv_common);
        // Both inserted addresses are listed.
        assertEquals(2, list.getAdapter().getCount());

        // edit the second one: its fields are filled in; made the default, it is the only one
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_edit).performClick();
        managerController.pause();
        ActivityController<AddOrEditReceiptAddressActivity> editController = Robolectric.buildActivity(
                AddOrEditReceiptAddressActivity.class, shadowOf(manager).getNextStartedActivity()).setup();
        // Opened from a row's edit button, the screen is titled for editing and filled with that
        // row's fields.
        AddOrEditReceiptAddressActivity edit = editController.get();
        assertEquals("修改地址", edit.getTitleTextView().getText().toString());
        assertEquals("西直门南大街2号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        assertEquals("北京市西城区", text(edit, R.id.tv_area));
        // another area
        pickFirstArea(editController);
        assertEquals("北京市东城区", text(edit, R.id.tv_area));
        type(edit, R.id.et_receiver, "王建国（医院）");
        ((CompoundButton) edit.findViewById(R.id.operate_set_default)).setChecked(true);
        // Saving with the default switch on finishes the edit screen.
        save(edit);
        assertTrue(edit.isFinishing());
        managerController.resume();
        // After the resume, the second row shows the new name.
        assertEquals("王建国（医院）", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_name)).getText().toString());
        Receiptaddress edited = addresses().load(work.getId());
        assertTrue(edited.getIsdefault());
        assertEquals("北京市东城区", edited.getArea());
        // Making the edited address the default must clear the flag on the other one, leaving
        // exactly one default.
        int defaults = 0;
        for (Receiptaddress a : mine()) {
            defaults += a.getIsdefault() ? 1 : 0;
        }
        assertEquals(1, defaults);

        // delete the first one after confirming
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_delete).performClick();
        // Delete first asks for confirmation in a dialog whose text names the address.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除王建国这条收货地址", ((TextView) confirm.getContentView()).getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming removes the row from the list and from the database, leaving only the edited
        // address.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, mine().size());
        assertFalse(mine().get(0).getName().equals("王建国"));
    }
}
