/*
 * Lists the doctors linked to a user, 20 per request, and in edit mode lets the user remove a
 * link. With the edit extra false, the list belongs to the user id passed in and removal is
 * hidden. Otherwise it is the signed-in account's own list. Every request carries a query id that
 * loadFinish uses to pick an action: 266 replaces the list, 276 appends a page, and 277, sent
 * after a removal is confirmed, starts a fresh first load. Each row's entity is stored as a view
 * tag so the click and long-click handlers can find it.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 编辑合作医生
 */
public class EditDoctorActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
    LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
  private SwipeRefreshLayout mRefresh;
  private LoadMoreListView mListView;
  private DoctorPresenter mDoctorPresenter;
  private JavaBeanBaseAdapter mAdapter;

  /**
   * Page size for every request, and also the divisor that turns the row count into a page index.
   */
  private int num = 20;
  private int pageNum = 0;
  /**
   * Set only from a first-page reply; while it is 0, loading more stays enabled.
   */
  private int totalNum;
  private boolean isEdit = true;
  /**
   * Defaults to the signed-in account and is replaced by the extra only when not editing.
   */
  private String userId = Account.getUserId();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_consociation);
    mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
    mListView = (LoadMoreListView) findViewById(R.id.lm_list);

    if (!TextUtils.isEmpty(getIntent().getStringExtra(UserConstant.EXTRA_TITLE)))
      setTitle(getIntent().getStringExtra(UserConstant.EXTRA_TITLE));
    else
      setTitle("合作医生");
    isEdit = getIntent().getBooleanExtra(UserConstant.EXTRA_EDIT, true);
    if (!isEdit) {
      userId = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
    }
    mDoctorPresenter = new DoctorPresenterImpl(this, this);
    mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.consoc_doctor_item) {
      @Override
      protected void bindView(final int position, ViewHolder holder, final DoctorEntity object) {
        RectangleImageView ivHead = (RectangleImageView) holder.getView(R.id.iv_head);
        TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_dottor_title);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvApply = (TextView) holder.getView(R.id.tv_apply);

        // Both branches set visibility, because the ViewHolder row may be reused and would
        // otherwise keep its earlier state.
        if (isEdit) {
          ((TextView) holder.getView(R.id.tv_viewInfo)).setText("查看医生信息");
          tvApply.setText(getString(R.string.text_disassociate));
          holder.getView(R.id.tv_viewInfo).setVisibility(View.VISIBLE);
          tvApply.setVisibility(View.VISIBLE);
          tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // 取消关联方法
              deleteDoctor(object.getFansNo());
            }
          });
        } else {
          holder.getView(R.id.tv_viewInfo).setVisibility(View.GONE);
          tvApply.setVisibility(View.GONE);
        }

        // 头像设置
        ImageLoader.getInstance().displayImage(object.getHead(), ivHead);
        tvHospital.setText(object.getHospital());
        tvTitle.setText(object.getTitle());
        tvName.setText(object.getName());
        // Read back by onItemClick and onItemLongClick to find the doctor behind a row.
        holder.getConvertView().setTag(R.id.tag, object);
      }
    };
    mListView.setAdapter(mAdapter);

    // The first load starts here, before the listeners are attached.
    onRefresh();
    mRefresh.setOnRefreshListener(this);
    mListView.setOnLoadMoreListener(this);
    mListView.setOnItemClickListener(this);//查看医生信息
    // Long-press removal is registered only in edit mode.
    if (isEdit) {
      mListView.setOnItemLongClickListener(this);
    }
  }

  @Override
  public void onRefresh() {
    pageNum = 0;
	  // Always page 0 with id 266, so loadFinish replaces the rows instead of appending.
	  mDoctorPresenter.queryAlreadyCooperationDoctors(266, num, 0,
        userId);
  }

  @Override
  public void onLoadMore() {
    // Unlike an item offset, pageNum is a page index, taken from the rows shown; query id 276 marks
    // an append.
    pageNum = mAdapter.getCount() / num;
	  mDoctorPresenter.queryAlreadyCooperationDoctors(276, num,
        pageNum, userId);
  }

  @Override
  public void loadFinish(int queryId, Object obj) {
    // Spinners are cleared before anything else, whatever the query id.
    if (mRefresh != null) {
      mRefresh.setRefreshing(false);
    }
    if (mListView != null) {
      mListView.onLoadMoreComplete();
    }
    super.loadFinish(queryId, obj);
    switch (queryId) {
	    case 266: {
        CooperationDoctorsResp obj1 = (CooperationDoctorsResp) obj;
        totalNum = obj1.getTotalNumber();
        // Clearing before adding means a refresh never duplicates rows.
        mAdapter.clear();
        mAdapter.addAll(obj1.getDoctors());
      }
      break;

	    case 276: {
        CooperationDoctorsResp obj1 = (CooperationDoctorsResp) obj;
        mAdapter.addAll(obj1.getDoctors());
      }
      break;

	    case 277: {// 解除关系调用成功
        // Reloads from page 0 so the removed doctor disappears and totalNum is renewed.
        onRefresh();
      }
      break;
    }
    // For example, with totalNum 45, loading more stays on at 40 rows and turns off at 45; a total
    // of 0 leaves it on.
    if (totalNum != 0 && totalNum <= mAdapter.getCount()) {
      mListView.setCanLoadMore(false);
    } else {
      mListView.setCanLoadMore(true);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    DoctorEntity doctorEntity = (DoctorEntity) view.getTag(R.id.tag);
    // Rows without the tag are ignored.
    if (doctorEntity == null) {
      return;
    }
    // intent跳转之医生信息
    Intent intent = new Intent(this, DoctorInfoActivity.class);
    intent.putExtra(UserConstant.EXTRA_USER_ID, doctorEntity.getFansNo());
    startActivity(intent);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    DoctorEntity doctorEntity = (DoctorEntity) view.getTag(R.id.tag);
    if (doctorEntity == null) {
      // Returning true consumes the long press even when there is no entity.
      return true;
    }
    deleteDoctor(doctorEntity.getFansNo());
    // 取消关系方法
    return true;
  }

  /**
   * Nothing is sent unless the positive button is pressed. The parameter shadows the field: it is
   * the doctor to unlink, while the request is made as the signed-in account.
   */
  private void deleteDoctor(final String userId) {
    new MaterialDialog.Builder(this)
        .title("提示")
        .content("确定删除此合作医生?")
        .positiveText("确定")
        .negativeText("取消")
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // Query id 277 makes loadFinish reload the list once the change succeeds.
            mDoctorPresenter.operateConsociationDoctor(277,
                Account.getUserId(), String.valueOf(2), userId, 1, "");
          }
        })
        .show();
  }
}
