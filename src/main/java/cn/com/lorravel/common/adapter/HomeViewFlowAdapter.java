/*
 * Feeds an endlessly looping banner. Whenever banners exist the count is huge, and every position
 * is mapped back to a real banner by taking it modulo the list size. Each view shows the banner
 * image at full screen width and half that height, its title, and a video marker for nonzero
 * types. A click logs an analytics event and then opens either a page by topic id or the video
 * detail screen, depending on the banner type.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeViewFlowAdapter extends BaseAdapter {
	private Context context;
	private List<BannerBean> bannerList;
	private int size;
	private LayoutInflater inflater;
	private FrameLayout.LayoutParams ivParams;

	public HomeViewFlowAdapter(Context context, List<BannerBean> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The size is read once here, and both getCount and the modulo use this value, so banners
		// added to the list later are not shown.
		size = bannerList.size();

		int screenWidth = CommonUtils.getScreenWidth((Activity) context);
		ivParams = new FrameLayout.LayoutParams(screenWidth, screenWidth / 2);
	}

	// Effectively endless count so the banner loops
	@Override
	public int getCount() {
		// With no banners the count is 0 and the view shows nothing; getItem and getView would
		// divide by zero if they were called then.
		if (size > 0) {
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return bannerList.get(position % size);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_view_flow_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.viewflow_title);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_view_flow);
			holder.ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv.setLayoutParams(ivParams);

		// With 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
		final BannerBean banner = bannerList.get(position % size);
		ImageUtil.display(banner.GroupIndexImage, holder.iv);
		holder.title.setText(banner.Title);

		if (banner.Type == 0) {
			holder.ivVideo.setVisibility(View.GONE);
		} else {
			holder.ivVideo.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (banner.Type == 0) {
					MobclickAgent.onEvent(context, "首页banner图");

					Intent intent = new Intent();
					intent.putExtra("Tid", banner.TId);
					CommonUtils.JumpToActivity(intent, 5);

				} else {
					MobclickAgent.onEvent(context, "首页banner微视频");

					Intent intent = new Intent(context, VideoWonderfulInfoActivity.class);
					intent.putExtra("EXTRA_VIDEO_ID", banner.TId);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView title;
		ImageView ivVideo;
	}
}
