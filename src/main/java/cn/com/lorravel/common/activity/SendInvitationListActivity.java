/*
 * Lists the posts published by one user, with a profile header above them, pull-to-refresh and
 * load-more paging. onCreate works out which user to show and starts the first post request (id
 * 762). It fills the header from intent extras or from the cached user object, and also requests
 * publisher info (id 763) when the shown user is the signed-in one. loadFinish routes both
 * replies: 762 adds rows to the adapter and 763 fills the header. Paging sends the number of rows
 * already loaded as the offset, and an offset of 0 marks a fresh load that clears the adapter.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.PatientEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.net.protocol.PublishPostResp;
import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.common.net.protocol.bean.PublishPostBean;
import cn.com.lorravel.common.presenter.PublishPostPresenter;
import cn.com.lorravel.common.presenter.impl.PublicPostPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的贴子
 */

@LayoutInject(value = {})
public class SendInvitationListActivity extends BaseSwipeBackActivity implements
        LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    LoadMoreListView mlistView;
    SwipeRefreshLayout mRefresh;

    // page holds a row offset rather than a page index. It is 0 for a fresh load, and otherwise
    // the adapter count at the moment of the load-more. totalNum is taken only from an offset-0
    // reply and limits further loading.
    private int page = 0, totalNum;
    private JavaBeanBaseAdapter<PublishPostBean> adapter;
    private PublishPostPresenter mPublishPostPresenter;

    private Context mContext;
    private String mNickname;
    private String mAvatar;

    // User id whose posts are requested. It is compared with the signed-in user's id to decide
    // whether the own-posts header path is taken.
    private String mFansNo;

    View headV;
    RoundImageView ivHead;
    TextView tvName, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_list);
        MobclickAgent.onEvent(this,"我发布的贴子");
        // A signed-out user is handed to CommonUtils.JumpToActivity and the activity finishes
        // before any view or presenter is set up. The return is needed to skip the rest of
        // onCreate.
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
            finish();
            return;
        }
        boolean fromME = getIntent().getBooleanExtra("fromME", false);
        mFansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        // When the screen is opened from the user's own page without an explicit id, the signed-in
        // user's posts are shown.
        if (fromME && TextUtils.isEmpty(mFansNo))
            mFansNo = Account.getUserId();
        setTitle(getResources().getString(R.string.right_item_1));
        initView();
        mPublishPostPresenter = new PublicPostPresenterImpl(this, this);
        mPublishPostPresenter.loadNetPublishPost(
                762, mFansNo, page);

        if (Account.getUserId().equals(mFansNo)) {
            mNickname = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
            mAvatar = getIntent().getStringExtra(UserConstant.EXTRA_FLAG);
            // Header data comes from the extras when both values are present. Otherwise it is read
            // from AppConstant.getUser(), using the real-name info or the fan info depending on
            // which app package is running. If neither source has data, the header stays hidden
            // until the 763 reply arrives.
            if (!TextUtils.isEmpty(mNickname) && !TextUtils.isEmpty(mAvatar)) {
                setHeader();
            } else if (AppConstant.getUser() != null) {
                if (LiverUtils.isDoctorPackage(this) && AppConstant.getUser().getFansRealInfo() != null) {
                    mNickname = AppConstant.getUser().getFansRealInfo().getName();
                    mAvatar = AppConstant.getUser().getFansRealInfo().getFansFace();
                    setHeader();
                } else if (LiverUtils.isPatientPackage(this) && AppConstant.getUser().getFansInfo() != null) {
                    mNickname = AppConstant.getUser().getFansInfo().getNickName();
                    mAvatar = AppConstant.getUser().getFansInfo().getFansFace();
                    setHeader();
                }
            }
            // This request is sent whether or not the header was already filled, so the reply can
            // overwrite it with server data.
            mPublishPostPresenter.getPublisherInfo(763);
        } else {
            // For another user's posts the header relies only on the intent extras. A missing
            // nickname shows as empty text and a missing avatar shows the default icon.
            setTitle("TA发布的帖子");
            mNickname = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
            mAvatar = getIntent().getStringExtra(UserConstant.EXTRA_FLAG);
            setHeader();
        }
    }

    private void initView() {
        mContext = this;
        adapter = new JavaBeanBaseAdapter<PublishPostBean>(this, R.layout.invitation_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, final PublishPostBean simpleUserBean) {
                TextView dateTv = (TextView) holder.getView(R.id.tv_date);
                TextView titleTv = (TextView) holder.getView(R.id.tv_title);
                TextView contentTv = (TextView) holder.getView(R.id.tv_content);
                TextView peopleOfLookTv = (TextView) holder.getView(R.id.tv_look_number);
                TextView replyTv = (TextView) holder.getView(R.id.tv_funtion);
                FlowLayout flow_layout = (FlowLayout) holder.getView(R.id.flow_touTiaoPic);

                dateTv.setText(simpleUserBean.getCreateTime());
                titleTv.setText(simpleUserBean.getTitle());
                contentTv.setText(simpleUserBean.getTopicBody());
                peopleOfLookTv.setText(simpleUserBean.getViewAmount());
                replyTv.setText(String.format("评论：%s", simpleUserBean.getCommentAmount()));

                // Row views are reused, so images from a previously bound post are removed before
                // this post's images are added.
                flow_layout.removeAllViews();
                if (simpleUserBean.getImageAttr() != null
                        && simpleUserBean.getImageAttr().size() > 0) {
                    flow_layout.setVisibility(View.VISIBLE);
                    int width = CommonUtils.getScreenWidth(SendInvitationListActivity.this);
                    int leave = getResources().getDimensionPixelSize(R.dimen.publish_post_leave);

                    ViewGroup.LayoutParams params = null;
                    // A single image keeps its aspect ratio: full usable width if landscape, two
                    // thirds of it otherwise. Several images become square thirds. With width 1080
                    // and leave 60 the usable width is 1020, so an 800x600 image gets 1020x765, a
                    // 600x800 image gets 680x906, and a multi-image post gets 340x340 tiles.
                    if (simpleUserBean.getImageAttr().size() == 1) {
                        ImageBean image = (ImageBean) simpleUserBean.getImageAttr().get(0);
                        if (image.getWidth() > image.getHeight()) {
                            params = new ViewGroup.LayoutParams(width - leave,
                                    (width - leave) * image.getHeight() / image.getWidth());
                        } else {
                            params = new ViewGroup.LayoutParams((width - leave) * 2 / 3,
                                    (width - leave) * 2 / 3 * image.getHeight() / image.getWidth());
                        }
                    } else {
                        params = new ViewGroup.LayoutParams((width - leave) / 3,
                                (width - leave) / 3);
                    }

                    for (int i = 0; i < simpleUserBean.getImageAttr().size(); i++) {
                        final String url = ((ImageBean) simpleUserBean.getImageAttr().get(i)).getUrl();
                        addImageView(flow_layout, CommonUtils.getSLZimgUrl(url),
                                params, getLayoutInflater(), simpleUserBean.getImageAttr(), i);
                    }
                }
                // The bean is stored on the row view under a resource id used as the tag key. The
                // item click listener reads it back to open the post.
                holder.getConvertView().setTag(R.color.layout_bg_color, simpleUserBean);
                setDotClick(replyTv, simpleUserBean);
            }
        };
        mlistView = (LoadMoreListView) findViewById(R.id.lv_list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_list);

        headV = getLayoutInflater().inflate(R.layout.share_head_item, null);
        headV.setVisibility(View.GONE);
        ivHead = (RoundImageView) headV.findViewById(R.id.iv_head);
        tvName = (TextView) headV.findViewById(R.id.tv_name);
        tvContent = (TextView) headV.findViewById(R.id.tv_content);

        mlistView.setAdapter(adapter);
        mRefresh.setOnRefreshListener(this);
        mlistView.setOnLoadMoreListener(this);
        mlistView.addHeaderView(headV);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the profile header, which has no post attached.
                if (position == 0)
                    return;
                PublishPostBean simpleUserBean = (PublishPostBean) view.getTag(R.color.layout_bg_color);
                if (simpleUserBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("Tid", simpleUserBean.getTId());
                    // Passes the post id as "Tid" through CommonUtils.JumpToActivity.
                    CommonUtils.JumpToActivity(intent, 5);
                }
            }
        });
    }

    /**
     * 设置评论点击事件
     */
    private void setDotClick(View replyTv, final PublishPostBean simpleUserBean) {
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title, post id, group id and fans number are copied into a new
                // PostDetailsBean, which is passed as "PostBean" through
                // CommonUtils.JumpToActivity.
                PostDetailsBean bean = new PostDetailsBean();
                bean.setTitle(simpleUserBean.getTitle());
                bean.setTId(simpleUserBean.getTId());
                bean.setGroupId(simpleUserBean.getGroupId());
                bean.setFansNo(simpleUserBean.getFansNo());

                Intent intent = new Intent();
                intent.putExtra("PostBean", bean);
                CommonUtils.JumpToActivity(intent, 13);
            }
        });
    }

    @Override
    public void loadFinish(int requestCode, Object content) {
        super.loadFinish(requestCode, content);
        // Both loading indicators stop on every reply. Load-more is re-enabled first, and the 762
        // case then decides whether more rows remain.
        if (mlistView != null)
            mlistView.onLoadMoreComplete();
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        mlistView.setCanLoadMore(true);
        switch (requestCode) {
            case 762:
                PublishPostResp mPublishPostResp = (PublishPostResp) content;
                // A reply to an offset-0 request replaces the list and updates the total shown in
                // the header text.
                if (page == 0) {
                    totalNum = mPublishPostResp.getTotalNumber();
                    tvContent.setText("共发布" + totalNum + "个帖子");
                    adapter.clear();
                }
                adapter.addAll(mPublishPostResp.getMytiebas());
                // Load-more stays enabled while fewer rows are shown than the total. With 20 of 45
                // loaded it stays on, and with 45 of 45 it turns off.
                if (adapter.getCount() < totalNum) {
                    mlistView.setCanLoadMore(true);
                } else {
                    mlistView.setCanLoadMore(false);
                }
                break;
            case 763:
                // The publisher info reply always makes the header visible. The patient package
                // shows the nickname and nick avatar, other packages show the real name and
                // avatar, and the default icon is used when no avatar URL is given.
                headV.setVisibility(View.VISIBLE);
                PatientEntity patientEntity = (PatientEntity) content;
                String avatar;
                if (LiverUtils.isPatientPackage(this)) {
                    avatar = patientEntity.getNickAvatar();
                    tvName.setText(patientEntity.getNickName());
                } else {
                    avatar = patientEntity.getAvatar();
                    tvName.setText(patientEntity.getName());
                }
                if (!TextUtils.isEmpty(avatar))
                    ImageLoader.getInstance().displayImage(avatar, ivHead);
                else
                    ivHead.setImageResource(R.drawable.default_user_icon);
                break;
        }
    }

    private void setHeader() {
        headV.setVisibility(View.VISIBLE);
        // A null nickname is replaced by empty text.
        if (mNickname == null)
            mNickname = "";
        tvName.setText(mNickname);
        if (!TextUtils.isEmpty(mAvatar))
            ImageLoader.getInstance().displayImage(mAvatar, ivHead);
        else
            ivHead.setImageResource(R.drawable.default_user_icon);
    }

    // Each thumbnail opens PicGalleryActivity with the post's whole image list and its own index,
    // so the gallery starts at the tapped picture.
    private void addImageView(FlowLayout flow_layout
            , final String file, ViewGroup.LayoutParams params, LayoutInflater inflater
            , final List<ImageBean> list, final int position) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(params);
        ImageUtil.display(file, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendInvitationListActivity.this,
                        PicGalleryActivity.class);
                intent.putExtra("imgList", (Serializable) list);
                intent.putExtra("curPos", position);
                startActivity(intent);
            }
        });
        flow_layout.addView(imageView);
    }

    @Override
    public void onRefresh() {
        // Resetting the offset to 0 makes loadFinish clear the adapter and refresh the total.
        page = 0;
        mPublishPostPresenter.loadNetPublishPost(
                762, mFansNo, page);
    }

    @Override
    public void onLoadMore() {
        // The next request starts after the rows already shown, so with 20 rows loaded the offset
        // sent is 20.
        page = adapter.getCount();
        mPublishPostPresenter.loadNetPublishPost(
                762, mFansNo, page);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
