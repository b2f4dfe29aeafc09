/*
 * Binds TopicBean rows that show the date, title, lead text, view count and comment count, and
 * routes a tap either to a web page or to the topic screen. The title given to the constructor is
 * passed on to whichever screen opens. The comment count also works as a button that opens the
 * comment screen.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.DoctorTopicActivity;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.TopicBean;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

public class DoctorTopicAdapter extends XBaseAdapter<TopicBean> {

    /**
     * Read once in the constructor from LiverUtils.isDoctorPackage; the click handler queries the
     * package again instead of using it.
     */
    private boolean isDoc;
    private String title;

    public DoctorTopicAdapter(Context context, int layoutId, List<TopicBean> list, String title) {
        super(context, layoutId, list);
        this.title = title;
        isDoc = LiverUtils.isDoctorPackage(context);
    }

    @Override
    public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final TopicBean t) {

        ((TextView) holder.getView(R.id.tv_date)).setText(t.getCreateTime());

        ((TextView) holder.getView(R.id.tv_topicName)).setText(t.getTopicTitle());

        ((TextView) holder.getView(R.id.tv_topicDes)).setText(t.getLeadWord());
        ((TextView) holder.getView(R.id.tv_viewCount)).setText(t.getViewAmount());
        ((TextView) holder.getView(R.id.tv_commentAmount)).setText("评论:" + t.getCommentAmount());
        if (isDoc) {
            holder.getView(R.id.tv_commentAmount).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_commentAmount).setVisibility(View.GONE);
        }
        // WebType 1 topics hide the comment count, and with it the comment button; every other
        // type shows it.
        if (t.WebType == 1) {
            holder.getView(R.id.tv_commentAmount).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_commentAmount).setVisibility(View.VISIBLE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a web-type topic inside the doctor package opens XWebViewActivity with the
                // topic's WebUrl. Every other case, including web topics in other packages, opens
                // DoctorTopicActivity by topic id.
                if (t.WebType == 1 && LiverUtils.isDoctorPackage(mContext)) {
                    Intent docWebIntent = new Intent(mContext, XWebViewActivity.class);
                    docWebIntent.putExtra("url", t.WebUrl);
                    docWebIntent.putExtra("title", title);
                    mContext.startActivity(docWebIntent);
                } else {
                    Intent intent = new Intent(
                            mContext,
                            DoctorTopicActivity.class);
                    intent.putExtra("topicId",
                            t.getTopicId());
                    intent.putExtra("title", title);
                    mContext.startActivity(intent);
                }
            }
        });

        holder.getView(R.id.tv_commentAmount).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent commentIntent = new Intent(mContext, CommentActivity.class);
                // The comment screen receives the topic id plus a fixed "from" value.
                commentIntent.putExtra("id", t.getTopicId());
                commentIntent.putExtra("from", "mingyizhuanlan");
                mContext.startActivity(commentIntent);
            }
        });

    }
}
