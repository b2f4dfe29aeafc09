/*
 * Feeds an endlessly cycling banner strip. It reports a huge count whenever banners exist and maps
 * every position back into the list with a modulo. Each row shows the banner image and, for a
 * non-zero type, a video mark. A tap records an analytics event and opens either the post detail
 * or the video page with the banner's TId. The banner count is fixed when the adapter is built.
 */
package cn.com.lorravel.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.activity.PostDetailsActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 广告位图片循环播放 adapter
 */
public class ViewFlowAdapter extends BaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 广告位数据
	 */
	private List<BannerBean> bannerList;

	/**
	 * List大小
	 */
	private int size;

	/**
	 * 填充视图
	 */
	private LayoutInflater inflater;

	public ViewFlowAdapter(Context context, List<BannerBean> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The count is read once, so banners added or removed later do not change getCount or the
		// modulo; an empty list gives a count of 0, so no position is ever asked for.
		this.size = bannerList.size();
		// The context must be an Activity, because it is cast to one here.
		CommonUtils.getScreenWidth((Activity) context);

	}

	@Override
	public int getCount() {
		if (size > 0) {
			// Integer.MAX_VALUE lets the strip scroll almost without end; getItem and getView fold
			// positions back with % size.
			return Integer.MAX_VALUE;
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// E.g. with 3 banners, position 7 maps to index 1.
		return bannerList.get(position % size);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_flow_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.viewflow_title);
			holder.des = (TextView)convertView.findViewById(R.id.viewflow_des);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_view_flow);
			holder.ivVideo =(ImageView)convertView.findViewById(R.id.iv_video);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		final BannerBean banner = bannerList.get(position%size);
		ImageUtil.display(banner.GroupIndexImage, holder.iv);
		// Type 0 is treated as a post and hides the video mark; any other value shows it, and both
		// branches run so recycled views are reset.
		if (banner.Type==0) {
			holder.ivVideo.setVisibility(View.GONE);
		}else {
			holder.ivVideo.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each bind and captures this position's banner, so a recycled
		// view opens the right item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Post banners pass TId as "Tid"; all other types pass the same TId as the video
				// id.
				if (banner.Type==0) {
					MobclickAgent.onEvent(context, "圈子banner图");
					Intent intent = new Intent(context, PostDetailsActivity.class);
					intent.putExtra("Tid", banner.TId);
					context.startActivity(intent);
				}else {
					MobclickAgent.onEvent(context, "圈子banner微视频");
					Intent intent = new Intent(context, VideoWonderfulInfoActivity.class);
					intent.putExtra("EXTRA_VIDEO_ID", banner.TId);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView des;
		ImageView iv;
		ImageView ivVideo;
	}
}
