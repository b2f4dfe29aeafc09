/*
 * Lists city names from a list of string maps, one row per map, and reuses rows through a holder
 * kept in the view tag.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, String>> cityList;

	public CityAdapter(Context context, List<Map<String, String>> cityList) {
		this.cityList = cityList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its text view is stored in the tag once. Recycled rows take
		// the stored holder from the tag instead of searching the layout again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.city_select_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the "city" key is read; a map without that key gives null here.
		holder.tv.setText(cityList.get(position).get("city"));
		return convertView;
	}
}
