/*
 * Binds one comment per row through the shared base adapter: the author's nickname, creation time
 * and content text, plus an avatar. Tapping the avatar passes the comment's patient id to
 * CommonUtils.jumpEvent.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

public class PatientCommentAdapter extends XBaseAdapter<CommentBean>
{
	public PatientCommentAdapter(Context context,int layoutId,List<CommentBean> datas)
	{
		super(context, layoutId, datas);
	}

	@Override
	public void bindData(int position, ViewHolder holder, final CommentBean comment)
	{
		TextView tv_commentAuthor = (TextView) holder.getView(R.id.tv_commentAuthor);
		tv_commentAuthor.setText(comment.NickName);
		TextView tv_commentTime = (TextView) holder.getView(R.id.tv_commentTime);
		tv_commentTime.setText(comment.CreateTime);
		TextView tv_commentContent = (TextView) holder.getView(R.id.tv_commentContent);
		tv_commentContent.setText(comment.Content);
		ImageView iv_commentHead = (ImageView) holder.getView(R.id.iv_commentHead);
		ImageUtil.display(comment.FansFace, iv_commentHead);
		// The listener is set again on every bind so that a recycled row calls back with the
		// comment it now shows, not the one it showed before.
		holder.getView(R.id.iv_commentHead).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The comment is declared final so the anonymous listener can capture it.
				CommonUtils.jumpEvent(comment.PatientId, 1);
			}
		});
	}
	
}
