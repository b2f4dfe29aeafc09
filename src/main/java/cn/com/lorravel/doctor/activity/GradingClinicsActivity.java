/*
 * Lists the grading-treatment introductions as title and content rows and opens a detail screen
 * for the row that is tapped. onCreate wires the adapter and the list, then calls onRefresh, which
 * asks the clinics presenter for the introductions under request code 266. loadFinish casts the
 * result for that code to a list of ClinicsEntity and replaces the adapter contents. A separate
 * button opens the department policy screen.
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
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.widget.NoneScrollListView;
import cn.com.lorravel.doctor.bean.ClinicsEntity;
import cn.com.lorravel.doctor.presenter.GradingClinicsPresenter;
import cn.com.lorravel.doctor.presenter.impl.GradingClinicsPresenterImpl;

import com.chengyi.liver.doctor.R;

import java.util.List;

@ContentView(R.layout.activity_grading_clinics)
public class GradingClinicsActivity extends BaseSwipeBackActivity implements  AdapterView.OnItemClickListener {



    private JavaBeanBaseAdapter<ClinicsEntity> mAdapter;
    private GradingClinicsPresenter mGradingClinicsPresenter;
    @ViewInject(R.id.lv_list)
    NoneScrollListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_grading_clinics_introduction));

        // Each row shows only the title and content of its ClinicsEntity; the type is read later,
        // on click.
        mAdapter = new JavaBeanBaseAdapter<ClinicsEntity>(this, R.layout.list_clinics_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, ClinicsEntity entity) {

                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);//标题
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);//内容

                tvTitle.setText(entity.getTitle());
                tvContent.setText(entity.getContent());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mGradingClinicsPresenter = new GradingClinicsPresenterImpl(this, this);
        // The presenter must be created before this call, since onRefresh uses it immediately.
        onRefresh();
    }


    private void onRefresh() {
        mGradingClinicsPresenter.loadClinicsIntroduction(266);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            case 266:
                // The cast only checks that the result is a List. The element type is taken on
                // trust and is checked only when an entry is used as a ClinicsEntity, for example
                // in bindView.
                List<ClinicsEntity> datas = (List<ClinicsEntity>) result;
                // Clearing first makes each reload replace the rows instead of appending to them.
                mAdapter.clear();
                mAdapter.addAll(datas);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ClinicsEntity item = mAdapter.getItem(i);
        // Only the entry's type is passed on, under EXTRA_TYPE; the detail screen gets no title or
        // content from here.
        startActivity(new Intent(this,GradingIntroductionActivity.class).putExtra(UserConstant.EXTRA_TYPE,item.getType()));
    }

    @Event({R.id.btn_approval})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_approval:
                startActivity(new Intent(this,DepartmentPolicyActivity.class));
                break;
        }
    }
}
