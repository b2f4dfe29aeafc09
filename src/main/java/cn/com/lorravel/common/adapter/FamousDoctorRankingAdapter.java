/*
 * Binds doctor ranking rows, each showing a doctor's photo, name, hospital, title and expertise,
 * with a detail button that opens a screen and passes the doctor id as an extra. The photo size is
 * computed once in the constructor and the same params object is applied to every row.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.bean.FamousDocotorBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class FamousDoctorRankingAdapter extends XBaseAdapter<FamousDocotorBean> {

	private Context context;
	private LinearLayout.LayoutParams params;

	public FamousDoctorRankingAdapter(Context context, int layoutResID, List<FamousDocotorBean> list) {
		super(context, layoutResID, list);
		this.context = context;

		// Photo width is the screen width less 20dp, and height keeps a 500:350 ratio, so 1000px
		// wide gives 700px high. The context must be an Activity for this cast.
		int width = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil.dip2px(context, 20));
		params = new LinearLayout.LayoutParams(width, width * 350 / 500);
	}

	@Override
	public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final FamousDocotorBean bean) {

		holder.getView(R.id.iv_userHead).setLayoutParams(params);

		ImageUtil.display(bean.getHead(), (ImageView) holder.getView(R.id.iv_userHead));
		((TextView) holder.getView(R.id.tv_userName)).setText(bean.getName());
		((TextView) holder.getView(R.id.tv_hospital)).setText(bean.getHospital());
		((TextView) holder.getView(R.id.tv_doctorTitle)).setText(bean.getTitle());
		((TextView) holder.getView(R.id.tv_doctorInfo)).setText(bean.getExpert());
		// The listener captures this row's bean and is set again on every bind, so a recycled row
		// opens the doctor it now shows.
		holder.getView(R.id.tv_seeDoctorInfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(UserConstant.EXTRA_USER_ID, bean.getDoctorId());
				CommonUtils.JumpToActivity(intent, 2);
			}
		});

	}

}
