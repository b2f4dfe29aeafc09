/*
 * Lists the logged-in user's saved receipt addresses from the local database and lets them edit,
 * delete or add entries. Editing and adding open AddOrEditReceiptAddressActivity, passing the
 * address under "rAdd" when editing, and set shouldRefresh so onResume reloads the list when the
 * user comes back. Deleting asks for confirmation, then removes the row from the database and from
 * the adapter directly.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;

public class ManagerAddressActivity extends BaseSwipeBackActivity {

    private ListView lv;
    private JavaBeanBaseAdapter<Receiptaddress> adapter;

    /**
     * Set just before the editor opens and never reset, so once set, every later resume reloads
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
        setTitle("管理收货地址");
        setTitleRightText("添加");
        lv = (ListView) findViewById(R.id.lv_common);
        lv.setDividerHeight((int) AndroidUtil.dip2px(this, 8));
        // The address line joins area and address with no separator between them.
        adapter = new JavaBeanBaseAdapter<Receiptaddress>(ManagerAddressActivity.this, R.layout.manager_addr_item) {
            @Override
            protected void bindView(int position, ViewHolder viewHolder, final Receiptaddress address) {
                ((TextView) viewHolder.getView(R.id.tv_name)).setText(address.getName());
                ((TextView) viewHolder.getView(R.id.tv_phoneNO)).setText(address.getMobile());
                ((TextView) viewHolder.getView(R.id.tv_address)).setText(address.getArea() + address.getAddress());
                viewHolder.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shouldRefresh = true;
                        Intent intent = new Intent(ManagerAddressActivity.this, AddOrEditReceiptAddressActivity.class);
                        // The row's own bean is sent, so the editor receives the values shown in
                        // this row.
                        intent.putExtra("rAdd", address);
                        startActivity(intent);
                    }
                });
                viewHolder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(ManagerAddressActivity.this)
                                .title("提示")
                                .content("删除" + address.getName() + "这条收货地址")
                                .positiveText("删除")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The database row is deleted first, then the adapter
                                        // entry, so the list matches storage without a reload.
                                        DBUtils.getReceiptAddressDao(ManagerAddressActivity.this).delete(address);
                                        adapter.remove(address);
                                    }
                                })
                                .show();
                    }
                });
            }
        };
        lv.setAdapter(adapter);
        // Only addresses whose UserId equals the current account are shown.
        adapter.addAll(DBUtils.getReceiptAddressDao(this).queryBuilder().where(ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).list());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    shouldRefresh = true;
                    Intent intent = new Intent(ManagerAddressActivity.this, AddOrEditReceiptAddressActivity.class);
                    // The item is cast to Serializable because getItem returns a plain Object
                    // while putExtra needs a typed value.
                    intent.putExtra("rAdd", (Serializable) adapter.getItem(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            // Cleared before re-adding, otherwise every resume would duplicate all rows.
            adapter.clear();
            adapter.addAll(DBUtils.getReceiptAddressDao(ManagerAddressActivity.this).queryBuilder().where(ReceiptaddressDao.Properties.UserId.eq(Account.getUserId())).list());
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Marks the list for reload, so a newly added address appears when this screen resumes.
        shouldRefresh = true;
        startActivity(new Intent(this, AddOrEditReceiptAddressActivity.class));
    }
}
