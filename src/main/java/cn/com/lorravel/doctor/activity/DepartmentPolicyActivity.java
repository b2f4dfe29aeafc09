package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.doctor.bean.ClinicsEntity;
import cn.com.lorravel.doctor.presenter.GradingClinicsPresenter;
import cn.com.lorravel.doctor.presenter.impl.GradingClinicsPresenterImpl;

import com.chengyi.liver.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hierarchical-care policy: for each doctor grade (3 expert, 2 doctor, 1 grassroots doctor)
 * who belongs to it and the team rules that apply to it, both as GradingClinicsPresenter serves
 * them. With UserConstant.EXTRA_TYPE set to one of the grades only that grade is shown; without
 * it (or with another value) all three are.
 */
@ContentView(R.layout.activity_department_policy)
public class DepartmentPolicyActivity extends BaseSwipeBackActivity {
    /** Request code of the grade list. */
    private static final int EVENT_GRADES = 266;
    /** Request code of a grade's rules is this plus the grade. */
    private static final int EVENT_RULES = 0x300;

    @ViewInject(R.id.lv_list)
    ListView mListView;

    private GradingClinicsPresenter mGradingClinicsPresenter;
    private JavaBeanBaseAdapter<ClinicsEntity> mAdapter;
    /** Rules text of each grade, by grade. */
    private final SparseArray<String> mRules = new SparseArray<String>();
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分级诊疗政策");
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, -1);

        mAdapter = new JavaBeanBaseAdapter<ClinicsEntity>(this, R.layout.list_department_policy_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, ClinicsEntity entity) {
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvContent = holder.getView(R.id.tv_content);
                TextView tvRules = holder.getView(R.id.tv_rules);

                tvTitle.setText(entity.getTitle());
                tvContent.setText(entity.getContent());
                String rules = mRules.get(entity.getType());
                if (TextUtils.isEmpty(rules)) {
                    tvRules.setVisibility(View.GONE);
                } else {
                    tvRules.setVisibility(View.VISIBLE);
                    tvRules.setText(rules);
                }
            }
        };
        mListView.setAdapter(mAdapter);

        mGradingClinicsPresenter = new GradingClinicsPresenterImpl(this, this);
        mGradingClinicsPresenter.loadClinicsIntroduction(EVENT_GRADES);
    }

    private boolean isGrade(int value) {
        return value >= 1 && value <= 3;
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == EVENT_GRADES) {
            List<ClinicsEntity> grades = new ArrayList<ClinicsEntity>();
            for (ClinicsEntity entity : (List<ClinicsEntity>) result) {
                if (!isGrade(type) || entity.getType() == type) {
                    grades.add(entity);
                }
            }
            mAdapter.clear();
            mAdapter.addAll(grades);
            for (ClinicsEntity entity : grades) {
                mGradingClinicsPresenter.loadGradingDoctor(EVENT_RULES + entity.getType(), entity.getType());
            }
        } else if (isGrade(requestCode - EVENT_RULES)) {
            List<String> lines = (List<String>) result;
            mRules.put(requestCode - EVENT_RULES, TextUtils.join("\n", lines));
            mAdapter.notifyDataSetChanged();
        }
    }
}
