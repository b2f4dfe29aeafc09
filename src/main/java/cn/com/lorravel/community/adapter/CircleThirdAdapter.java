/*
 * Fills a post row on a circle's third-level page with author, title, reply time, comment and view
 * counts, an essence badge and a gender icon. The caller chooses the row layout through
 * itemLayoutRes, and that layout must contain every view id looked up here.
 */
package cn.com.lorravel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.community.R;

import java.util.List;

/**
 * 圈子首页三级页面帖子数据适配器
 * 
 */
public class CircleThirdAdapter extends XBaseAdapter<TieziBean> {

	public CircleThirdAdapter(Context context, int itemLayoutRes,
							  List<TieziBean> list) {
		super(context, itemLayoutRes, list);
	}
	@Override
	public void bindData(int position, final JavaBeanBaseAdapter.ViewHolder holder, TieziBean item) {
		((TextView)holder.getView(R.id.tv_tieziAuth)).setText(item.getNickName());
		((TextView)holder.getView(R.id.tv_tieziTitle)).setText(item.getTitle());
		((TextView)holder.getView(R.id.tv_tieziTime)).setText(item.getReplyTime());
		((TextView)holder.getView(R.id.tv_tieziCommentNumber)).setText(item.getCommentAmount());
		((TextView)holder.getView(R.id.tv_circle_tiezi_browse)).setText(item.getViewAmount());
		// Both branches set visibility, so a recycled row from an essence post does not keep its
		// badge.
		if (item.isJinghua()) {
			holder.getView(R.id.tv_jinghua_status).setVisibility(View.VISIBLE);
		}else {
			holder.getView(R.id.tv_jinghua_status).setVisibility(View.GONE);
		}
		// "男" picks the male icon; anything else, null included, gets the female one.
		if ("男".equals(item.getFansSex())) {
			((ImageView)holder.getView(R.id.iv_tieziOwnerGender)).setImageResource(R.drawable.male_icon);
		}else {
			((ImageView)holder.getView(R.id.iv_tieziOwnerGender)).setImageResource(R.drawable.female_icon);
		}
	}

}
