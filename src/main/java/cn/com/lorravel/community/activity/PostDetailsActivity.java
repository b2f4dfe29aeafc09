/*
 * Shows one post with its paged replies. onCreate reads the post id from the intent, initView
 * builds the header, the reply adapter and the filter banner, and then the presenter is asked for
 * request 277. loadFinish handles results by request code: 277 and 266 replace the list and redraw
 * the header, 276 appends a page, 857 adds the newest reply and 858 records joining the circle.
 * The filter picked in the slide-down banner is kept in gPostFlag and sent with every load, and
 * load-more uses the adapter count as its offset. gPostDetailsBean caches the post from the latest
 * result and is read by reply rows, the share and comment buttons, the circle link and onResume.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.VideoPlayActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.common.net.protocol.bean.ReCommentBean;
import cn.com.lorravel.common.net.protocol.bean.ReplyPostBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.bean.ReplyPostLastResp;
import cn.com.lorravel.community.net.protocol.PostDetailsResp;
import cn.com.lorravel.community.presenter.PostDetailsPresenter;
import cn.com.lorravel.community.presenter.impl.PostDetailsPresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailsActivity extends BaseSwipeBackActivity implements
        LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Cleared in onCreate. When onResume sees it set, it marks the cached post's circle as joined
     * (attType 1) and clears it again, so the comment button skips the join dialog.
     */
    public static boolean shouldRefresh = false;
    /**
     * Filter values stored in gPostFlag and passed as the flag argument of every
     * loadNetPublishPost call. onActivityResult also switches on them to decide whether a new
     * reply belongs in the current list.
     */
    private final int POST_ALL = 0;// 全部
    private final int POST_OWNER = 1;// 楼主
    private final int POST_PIC = 2;// 图片
    private final int POST_FLASHBACK = 3;// 闪回
    private SwipeRefreshLayout mPostDetailsRefresh;
    private LoadMoreListView mPostDetailsListView;
    private JavaBeanBaseAdapter<ReplyPostBean> mPostDetailsAdapter;
    private FlowLayout loPostImages;
    private TextView tvPostName, tvPostDetailsTitle, tvPostTitle,
            tvBrowseCount, tvCommentCount, tvPostNickname, tvCreateTime,
            tvContent;
    private ImageView ivPostTopbarImage, ivSex;
    private RectangleImageView ivPostFace;
    private PostDetailsPresenter mPostDetailsPresenter;
    private PostDetailsBean gPostDetailsBean;// 帖子详情实体bean
    // 是否查询所有帖子还是楼主
    private int gPostFlag = POST_ALL;
    private String gPostId;
    /**
     * Reply total reported by the server for the current filter. loadFinish compares it with the
     * adapter count to turn load-more on or off, and request 857 raises it by one for each new
     * reply.
     */
    private int totalNum = 0;
    /**
     * plPostZDetailsHeader is hidden when a result carries no post bean; flPostLabel is shown only
     * when there are reply rows.
     */
    private View plPostZDetailsHeader, mTopbarRight, flPostLabel;
    /**
     * The translate pair slides the filter banner in and out; the rotate pair turns the arrow in
     * the middle topbar to match.
     */
    private Animation translateUp, translateDown, animUp, animDown;
    /**
     * Used only by onClick, to report a share to the server.
     */
    private CommonPresenterImpl cpi;

    private View mMiddleTopbar;

    private LinearLayout mPostDetailsHeaderBanner;
    private int gScreenWidth;
    private FrameLayout flVideolayout;
    private ImageView ivVideoImage;
    // 帖子图片的宽度（最大的理论值）
    private int gReplyPostPicWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the first request because loadFinish writes into the list, the
        // adapter and the header views that it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_details_activity);
        // Every request sends this id, so a missing "Tid" extra means every request goes out with
        // a null id.
        gPostId = getIntent().getStringExtra("Tid");
        shouldRefresh = false; // a new screen loads the circle state with the post; the flag is for one already open
        initView();
        mPostDetailsPresenter = new PostDetailsPresenterImpl(this, this);
        // 277：加载帖子详情（含头部）
        mPostDetailsPresenter.loadNetPublishPost(277,
                gPostId, gPostFlag, 0);
        // Created after the first request is sent. It is only needed once the share button is
        // tapped.
        cpi = new CommonPresenterImpl(this, this);
    }

    /**
     * Builds the topbar, inflates the post header into the list, creates the reply adapter, and
     * wires the filter banner with its slide animations. The banner starts collapsed, one
     * title-bar height above its container.
     */
    private void initView() {
        gScreenWidth = CommonUtils.getScreenWidth(this);
        gReplyPostPicWidth = getResources().getDimensionPixelSize(
                R.dimen.tiezi_pic_width);
        mMiddleTopbar = getLayoutInflater().inflate(
                R.layout.community_middle_bar_layout, null);
        ivPostTopbarImage = (ImageView) mMiddleTopbar
                .findViewById(R.id.c_middle_bar_image);
        // 得到按钮头
        mPostDetailsHeaderBanner = (LinearLayout) findViewById(R.id.tiezi_header_banner);
        setTitle("");
        setWindowTitleMiddle(mMiddleTopbar);

        // When the screen was opened from the circle screen, tapping the circle name finishes this
        // screen instead of starting another CircleThirdActivity on top of it.
        final boolean fromThird = getIntent().getBooleanExtra("fromThird",
                false);

        tvPostDetailsTitle = (TextView) mMiddleTopbar
                .findViewById(R.id.c_topbar_text);
        tvPostDetailsTitle.setText(R.string.community_all_title);
        // 初始化右边Topbar
        initRightTopbar();

        mPostDetailsRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_post_details);
        mPostDetailsListView = (LoadMoreListView) findViewById(R.id.lv_post_details_list);

        // 帖子详情头布局
        View view = getLayoutInflater().inflate(
                R.layout.post_details_header_layout, null);
        // 得到头部中的标题
        plPostZDetailsHeader = view.findViewById(R.id.post_details_header);
        tvPostTitle = (TextView) view.findViewById(R.id.tiezi_title);
        // 游览数
        tvBrowseCount = (TextView) view.findViewById(R.id.tiezi_browse_count);
        // 评论数
        tvCommentCount = (TextView) view.findViewById(R.id.tiezi_comment_count);
        // 圈名
        tvPostName = (TextView) view.findViewById(R.id.circle_name);
        // 楼主的头像
        ivPostFace = (RectangleImageView) view
                .findViewById(R.id.iv_owner_avater);
        // 楼主的名字
        tvPostNickname = (TextView) view.findViewById(R.id.owner_nickname);
        ivSex = (ImageView) view.findViewById(R.id.owner_sex);
        // 创建时间
        tvCreateTime = (TextView) view.findViewById(R.id.tiezi_time);
        // 此帖子的主体内容
        tvContent = (TextView) view.findViewById(R.id.tiezi_owner_content);
        loPostImages = (FlowLayout) view.findViewById(R.id.flowlaytou);
        flPostLabel = view.findViewById(R.id.post_some_label);
        flVideolayout = (FrameLayout) view.findViewById(R.id.fl_post_video);
        ivVideoImage = (ImageView) view.findViewById(R.id.iv_video);
        // The header is added before setAdapter, because ListView on older Android rejects
        // addHeaderView after an adapter is set.
        mPostDetailsListView.addHeaderView(view);

        // ---------------------------分割线---------------------------
        tvPostName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromThird) {
                    finish();
                } else {
                    // The group id comes from the cached post, so this link relies on a result
                    // with a post bean having arrived first.
                    Intent intent = new Intent(PostDetailsActivity.this, CircleThirdActivity.class);
                    intent.putExtra("groupId", gPostDetailsBean.getGroupId());
                    startActivity(intent);
                }
            }
        });

        // -------------------------加载回复------------------------------
        final int adapterImgWidth = (int) (gScreenWidth - AndroidUtil.dip2px(this, 44 + 44));
        mPostDetailsAdapter = new JavaBeanBaseAdapter<ReplyPostBean>(this,
                R.layout.post_details_item) {

            // Rows are recycled, so each bind resets every view it touches: divider visibility,
            // the image area, the sub-comment list and the "more replies" link.
            @Override
            protected void bindView(final int position, ViewHolder holder,
                                    final ReplyPostBean object) {
                RectangleImageView ivPostOwnerFace = (RectangleImageView) holder
                        .getView(R.id.tiezi_owner_avater);
                TextView tvPostOwnerNickName = (TextView) holder
                        .getView(R.id.tiezi_owner_nickname);
                ImageView ivSex = (ImageView) holder.getView(R.id.owner_sex);
                TextView tvPostRanking = (TextView) holder.getView(R.id.tiezi_ranking);
                TextView tvPostTime = (TextView) holder.getView(R.id.tiezi_time);
                TextView tvPostContent = (TextView) holder.getView(R.id.tiezi_owner_content);
                FlowLayout loPostImages = (FlowLayout) holder
                        .getView(R.id.flowlaytou);
                LinearLayout tiezi_reply_layout = (LinearLayout) holder.getView(R.id.tiezi_reply_layout);
                View vPostItemLine =  holder
                        .getView(R.id.post_details_item_line);
                View vPostItem =  holder.getView(R.id.post_des_item);
                TextView tvMoreComment = (TextView) holder
                        .getView(R.id.more_reply);
                // 线第一条头去掉
                if (position == 0) {
                    vPostItemLine.setVisibility(View.GONE);
                } else {
                    vPostItemLine.setVisibility(View.VISIBLE);
                }

                // 设置每个回复人的头像
                ImageLoader.getInstance().displayImage(object.getFansFace(),
                        ivPostOwnerFace);
                // 设置回复人昵称
                tvPostOwnerNickName.setText(object.getNickName());
                // The constant comes first in the comparison, so a null sex is safe. Any value
                // other than the male one shows the female icon.
                if ("男".equals(object.getFansSex())) {
                    ivSex.setImageResource(R.drawable.male_icon);
                } else {
                    ivSex.setImageResource(R.drawable.female_icon);
                }
                // 设置楼的数量
                tvPostRanking.setText(object.getFloorNo() + "楼");
                // 设置回复发表时间
                tvPostTime.setText(object.getCreateTime());
                // 设置每条回复的内容
                tvPostContent.setText(object.getTopicBody());

                // 回复中的图片
                // 设置图片
                loPostImages.removeAllViews();
                if (!TextUtils.isEmpty(object.getTopicBodyImages())) {
                    loPostImages.setVisibility(View.VISIBLE);

                    // A reply carries one image string. It is wrapped in a one-item list so the
                    // gallery opened by addImageView has something to page through.
                    ImageBean imgBean = new ImageBean(object.getImageWidth(),
                            object.getImageHeight(), object.getTopicBodyImages());
                    List<ImageBean> paths = new ArrayList<ImageBean>(0);
                    paths.add(imgBean);
                    ViewGroup.LayoutParams lp = null;
                    // Wide or square images take the full width with height scaled to match; tall
                    // ones take two thirds of it. With width 816, a 1200x800 image becomes
                    // 816x544, and a 600x900 image becomes 544x816. Multiplying before dividing
                    // keeps the integer result exact enough.
                    if (imgBean.getWidth() >= imgBean.getHeight()) {// 宽图或正方形
                        lp = new ViewGroup.LayoutParams(
                                adapterImgWidth,
                                adapterImgWidth * imgBean.getHeight()
                                        / imgBean.getWidth());
                    } else {// 窄图
                        lp = new ViewGroup.LayoutParams(
                                adapterImgWidth * 2 / 3,
                                adapterImgWidth * 2 / 3 *
                                        imgBean.getHeight()
                                        / imgBean.getWidth());
                    }
                    // The flow container spans the row and wraps its height, so the image's own
                    // params decide the visible size.
                    loPostImages
                            .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The view loads the URL from getSLYimgUrl, while the gallery gets the
                    // unconverted path inside paths.
                    addImageView(loPostImages, CommonUtils.getSLYimgUrl(object
                                    .getTopicBodyImages()),
                            lp, paths, 0);
                } else {
                    loPostImages.setVisibility(View.GONE);
                }
                // 设置评论  每个回复人的的回复
                tiezi_reply_layout.removeAllViews();
                // A null or empty sub-comment list hides the block entirely.
                if (object.getReCommFans() == null || object.getReCommFans().size() <= 0) {
                    tiezi_reply_layout.setVisibility(View.GONE);
                } else {
                    tiezi_reply_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < object.getReCommFans().size(); i++) {
                        View view = LayoutInflater.from(PostDetailsActivity.this).inflate(R.layout.post_details_comment_item, null);
                        TextView post_comment_diy = (TextView) view.findViewById(R.id.post_comment_diy);
                        ReCommentBean reCommentBean = object.getReCommFans()
                                .get(i);
                        String nickName = reCommentBean.getNickName();
                        // The default form is "nick：body", with only the nickname and the
                        // full-width colon in the accent color. For nick "Ann" that covers
                        // characters 0 to 4.
                        String comment = nickName + "：" + reCommentBean.getTopicBody();
                        SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                        builder.setSpan(new ForegroundColorSpan(0xFF72CACB), 0, (nickName + "：").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The owner check needs the cached post. Before it arrives, every
                        // sub-comment keeps the default form and the layout's own text color.
                        if (gPostDetailsBean != null) {
                            // A sub-comment by the post's author is rebuilt with an owner tag. For
                            // nick "Ann" the spans are: name 0–3 in the accent color, the tag " 楼主
                            // " at 3–8 on an accent background, the colon at 8–9 in the accent
                            // color, and the body from 9 in gray.
                            if (gPostDetailsBean.getFansNo().equals(
                                    reCommentBean.getFansNo())) {//楼主回复
                                comment = nickName + " 楼主" + "  ：" + reCommentBean.getTopicBody();
                                builder = new SpannableStringBuilder(comment);
                                builder.setSpan(new ForegroundColorSpan(0xFF72CACB), 0,
                                        nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                builder.setSpan(new BackgroundColorSpan(0xFF72CACB), nickName.length(),
                                        (nickName + " 楼主" + "  ").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder.setSpan(new ForegroundColorSpan(0xFF72CACB), (nickName + " 楼主" + "  ").length(),
                                        (nickName + " 楼主" + "  ：").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                builder.setSpan(new ForegroundColorSpan(0xFF939393), (nickName + " 楼主" + "  ：").length(),
                                        (nickName + " 楼主" + "  ：" + reCommentBean.getTopicBody()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                // White is the base color because only the tag range has no
                                // foreground span, so the tag text reads as white on the accent
                                // background.
                                post_comment_diy.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                post_comment_diy.setTextColor(getResources().getColor(R.color.base_color_text_gray));
                            }
                        }

                        post_comment_diy.setText(builder);
                        tiezi_reply_layout.addView(view);
                    }
                }

                // 有更多回复时展示入口，跳转到专门评论页
                if (object.getReCommNumber() > 0) {
                    tvMoreComment.setVisibility(View.VISIBLE);
                    tvMoreComment.setText("更多" + object.getReCommNumber() + "条回复");
                    tvMoreComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PostDetailsActivity.this,
                                    ReplyFloorActivity.class);
                            intent.putExtra("ComId", object.getComId());
                            startActivity(intent);
                        }
                    });
                } else {
                    tvMoreComment.setVisibility(View.GONE);
                }

                // 点击任何地方跳转到二轮回复页面
                vPostItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LiverUtils.isDoctorPackage(PostDetailsActivity.this)) {
                            Intent intent = new Intent(PostDetailsActivity.this,
                                    ReplyFloorActivity.class);
                            intent.putExtra("ComId", object.getComId());
                            startActivity(intent);
                        }
                    }
                });
                // 点击头像进入个人空间  或者其医生
                ivPostOwnerFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.JumpToActivity(PostDetailsActivity.this,
                                object.getFansNo(), object.getUserType());
                    }
                });
            }
        };
        // 设置适配器
        mPostDetailsListView.setAdapter(mPostDetailsAdapter);
        // 设置上拉刷新的监听
        mPostDetailsListView.setOnLoadMoreListener(this);
        // 设置下拉刷新的监听
        mPostDetailsRefresh.setOnRefreshListener(this);

        // ----------------------------分割线----------------------------

        final LinearLayout llPostAll = (LinearLayout) findViewById(R.id.tiezi_all);
        final LinearLayout llPostOwner = (LinearLayout) findViewById(R.id.tiezi_owner);
        final LinearLayout llPostPic = (LinearLayout) findViewById(R.id.tiezi_pic);
        final LinearLayout llPostFlashback = (LinearLayout) findViewById(R.id.tiezi_flashback);

        // header banner的高度得到他的距离顶部的距离
        int liverTopbarHeight = getResources().getDimensionPixelSize(
                R.dimen.title_bar_height);

        // 得到 FrameLayout.LayoutParams
        final FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                liverTopbarHeight);

        // A negative top margin equal to the banner height puts it just above its container, out
        // of sight, until translateDown runs.
        flParams.topMargin = -liverTopbarHeight;
        // 根据偏移量设置
        mPostDetailsHeaderBanner.setLayoutParams(flParams);
        // 显示按钮头
        mPostDetailsHeaderBanner.setVisibility(View.VISIBLE);

        // View animations move only the drawing, not the layout. Each end listener therefore
        // clears the animation and then sets the margin to the final position, so the banner does
        // not jump back or get offset twice.
        translateDown = AnimationUtils.loadAnimation(this,
                R.anim.translate_down);
        translateUp = AnimationUtils.loadAnimation(this, R.anim.translate_up);

        animDown = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        animUp = AnimationUtils.loadAnimation(this, R.anim.rotate_up);

        // true为没有展开时
        mMiddleTopbar.setTag(true);

        // 按钮的效果点击
        llPostAll.setClickable(false);
        llPostOwner.setClickable(false);
        llPostPic.setClickable(false);
        llPostFlashback.setClickable(false);
        translateDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The topbar is disabled while a slide runs, so a second tap cannot start the
                // opposite animation halfway through.
                mMiddleTopbar.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPostDetailsHeaderBanner.clearAnimation();
                // A margin of 0 leaves the banner resting right under the title bar, where
                // translateDown ended.
                flParams.topMargin = 0;
                mPostDetailsHeaderBanner.setLayoutParams(flParams);
                mMiddleTopbar.setClickable(true);

                // 按钮可以被点击
                llPostAll.setClickable(true);
                llPostOwner.setClickable(true);
                llPostPic.setClickable(true);
                llPostFlashback.setClickable(true);
            }
        });
        translateUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mMiddleTopbar.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPostDetailsHeaderBanner.clearAnimation();
                // Back to one banner height above the container, matching where translateUp ended,
                // and the buttons are locked again.
                flParams.topMargin = -liverTopbarHeight;
                mPostDetailsHeaderBanner.setLayoutParams(flParams);
                mMiddleTopbar.setClickable(true);

                // 按钮不可以被点击
                llPostAll.setClickable(false);
                llPostOwner.setClickable(false);
                llPostPic.setClickable(false);
                llPostFlashback.setClickable(false);
            }
        });

        mPostDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    // 初始化右边Topbar
    private void initRightTopbar() {
        // Share and comment both go to onClick. The comment button is shown only when
        // LiverUtils.isDoctorPackage is true.
        mTopbarRight = getLayoutInflater().inflate(R.layout.share_post_right_bar, null);
        setWindowTitleRight(mTopbarRight);
        setWindowTitleRightVisble(true);
        mTopbarRight.findViewById(R.id.share_button).setOnClickListener(this);
        mTopbarRight.findViewById(R.id.comment_button).setOnClickListener(this);
        if (LiverUtils.isDoctorPackage(this)) {
            mTopbarRight.findViewById(R.id.comment_button).setVisibility(View.VISIBLE);
        } else {
            mTopbarRight.findViewById(R.id.comment_button).setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. The middle topbar toggles the banner according to its tag; each
     * filter button sets the matching title and reloads through initAnimStatus.
     */
    public void setClick(View view) {
        if (R.id.c_middle_bg == view.getId()) {
            if ((Boolean) mMiddleTopbar.getTag()) {// 展开
                ivPostTopbarImage.startAnimation(animUp);
                mPostDetailsHeaderBanner.startAnimation(translateDown);
                mMiddleTopbar.setTag(false);
            } else {// 关闭
                ivPostTopbarImage.startAnimation(animDown);
                mPostDetailsHeaderBanner.startAnimation(translateUp);
                mMiddleTopbar.setTag(true);
            }
        } else if (R.id.tiezi_all == view.getId()) {
            tvPostDetailsTitle.setText(R.string.title_circle_quanbu);
            initAnimStatus(POST_ALL);
        } else if (R.id.tiezi_owner == view.getId()) {
            tvPostDetailsTitle.setText(R.string.title_circle_tiezi_owner);
            initAnimStatus(POST_OWNER);
        } else if (R.id.tiezi_pic == view.getId()) {
            tvPostDetailsTitle.setText(R.string.title_circle_tiezi_pic);
            initAnimStatus(POST_PIC);
        } else if (R.id.tiezi_flashback == view.getId()) {
            tvPostDetailsTitle.setText(R.string.title_circle_tiezi_flashback);
            initAnimStatus(POST_FLASHBACK);
        }
    }

    /**
     * Stores the new filter, collapses the banner and reloads from offset 0 as request 277. The
     * adapter is cleared right away, so rows from the old filter never appear under the new title.
     */
    private void initAnimStatus(int gPostFlag) {
        this.gPostFlag = gPostFlag;
        ivPostTopbarImage.startAnimation(animDown);
        mPostDetailsHeaderBanner.startAnimation(translateUp);
        mMiddleTopbar.setTag(true);
        // 调用加载
        mPostDetailsAdapter.clear();
        mPostDetailsPresenter.loadNetPublishPost(277,
                gPostId, this.gPostFlag, 0);
    }

    /**
     * Fills the post header from the bean. It runs after a first load or refresh and again after a
     * new reply, so it rebuilds the images and re-runs the footer check every time.
     */
    private void setPostDetailsHeaderData(final PostDetailsBean linePostDetailsBean) {
        plPostZDetailsHeader.setVisibility(View.VISIBLE);
        // -------------------------------------

        // 设置头部的标题
        tvPostTitle.setText(linePostDetailsBean.getTitle());

        // 设置帖子的浏览数量
        tvBrowseCount.setText(linePostDetailsBean.getViewAmount());

        // 设置帖子回复的评论数量
        tvCommentCount.setText(linePostDetailsBean.getCommentAmount());

        // 设置圈名
        tvPostName.setText(linePostDetailsBean.getGroupName());

        // 设置楼主的头像
        ImageLoader.getInstance().displayImage(linePostDetailsBean.getFansFace(),
                ivPostFace);

        // 设置楼主的昵称
        tvPostNickname.setText(linePostDetailsBean.getNickName());
        if ("男".equals(linePostDetailsBean.getFansSex())) {
            ivSex.setImageResource(R.drawable.male_icon);
        } else {
            ivSex.setImageResource(R.drawable.female_icon);
        }
        // 设置帖子的创建时间
        tvCreateTime.setText(linePostDetailsBean.getCreateTime());
        // 设置帖子的主体内容
        tvContent.setText(linePostDetailsBean.getTopicBody());

        // 设置主帖子图片
        List<ImageBean> paths = linePostDetailsBean.getTopicBodyImages();
        // The header image area is the screen width minus 46dp.
        int adapterImgWidth = (int) (gScreenWidth - AndroidUtil.dip2px(this, 46));
        //视频的时候不加图片
        if (!TextUtils.isEmpty(linePostDetailsBean.getVideoImage())) {
            paths = null;
        }
        // 是否存在图片
        if (paths != null && paths.size() > 0) {
            // The header is redrawn on every refresh and every new reply, so old image views are
            // removed before new ones are added.
            loPostImages.removeAllViews();
            loPostImages.setVisibility(View.VISIBLE);
            // A single image fills the width with its height scaled. At width 1000, an 800x600
            // image becomes 1000x750. Several images become squares a third of the width, each
            // using getSLZimgUrl.
            if (paths.size() == 1) {
                ImageBean imgBean = paths.get(0);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        adapterImgWidth,
                        adapterImgWidth * imgBean.getHeight()
                                / imgBean.getWidth());
                String imgUrl = CommonUtils
                        .getSLYimgUrl(paths.get(0).getUrl());

                addImageView(loPostImages, imgUrl, lp, paths, 0);
            } else {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(adapterImgWidth / 3,
                        adapterImgWidth / 3);
                for (int position = 0; position < paths.size(); position++) {
                    String imgUrl = CommonUtils.getSLZimgUrl(paths.get(position).getUrl());
                    // An empty URL is skipped, but position still indexes the full list, so a tap
                    // opens the gallery at the matching picture.
                    if (imgUrl != null && imgUrl.length() > 0) {
                        addImageView(loPostImages, imgUrl, lp, paths,
                                position);
                    }
                }
            }
        } else {
            loPostImages.setVisibility(View.GONE);
        }

        // 得到适配器的长度
        if (mPostDetailsAdapter.getCount() > 0) {
            mPostDetailsListView.addFooterSome(getLayoutInflater().inflate(
                    R.layout.post_details_footer, null));
            flPostLabel.setVisibility(View.VISIBLE);//恢复 X 楼
        } else {
            mPostDetailsListView.setFooterSome(false);
            flPostLabel.setVisibility(View.GONE);//恢复 X 楼
        }
        // Rebound on each redraw so the avatar opens the author of the current post.
        ivPostFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.JumpToActivity(PostDetailsActivity.this,
                        linePostDetailsBean.getFansNo(), linePostDetailsBean.getUserType());
            }
        });

        if (!TextUtils.isEmpty(linePostDetailsBean.getVideoImage())) {
            flVideolayout.setVisibility(View.VISIBLE);
            flVideolayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostDetailsActivity.this, VideoPlayActivity.class);
                    intent.putExtra("url", linePostDetailsBean.getVideoURL());
                    startActivity(intent);
                }
            });
            // The preview is the screen width minus 44dp, at 16:9. On a 1080 px screen at density
            // 3 that gives 948 x 533.
            int padding = (int) AndroidUtil.dip2px(this, 44);
            int width = CommonUtils.getScreenWidth(this) - padding;
            int height = width * 9 / 16;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            ivVideoImage.setLayoutParams(params);
            ImageUtil.display(linePostDetailsBean.getVideoImage(), ivVideoImage);
        } else {
            flVideolayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadFinish(int requestType, Object result) {
        if (mPostDetailsListView != null) {
            mPostDetailsListView.onLoadMoreComplete();
        }
        if (mPostDetailsRefresh != null) {
            mPostDetailsRefresh.setRefreshing(false);
        }
        super.loadFinish(requestType, result);
        mPostDetailsListView.setCanLoadMore(true);
        switch (requestType) {
            case 266://刷新
            case 277://首次加载
                // First load and refresh replace the list completely: clear, add the page, then
                // redraw the header or hide it when no post bean came back.
                PostDetailsResp postDetailsAllResp = (PostDetailsResp) result;
                totalNum = postDetailsAllResp.getTotalNumber();
                gPostDetailsBean = postDetailsAllResp.getTieba();
                // 清除适配器的数据
                mPostDetailsAdapter.clear();
                if (postDetailsAllResp != null && postDetailsAllResp.getTie() != null)
                    mPostDetailsAdapter.addAll(postDetailsAllResp.getTie());
                if (gPostDetailsBean != null) {
                    setPostDetailsHeaderData(gPostDetailsBean);
                } else {
                    plPostZDetailsHeader.setVisibility(View.GONE);
                }
                // Load-more stays on while rows are still missing. With totalNum 45, it stays on
                // at 20 rows and turns off at 45.
                if (mPostDetailsAdapter.getCount() < totalNum) {
                    mPostDetailsListView.setCanLoadMore(true);
                } else {
                    mPostDetailsListView.setCanLoadMore(false);
                }
                break;
            // Appends the next page. The offset sent in onLoadMore was the adapter count at the
            // time of the request.
            case 276://加载更多
                PostDetailsResp postDetailsResp = (PostDetailsResp) result;
                // The cached post is replaced with this page's bean, but the header is not redrawn
                // here.
                gPostDetailsBean = postDetailsResp.getTieba();
                if (postDetailsResp != null && postDetailsResp.getTie() != null)
                    mPostDetailsAdapter.addAll(postDetailsResp.getTie());
                // 设置适配器尾部
                if (mPostDetailsAdapter.getCount() > 0) {
                    mPostDetailsListView.addFooterSome(getLayoutInflater()
                            .inflate(R.layout.post_details_footer, null));
                }
                if (mPostDetailsAdapter.getCount() < totalNum) {
                    mPostDetailsListView.setCanLoadMore(true);
                } else {
                    mPostDetailsListView.setCanLoadMore(false);
                }
                break;
            case 857://新回复
                ReplyPostLastResp replyPostLastResp = (ReplyPostLastResp) result;
                if (replyPostLastResp != null) {
                    // The new reply counts toward totalNum. It goes to the end and the list scrolls
                    // to it when every page is already loaded, or when the list is newest first (the
                    // server puts it on top, so the local row keeps the load-more offset in step);
                    // otherwise load more brings it in with the remaining pages. The header is then
                    // redrawn from the cached bean, which also runs the footer check again.
                    boolean allLoaded = mPostDetailsAdapter.getCount() >= totalNum;
                    totalNum++;
                    if (allLoaded || gPostFlag == POST_FLASHBACK) {
                        mPostDetailsAdapter.add(replyPostLastResp.getTie());
                        mPostDetailsListView.setSelection(mPostDetailsAdapter.getCount() - 1);
                    }
                    // 设置楼主的头部信息数据
                    setPostDetailsHeaderData(gPostDetailsBean);
                }
                break;
            //加入圈子
            case 858:
                // Marks the cached post as joined, so the next comment tap opens the reply screen
                // directly. It also sets the refresh flags of both circle screens.
                gPostDetailsBean.setAttType(1);
                showToastShort("加入成功");
                CircleThirdActivity.shouldRefresh = true;
                MainCommunityActivity.shouldRefresh = true;
                break;
        }
    }

    /**
     * Adds one clickable image to the flow container, which is the parameter named lp. A tap opens
     * PicGalleryActivity with the whole list and the index i. The cast picks the Serializable
     * overload of putExtra.
     */
    private void addImageView(
            FlowLayout lp, String imgUrl, ViewGroup.LayoutParams p,
            final List<ImageBean> paths, final int i) {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(p);
        ImageUtil.display(imgUrl, iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostDetailsActivity.this,
                        PicGalleryActivity.class);
                intent.putExtra("imgList", (Serializable) paths);
                intent.putExtra("curPos", i);
                startActivity(intent);
            }
        });
        lp.addView(iv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否有值更新
        if (data != null && data.getExtras().containsKey("updataFlag")
                && requestCode == 6) {
            int replyType = data.getIntExtra("updataFlag", -1);
            // The "all" and newest-first filters always fetch the newest reply. The owner filter
            // fetches it only for replyType 2, and the picture filter only for replyType 1.
            switch (gPostFlag) {
                case POST_ALL:
                    mPostDetailsPresenter
                            .getReplyPostItem(857);
                    break;
                case POST_FLASHBACK:
                    mPostDetailsPresenter
                            .getReplyPostItem(857);
                    break;
                case POST_OWNER:
                    if (replyType == 2) {
                        mPostDetailsPresenter
                                .getReplyPostItem(857);
                    }
                    break;
                case POST_PIC:
                    if (replyType == 1) {
                        mPostDetailsPresenter
                                .getReplyPostItem(857);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {

        mPostDetailsPresenter.loadNetPublishPost(266,
                gPostId, gPostFlag, 0);
    }

    @Override
    public void onLoadMore() {
        // 调用加载
        mPostDetailsPresenter.loadNetPublishPost(276,
                gPostId, gPostFlag, mPostDetailsAdapter.getCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            gPostDetailsBean.setAttType(1);
            shouldRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button) {
            if (gPostDetailsBean == null) return;
            Map<String, Object> shareMap = new HashMap<String, Object>();
            shareMap.put("title", getString(R.string.app_name) + gPostDetailsBean
                    .getTitle());
            shareMap.put("text", gPostDetailsBean.getTopicBody());
            shareMap.put("title_url", gPostDetailsBean.getShareURL());
            showOnekeyshare(shareMap);
            cpi.shareCountAdd(256, gPostDetailsBean.getTId(), "1");
        } else if (v.getId() == R.id.comment_button) {
            // Users who are not logged in are sent to CommonUtils.JumpToActivity with code 8 and
            // go no further.
            if (!Account.isLogin()) {
                CommonUtils.JumpToActivity(null, 8);
                return;
            }
            //如果没有加入圈子，弹框
            if (gPostDetailsBean != null) {
                // attType 0 means the circle is not yet joined. The dialog's join button sends
                // request 858, and loadFinish then marks the post as joined.
                if (gPostDetailsBean.getAttType() == 0) {
                    new MaterialDialog.Builder(PostDetailsActivity.this)
                            .title("提示")
                            .content("加入圈子后才能回帖哦")
                            .positiveText("加入")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    mPostDetailsPresenter.operateCommunity(858, gPostDetailsBean.getGroupId());
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(PostDetailsActivity.this,
                            ReplyPostActivity.class);
                    intent.putExtra("PostBean", gPostDetailsBean);
                    // Request code 6 is the one onActivityResult checks before it fetches the new
                    // reply.
                    startActivityForResult(intent, 6);
                }
            }
        }
    }
}
