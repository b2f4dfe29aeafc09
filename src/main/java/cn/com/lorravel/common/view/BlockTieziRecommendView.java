/*
 * Builds a recommended-posts block and adds it to a LinearLayout parent. The constructor wires the
 * bottom link first. It then either hides the fl_tiezi area, when the list is null or empty, or
 * fills ll_tieziContainer with one inflated tiezi_item row per TieziBean. Each row opens its post
 * through CommonUtils.JumpToActivity with the post's Tid.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

/**帖子推荐板块*/
public class BlockTieziRecommendView {
	/**
	 * Set only when the constructor gets a non-empty list, and null otherwise.
	 */
	private List<TieziBean>tList;
	private LayoutInflater inflater;
	private View tieziRecommendView;
	private Context context;
	public BlockTieziRecommendView(final Context context, List<TieziBean>tList, View prarent){
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tieziRecommendView = inflater.inflate(R.layout.block_tiezi_recommend_view, null);
		tieziRecommendView.findViewById(R.id.tv_goInQuanzi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes an empty intent with the number 6. Rows pass 5 together with a Tid extra.
				CommonUtils.JumpToActivity( new Intent(), 6);
			}
		});
		// The empty case still adds the block, so the header and bottom link stay visible while
		// the post area is hidden.
		if(tList == null || tList.size() == 0){
			((LinearLayout)prarent).addView(tieziRecommendView);
			tieziRecommendView.findViewById(R.id.fl_tiezi).setVisibility(View.GONE);
			return;
		}
		this.tList = tList;
		addTiezi();
		tieziRecommendView.findViewById(R.id.fl_tiezi).setVisibility(View.VISIBLE);
		((LinearLayout)prarent).addView(tieziRecommendView);
	}
	/**
	 * Changes only the label. The click action set in the constructor stays the same.
	 */
	public void setBottomTVText(String text){
		((TextView) tieziRecommendView.findViewById(R.id.tv_goInQuanzi)).setText(text);
	}
	private void addTiezi() {
		LinearLayout 
		container = (LinearLayout) tieziRecommendView.findViewById(R.id.ll_tieziContainer);
		for (int i = 0; i < tList.size(); i++) {
			View 
			tiezi_item = inflater
					.inflate(R.layout.tiezi_item, null);
			// The comment area is shown only when LiverUtils.isDoctorPackage is true. The check is
			// repeated for every row.
			if(LiverUtils.isDoctorPackage(context)){
				tiezi_item.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
			}else{
				tiezi_item.findViewById(R.id.ll_comment).setVisibility(View.GONE);
			}
			final TieziBean t = tList.get(i);
			// The last row hides its divider, so with three posts lines appear under rows 0 and 1
			// only.
			if(i == tList.size() - 1){
				tiezi_item.findViewById(R.id.line).setVisibility(View.GONE);
			}
			// Any value other than "男" gets the female icon.
			if (t.getFansSex().equals("男")) {
				((ImageView) tiezi_item.findViewById(R.id.iv_gender))
						.setImageResource(R.drawable.male_icon);
			} else {
				((ImageView) tiezi_item.findViewById(R.id.iv_gender))
						.setImageResource(R.drawable.female_icon);
			}
			((TextView) tiezi_item.findViewById(R.id.tv_tieziTitle))
					.setText(t.getTitle());
			((TextView) tiezi_item.findViewById(R.id.tv_tieziAuthor))
					.setText(t.getNickName());
			((TextView) tiezi_item.findViewById(R.id.tv_tieziViewCount))
					.setText(t.getViewAmount());
			((TextView) tiezi_item.findViewById(R.id.tv_tieziCommentCount))
					.setText(t.getCommentAmount());
			((TextView) tiezi_item.findViewById(R.id.tv_tieziTime)).setText(t
					.getCreateTime());
			tiezi_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// t is a fresh final variable each iteration, so each row's click carries its
					// own post's Tid.
					CommonUtils.JumpToActivity(
							new Intent().putExtra("Tid", t.getTId()), 5);
				}
			});
			container.addView(tiezi_item);
		}
	}
}
