/*
 * Lists saved search keywords as plain text rows. The caller's list is kept by reference, so the
 * count and the items follow that list, and getView reuses recycled views together with the
 * ViewHolder stored in their tag.
 */
package cn.com.lorravel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lorravel.community.R;

import java.util.List;

/**
 * 圈子搜索页面，搜索关键词adapter
 */
public class CircleSearchKeyAdapter extends BaseAdapter {

	/**
	 * 填充视图
	 */
	private LayoutInflater inflater;
	/**
	 * 搜索关键词记录
	 */
	private List<String> list;

	public CircleSearchKeyAdapter(Context context, List<String> slist) {
		this.list = slist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Only a freshly inflated row looks up its TextView; a recycled row takes it from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_search_key_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_search_key_record);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv.setText(list.get(position));

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
