/*
 * Shows a list of comments; each row holds the writer's avatar, nickname, content and time, and
 * rows are reused through a holder kept in the view tag. Tapping an avatar records an analytics
 * event and jumps to that user through CommonUtils.jumpEvent. It passes 1 in the patient package
 * and 2 otherwise.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, and getCount and getView read it directly, so the adapter shows whatever
	 * list the caller passed in.
	 */
	private List<CommentBean> commentList;

	public CommentAdapter(Context context, List<CommentBean> commentList) {
		this.context = context;
		this.commentList = commentList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolderUser {
		RectangleImageView iv;
		TextView tvUserName;
		TextView tvContent;
		TextView tvTime;
		TextView tvMoreReplyComment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderUser holderUser = null;

		// Read before the view branch and declared final so the click listener below can capture
		// this row's comment.
		final CommentBean c = commentList.get(position);

		if (convertView == null) {
			holderUser = new ViewHolderUser();
			convertView = inflater.inflate(R.layout.comment_item, null);
			holderUser.iv = (RectangleImageView) convertView
					.findViewById(R.id.iv_commentHead);
			holderUser.tvContent = (TextView) convertView
					.findViewById(R.id.tv_commentContent);
			holderUser.tvTime = (TextView) convertView
					.findViewById(R.id.tv_replyTime);
			holderUser.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			convertView.setTag(holderUser);
		} else {
			holderUser = (ViewHolderUser) convertView.getTag();
		}


		holderUser.tvContent.setText(c.Content);
		holderUser.tvTime.setText(c.CreateTime);
		holderUser.tvUserName.setText(c.NickName);
		ImageUtil.display(c.FansFace, holderUser.iv);
		// A new listener is set on every bind and replaces the one left by a recycled row. This
		// way a tap always uses the comment now shown.
		holderUser.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "PV");
				if(LiverUtils.isPatientPackage(context)){
					CommonUtils.jumpEvent(c.FansNo,1);
				}else{
					CommonUtils.jumpEvent(c.FansNo,2);
				}
			}
		});
		return convertView;
	}

}
