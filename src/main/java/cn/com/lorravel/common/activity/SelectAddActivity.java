/*
 * Shows the current user's saved receipt addresses from the local database and returns the tapped
 * one to the calling screen. init builds the list and loads the rows whose user id matches
 * Account.getUserId(). A tap puts the chosen Receiptaddress under the extra "rad", sets result
 * code 100 and finishes. The right title button opens ManagerAddressActivity and sets
 * shouldRefresh, so onResume reloads the list on return.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.dao.ReceiptaddressDao;
import cn.com.lorravel.common.dao.bean.Receiptaddress;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class SelectAddActivity extends BaseSwipeBackActivity {

    private ListView lv;
    private JavaBeanBaseAdapter<Receiptaddress> adapter;
    /**
     * Stays false until the manage screen is opened, so the first onResume after onCreate does not
     * query the database a second time. Once true it is never reset, so every later resume reloads
     * the list.
     */
    private boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_norefresh_layout);
        init();
    }

    private void init() {
        setTitle("选择收货地址");
        setTitleRightText("管理");
        lv = (ListView) findViewById(R.id.lv_common);
        lv.setDividerHeight((int) AndroidUtil.dip2px(this, 1));
        // Each row shows name and mobile, then area and address joined with no separator between
        // them.
        adapter = new JavaBeanBaseAdapter<Receiptaddress>(this, R.layout.select_addr_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, Receiptaddress receiptaddress) {
                ((TextView) holder.getView(R.id.tv_name)).setText(receiptaddress.getName());
                ((TextView) holder.getView(R.id.tv_phoneNO)).setText(receiptaddress.getMobile());
                ((TextView) holder.getView(R.id.tv_address)).setText(receiptaddress.getArea()+receiptaddress.getAddress());
            }
        };
        lv.setAdapter(adapter);
        List<Receiptaddress> list = DBUtils.getReceiptAddressDao(this).queryBuilder().where(ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).list();
        adapter.addAll(list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position>=0) {
                    Receiptaddress item = (Receiptaddress) adapter.getItem(position);
                    Intent intent=new Intent();
                    intent.putExtra("rad",item);
                    // The caller receives the Receiptaddress under "rad" with result code 100, and
                    // finish returns control to it at once.
                    setResult(100,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            // Clearing first stops rows from the earlier load from appearing twice after addAll.
            adapter.clear();
            List<Receiptaddress> list = DBUtils.getReceiptAddressDao(this).queryBuilder().where(ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).list();
            adapter.addAll(list);
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        shouldRefresh = true;
        Intent intent=new Intent(this,ManagerAddressActivity.class);
        startActivity(intent);
    }
}
