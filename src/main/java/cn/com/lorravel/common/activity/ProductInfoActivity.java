/*
 * Shows one product that is bought with points. onCreate reads the product id from the intent and
 * asks the presenter for it under flag 256. loadFinish stores the response and its product, then
 * setData2View makes the content visible and fills the text, the image carousel and the size and
 * colour choices. click() checks a purchase before it opens OrderConfirmActivity with the count,
 * product, colour and size: the product must be loaded, the points must cover the cost, and a size
 * and colour must be chosen when they are offered. The minus and plus buttons keep buyCount at 1
 * or more and within the user's points.
 */
package cn.com.lorravel.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.ProductInfoBean;
import cn.com.lorravel.common.bean.ProductInfoOutBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.viewflow.CircleFlowIndicator;
import cn.com.lorravel.common.widget.viewflow.ViewFlow;

import java.util.List;

/**
 * 商品详情
 */
public class ProductInfoActivity extends BaseSwipeBackActivity {

    /**
     * Image carousel; init pairs it with the dot indicator indic.
     */
    private ViewFlow viewFlow;
    private CircleFlowIndicator indic;
    /**
     * Read from the "pID" intent extra in init; it is null when that extra is absent.
     */
    private String pID;// 商品id
    private CommonPresenterImpl cpi;
    /**
     * pb and pob stay null until loadFinish receives flag 256; the buy branch of click checks pb
     * before it reads pob.
     */
    private ProductInfoBean pb;
    private ProductInfoOutBean pob; //商品详情包含积分数据
    /**
     * Null until the user taps an option in addColorAndSizeView; click treats null as "not chosen"
     * only when the product offers that kind of option.
     */
    private String color, size;// 尺码 颜色
    private int buyCount = 1;//购买数量
    private TextView tvBuyCount;
    /**
     * init must run before the request, because that is where pID is read from the intent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        init();
        cpi = new CommonPresenterImpl(this, this);
        // The result comes back through loadFinish under the same flag 256.
        cpi.queryProductById(256, pID);
    }

    @Override
    public void loadFinish(int flag, Object o) {
        super.loadFinish(flag, o);
        switch (flag) {
            case 256:
                // The cast relies on the presenter handing a ProductInfoOutBean back for flag 256;
                // pob also carries the user's point balance (getMypoint) used by click.
                pob = (ProductInfoOutBean) o;
                pb = pob.getProduct();
                setData2View();
                break;
        }
    }

    private void init() {
        setTitle("商品详情");
        pID = getIntent().getStringExtra("pID");
        viewFlow = (ViewFlow) findViewById(R.id.vf);
        indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        indic.setViewFlow(viewFlow);
        tvBuyCount = (TextView) findViewById(R.id.tv_goodBuyCount);
        tvBuyCount.setText("" + buyCount);
    }

    /**
     * Dispatches on the tapped view's id: the buy button, the minus button or the plus button.
     */
    public void click(View view) {
        if (view.getId() == R.id.tv_goodBuy) {
            if (pb == null) {
                showToastShort("未获取到商品信息");
                return;
            }
            // Total cost is count times unit points; e.g. 3 × 100 = 300 against a balance of 250
            // is refused.
            if (buyCount * pb.getExPoints() > pob.getMypoint()) {
                showToastShort("积分不足");
                return;
            }
            // A size is demanded only when the product has a non-empty size array; the colour
            // check below follows the same rule.
            if (pb.getProductSizeArr() != null && pb.getProductSizeArr().length > 0) {
                if (size == null) {
                    showToastShort("请选择尺码");
                    return;
                }
            }
            if (pb.getProductColorArr() != null && pb.getProductColorArr().length > 0) {
                if (color == null) {
                    showToastShort("请选择颜色");
                    return;
                }
            }
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            intent.putExtra("buyCount", buyCount);//购买数量
            intent.putExtra("PB", pb);
            intent.putExtra("color", color);// 颜色
            intent.putExtra("size", size);// 尺码
            startActivity(intent);
        } else if (view.getId() == R.id.iv_goodMin) {
            // Never goes below 1: pressing minus at 1 gives 0, which is reset to 1.
            buyCount--;// 减
            if (buyCount <= 0) {
                buyCount = 1;
            }
            tvBuyCount.setText("" + buyCount);
        } else if (view.getId() == R.id.iv_goodPlus) {
            buyCount++;// 加
            // The count is raised first and rolled back if it becomes too costly; e.g. 100 points
            // each with a balance of 250: going from 2 to 3 costs 300, so the count goes back to
            // 2.
            if (buyCount * pb.getExPoints() <= pob.getMypoint()) {
                tvBuyCount.setText("" + buyCount);
            } else {
                buyCount--;
                showToastShort("积分不足");
            }
        }
    }

