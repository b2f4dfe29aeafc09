/*
 * Binds one nearby user per row through the shared base adapter: an avatar loaded from the user's
 * face address, the nickname, the distance text and a gender icon. A divider is shown under every
 * row except the last.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

public class NearByAdapter extends XBaseAdapter<FansBean>
{
	public NearByAdapter(Context context, int layoutId, List<FansBean> datas)
	{
		super(context, layoutId, datas);
	}

	@Override
	public void bindData(int position, ViewHolder holder, FansBean data)
	{
		ImageView iv_fansHead = (ImageView) holder.getView(R.id.iv_fansHead);
		// ImageUtil loads the avatar into the view from the address given.
		ImageUtil.display(data.getFansFace(), iv_fansHead);
		TextView tv_nickName = (TextView) holder.getView(R.id.tv_nickName);
		tv_nickName.setText(data.getNickName());
		TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
		tv_distance.setText(data.getDistance());
		// Only this exact value picks the male icon; any other value, null included, gets the
		// female icon, and calling equals on the literal keeps a null sex from throwing.
		if ("男".equals(data.getFansSex()))
		{
			((ImageView) holder.getView(R.id.iv_gender)).setImageResource(R.drawable.male_icon);
		} else
		{
			((ImageView) holder.getView(R.id.iv_gender)).setImageResource(R.drawable.female_icon);
		}
		// Hides the divider on the last row only; with 5 users, the row at position 4 gets GONE
		// and positions 0 to 3 get VISIBLE, which resets recycled rows too.
		if (getCount() - 1 == position)
		{
			holder.getView(R.id.line).setVisibility(View.GONE);
		} else
		{
			holder.getView(R.id.line).setVisibility(View.VISIBLE);
		}
	}
}
