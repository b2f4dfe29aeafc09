/*
 * Fills a row of the talent tab with nickname, title, level, a two-digit rank and an avatar.
 * Tapping the avatar passes the user's number to CommonUtils.jumpEvent, with a mode that depends
 * on which package is running.
 */
package cn.com.lorravel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.community.R;

import java.util.List;

/**
 * 
 * 逛群首页-达人TAB-Adapter
 *
 */
public class CommunityTalentAdapter extends XBaseAdapter<FansBean> {

    public CommunityTalentAdapter(Context context, int itemLayoutRes, List<FansBean> list) {
        super(context, itemLayoutRes, list);
    }

    @Override
    public void bindData(final int position, JavaBeanBaseAdapter.ViewHolder holder, final FansBean item) {
        ((TextView) holder.getView(R.id.tv_nickName)).setText(item.getNickName());
        ((TextView) holder.getView(R.id.tv_chengHao)).setText("称号:"+item.getLeveLName());
        ((TextView) holder.getView(R.id.tv_grade)).setText("等级:"+item.getFansLevel());
        // The rank is position plus one, padded to two digits below ten: position 0 shows "01",
        // position 8 "09" and position 9 "10", and from position 99 on it grows to three digits.
        if (position <9 ) {
            ((TextView) holder.getView(R.id.tv_paiMing)).setText("0"+(position+1));
        }else {
            ((TextView) holder.getView(R.id.tv_paiMing)).setText((position+1)+"");
        }
        ImageUtil.display(item.getFansFace(), (ImageView) holder.getView(R.id.iv_userHead));
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a tap always uses this row's fansNo.
        holder.getView(R.id.iv_userHead).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second argument to jumpEvent depends only on whether LiverUtils reports the
                // patient package for the adapter's context.
                if (LiverUtils.isPatientPackage(mContext)) {
                    CommonUtils.jumpEvent(item.getFansNo(), 1);
                } else {
                    CommonUtils.jumpEvent(item.getFansNo(), 2);
                }

            }
        });
    }
}
