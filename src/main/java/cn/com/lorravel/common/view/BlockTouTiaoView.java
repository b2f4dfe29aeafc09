/*
 * Builds a headline block for one TouTiaoBean and adds it to a LinearLayout parent. The
 * constructor sets the header text and the comment area according to LiverUtils.isDoctorPackage.
 * setView then fills in the counts and text and, depending on ShowType, adds a picture, an audio
 * control or a video preview. Tapping the block opens either a web page or TouTiaoContentActivity.
 * Audio goes through the XMediaPlayer singleton shared by all blocks. The static sLoadedVoiceUrl
 * records which track that player holds, so each block can tell whether to load its own track or
 * just pause and resume.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.TouTiaoContentActivity;
import cn.com.lorravel.common.activity.VideoPlayActivity;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日头条板块
 *
 */
public class BlockTouTiaoView {
	private TouTiaoBean tt;
	private LayoutInflater inflater;
	private View touTiaoView;
	private Context context;
	private ImageView ivAudio;
	private TextView tvAudio;
	/**
	 * True until this block's first audio tap loads its track.
	 */
	private boolean isFirst = true;
	/**
	 * Public static flag, shared by all blocks: set true when a block loads, starts or resumes
	 * playback, and false when it pauses.
	 */
	public static boolean home_sholud_pause = false;
	/** URL of the track most recently loaded into the shared player by any block. */
	private static String sLoadedVoiceUrl = null;

	public BlockTouTiaoView(Context context, TouTiaoBean toutiao, View prarent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		touTiaoView = inflater.inflate(R.layout.block_toutiao_view, null);
		this.context = context;
		tt = toutiao;
		if(LiverUtils.isDoctorPackage(context)){
			((TextView) touTiaoView.findViewById(R.id.tv_title)).setText("信息资讯");
			touTiaoView.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
		}else{
			((TextView) touTiaoView.findViewById(R.id.tv_title)).setText("今日头条");
			touTiaoView.findViewById(R.id.ll_comment).setVisibility(View.GONE);
		}
		setView();
		((LinearLayout) prarent).addView(touTiaoView);
	}