    /**
     * 获取到数据后，首先显示出View
     * 填充数据
     */
    private void setData2View() {
        // The scroll view sv is made visible here, once product data is present.
        findViewById(R.id.sv).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_goodName)).setText(pb.getProductName());//名称
        ((TextView) findViewById(R.id.tv_goodPrice)).setText("" + pb.getExPoints());//价格
        ((TextView) findViewById(R.id.tv_goodBuyed)).setText(pb.getBuyedCount() + "人已兑换");//已兑换
        ((TextView) findViewById(R.id.tv_goodDes)).setText(pb.getProductNote());//描述
        // The carousel and option choosers are filled after the text fields; both read pb, which
        // loadFinish has just set.
        initViewFlow();
        setColorAndSize();

    }

    /**
     * 填充颜色 尺码
     */
    private void setColorAndSize() {
        if (pb == null) {
            return;
        }
        // With no sizes, the label, the flow layout and the divider are all hidden, so the buy
        // check never asks for a size.
        if (pb.getProductSizeArr() == null || pb.getProductSizeArr().length == 0) {
            findViewById(R.id.tv_size).setVisibility(View.GONE);//尺码
            findViewById(R.id.fl_size).setVisibility(View.GONE);//尺码
            findViewById(R.id.v_line_size).setVisibility(View.GONE);//尺码
        } else {
            addColorAndSizeView(0, pb.getProductSizeArr());
        }
        if (pb.getProductColorArr() == null || pb.getProductColorArr().length == 0) {
            findViewById(R.id.tv_color).setVisibility(View.GONE);//颜色
            findViewById(R.id.fl_color).setVisibility(View.GONE);//颜色
            findViewById(R.id.v_line_color).setVisibility(View.GONE);//颜色
        } else {
            addColorAndSizeView(1, pb.getProductColorArr());
        }

    }

    /**
     * 填充尺码 颜色 内容
     *
     * @param flag  0:尺码  1:颜色
     * @param strs  可选项
     */
    private void addColorAndSizeView(final int flag, final String[] strs) {
        // Final so the click listeners created below can reach the same container.
        final FlowLayout fl;
        if (flag == 0) {
            fl = (FlowLayout) findViewById(R.id.fl_size);
        } else {
            fl = (FlowLayout) findViewById(R.id.fl_color);
        }
        LayoutInflater li = getLayoutInflater();
        for (int i = 0; i < strs.length; i++) {
            // Each item is inflated without a parent and then appended to fl, so child j of fl
            // shows strs[j].
            View v = li.inflate(R.layout.size_color_item, null);
            final TextView tv = (TextView) v.findViewById(R.id.tv_size_color);// 尺码 颜色
            tv.setText(strs[i]);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Single choice: every item in this group is deselected before the tapped one
                    // is marked, assuming fl holds exactly these items, each a LinearLayout whose
                    // first child is the option text.
                    for (int j = 0; j < strs.length; j++) {
                        LinearLayout layout = (LinearLayout) fl.getChildAt(j);
                        layout.getChildAt(0).setSelected(false);
                    }
                    if (flag == 0) {// 尺码
                        // The chosen text itself becomes the size or colour passed on to the order
                        // screen.
                        size = tv.getText().toString();
                    } else {// 颜色
                        color = tv.getText().toString();
                    }
                    tv.setSelected(true);
                }
            });
            fl.addView(v);
        }
    }

    /**
     * 填充viewFlow
     */
    private void initViewFlow() {
        // With no image list the carousel is left without an adapter.
        if (pb != null && pb.getProductImage() != null) {
            viewFlow.setAdapter(new PBImgAdapter(this, pb.getProductImage()), 3000);
            // setCount gets the real number of images, while the adapter itself reports an almost
            // endless count.
            viewFlow.setCount(pb.getProductImage().size());
            viewFlow.setFlowIndicator(indic);
        }
    }

    /**
     * Carousel adapter that reports a huge item count and maps each position back onto the real
     * images with a modulo.
     */
    class PBImgAdapter extends BaseAdapter {
        List<ImageBean> list;
        Context context;
        /**
         * Image count, cached once when the adapter is built.
         */
        int size;
        FrameLayout.LayoutParams params;

        public PBImgAdapter(Context context, List<ImageBean> list) {
            this.context = context;
            this.list = list;
            size = list.size();
            int sW = CommonUtils.getScreenWidth((Activity) context);
            // Each image fills the screen width at a 16:9 ratio; e.g. a width of 1080 gives
            // 1080*9/16 = 607 with integer division.
            params = new FrameLayout.LayoutParams(sW, sW*9/16);
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE lets the carousel keep scrolling in one direction; 0 for an empty
            // list keeps getView from ever taking a modulo by zero.
            return size > 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ImageView is its own row view; its holder is kept in the tag and reused when the
            // view is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                ImageView iv = new ImageView(context);
                holder.iv = iv;
                iv.setTag(holder);
                convertView = iv;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv.setLayoutParams(params);
            // Wraps the position onto the real list; e.g. with 4 images, position 10 shows image
            // 2.
            ImageUtil.display(list.get(position % size).getUrl(), holder.iv);
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
        }
    }
}
