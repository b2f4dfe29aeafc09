/*
 * Shows the logged-in user's received messages under a header with a name, an avatar and the total
 * count. onCreate sends users who are not logged in elsewhere; otherwise it requests the first
 * page (flag 266, offset 0) and the header data: the cached doctor (256) in the doctor app, or the
 * user's info (765). loadFinish routes by flag: 266 replaces the list, 276 appends the next page,
 * and 277 removes a deleted row and lowers the total. Each row keeps its bean in a view tag, which
 * the click and long-press handlers read. The static shouldRefresh flag triggers one reload on the
 * next resume.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.PatientEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.net.protocol.ReceiveMessageResp;
import cn.com.lorravel.common.net.protocol.bean.ReceiveMessageBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.ReceiveMessagePresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.presenter.impl.ReceiveMessagePresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class ReceiveMessageListActivity extends BaseSwipeBackActivity implements
    LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
  /**
   * Read and cleared in onResume; setting it true forces a reload the next time this screen
   * resumes.
   */
  public static boolean shouldRefresh;
  LoadMoreListView mlistView;
  SwipeRefreshLayout mRefresh;
  TextView tvName, tvContent;
  RoundImageView ivHead;
  private ReceiveMessagePresenter mReceiveMessagePresenter;
  private JavaBeanBaseAdapter<ReceiveMessageBean> mReceiveMessageAdapter;
  private DoctorPresenter presenter;
  /**
   * Adapter index of the row being deleted; it is set when the user confirms and used when the 277
   * reply arrives.
   */
  private int mDeleteIndex;
  private CommonPresenter mCommonPresenter;
  /**
   * Total from the server, lowered locally after each deletion.
   */
  private int totalNum;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MobclickAgent.onEvent(this,"我收到的消息");
    boolean login = Account.isLogin();
    // finish() does not return from onCreate, so return explicitly to skip the rest of the setup.
    if (!login) {
      // Without a login, the jump is made and setup is skipped.
      CommonUtils.JumpToActivity(null, 8);
      finish();
      return;
    }
    mCommonPresenter = new CommonPresenterImpl(this, this);
    this.setContentView(R.layout.activity_receive_message_list);
    setTitle(getResources().getString(R.string.right_item_2));
    // Header inflated without a parent and added to the list later; it has no bean tag, so the
    // item click ignores it.
    View v = getLayoutInflater().inflate(R.layout.share_head_item, null);
    ivHead = (RoundImageView) v.findViewById(R.id.iv_head);
    tvName = (TextView) v.findViewById(R.id.tv_name);
    tvContent = (TextView) v.findViewById(R.id.tv_content);

    mlistView = (LoadMoreListView) findViewById(R.id.lv_list);
    mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_list);
    mReceiveMessagePresenter = new ReceiveMessagePresenterImpl(this, this);
    mReceiveMessagePresenter.doReceiveMessage(266,
        0);
    // The header comes from the cached doctor in the doctor app and from the user's info
    // otherwise.
    if (LiverUtils.isDoctorPackage(this)) {
      presenter = new DoctorPresenterImpl(this, this);
      presenter.loadCacheDoctor(256,
          Account.getUserId());
    } else {
      mReceiveMessagePresenter.getParenterInfo(765);
    }
    mReceiveMessageAdapter =
        new JavaBeanBaseAdapter<ReceiveMessageBean>(this, R.layout.system_message_item) {
          @Override
          protected void bindView(int position, ViewHolder holder,
                                  ReceiveMessageBean receiveMessageBean) {
            holder.getView(R.id.message_layout);
            TextView tvTime = (TextView) holder.getView(R.id.tv_date);
            TextView tvContent = (TextView) holder.getView(R.id.tv_message_content);
            tvTime.setText(receiveMessageBean.getCreateTime());
            // getXi() and the message content are joined in one line, each in its own colour via
            // HTML font tags.
            tvContent.setText(Html.fromHtml("<font color='#7bcdce'>"+ receiveMessageBean.getXi()+"</font>"+ "<font color=#9da1a6>"+ receiveMessageBean.getContent()+"</font>"));
            // The bean is stored under the R.color.layout_bg_color key; both list listeners read
            // it back with that same key.
            holder.getConvertView().setTag(R.color.layout_bg_color,receiveMessageBean);
          }
        };
    mlistView.setAdapter(mReceiveMessageAdapter);
    mRefresh.setOnRefreshListener(this);
    mlistView.setOnLoadMoreListener(this);
    mlistView.addHeaderView(v);
    mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReceiveMessageBean tag = (ReceiveMessageBean) view.getTag(R.color.layout_bg_color);
        if (tag != null){
          // Only message types 1, 2 and 4 open another screen, each passing its own id; other
          // types do nothing.
          if (tag.getMsgType() == 1){
            Intent intent = new Intent();
            intent.putExtra("Tid",tag.getTId());
            CommonUtils.JumpToActivity(intent,5);
          }else if (tag.getMsgType()==2){
            Intent intent = new Intent();
            intent.putExtra("ComId",tag.getComId());
            CommonUtils.JumpToActivity(intent,10);
          }else if (tag.getMsgType()==4){
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_BEGING,tag.getDoctorCooId());
            CommonUtils.JumpToActivity(intent,14);
          }
        }
      }
    });
    mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 is the header row, so it cannot be deleted.
        if (position==0){
          return false;
        }
        final ReceiveMessageBean lineBean = (ReceiveMessageBean) view.getTag(R.color.layout_bg_color);
        new MaterialDialog.Builder(ReceiveMessageListActivity.this).title("提示")
            .content("是否删除该条消息？").positiveText("确定").negativeText("取消")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                // 列表含头部，数据下标需减一
                mDeleteIndex = position-1;
                // The result arrives in loadFinish as flag 277.
                mCommonPresenter.deleteMessage(277, lineBean.getMId());
              }
            }).show();
        return false;
      }
    });

  }



  @Override
  public void loadFinish(int flag, Object responseObj) {
    // Both loading indicators are stopped for every flag before the reply is dispatched.
    if (mlistView != null) {
      mlistView.onLoadMoreComplete();
    }
    if (mRefresh != null) {
      mRefresh.setRefreshing(false);
    }
    super.loadFinish(flag, responseObj);
    mlistView.setCanLoadMore(true);
    switch (flag) {
      case 765:
        PatientEntity patientEntity = (PatientEntity) responseObj;
        String url = null;
        // The patient app shows the nickname fields; other apps show the real name and avatar.
        if (LiverUtils.isPatientPackage(this)) {
          url = patientEntity.getNickAvatar();
          tvName.setText(patientEntity.getNickName());
        } else {
          url = patientEntity.getAvatar();
          tvName.setText(patientEntity.getName());
        }
        if (!TextUtils.isEmpty(url)) {
          ImageLoader.getInstance().displayImage(url, ivHead);
        } else {
          ivHead.setImageResource(R.drawable.default_user_icon);
        }
        // The count line is hidden here and shown by the 266 branch, so its visibility depends on
        // which reply arrives last.
        tvContent.setVisibility(View.INVISIBLE);
        break;
      case 266:
        ReceiveMessageResp receiveMessageResp = (ReceiveMessageResp) responseObj;
        totalNum = receiveMessageResp.getTotalNumber();
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText("共收到" + totalNum + "条消息");
        // A first-page reply replaces all rows, which is how a pull-to-refresh works.
        mReceiveMessageAdapter.clear();
        mReceiveMessageAdapter.addAll(receiveMessageResp.getMyComments());
        break;
      case 276:
        ReceiveMessageResp receiveMessageResp1 = (ReceiveMessageResp) responseObj;
        mReceiveMessageAdapter.addAll(receiveMessageResp1.getMyComments());
        break;
      case 256:
        Doctor doctor = (Doctor) responseObj;
        upDataConsultInfo(doctor);
        break;
      case 277:
        showToastShort("删除成功");
        // The bounds check skips the removal if the list has shrunk since the dialog was
        // confirmed; the total below is still lowered, but never below 0.
        if (mDeleteIndex>=0&&mDeleteIndex<mReceiveMessageAdapter.getCount()){
          mReceiveMessageAdapter.remove(mDeleteIndex);
        }
        totalNum--;
        if (totalNum<0){
          totalNum=0;
        }
        tvContent.setText("共收到" + totalNum + "条消息");
        break;
    }
  }
  /**
   * 更新头部信息（姓名，头像）
   */
  private void upDataConsultInfo(Doctor doctor) {
    if (!TextUtils.isEmpty(doctor.getAvatar())) {
      ImageLoader.getInstance().displayImage(doctor.getAvatar(), ivHead);
    } else {
      ivHead.setImageResource(R.drawable.default_user_icon);
    }
    tvName.setText(doctor.getName());
    tvContent.setVisibility(View.INVISIBLE);
  }
  @Override
  public void onRefresh() {
    if (Account.isLogin()) {
      mReceiveMessagePresenter.doReceiveMessage(
          266, 0);
    }
  }
  @Override
  public void onLoadMore() {
    // The offset is the number of rows already loaded; e.g. with 20 rows, the next page starts at
    // 20.
    mReceiveMessagePresenter.doReceiveMessage(
        276, mReceiveMessageAdapter.getCount());

  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      return;
    }
    // Removes the first type-4 message whose getDoctorCooId equals the EXTRA_DATE returned by the
    // closed screen.
    if (requestCode == 1019){
      String dateTime = data.getStringExtra(UserConstant.EXTRA_DATE);
      for (ReceiveMessageBean receiveMessageBean : mReceiveMessageAdapter.getAll()) {
        if (receiveMessageBean.getMsgType() == 4 && receiveMessageBean.getDoctorCooId().equals(dateTime)) {
          mReceiveMessageAdapter.getAll().remove(receiveMessageBean);
          mReceiveMessageAdapter.notifyDataSetChanged();
          // The loop stops right after the removal, so the for-each iterator is never advanced
          // over the changed list.
          break;
        }
      }
    }
  }

  @Override
  protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
    return null;
  }

  @Override
  protected boolean toggleOverridePendingTransition() {
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads once and then resets the flag, so later resumes do not reload again.
    if (shouldRefresh) {
      onRefresh();
      shouldRefresh = false;
    }
  }

}
