/*
 * Shows a fixed array of province names, one text row each. Count and items come straight from the
 * array given to the constructor, and rows are recycled through a holder kept in the view tag.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lorravel.common.R;

public class ProvinceAdapter extends BaseAdapter
{
	/**
	 * Typed as Object, but getView casts each element to String, so every element must be a
	 * String.
	 */
	private Object[] provinceList;
	private LayoutInflater inflater;
	public ProvinceAdapter(Context mContext,Object[] provinceList)
	{
		this.provinceList=provinceList;
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		// An empty array gives an empty list.
		return provinceList.length;
	}

	@Override
	public Object getItem(int position)
	{
		return provinceList[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			// Inflated with no parent, so the layout's root layout parameters are not applied
			// here.
			convertView=inflater.inflate(R.layout.province_select_item, null);
			holder.tv=(TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv.setText((String)provinceList[position]);
		return convertView;
	}
	class ViewHolder
	{
		TextView tv;
	}
}
