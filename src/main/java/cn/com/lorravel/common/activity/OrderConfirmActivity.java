/*
 * Shows an order confirmation for exchanging one product with points. The product, quantity,
 * chosen size and colour come in as Intent extras, and the receipt address is read from the local
 * database for the current user. setData2View fills the screen once from onCreate; after that the
 * address block can be redrawn from the local query when the screen resumes from an address
 * screen, or from an address handed back by the picker. Submitting sends the exchange request with
 * the values shown in the address views, and the screen closes when that request's flag comes back
 * through loadFinish.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.ProductInfoBean;
import cn.com.lorravel.common.dao.ReceiptaddressDao;
import cn.com.lorravel.common.dao.bean.Receiptaddress;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;

import java.util.List;

/**
 * 订单确认界面
 */
public class OrderConfirmActivity extends BaseSwipeBackActivity {
    /**
     * Quantity to exchange; defaults to 1 when the extra is absent and multiplies the unit points
     * for the total.
     */
    private int buyCount = 1;
    private TextView tvReceiver, tvAddress, tvPhone;
    private CommonPresenterImpl cpi;
    private String size, color;
    private ProductInfoBean pb;
    /**
     * Set when leaving for an address screen so onResume re-reads the address; cleared once it
     * does, or once the picker returns an address.
     */
    private boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        init();
        cpi = new CommonPresenterImpl(this, this);
    }

    private void init() {
        setTitle("订单确认");
        Intent intent = getIntent();
        // "" when the product offers no colours or sizes: the exchange request can't carry null
        color = intent.getExtras().getString("color", "");
        size = intent.getExtras().getString("size", "");
        buyCount = intent.getIntExtra("buyCount", 1);
        pb = (ProductInfoBean) intent.getSerializableExtra("PB");
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPhone = (TextView) findViewById(R.id.tv_phoneNO);
        setData2View();
    }

    /**
     * Switches between the "add address" prompt and the filled address block; the arrow is shown
     * only when an address exists.
     */
    private void setAddress2View(Receiptaddress rad) {
        if (rad == null) {//没有收货地址
            findViewById(R.id.ll_addAddress).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_addR).setVisibility(View.GONE);
            findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        } else {//有收货地址
            findViewById(R.id.ll_addAddress).setVisibility(View.GONE);
            findViewById(R.id.ll_addR).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
            tvReceiver.setText("收货人：" + rad.getName());
            tvPhone.setText(rad.getMobile());
            tvAddress.setText("收货地址：" + rad.getArea() + rad.getAddress());
        }
    }

    /**
     * Prefers the current user's address flagged as default. If there is none, it falls back to
     * the first of that user's stored addresses, and it passes null, which shows the add prompt,
     * when the user has no address at all.
     */
    private void setAddress() {
        Receiptaddress rad = DBUtils.getReceiptAddressDao(this).queryBuilder().
                where(ReceiptaddressDao.Properties.Isdefault.eq(true), ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).unique();
        if (rad == null) {//没有默认地址
            List<Receiptaddress> rads = DBUtils.getReceiptAddressDao(this).queryBuilder().
                    where(ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).list();
            if (rads != null && rads.size() > 0) {
                rad = rads.get(0);
            }
        }
        setAddress2View(rad);
    }

    /**
     * The total is quantity times unit points, e.g. 3 × 200 gives "600积分".
     */
    private void setData2View() {
        setAddress();
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_goodThumb);
        // Uses the first product image as the thumbnail, so the product must carry at least one
        // image.
        ImageUtil.display(((ImageBean) pb.getProductImage().get(0)).getUrl(), ivIcon);
        ((TextView) findViewById(R.id.tv_goodName)).setText(pb.getProductName());
        ((TextView) findViewById(R.id.tv_goodPrice)).setText(pb.getExPoints() + "");
        ((TextView) findViewById(R.id.tv_buyCount)).setText(buyCount + "");
        ((TextView) findViewById(R.id.tv_totalBuyCount)).setText("共" + buyCount + "件商品　合计：");
        ((TextView) findViewById(R.id.tv_totalPrice)).setText(buyCount * pb.getExPoints() + "积分");
        setColorAndSize();
    }

    public void click(View view) {
        if (view.getId() == R.id.tv_submitOrder) {
            // The receiver text is "收货人：" plus the name, and that prefix is four characters long,
            // so a length of four or less means no receiver name is shown.
            if (tvReceiver.getText().toString().length() <= 4) {
                showToastShort("请填写收货信息");
                return;
            }
            // The 256 passed here is the flag loadFinish checks. Address, receiver and phone are
            // sent exactly as displayed, including the "收货地址：" and "收货人：" prefixes.
            cpi.buyRes(256, pb.getProductId(), tvAddress.getText().toString(), tvReceiver.getText().toString(),
                    tvPhone.getText().toString(), color, size, buyCount + "");
        } else if (view.getId() == R.id.tv_addAddress) {
            // The flag is set so the newly added address is picked up when this screen resumes.
            startActivity(new Intent(this, AddOrEditReceiptAddressActivity.class));
            shouldRefresh = true;
        } else if (view.getId() == R.id.ll_addR) {
            shouldRefresh = true;
            // Request code 101; the picker's address is applied in onActivityResult when it
            // answers with result code 100.
            startActivityForResult(new Intent(this, SelectAddActivity.class), 101);
        }
    }

    @Override
    public void loadFinish(int flag, Object result) {
        super.loadFinish(flag, result);
        if (flag == 256) {
            showToastShort("兑换成功");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is acted on; the request code is not checked.
        if (resultCode == 100) {
            if (data != null) {
                Receiptaddress rad = (Receiptaddress) data.getSerializableExtra("rad");
                if (rad != null) {
                    // onActivityResult runs before onResume, so clearing the flag here stops
                    // onResume from replacing the picked address with the default one from the
                    // database.
                    shouldRefresh = false;
                    setAddress2View(rad);
                }
            }
        }
    }

    private void setColorAndSize() {
        if (pb == null) {
            return;
        }
        // Each row stays hidden unless the product offers values for it; a visible row gets one
        // item per value.
        if (pb.getProductSizeArr() != null && pb.getProductSizeArr().length > 0) {
            findViewById(R.id.tv_size).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_size).setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_size).setVisibility(View.VISIBLE);
            addColorAndSizeView(0, pb.getProductSizeArr());
        }
        if (pb.getProductColorArr() != null && pb.getProductColorArr().length > 0) {
            findViewById(R.id.tv_color).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_color).setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_color).setVisibility(View.VISIBLE);
            addColorAndSizeView(1, pb.getProductColorArr());
        }
    }

    /**
     * Type 0 fills the size row and any other value fills the colour row. The item whose text
     * equals the size or colour passed in is drawn selected, so with size "M" and values
     * {"S","M","L"} only "M" is marked.
     */
    private void addColorAndSizeView(int type, String[] dates) {
        FlowLayout fl = null;
        if (type == 0) {
            fl = (FlowLayout) findViewById(R.id.fl_size);
        } else {
            fl = (FlowLayout) findViewById(R.id.fl_color);
        }
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < dates.length; i++) {
            View view = inflater.inflate(R.layout.size_color_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_size_color);
            tv.setText(dates[i]);
            if (type == 0) {
                if (size != null && size.equals(dates[i])) {
                    tv.setSelected(true);
                }
            }
            if (type == 1) {
                if (color != null && color.equals(dates[i])) {
                    tv.setSelected(true);
                }
            }
            fl.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            setAddress();
            shouldRefresh = false;
        }
    }

}
