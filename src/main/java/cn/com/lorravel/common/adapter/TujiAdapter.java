/*
 * Binds photo-album items to list rows: the footer text as title, the time, a comment count that
 * opens the comment screen, and a flow of images that open the gallery. Image sizes come from the
 * screen width minus a 45dp margin, worked out once in the constructor. One image keeps its aspect
 * ratio, while several are laid out as squares two across.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lo.utils.AndroidUtil;

import java.io.Serializable;
import java.util.List;

public class TujiAdapter extends XBaseAdapter<TuJiBean> {
	private Context context;
	/**
	 * sw is the screen width in pixels and w the 45dp margin taken off it.
	 */
	private int sw, w;

	public TujiAdapter(Context context, int layoutId, List<TuJiBean> mDatas) {
		super(context, layoutId, mDatas);
		this.context = context;
		// The context must be an Activity for this cast to succeed.
		sw = CommonUtils.getScreenWidth((Activity) context);
		w = (int) AndroidUtil.dip2px(context, 45);
	}

	@Override
	public void bindData(int position, ViewHolder holder, final TuJiBean tuJi) {
		((TextView) holder.getView(R.id.tv_tujiTitle)).setText(tuJi.getFootContent());
		((TextView) holder.getView(R.id.tv_tujiTime)).setText(tuJi.getCreateTime());
		((TextView) holder.getView(R.id.tv_tujiComment)).setText("评论:" + tuJi.getCommentAmount());
		// Opens comments for this album, sending the album id and the source key huodongtuji as
		// from.
		holder.getView(R.id.tv_tujiComment).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, CommentActivity.class);
				it.putExtra("id", tuJi.getFootId());
				it.putExtra("from", "huodongtuji");
				context.startActivity(it);
			}
		});
		
		setPics((FlowLayout) holder.getView(R.id.flow_tujiPic), tuJi.getImageAttr());
	}

	private void setPics(FlowLayout fl, List<ImageBean> imgList) {
		// Old images are cleared first because the flow may still hold the previous item's views.
		// The flow is shown even when the list is empty.
		fl.removeAllViews();
		fl.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams params;
		if (imgList != null && imgList.size() > 0) {
			if (imgList.size() == 1) {
				ImageBean imgBean = imgList.get(0);
				// A landscape single image spans sw - w and keeps its ratio. With sw 1080 and w
				// 135, an 800x600 image becomes 945x708; otherwise the width is two thirds, 630.
				if (imgBean.getWidth() > imgBean.getHeight()) {
					params = new ViewGroup.LayoutParams(sw - w, (sw - w) * imgBean.getHeight() / imgBean.getWidth());
				} else {
					params = new ViewGroup.LayoutParams(2 * (sw - w) / 3, 2 * (sw - w) / 3 * imgBean.getHeight() / imgBean.getWidth());
				}

				for (int i = 0; i < imgList.size(); i++) {
					addImageView(fl, CommonUtils.getSLYimgUrl(imgList.get(i).getUrl()), params, imgList, i);
				}
			} else {
				// zhengfang
				params = new ViewGroup.LayoutParams((sw - w) / 2, (sw - w) / 2);
				// Several images become squares half of sw - w each, 472px in the same example.
				for (int i = 0; i < imgList.size(); i++) {
					addImageView(fl, CommonUtils.getSLZimgUrl(imgList.get(i).getUrl()), params, imgList, i);
				}
			}
		}
	}

	/**
	 * Each image opens the gallery over the full list, starting at its own index.
	 */
	private void addImageView(FlowLayout fl, String url, ViewGroup.LayoutParams params, final List<ImageBean> imgList, final int index) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(params);
		ImageUtil.display(url, iv);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, PicGalleryActivity.class);
				it.putExtra("imgList", (Serializable) imgList);
				it.putExtra("curPos", index);
				context.startActivity(it);
			}
		});
		fl.addView(iv);
	}

}
