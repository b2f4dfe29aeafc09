/*
 * Multi-select list of departments that saves the chosen department names to the doctor's base
 * info. initData builds the adapter and the presenters, then loads departments under code 266, and
 * loadFinish swaps in the new list. Each tap toggles a row and updates two maps keyed by disease
 * code: mCheckMap drives the checkbox state in bindView, and mCheckDepartment holds the beans to
 * save. The save button shows only while at least one row is checked. It sends the names under
 * code 277, and a 277 result closes the screen.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.net.protocol.bean.DepartmentBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择科室
 */
public class SelectDepartmentActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener{

    private JavaBeanBaseAdapter<DepartmentBean> mAdapter;
    private CommonPresenter presenter;

    private ListView mListView;
    private DoctorInfoPresenter doctorInfoPresenter;
    /**
     * Only true is ever stored; unchecking removes the key, so the map's size equals the number of
     * checked departments.
     */
    private Map<Integer, Boolean> mCheckMap = new HashMap<>();
    private Map<Integer, DepartmentBean> mCheckDepartment = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_department);
        // initView must run first, because initData sets the adapter on mListView.
        initView();
        initData();
    }

    private void initData() {
        setTitle(R.string.text_sections);
        mAdapter = new JavaBeanBaseAdapter<DepartmentBean>(this, R.layout.department_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DepartmentBean item) {
                TextView tvLeft = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_left);
                CheckBox checkbox = (CheckBox) holder.getView(cn.com.lorravel.community.R.id.checkbox);
                tvLeft.setText(item.getDiseaseName());
                // A row is checked only if its code maps to true. Rows are redrawn from the map
                // rather than from the recycled checkbox.
                if (!mCheckMap.containsKey(item.getDiseaseCode()) || mCheckMap.get(item.getDiseaseCode()) == false){
                    checkbox.setChecked(false);
                }else{
                    checkbox.setChecked(true);
                }
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        presenter = new CommonPresenterImpl(this, this);
        doctorInfoPresenter = new DoctorInfoPresenterImpl(this, this);
        onRefresh();
    }

    private void initView() {
        mListView = (ListView) findViewById(cn.com.lorravel.community.R.id.list);
    }

    public void onRefresh() {
        presenter.loadDepartment(266);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == 266) {
            List<DepartmentBean> list = (List<DepartmentBean>) result;
            // A reload replaces the rows but keeps both maps, so earlier choices stay checked by
            // disease code.
            mAdapter.clear();
            mAdapter.addAll(list);
        }else if (requestCode == 277){
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkbox = (CheckBox) view.findViewById(cn.com.lorravel.community.R.id.checkbox);
        // The new state is the opposite of what the row's checkbox shows now.
        boolean isCheck = !checkbox.isChecked();
        checkbox.setChecked(isCheck);
        mListView.setItemChecked(position, isCheck);

        DepartmentBean bean = mAdapter.getItem(position);
        int keyId = bean.getDiseaseCode();
        if (isCheck) {
            mCheckMap.put(keyId, true);
            mCheckDepartment.put(keyId, bean);
        } else {
            mCheckMap.remove(keyId);
            mCheckDepartment.remove(keyId);
        }

        // Example: checking the first department shows the save button; unchecking the last one
        // hides it again.
        if (mCheckMap.size()>0){
            setTitleRightText(cn.com.lorravel.community.R.string.save);
        }else{
            setWindowTitleRightVisble(false);
        }
    }

    /**
     * 重写右上角点击事件
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        DoctorBaseInfoEntity baseInfoEntity = new DoctorBaseInfoEntity();
        // Integer.valueOf throws NumberFormatException if the user id is not a decimal integer.
        baseInfoEntity.setFansNo(Integer.valueOf(Account.getUserId()));

        StringBuilder str = new StringBuilder();
        // HashMap order decides the name order, which need not match the list. Every name is
        // followed by a space, so two picks give "A B " with a trailing space.
        for (int key:mCheckDepartment.keySet()){
            str.append(mCheckDepartment.get(key).getDiseaseName()).append(" ");
        }
        baseInfoEntity.setDepartment(str.toString());
        doctorInfoPresenter.upDataBaseInfo(277, baseInfoEntity);
    }
}