	private void setView() {
		((TextView) touTiaoView.findViewById(R.id.tv_touTiaoViewCount))
				.setText(tt.ViewCount + "");
		((TextView) touTiaoView.findViewById(R.id.tv_touTiaoDes))
				.setText(tt.ShowContent);
		((TextView) touTiaoView.findViewById(R.id.tv_touTiaoTime))
				.setText(tt.CreateTime);
		((TextView) touTiaoView.findViewById(R.id.tv_fenxiangAmount))
				.setText(tt.ShareCount);
		((TextView) touTiaoView.findViewById(R.id.tv_commentAmount))
				.setText(tt.CommentCount);
		// ShowType 3 adds pictures, 1 audio and 2 video. Any other value leaves only the text and
		// counts.
		if (tt.ShowType == 3) {
			setPics();
		} else if (tt.ShowType == 1) {
			setAudio();
		} else if (tt.ShowType == 2) {
			setVideo();
		} else {
		}
		touTiaoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The external link opens only for WebType 1 in the doctor package. The same
				// WebType in the other package still opens TouTiaoContentActivity with ShowId.
				if(tt.WebType == 1 && LiverUtils.isDoctorPackage(context)){
					//外链
					Intent intent = new Intent(context, XWebViewActivity.class);
					intent.putExtra("url", tt.WebUrl);
					intent.putExtra("title", "信息资讯");
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, TouTiaoContentActivity.class);
					intent.putExtra("tId", tt.ShowId);
					context.startActivity(intent);
				}
			}
		});
	}

	private void setAudio() {
		LinearLayout ll_audio = (LinearLayout) touTiaoView
				.findViewById(R.id.ll_audio);
		ll_audio.setVisibility(View.VISIBLE);
		ivAudio = (ImageView) ll_audio.findViewById(R.id.iv_audio);
		// The tag holds the animation frame (1 to 3) that the runnable reads. Starting at 1 makes
		// the first step show talk1.
		ivAudio.setTag(1);
		tvAudio = (TextView) ll_audio.findViewById(R.id.tv_audioDuration);
		tvAudio.setText(tt.VoiceTime);
		ivAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XMediaPlayer xmp = XMediaPlayer.getInstance();
				// The player is shared, so each tap points it at this block's icon and runnable
				// before any play, pause or start.
				xmp.setIvAudio(ivAudio);
				xmp.setRunnable(new XMediaPlayer.XRunnable() {
					@Override
					public void onRun() {
						// Each onRun call advances one frame: tag 1 shows talk1 and becomes 2, tag
						// 2 shows talk2 and becomes 3, and tag 3 shows talk3 and becomes 1.
						if ((int) ivAudio.getTag() == 1) {
							ivAudio.setBackgroundResource(R.drawable.talk1);
							ivAudio.setTag(2);
						} else if ((int) ivAudio.getTag() == 2) {
							ivAudio.setBackgroundResource(R.drawable.talk2);
							ivAudio.setTag(3);
						} else if ((int) ivAudio.getTag() == 3) {
							ivAudio.setBackgroundResource(R.drawable.talk3);
							ivAudio.setTag(1);
						}
					}
				});
				// isFirst is per instance: the first click loads VoiceURL, and later clicks only
				// toggle pause and start on the shared player while it still holds this track.
				if(isFirst || !TextUtils.equals(sLoadedVoiceUrl, tt.VoiceURL)){
					// Loading returns at once, so the toggle below runs only for a track that is
					// already loaded. For example, after block B loads its track, a tap on block A
					// loads A's track again instead of resuming B's.
					XMediaPlayer.getInstance().play(tt.VoiceURL);
					sLoadedVoiceUrl = tt.VoiceURL;
					home_sholud_pause = true;
					isFirst = false;
					return;
				}
					
				// On the loaded track, a tap pauses if it is playing and starts it otherwise.
				if (xmp.isPlaying()) {
					home_sholud_pause = false;
					xmp.pause();
				} else {
					home_sholud_pause = true;
					xmp.start();
				}
			}
		});
	}

	private void setVideo() {
		touTiaoView.findViewById(R.id.fl_touTiaoVideo).setVisibility(
				View.VISIBLE);
		touTiaoView.findViewById(R.id.fl_touTiaoVideo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								VideoPlayActivity.class);
						intent.putExtra("url", tt.VideoURL);
						context.startActivity(intent);
					}
				});
		ImageView iv = (ImageView) touTiaoView.findViewById(R.id.iv_video);
		// Screen width minus the gap dimension plus twice dimen_5. For example, 1080 - 60 + 2 * 10
		// = 1040 px.
		int imgWidh = CommonUtils.getScreenWidth((Activity) context)
				- context.getResources().getDimensionPixelSize(
						R.dimen.block_toutiao_pic_gap_width)
				+ context.getResources().getDimensionPixelSize(
						R.dimen.dimen_5)
				* 2;
		// 16:9 by integer arithmetic: a width of 1040 gives a height of 1040 * 9 / 16 = 585.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidh,
				imgWidh * 9 / 16);
		iv.setLayoutParams(params);
		ImageUtil.display(tt.VideoImage, iv);
	}

	private void setPics() {
		FlowLayout fl = (FlowLayout) touTiaoView
				.findViewById(R.id.flow_touTiaoPic);
		fl.removeAllViews();
		fl.setVisibility(View.VISIBLE);
		// Only TopImage is shown. With no TopImage, the grid is made visible but stays empty.
		if (!TextUtils.isEmpty(tt.TopImage)) {
			int imgWidh = (CommonUtils.getScreenWidth((Activity) context) - context
					.getResources().getDimensionPixelSize(
							R.dimen.block_toutiao_pic_gap_width));
			ImageBean ib = new ImageBean(tt.TopImageWidth, tt.TopImageHeight,
					tt.TopImage);
			// A one-element list, so the gallery opened from the thumbnail receives this ImageBean
			// at position 0.
			List<ImageBean> temp = new ArrayList<ImageBean>();
			temp.add(ib);
			ViewGroup.LayoutParams params = null;
			// Wider-than-tall images take the full width: with 1020 available, 800x600 becomes
			// 1020x765. Otherwise the width drops to two-thirds: 600x800 becomes 680 wide and 680
			// * 800 / 600 = 906 high.
			if (ib.getWidth() > ib.getHeight()) {
				params = new ViewGroup.LayoutParams(imgWidh, imgWidh * ib.getHeight()
						/ ib.getWidth());
			} else {
				imgWidh = imgWidh * 2 / 3;
				params = new ViewGroup.LayoutParams(imgWidh, imgWidh * ib.getHeight()
						/ ib.getWidth());
			}
			for (int i = 0; i < temp.size(); i++) {
				// The grid loads the CommonUtils.getSLYimgUrl form of the URL, while the gallery
				// receives the ImageBean holding the unchanged TopImage URL.
				String url = CommonUtils.getSLYimgUrl(temp.get(i).getUrl());
				addImageView(fl, url, params, inflater, temp, i);
			}
		}
	}

	private void addImageView(FlowLayout fl, String url, ViewGroup.LayoutParams params,
			LayoutInflater inflater, final List<ImageBean> imgList,
			final int position) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(params);
		ImageUtil.display(url, iv);
		// The gallery opens at position within imgList, the same list the thumbnail was built
		// from.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PicGalleryActivity.class);
				intent.putExtra("imgList", (Serializable) imgList);
				intent.putExtra("curPos", position);
				context.startActivity(intent);
			}
		});
		fl.addView(iv);
	}

}
