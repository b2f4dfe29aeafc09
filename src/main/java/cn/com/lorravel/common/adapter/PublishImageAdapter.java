/*
 * Lays out publish images as a grid of squares, three per row, with the side length computed once
 * in the constructor from the screen width. Each row loads its image's address into a recycled
 * ImageView. resetImgList empties the list the caller passed in.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class PublishImageAdapter extends BaseAdapter
{
	private List<ImageBean> imgList;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params;
	/**
	 * The context must be an Activity, because it is cast to read the screen width.
	 */
	public PublishImageAdapter(Context mContext,List<ImageBean> imgList,int pading)
	{
		this.imgList=imgList;
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Despite the name, h is the screen width in pixels.
		int h=CommonUtils.getScreenWidth((Activity)mContext);
		// three square items per row after 46dp of horizontal spacing
		int itemW=(h-(int)AndroidUtil.dip2px(mContext, 46.0F))/3;
		// For example, a 1080 px wide screen at density 3 turns 46dp into 138 px, so each side is
		// (1080-138)/3 = 314 px, with integer division dropping any remainder. One params object
		// is made and shared by every row.
		params=new LinearLayout.LayoutParams(itemW, itemW);
	}
	@Override
	public int getCount()
	{
		return imgList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return imgList.get(position);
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
			convertView=inflater.inflate(R.layout.publish_img_item, null);
			holder.iv=(ImageView) convertView.findViewById(R.id.iv_publish_item);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		// Applied on every bind, so recycled views also keep the square size.
		holder.iv.setLayoutParams(params);
		ImageBean bean=imgList.get(position);
		ImageUtil.display(bean.getUrl(), holder.iv);
		return convertView;
	}

	
	/**
	 * Clears the caller's list in place, because the adapter keeps the list it was given rather
	 * than a copy. The view updates only after notifyDataSetChanged is called.
	 */
	public void resetImgList()
	{
		imgList.clear();
	}
	class ViewHolder
	{
		ImageView iv;
	}
}
