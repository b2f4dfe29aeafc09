/*
 * Lists every Hospital row in the local database by its address and lets the user add or remove
 * entries. A long press opens a confirm dialog, and its positive button deletes that row from both
 * the database and the adapter. The add button opens AddHospitalActivity only while fewer than
 * five rows are shown. The address that activity returns is saved to the database and appended to
 * the adapter in onActivityResult. After onCreate, the adapter rather than the hospitals list is
 * the copy kept in step with the database.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Hospital;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import java.util.List;

/**
 * Des:坐诊地址管理activity
 */

@ContentView(R.layout.set_add_manager_activity)
public class SetAddHospitalManagerActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.manager_list)
    LoadMoreListView lvManagerList;

    private JavaBeanBaseAdapter<Hospital> mAdapter;
    /**
     * Holds only the rows read in onCreate; later inserts and deletes change the adapter and the
     * database but not this list.
     */
    private List<Hospital> hospitals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的地址");
        // Each row uses add_set_popup_item and shows only the hospital's address text.
        mAdapter = new JavaBeanBaseAdapter<Hospital>(this, R.layout.add_set_popup_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, Hospital mHospital) {
                TextView mText = (TextView) holder.getView(R.id.address_text);
                mText.setText(mHospital.getAddress());
            }
        };

        // Loaded once here to fill the adapter; deletes read rows from the adapter.
        hospitals = DBUtils.getHospitalDao(this).queryBuilder().list();
        mAdapter.addAll(hospitals);
        lvManagerList.setAdapter(mAdapter);

        lvManagerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Nothing is removed until the positive button is pressed, so cancelling or
                // dismissing leaves both the database and the list unchanged.
                new MaterialDialog.Builder(SetAddHospitalManagerActivity.this)
                        .title("提示")
                        .content("确定要删除该条地址吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The database row is taken from the adapter at the same position
                                // that is removed from the adapter.
                                DBUtils.delete(SetAddHospitalManagerActivity.this, (Hospital) mAdapter.getItem(position));
                                mAdapter.remove(position);
                            }
                        })
                        .show();
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no returned data the method returns at once, before the base class's
        // onActivityResult is called.
        if (data == null) {
            return;
        }
        String address = data.getStringExtra(UserConstant.EXTRA_BEGING);
        super.onActivityResult(requestCode, resultCode, data);
        // The branch tests the result code rather than the request code. A new row gets the
        // current user id, a count of 0 and the returned address, which is null if the extra is
        // absent, and is appended at the end of the list.
        if (resultCode == 1018) {
            Hospital mHospital = new Hospital();
            mHospital.setUserId(Account.getUserId());
            mHospital.setCount(0);
            mHospital.setAddress(address);
            DBUtils.insertOrUpdate(this, mHospital);
            mAdapter.add(mHospital);
        }

    }

    @Event(R.id.popu_address_manager)
    private void onClick(View view) {
        if (view.getId() == R.id.popu_address_manager) {
            //添加一条新的地址
            if (mAdapter != null && mAdapter.getCount() >= 5) {
                showToastShort("删除一条才能添加更多");
                return;
            }
            // The new address comes back through onActivityResult, which acts only on result code
            // 1018.
            startActivityForResult(new Intent(this, AddHospitalActivity.class), 1018);
        }

    }
}
