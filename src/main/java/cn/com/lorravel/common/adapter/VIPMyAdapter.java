/*
 * Lists VIP members with photo, name, gender and age. A "new" badge is shown on a row when showDot
 * accepts the member's RedDot value. Tapping a row opens that member's service screen, keyed by
 * the member id.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.VIPServiceActivity;
import cn.com.lorravel.common.bean.VIPMyMemberBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * VIP会员我的服务列表适配器
 */
public class VIPMyAdapter extends XBaseAdapter<VIPMyMemberBean> {
    private Context context;

    public VIPMyAdapter(Context context, List<VIPMyMemberBean> vipMyMemberBeen) {
        super(context, R.layout.vip_my_item, vipMyMemberBeen);
        this.context = context;
    }

    @Override
    public void bindData(int position, ViewHolder holder, final VIPMyMemberBean member) {
        ImageUtil.display(member.Head, (ImageView) holder.getView(R.id.iv_vipHead));
        ((TextView) holder.getView(R.id.tv_vipName)).setText(member.Name);
        ((TextView) holder.getView(R.id.tv_vipGender)).setText("性别:" + member.Gender);
        ((TextView) holder.getView(R.id.tv_vipAge)).setText("年龄:" + member.Age);
        // Visibility is set in both branches, so a row whose views last showed a badged member
        // drops the badge when it is bound to a member without one.
        if (member.showDot(member.RedDot)) {
            holder.getView(R.id.tv_vipNew).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_vipNew).setVisibility(View.GONE);
        }
        // Setting the listener on each bind replaces the old one, so the tapped row always opens
        // the member it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VIPServiceActivity.class);
                intent.putExtra("KEYSERVICEID", member.Id);
                context.startActivity(intent);
            }
        });
    }
}
