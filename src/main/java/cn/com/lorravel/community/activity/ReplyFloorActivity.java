/*
 * Shows one comment floor with its replies and lets the user answer them. onCreate reads "ComId"
 * from the intent, builds the header and list in initView, then asks the presenter for request
 * 277. Each response comes back through loadFinish, keyed by request code: 277 replaces the header
 * and the reply list, 276 appends a page, 860 appends the reply just sent, and 858 flags other
 * screens to reload after joining the group. mToFansNo holds the reply target and is shared:
 * header loads and nickname taps point it at the floor author, reply taps point it at that reply's
 * author, and click sends it with the text.
 */
package cn.com.lorravel.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.bean.ReplyFloorItem;
import cn.com.lorravel.community.bean.ReplyFloorResp;
import cn.com.lorravel.community.bean.ReplyFloorerInfo;
import cn.com.lorravel.community.presenter.PostDetailsPresenter;
import cn.com.lorravel.community.presenter.impl.PostDetailsPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyFloorActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts as "" and is replaced in onCreate (null if the extra is absent); every load and send
     * passes it unchanged.
     */
    private String ComId = "";
    private RectangleImageView ivAvater;
    private TextView tvNickname;
    private TextView tvFloor;
    private TextView tvCreateTime;
    private TextView tvContent;
    private ImageView ivSex;
    private EditText etReplyFloor;
    private LoadMoreListView mReplyFloorListView;
    private SwipeRefreshLayout mReplyFloorRefresh;
    /**
     * Created in onCreate after initView, so the list and refresh listeners only call it once a
     * page is live.
     */
    private PostDetailsPresenter mDetailsPresenter;
    private JavaBeanBaseAdapter<ReplyFloorItem> adapter;
    private ReplyFloorerInfo mReplyInfo;
    private View mHeadView;
    /**
     * Fans number the next reply is addressed to; reset by setReplyFloorHeader, the nickname tap
     * and reply taps, and read only by click.
     */
    private String mToFansNo;
    private FlowLayout mFlowlaytout;
    private Handler mHandler;
    /**
     * Usable content width for header images, computed once in initView.
     */
    private int sw;
    private final int MAX_INPUT_NUMBER = 1000;
    private ViewGroup.LayoutParams paramsImg;

    public ReplyFloorActivity() {
        // Message 10 focuses the input, shows the keyboard and prefills msg.obj, which must be a
        // String; the cursor is then placed after the prefix so typing continues it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10) {
                    etReplyFloor.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etReplyFloor, 0);
                    etReplyFloor.setText((String) msg.obj);
                    etReplyFloor.setSelection(((String) msg.obj).length());

                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_floor_layout);
        ComId = getIntent().getStringExtra("ComId");
        initView();
        mDetailsPresenter = new PostDetailsPresenterImpl(this, this);
        // First page starts at offset 0; the result is handled by the 277 case of loadFinish.
        mDetailsPresenter.LoadNetReplyFloorData(277, ComId, 0);
        // ADJUST_PAN pans the window so the focused input stays visible above the keyboard instead
        // of resizing the layout.
        ReplyFloorActivity.this.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initView() {
        int imgPadding = getResources().getDimensionPixelSize(R.dimen.reply_floor_image);
        // For example, a 1080 px screen with a 60 px padding dimension gives sw = 1020.
        sw = CommonUtils.getScreenWidth(this) - imgPadding;
        setTitle("");
        etReplyFloor = (EditText) findViewById(R.id.et_comment);
        mReplyFloorRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_reply_floor_details);
        mReplyFloorListView = (LoadMoreListView) findViewById(R.id.lv_reply_floor_list);
        View headerView = getLayoutInflater().inflate(R.layout.reply_floor_header, null);
        mHeadView = headerView.findViewById(R.id.head_view);
        ivAvater = (RectangleImageView) headerView.findViewById(R.id.tiezi_owner_avater);
        tvNickname = (TextView) headerView.findViewById(R.id.tiezi_owner_nickname);
        tvFloor = (TextView) headerView.findViewById(R.id.tiezi_ranking);
        tvCreateTime = (TextView) headerView.findViewById(R.id.tiezi_time);
        tvContent = (TextView) headerView.findViewById(R.id.tiezi_owner_content);
        ivSex = (ImageView) headerView.findViewById(R.id.owner_sex);
        mFlowlaytout = (FlowLayout) headerView.findViewById(R.id.flowlaytou);
        // The header is added before setAdapter, which older ListView versions require.
        mReplyFloorListView.addHeaderView(headerView);
        adapter = new JavaBeanBaseAdapter<ReplyFloorItem>(this, R.layout.reply_floor_item) {
            @Override
            protected void bindView(int pos, ViewHolder holder, final ReplyFloorItem object) {
                TextView content = (TextView) holder.getView(R.id.post_comment_diy);// 评论内容
                View itemLine = holder.getView(R.id.item_line);
                // Nickname and body are HTML-encoded before being wrapped in font tags, so text
                // such as "<b>" shows literally; String.valueOf turns a null field into the text
                // "null".
                String str = "<font color='#72cacb'>" + TextUtils.htmlEncode(String.valueOf(object.getNickName())) + "：</font>"
                    + "<font color='#939393'>" + TextUtils.htmlEncode(String.valueOf(object.getTopicBody())) + "</font>";
                content.setText(Html.fromHtml(str));
                // Tapping a reply targets its author and prefills "回复 nickname：" through the
                // handler's message 10.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mToFansNo = object.getFansNo();
                        Message msg = mHandler.obtainMessage();
                        msg.obj = "回复 " + object.getNickName() + "：";
                        msg.what = 10;
                        mHandler.sendMessage(msg);
                    }
                });
                // 最后一条隐藏分割线
                if (pos == (adapter.getCount() - 1)) {
                    itemLine.setVisibility(View.GONE);
                } else {
                    itemLine.setVisibility(View.VISIBLE);
                }
            }
        };
        mReplyFloorListView.setAdapter(adapter);
        mReplyFloorListView.setOnLoadMoreListener(this);
        mReplyFloorRefresh.setOnRefreshListener(this);
        // Caps typed or pasted replies at MAX_INPUT_NUMBER characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_INPUT_NUMBER)};
        etReplyFloor.setFilters(filters);
    }

    /**
     * Fills the header from the floor data and resets mToFansNo to the floor author, so a refresh
     * discards any reply target chosen earlier.
     */
    private void setReplyFloorHeader(final ReplyFloorerInfo mReplyInfo) {
        mToFansNo = mReplyInfo.getFansNo();
        // The floor number gets a "楼" suffix, e.g. 3 becomes "3楼", used for both the title and the
        // floor label.
        setTitle(mReplyInfo.getFloorNo() + "楼");
        ImageLoader.getInstance().displayImage(mReplyInfo.getFansFace(),ivAvater);
        tvNickname.setText(mReplyInfo.getNickName());
        tvFloor.setText(mReplyInfo.getFloorNo() + "楼");
        tvCreateTime.setText(mReplyInfo.getCreateTime());
        tvContent.setText(mReplyInfo.getTopicBody());
        // Any value other than "男", null included, shows the female icon.
        if ("男".equals(mReplyInfo.getFansSex())) {
            ivSex.setImageResource(R.drawable.male_icon);
        } else {
            ivSex.setImageResource(R.drawable.female_icon);
        }
        // When there is no image string the flow layout's visibility is left as it was; otherwise
        // the list holds one ImageBean built from the width, height and URL fields.
        if(!TextUtils.isEmpty(mReplyInfo.getTopicBodyImages())){
            List<ImageBean> images=new ArrayList<ImageBean>(0);
            images.add(new ImageBean(mReplyInfo.getImageWidth(),mReplyInfo.getImageHeight(),mReplyInfo.getTopicBodyImages()));
            // 添加图片
            if (images.size() > 0) {
                mFlowlaytout.setVisibility(View.VISIBLE);
                mFlowlaytout.removeAllViews();
                if (images.size() == 1) {
                    int imgW = sw;
                    ImageBean image = images.get(0);
                    // Landscape or square images fill sw - 20; e.g. sw 1020 and 800x600 gives
                    // 1000x750. Portrait ones take 2/5 of sw; 600x900 gives 408x612. Integer
                    // division is used, and a zero width throws ArithmeticException.
                    if (image.getWidth() >= image.getHeight()) {
                        paramsImg = new ViewGroup.LayoutParams(imgW - 20,
                            (imgW - 20) * image.getHeight() / image.getWidth());
                    } else {
                        paramsImg = new ViewGroup.LayoutParams((imgW * 2 / 5),
                            (imgW * 2 / 5) * image.getHeight() / image.getWidth());
                    }
                    // A single image goes through getSLYimgUrl, while grid cells use getSLZimgUrl.
                    String ImgUrl=CommonUtils.getSLYimgUrl(images.get(0).getUrl());
                    addImageView(mFlowlaytout, ImgUrl,paramsImg, getLayoutInflater(), images, 0);
                } else {
                    // Grid cells are squares of sw / 3, e.g. 340 px for sw 1020.
                    paramsImg = new ViewGroup.LayoutParams(sw / 3, sw / 3);
                    for (int i = 0; i < images.size(); i++) {
                        String img=CommonUtils.getSLZimgUrl(images.get(i).getUrl());
                        if(img!=null&&img.length()>0){
                            addImageView(mFlowlaytout, img,paramsImg, getLayoutInflater(), images, 0);
                        }
                    }
                }
            } else {
                mFlowlaytout.setVisibility(View.GONE);
            }
        }


        // Tapping the floor author's nickname clears the input and targets the floor author again.
        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReplyFloor.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etReplyFloor, 0);
                etReplyFloor.setText("");
                mToFansNo = mReplyInfo.getFansNo();
            }
        });
    }

    @Override
    public void loadFinish(int requestCode, Object response) {
        // Every response, whatever its code, first stops the load-more footer and the refresh
        // spinner before dispatching.
        if (mReplyFloorListView != null) {
            mReplyFloorListView.onLoadMoreComplete();
        }
        if (mReplyFloorRefresh != null) {
            mReplyFloorRefresh.setRefreshing(false);
        }
        super.loadFinish(requestCode, response);
        mReplyFloorListView.setCanLoadMore(true);
        switch (requestCode) {
            case 277: {
                ReplyFloorResp resp = (ReplyFloorResp) response;
                if (resp != null) {
                    mHeadView.setVisibility(View.VISIBLE);
                    // mReplyInfo is assigned even when the comment is null, and click then ignores
                    // the send button until a later load fills it.
                    mReplyInfo = resp.getComment();
                    // Clearing before addAll makes a refresh replace the list rather than
                    // duplicate it.
                    adapter.clear();
                    adapter.addAll(resp.getRecomment());
                    if(resp.getComment()!=null){
                        setReplyFloorHeader(resp.getComment());
                    }
                }

            }
            break;
            // 加载更多：追加到列表末尾
            case 276: {
                ReplyFloorResp resp = (ReplyFloorResp) response;
                if (resp != null) {
                    // Pages from onLoadMore are appended; the header is not touched.
                    adapter.addAll(resp.getRecomment());
                }
            }
            break;
            // 发表评论
            case 860: {
                // The reply is rebuilt locally from the input text instead of being reloaded; the
                // text must be read here before the field is cleared below.
                ReplyFloorItem replyItem = new ReplyFloorItem();
                if (LiverUtils.isPatientPackage(this)) {
                    replyItem.setNickName(Account.getNickName());
                } else {
                    replyItem.setNickName(Account.getName());
                }
                replyItem.setTopicBody(etReplyFloor.getText().toString());
                replyItem.setCreateTime("刚刚");
                replyItem.setFansNo(Account.getUserId());
                // The adapter is changed first and the list is then scrolled to its end.
                adapter.add(replyItem);
                adapter.notifyDataSetChanged();
                mReplyFloorListView.setSelection(adapter.getCount() - 1);
                etReplyFloor.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showToastShort("评论成功");
            }
            break;

            // After joining the group, static flags on three other screens are set so they reload
            // when shown again.
            case 858: {
                showToastShort("加入成功");
                MainCommunityActivity.shouldRefresh = true;
                CircleThirdActivity.shouldRefresh = true;
                PostDetailsActivity.shouldRefresh = true;
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void showError(int requestCode, String msg) {
        super.showError(requestCode, msg);
        // Only a rejected send (860) carrying exactly this message opens the join dialog. Its
        // positive button requests 858 with the floor's group id, and success lands in loadFinish.
        if (requestCode == 860
            && "关注圈子后再回帖吧!".equals(msg)) {
            // 加入圈子
            MaterialDialog dialog = new MaterialDialog.Builder(this).title("提示")
                .content("加入圈子后才能回复评论").positiveText("加入").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mDetailsPresenter.operateCommunity(
                            858, mReplyInfo.getGroupId());
                    }
                }).build();
            dialog.show();

        }

    }

    /**
     * Sending needs a loaded mReplyInfo and non-empty text; otherwise nothing is sent and empty
     * text shows a toast. The request carries the topic id, group id, mToFansNo, text and ComId,
     * and logs two analytics events.
     */
    public void click(View v) {
        if (v.getId() == R.id.btn_send) {
            if (mReplyInfo != null) {
                if (!TextUtils.isEmpty(etReplyFloor.getText().toString())) {
                    mDetailsPresenter.SendReplyPost(false,
                        860, mReplyInfo.getTId(),
                        mReplyInfo.getGroupId(), mToFansNo, etReplyFloor.getText().toString(),
                        ComId, null);
                    MobclickAgent.onEvent(this, "PV");
                    MobclickAgent.onEvent(this, "回复楼层");
                } else {
                    showToastShort("输入的内容不能为空");
                }
            }
        }

    }
    /**
     * Adds one sized image to the flow layout. Tapping it opens PicGalleryActivity with the whole
     * image list and curPosition as the start index; the list is passed as Serializable because it
     * is an ArrayList here.
     */
    private void addImageView(FlowLayout flowLayout, String url, ViewGroup.LayoutParams params, LayoutInflater layoutInflater, final List<ImageBean> images, final int curPosition){
        ImageView ivImage=new ImageView(this);
        ivImage.setLayoutParams(params);
        ImageUtil.display(url,ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent=new Intent(ReplyFloorActivity.this, PicGalleryActivity.class);
                mIntent.putExtra("imgList", (Serializable) images);
                mIntent.putExtra("curPos", curPosition);
                startActivity(mIntent);
            }
        });
        flowLayout.addView(ivImage);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0 through 277, so the header and list are replaced.
        mDetailsPresenter.LoadNetReplyFloorData(277, ComId, 0);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of replies already in the adapter. The 276 response appends
        // to the list in loadFinish.
        mDetailsPresenter.LoadNetReplyFloorData(276, ComId,
            adapter.getCount());

    }
}
