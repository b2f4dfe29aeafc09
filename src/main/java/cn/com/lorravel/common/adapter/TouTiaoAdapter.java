/*
 * Binds feed items to list rows, filling each row with the item's content, view count, date and a
 * comment-count link. It then fills one media area chosen by ShowType: a picture flow, an audio
 * play row or a video thumbnail. Every media size is derived from the screen width minus a fixed
 * margin, both computed once in the constructor. Taps open the comment screen, the video player or
 * the picture gallery. Audio taps drive the shared XMediaPlayer, and fields shared by all rows
 * remember the last played item so a repeat tap can tell a new track from pause or resume.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.VideoPlayActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.utils.XMediaPlayer.XRunnable;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lo.utils.AndroidUtil;

import java.io.Serializable;
import java.util.List;

public class TouTiaoAdapter extends XBaseAdapter<TouTiaoBean> {
	private LayoutInflater inflater;
	private int sw;// 屏幕宽
	private int coast;// 总的间距
	private int picGap;// 图片之间的间距
	/**
	 * True in the doctor build; read once here and used by every bind.
	 */
	private boolean isDoc;

	public TouTiaoAdapter(Context context, int layoutId, List<TouTiaoBean> mDatas) {
		super(context, layoutId, mDatas);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be an Activity, or this cast throws ClassCastException.
		sw = CommonUtils.getScreenWidth((Activity) context);
		// 108dp of horizontal space is taken off the screen width for every media size; at density
		// 3 that is 324px.
		coast = (int) AndroidUtil.dip2px(context, 108);
		picGap = (int) AndroidUtil.dip2px(context, 10);
		//医生端
		isDoc = LiverUtils.isDoctorPackage(context);

	}

	@Override
	public void bindData(int position, ViewHolder holder, final TouTiaoBean bean) {
		((TextView) holder.getView(R.id.tv_toutiaoName)).setText("" + bean.ShowContent);
		((TextView) holder.getView(R.id.tv_viewCount)).setText(bean.ViewCount);
		((TextView) holder.getView(R.id.tv_date)).setText(bean.CreateTime);
		((TextView) holder.getView(R.id.tv_funtion)).setText("评论:" + bean.CommentCount);
		((FlowLayout) holder.getView(R.id.flow_touTiaoPic)).removeAllViews();

		if (isDoc) {
			holder.getView(R.id.tv_funtion).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.tv_funtion).setVisibility(View.GONE);
		}

		//点击处理
		if(bean.WebType == 1) {
			// WebType 1 hides the comment link and any other value shows it; this runs after the
			// isDoc branch, so it sets the final visibility.
			holder.getView(R.id.tv_funtion).setVisibility(View.GONE);
		}else{
			holder.getView(R.id.tv_funtion).setVisibility(View.VISIBLE);
		}

		// 3: 图片, 1: 音频, 2: 视频
		if (bean.ShowType == 3) {
			// Each branch shows its own media view and hides the other two, since a row view may
			// still hold the previous item's media.
			setPics((FlowLayout) holder.getView(R.id.flow_touTiaoPic), bean.ImageAttr);

			holder.getView(R.id.ll_audio).setVisibility(View.GONE);
			holder.getView(R.id.fl_touTiaoVideo).setVisibility(View.GONE);
		} else if (bean.ShowType == 1) {
			setAudio((LinearLayout) holder.getView(R.id.ll_audio), bean, position);

			holder.getView(R.id.flow_touTiaoPic).setVisibility(View.GONE);
			holder.getView(R.id.fl_touTiaoVideo).setVisibility(View.GONE);
		} else if (bean.ShowType == 2) {
			setVideo(holder.getView(R.id.fl_touTiaoVideo), bean);

			holder.getView(R.id.ll_audio).setVisibility(View.GONE);
			holder.getView(R.id.flow_touTiaoPic).setVisibility(View.GONE);
		}

		//评论处理
		holder.getView(R.id.tv_funtion).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, CommentActivity.class);
				it.putExtra("id", bean.ShowId);
				it.putExtra("from", "toutiao");
				mContext.startActivity(it);
			}
		});

		// Stores the bound bean on the row view under a resource id key, as setTag(int, Object)
		// requires, so it can be read back with the same key.
		holder.getConvertView().setTag(R.color.layout_bg_color, bean);
	}

	/**
	 * Shared by all rows and overwritten on every audio bind, so it refers to the last bound row's
	 * duration text.
	 */
	private TextView tvAudio;
	/**
	 * Last played position and item. The start value -10 matches no adapter position, so the first
	 * tap always starts playback.
	 */
	private int tempPos = -10;
	private TouTiaoBean tempBean;

	private void setAudio(LinearLayout llAudio, final TouTiaoBean tt, final int pos) {
		llAudio.setVisibility(View.VISIBLE);
		final ImageView ivAudio = (ImageView) llAudio.findViewById(R.id.iv_audio);
		// The tag holds the current animation frame, 1 to 3, which onRun steps through.
		ivAudio.setTag(1);
		tvAudio = (TextView) llAudio.findViewById(R.id.tv_audioDuration);
		tvAudio.setText(tt.VoiceTime);
		ivAudio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap hands this row's icon and frame callback to the shared player before
				// playing or toggling.
				XMediaPlayer xmp = XMediaPlayer.getInstance();
				xmp.setIvAudio(ivAudio);
				xmp.setRunnable(new XRunnable() {

					@Override
					public void onRun() {
						// Steps the icon through talk1, talk2 and talk3 and back again, moving the
						// tag 1 to 2 to 3 to 1 in step.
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
				// A tap on a different position plays that row's URL. A repeat tap on the same
				// position toggles pause and resume. The check uses both the position and the item.
				if (tempPos != pos || tempBean != tt) {
					XMediaPlayer.getInstance().play(tt.VoiceURL);
					// Recorded only after play starts, so the next tap on the same row takes the
					// pause or resume branch.
					tempPos = pos;
					tempBean = tt;
				} else {
					if (xmp.isPlaying()) {
						xmp.pause();
					} else {
						xmp.start();
					}
				}
			}
		});
	}

	private void setVideo(View touTiaoVideo, final TouTiaoBean tt) {
		touTiaoVideo.setVisibility(View.VISIBLE);
		touTiaoVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, VideoPlayActivity.class);
				it.putExtra("url", tt.VideoURL);
				mContext.startActivity(it);
			}
		});

		// Width is the screen width less the margin and height is 16:9. With sw 1080 and coast 324
		// this gives 756x425, since integer division cuts 425.25.
		int w = sw - coast;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w * 9 / 16);
		final ImageView ivVideo = (ImageView) touTiaoVideo.findViewById(R.id.iv_video);
		ivVideo.setLayoutParams(lp);
		ImageUtil.display(tt.VideoImage, ivVideo);
	}

	private void setPics(FlowLayout fl, List<ImageBean> imgList) {
		// With no images the method returns before touching the flow's visibility.
		if (imgList == null || imgList.size() == 0) {
			return;
		}
		fl.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams params;
		if (imgList != null && imgList.size() > 0) {
			if (imgList.size() == 1) {
				ImageBean imgBean = imgList.get(0);
				// Multiply before divide to keep integer precision. With w=756, an 800x600 image
				// gets 756x567. A portrait 600x800 image gets 2/3 width: 504x672. A zero width
				// keeps the picture's own height.
				if (imgBean.getWidth() > imgBean.getHeight()) {
					params = new ViewGroup.LayoutParams(sw - coast, (sw - coast) * imgBean.getHeight() / imgBean.getWidth());
				} else {
					params = new ViewGroup.LayoutParams(2 * (sw - coast) / 3, imgBean.getWidth() > 0 ? 2 * (sw - coast) / 3 * imgBean.getHeight() / imgBean.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
				}

				for (int i = 0; i < imgList.size(); i++) {
					// There is one image here, so the loop adds it once with the size worked out
					// above.
					addImageView(fl, CommonUtils.getSLYimgUrl(imgList.get(i).getUrl()), params, inflater, imgList, i);
				}
			} else {
				// zhengfang
				params = new ViewGroup.LayoutParams((sw - coast - picGap) / 3, (sw - coast - picGap) / 3);
				// Two or more images become equal squares, a third of the space left after one
				// picGap. At density 3 that is (1080 - 324 - 30) / 3 = 242px each.
				for (int i = 0; i < imgList.size(); i++) {
					addImageView(fl, CommonUtils.getSLZimgUrl(imgList.get(i).getUrl()), params, inflater, imgList, i);
				}
			}
		}
	}

	/**
	 * Tapping the image opens the gallery with the whole list and this image's index. The
	 * Serializable cast needs a list type that implements it, such as ArrayList.
	 */
	private void addImageView(FlowLayout fl, String url, ViewGroup.LayoutParams params, LayoutInflater inflater, final List<ImageBean> imgList, final int index) {
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(params);
		ImageUtil.display(url, iv);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, PicGalleryActivity.class);
				it.putExtra("imgList", (Serializable) imgList);
				it.putExtra("curPos", index);
				mContext.startActivity(it);
			}
		});
		fl.addView(iv);
	}
}
