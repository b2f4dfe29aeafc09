/*
 * Renders post search results, one row per TieziBean, showing author, title, creation time,
 * comment count, view count and a gender icon. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every field is set again on each bind, so a reused row shows nothing left over
 * from its previous item. The list is held by reference, so the caller's changes show up once the
 * adapter is told the data changed.
 */
package cn.com.lorravel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.community.R;

import java.util.List;

/**
 * 圈子搜索结果页面 adapter
 */
public class CircleSearshResultAdapter extends BaseAdapter {

	/**
	 * 填充视图
	 */
	private LayoutInflater inflater;
	/**
	 * 贴子数据
	 */
	private List<TieziBean> tList;
	/**
	 * 上下文
	 */
	private Context context;

	public CircleSearshResultAdapter(Context context, List<TieziBean> tList) {
		this.context = context;
		this.tList = tList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return tList.size();
	}

	@Override
	public Object getItem(int position) {
		return tList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, not stable ids for the posts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only a freshly inflated row runs the findViewById lookups; recycled rows reuse the
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_search_result_item, null);
			holder.tvAuth = (TextView) convertView.findViewById(R.id.tv_tieziAuth);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_tieziTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_tieziTime);
			holder.tvCommentNumber = (TextView) convertView.findViewById(R.id.tv_tieziCommentNumber);
			holder.tvViewAmount = (TextView) convertView.findViewById(R.id.tv_circle_tiezi_browse);
			holder.ivTieziOwnerGender = (ImageView) convertView.findViewById(R.id.iv_tieziOwnerGender);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TieziBean tieziBean = tList.get(position);
		// Only the exact string "男" (male) gives the male icon; any other value, null included,
		// shows the female icon.
		if ("男".equals(tieziBean.getFansSex())) {
			holder.ivTieziOwnerGender.setImageResource(R.drawable.male_icon);
		} else {
			holder.ivTieziOwnerGender.setImageResource(R.drawable.female_icon);
		}
		holder.tvAuth.setText(tieziBean.getNickName());
		holder.tvTitle.setText(tieziBean.getTitle());
		holder.tvTime.setText(tieziBean.getCreateTime());
		// Joining with an empty string turns the comment count into text before setText.
		holder.tvCommentNumber.setText(tieziBean.getCommentAmount() + "");
		holder.tvViewAmount.setText(tieziBean.getViewAmount());

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvAuth;
		TextView tvTime;
		TextView tvCommentNumber;
		TextView tvViewAmount;
		ImageView ivTieziOwnerGender;
	}
}
