/*
 * Video hub with three category buttons, a search box and a grid filled from the presenter's
 * videoIndex call (code 256). EXTRA_VIDEO_EXPERT selects the mode and changes both the button
 * labels and where each button leads. In normal mode the first two buttons open the by-year list
 * with a year code and the third relaunches this screen in expert mode. In expert mode they open
 * the expert grid and the theme or case lists. Search always opens the by-class list with the
 * typed text.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.VideoWonderfulAdapter;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

public class VideoWonderfulActivity extends BaseSwipeBackActivity {

	private EditText etSearch;
	private GridView gv;
	private JavaBeanBaseAdapter<VideoWonderfulListBean.Video> adapter;
	private CommonPresenterImpl cpi;

	/**
	 * The codes overlap: VIDEO_TYPE_2016 and VIDEO_TYPE_EXPERT are both "1", and VIDEO_TYPE_2017
	 * and VIDEO_TYPE_THEME are both "2". What a code means depends on the extra key it is sent
	 * under.
	 */
	public static final String VIDEO_TYPE_2016 = "1", VIDEO_TYPE_2017 = "2", VIDEO_TYPE_CASE = "3", VIDEO_TYPE_EXPERT = "1", VIDEO_TYPE_THEME = "2";
	public static final String EXTRA_VIDEO_EXPERT = "EXTRA_VIDEO_EXPERT", EXTRA_TITLE = "EXTRA_TITLE";

	private boolean videoExpert;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_wonderful_activity);
		videoExpert = getIntent().getBooleanExtra(EXTRA_VIDEO_EXPERT, false);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		init();
		cpi = new CommonPresenterImpl(this, this);
		// The mode is passed to the index request, so each mode fetches its own grid.
		cpi.videoIndex(videoExpert, 256);
	}

	public void click(View v) {
		if (v.getId() == R.id.btn_search) {
			Intent intent = new Intent(this, VideoWonderfulListByClassActivity.class);
			// The text is passed as typed, empty included.
			intent.putExtra("EXTRA_VIDEO_SEARCH_KEY", etSearch.getText().toString());
			startActivity(intent);
		} else if (v.getId() == R.id.tv_video_2016) {
			if (videoExpert) {
				startActivity(new Intent(this, VideoWonderfulExpertGridActivity.class));
			} else {
				Intent intent = new Intent(this, VideoWonderfulListByYearActivity.class);
				// The first button, labelled as the earlier conference in init, sends code "1" as
				// EXTRA_VIDEO_YEAR.
				intent.putExtra("EXTRA_VIDEO_YEAR", VIDEO_TYPE_2016);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.tv_video_2017) {
			if (videoExpert) {
				Intent intent = new Intent(this, VideoWonderfulThemeCaseListActivity.class);
				intent.putExtra("EXTRA_CLASS_TYPE", VIDEO_TYPE_THEME);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, VideoWonderfulListByYearActivity.class);
				intent.putExtra("EXTRA_VIDEO_YEAR", VIDEO_TYPE_2017);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.tv_video_expert) {
			if (videoExpert) {
				Intent intent = new Intent(this, VideoWonderfulThemeCaseListActivity.class);
				intent.putExtra("EXTRA_CLASS_TYPE", VIDEO_TYPE_CASE);
				startActivity(intent);
			} else {
				// Relaunches this activity in expert mode without EXTRA_TITLE, so init sets the
				// fixed expert title.
				Intent intent = new Intent(this, VideoWonderfulActivity.class);
				intent.putExtra(VideoWonderfulActivity.EXTRA_VIDEO_EXPERT, true);
				startActivity(intent);
			}
		}
	}

	@Override
	public void loadFinish(int requestCode, Object t) {
		super.loadFinish(requestCode, t);
		if (requestCode == 256) {
			// Clearing before adding means a repeated load replaces the grid instead of appending
			// to it.
			adapter.clear();
			VideoWonderfulListBean list = (VideoWonderfulListBean) t;
			adapter.addAll(list.getVideo());
			adapter.notifyDataSetChanged();
		}
	}

	private void init() {
		etSearch = (EditText) findViewById(R.id.et_search);
		if (videoExpert) {
			setTitle("专家微视频");
			etSearch.setHint("专家/主题/病种搜索栏");
			((TextView) findViewById(R.id.tv_video_2016)).setText("专家");
			((TextView) findViewById(R.id.tv_video_2017)).setText("主题");
			((TextView) findViewById(R.id.tv_video_expert)).setText("病种");
		} else {
			etSearch.setHint("专家/主题/病种搜索栏");
			((TextView) findViewById(R.id.tv_video_2016)).setText("2019年会议");
			((TextView) findViewById(R.id.tv_video_2017)).setText("2020年会议");
			((TextView) findViewById(R.id.tv_video_expert)).setText("专家微视频");
			// EXTRA_TITLE is used only in the normal mode, and an empty or missing value falls
			// back to the default title.
			if (TextUtils.isEmpty(title)) {
				setTitle("精彩视频");
			} else {
				setTitle(title);
			}
		}
		gv = (GridView) findViewById(R.id.gv_video);
		// The adapter is built after the title is set, so the title text it copies is the one
		// chosen above.
		adapter = new VideoWonderfulAdapter(this, R.layout.video_wonderful_gv_item, 0);
		((VideoWonderfulAdapter) adapter).setTitle(getTitleTextView().getText().toString());
		gv.setAdapter(adapter);
	}

}
