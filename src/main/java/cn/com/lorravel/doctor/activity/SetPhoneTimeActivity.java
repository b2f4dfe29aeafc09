/*
 * Shows one phone-consultation time slot, passed in through intent extras, and lets the doctor
 * save or delete it. initData reads the slot's week label, week type, date and start and end
 * times. It picks save or delete as the title action from the flag extra, then queries the slot's
 * patient entries under key 266. loadFinish fills the list adapter from that result and, in delete
 * mode, hides the delete action when entries exist. The title action sends the slot with operation
 * 1 to save or 2 to delete, and the screen closes when either key returns.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.bean.TelConsultTImeBean;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.NoneScrollListView;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@ContentView(R.layout.activity_consult_telphone_time)
public class SetPhoneTimeActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.list)
    private NoneScrollListView mListView;
    private JavaBeanBaseAdapter<TelConsultTImeBean> mAdapter;
    private DoctorPresenter presenter;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStarTime;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEndTime;
    /**
     * True when the screen was opened to delete the slot. It decides the title text, the operation
     * number sent, and whether the action is hidden once entries load.
     */
    private boolean deleteType;
    String begingTime;
    String endTime;
    private String week;
    private int weekType;
    private String date;
    /**
     * Request keys for save and delete; loadFinish matches them and closes the screen.
     */
    private final int EVENT_SAVE = 456;
    private final int EVENT_DELETE = 556;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitle("电话咨询时间管理");
        mAdapter = new JavaBeanBaseAdapter<TelConsultTImeBean>(this, R.layout.telphone_time_consult_item) {
            @Override
            protected void bindView(int currentPosittion, ViewHolder viewHolder, TelConsultTImeBean javaBean) {
                ImageView ivHead = (ImageView) viewHolder.getView(R.id.iv_head);
                TextView tvPatientName = (TextView) viewHolder.getView(R.id.tv_patient_name);
                TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
                TextView tvGender = (TextView) viewHolder.getView(R.id.tv_gender);
                TextView tvAge = (TextView) viewHolder.getView(R.id.tv_age);
                TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
                View line = viewHolder.getView(R.id.line);
                // Rows without a head image URL show the default icon instead of loading an image.
                if (TextUtils.isEmpty(javaBean.getHead())) {
                    ivHead.setImageResource(R.drawable.default_user_icon);
                } else {
                    ImageLoader.getInstance().displayImage(javaBean.getHead(), ivHead);
                }
                tvName.setText(String.format("姓名：%s", javaBean.getName()));
                tvPatientName.setText(javaBean.getName());
                tvGender.setText(String.format("性别：%s", javaBean.getGender()));
                tvAge.setText(String.format("年龄：%s", javaBean.getAge()));
                tvTime.setText(javaBean.getBookTime());
                // The divider under the last row is hidden. With 3 entries, position 2 equals
                // getCount() - 1, so only rows 0 and 1 keep it.
                if (currentPosittion == getCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void onRefresh() {
        // date, begingTime and endTime are read in initData, so this call must come after that.
        presenter.queryTelConsultTime(266, Account.getUserId(), date, begingTime, endTime);
    }

    private void initData() {
        week = getIntent().getStringExtra(UserConstant.EXTRA_TITLE);
        begingTime = getIntent().getStringExtra(UserConstant.EXTRA_BEGING);
        endTime = getIntent().getStringExtra(UserConstant.EXTRA_END);
        weekType = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 0);
        deleteType = getIntent().getBooleanExtra(UserConstant.EXTRA_FLAG, false);
        date = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        if (deleteType) {
            setTitleRightText(R.string.delete);
        } else {
            setTitleRightText(R.string.save);
        }
        // The presenter is created here, before onRefresh uses it. initView has already run, so
        // the adapter exists when the result arrives.
        presenter = new DoctorPresenterImpl(this, this);
        tvStarTime.setText(begingTime);
        tvEndTime.setText(endTime);
        onRefresh();
    }

    @Override
    public void loadFinish(int key, Object ret) {
        super.loadFinish(key, ret);
        switch (key) {
            case 266:
                List<TelConsultTImeBean> list = (List<TelConsultTImeBean>) ret;
                // A non-empty result shows the label. In delete mode it also removes the delete
                // action, so a slot with entries cannot be deleted from this screen.
                if (list != null && list.size() > 0) {
                    findViewById(R.id.post_some_label).setVisibility(View.VISIBLE);
                    if (deleteType) {
                        setWindowTitleRightVisble(false);
                    }
                }
                // Clearing before adding makes each load replace the rows rather than append to
                // them.
                mAdapter.clear();
                mAdapter.addAll(list);
                break;
            case EVENT_SAVE:
                finish();
                break;
            case EVENT_DELETE:
                finish();
                break;
         }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Both branches send the same slot fields; only the key and the operation number differ (2
        // delete, 1 save).
        if (deleteType) {
            presenter.changeCallAdvisoryTime(EVENT_DELETE, Account.getUserId(), 2, weekType, week, begingTime, endTime);
        } else {
            presenter.changeCallAdvisoryTime(EVENT_SAVE, Account.getUserId(), 1, weekType, week, begingTime, endTime);
        }
    }
}
