/*
 * Shows one headline item whose id arrives as the "tId" extra. onCreate runs init to read that id,
 * then asks the presenter for it under request code 976. loadFinish passes the result to setView,
 * which fills the text, wires sharing and reveals one media section picked by ShowType: an image
 * grid, an audio player or a video thumbnail. It also adds links to related items. The audio click
 * handler and onPause share isFirst and isPlaying with the XMediaPlayer singleton, so leaving the
 * screen pauses any playback started here.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoAboutBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoContentBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouTiaoContentActivity extends BaseSwipeBackActivity {

	/**
	 * Read from the intent in init, so init must run before getToutiaoInfo; also passed to
	 * CommentActivity as "id".
	 */
	private String tId;
	/**
	 * Stays true until the first tap on the audio icon, which calls play with the URL; later taps
	 * only toggle pause and start.
	 */
	private boolean isFirst = true;	
	/**
	 * Records whether this screen last started playback, so onPause pauses the shared player only
	 * in that case.
	 */
	private boolean isPlaying;
	private ImageView ivAudio;
	private TextView tvAudio;	
	private LayoutInflater inflater;
	private CommonPresenterImpl cpi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "今日头条");
		setContentView(R.layout.toutiao_content_activity);
		init();
		inflater = getLayoutInflater();
		cpi = new CommonPresenterImpl(this, this);
		// 976 is the code loadFinish matches to recognise this response.
		cpi.getToutiaoInfo(976,tId);
	}
	
	@Override
	public void loadFinish(int requestCode, Object object) {
		super.loadFinish(requestCode, object);
		// Other codes, such as 256 from the share counter, are left to the base class.
		if(requestCode == 976){
			TouTiaoContentBean t = (TouTiaoContentBean) object;
			if(t==null){
				return;
			}			
			setView(t.getShow());
			// Related links are built only for a non-empty list; otherwise the container keeps its
			// layout default.
			if(t.getAbout()!=null&&t.getAbout().size()>0){
				addAboutTextView(t.getAbout());
			}
		}
	}
	
	private void setView(final TouTiaoBean t) {
		if(t==null){
			return;
		}
		// The scroll view is revealed only once content has arrived.
		findViewById(R.id.sv).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_title)).setText(t.introduction);
		((TextView)findViewById(R.id.tv_content)).setText(t.ShowContent);
		// The comment count appears only in the doctor package; tapping it goes through
		// onTitleRightPressed to CommentActivity.
		if(LiverUtils.isDoctorPackage(this)){
			setTitleRightText("评论:"+t.CommentCount);
		}
		findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TouTiaoContentActivity.this, "PV");
				MobclickAgent.onEvent(TouTiaoContentActivity.this, "分享");
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("title", t.introduction);
				map.put("text", t.introduction);
				map.put("title_url", t.ShareURL);
				// Share image choice: VideoImage if it contains "http", else the first ImageAttr
				// URL, else no "image_url" key at all.
				if(!TextUtils.isEmpty(t.VideoImage)&&t.VideoImage.contains("http")){
					map.put("image_url", t.VideoImage);
				} else {
					if(t.ImageAttr!=null&&t.ImageAttr.size()>0){
						map.put("image_url", t.ImageAttr.get(0).getUrl());
					}
				}
				showOnekeyshare(map);
				cpi.shareCountAdd(256,t.ShowId,"2");
			}
		});
		// 3: images, 1: audio, 2: video
		if(t.ShowType==3){
			setPics(t);
		} else if(t.ShowType==1){
			setAudio(t);
		} else if(t.ShowType==2){
			setVideo(t);
		}
	}

	/**
	 * Looks up views, so it must follow setContentView.
	 */
	private void init() {
		if(LiverUtils.isDoctorPackage(this)){
			setTitle("信息资讯");
			((TextView)findViewById(R.id.tv_xiangguan)).setText("相关资讯");
		} else {
			((TextView)findViewById(R.id.tv_xiangguan)).setText("相关头条");	
			setTitle("今日头条");
		}
		tId = getIntent().getStringExtra("tId");
	}
	
	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("id", tId);
		intent.putExtra("from", "toutiao");
		startActivity(intent);
	}

	private void setAudio(final TouTiaoBean tt) {
		LinearLayout llAudio = (LinearLayout) findViewById(R.id.ll_audio);
		llAudio.setVisibility(View.VISIBLE);
		ivAudio = (ImageView) llAudio.findViewById(R.id.iv_audio);
		// The tag holds the current animation frame, 1 to 3, read by the player callback below.
		ivAudio.setTag(1);
		tvAudio = (TextView) llAudio.findViewById(R.id.tv_audioDuration);
		tvAudio.setText(tt.VoiceTime);
		ivAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XMediaPlayer player = XMediaPlayer.getInstance();
				player.setIvAudio(ivAudio);
				// Each onRun advances the icon one frame, 1→2→3→1, showing talk1, talk2 and talk3
				// in turn.
				player.setRunnable(new XMediaPlayer.XRunnable() {
					@Override
					public void onRun() {
						// 播放动画
						if ((Integer) ivAudio.getTag() == 1) {
							ivAudio.setBackgroundResource(R.drawable.talk1);
							ivAudio.setTag(2);
						} else if ((Integer) ivAudio.getTag() == 2) {
							ivAudio.setBackgroundResource(R.drawable.talk2);
							ivAudio.setTag(3);
						} else if ((Integer) ivAudio.getTag() == 3) {
							ivAudio.setBackgroundResource(R.drawable.talk3);
							ivAudio.setTag(1);
						}
						
					}
				});
				// After the first play, the choice follows the player's own isPlaying rather than
				// the field, because onPause may have paused the singleton.
				if (isFirst) {
					XMediaPlayer.getInstance().play(tt.VoiceURL);
					isFirst = false;
					isPlaying = true;
				} else {
					if(XMediaPlayer.getInstance().isPlaying()){
						XMediaPlayer.getInstance().pause();
						isPlaying = false;
					} else {
						XMediaPlayer.getInstance().start();
						isPlaying = true;
					}
				}
			}
		});
	}

	private void setVideo(final TouTiaoBean tt) {
		findViewById(R.id.fl_touTiaoVideo).setVisibility(View.VISIBLE);
		findViewById(R.id.fl_touTiaoVideo).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(TouTiaoContentActivity.this,VideoPlayActivity.class);
				newIntent.putExtra("url", tt.VideoURL);
				startActivity(newIntent);
			}
		});
		// Screen width minus 20dp plus 2×5dp, i.e. screen minus 10dp. At density 2 on a 720px
		// screen: 720 − 40 + 20 = 700px.
		int width = CommonUtils.getScreenWidth(this) - (int)AndroidUtil.dip2px(this, 20)
                + (int)AndroidUtil.dip2px(this, 5)*2;
        // A 16:9 box: 700 × 9 / 16 = 393px high, with integer division.
        FrameLayout.LayoutParams liParams = new FrameLayout.LayoutParams(width, width*9 / 16);
        ImageView ivVideo = (ImageView) findViewById(R.id.iv_video);
        ivVideo.setLayoutParams(liParams);
        ImageUtil.display(tt.VideoImage, ivVideo);
	}

	private void setPics(TouTiaoBean tt) {
		FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow_touTiaoPic);
		// Cleared first so a repeated load does not add the images twice.
		flowLayout.removeAllViews();
		flowLayout.setVisibility(View.VISIBLE);
		final List<ImageBean> list = tt.ImageAttr;
		if(list!=null&&list.size()>0){
			int screenWidth = CommonUtils.getScreenWidth(this);
			int df = (int) AndroidUtil.dip2px(this,20);
			if(list.size()==1){
				final ImageBean i = list.get(0);
				ViewGroup.LayoutParams liParams;
				// Landscape image: full width less 20dp per side. With a 720px screen and df = 40,
				// w = 640, and a 400×200 image gives h = 320.
				if(i.getWidth()>i.getHeight()){//宽度较长
					int w = screenWidth - df*2;
					int h = w * i.getHeight()/i.getWidth();
					liParams = new ViewGroup.LayoutParams(w, h);
				} else {
					// Portrait or square image: two thirds of (screen − df), e.g. (720 − 40) × 2 /
					// 3 = 453. A zero width falls back to WRAP_CONTENT height, avoiding division
					// by zero.
					int w = (screenWidth - df) * 2 / 3;
					int h = i.getWidth()>0 ? w * i.getHeight()/i.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
					liParams = new ViewGroup.LayoutParams(w, h);
				}
				// Runs exactly once here and uses getSLYimgUrl, while the grid branch uses
				// getSLZimgUrl.
				for(int j=0;j<list.size();j++){
					String imgUrl = CommonUtils.getSLYimgUrl(list.get(j).getUrl());
					final int position = j;
					addImageView(flowLayout, imgUrl, liParams, inflater, list, position);
				}
			} else {
				// Square cells a third of (screen − df) wide, e.g. 680 / 3 = 226px.
				int w = (screenWidth - df) / 3;
				ViewGroup.LayoutParams liParams = new ViewGroup.LayoutParams(w, w);
				for(int j=0;j<list.size();j++){
					String imgUrl = CommonUtils.getSLZimgUrl(list.get(j).getUrl());
					final int position = j;
					addImageView(flowLayout, imgUrl, liParams, inflater, list, position);
				}
			}
		}
	}

	private void addImageView(FlowLayout flowLayout, String imgUrl,
			ViewGroup.LayoutParams liParams, LayoutInflater inflater,
			final List<ImageBean> list, final int position) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(liParams);
		ImageUtil.display(imgUrl, imageView);
		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TouTiaoContentActivity.this,PicGalleryActivity.class);
				// Hands over the whole list plus the tapped index so the gallery opens at that
				// image. The cast needs the list's runtime class to be Serializable.
				intent.putExtra("imgList", (Serializable)list);
				intent.putExtra("curPos", position);
				startActivity(intent);
			}
		});
		flowLayout.addView(imageView);
	}
	
	/**
	 * Each related item becomes a blue 15sp row that opens a new instance of this activity with
	 * that item's ShowId.
	 */
	private void addAboutTextView(List<TouTiaoAboutBean> about){
		LinearLayout ll = (LinearLayout) findViewById(R.id.llAboutContainer);
		if(about==null||about.size()==0){
			ll.setVisibility(View.GONE);
		} else {
			ll.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int tvColor = getResources().getColor(R.color.text_blue);
			int df = (int) AndroidUtil.dip2px(this, 10);
			for(int i=0;i<about.size();i++){
				final TouTiaoAboutBean t = about.get(i);
				TextView tvAbout = new TextView(this);
				tvAbout.setLayoutParams(params);
				tvAbout.setTextColor(tvColor);
				tvAbout.setTextSize(15);
				// Vertical padding is a third of 10dp, e.g. 20px / 3 = 6px at density 2.
				tvAbout.setPadding(0, df/3, 0, df/3);
				tvAbout.setText(t.getIntroduction());
				tvAbout.setClickable(true);
				tvAbout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TouTiaoContentActivity.this, TouTiaoContentActivity.class);
						intent.putExtra("tId", t.getShowId());
						startActivity(intent);
						MobclickAgent.onEvent(TouTiaoContentActivity.this, "PV");
					}
				});
				ll.addView(tvAbout);
			}
		}
	}
	
	@Override
	protected void onPause() {
		// Pauses only playback this screen started, leaving the shared player alone otherwise.
		if(isPlaying){
			XMediaPlayer.getInstance().pause();
		}
		super.onPause();
	}

}
