/*
 * Shows friends as rows with avatar, name, distance and gender icon, and hides the divider on the
 * last row. It also acts as the list's item-click listener, passing the tapped user's id to
 * `CommonUtils.jumpEvent` with 1 for patients and 2 for all other user types. A static helper
 * reports whether a string has any character in the common CJK ideograph range.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactAdapter extends JavaBeanBaseAdapter<FriendEntity> implements AdapterView.OnItemClickListener {

	private Context mContext;

	public ContactAdapter(Context context) {
		super(context, R.layout.contact_list_item);
		mContext = context;
	}

	@Override
	protected void bindView(int position, ViewHolder holder, FriendEntity item) {
		ImageView pic = (ImageView) holder.getView(R.id.iv_head);
		ImageView gender = (ImageView) holder.getView(R.id.iv_gender);
		TextView name = (TextView) holder.getView(R.id.tv_name);
		TextView distance = (TextView) holder.getView(R.id.tv_distance);
		ImageUtil.display(item.getAvatar(), pic);
		name.setText(item.getName());
		distance.setText(item.getDistance());
		// Only the exact strings "女" and "男" pick an icon. Any other value clears the
		// image.
		if ("女".equals(item.getGender())) {
			gender.setImageResource(R.drawable.female_icon);
		} else if ("男".equals(item.getGender())) {
			gender.setImageResource(R.drawable.male_icon);
		} else {
			gender.setImageDrawable(null);
		}
		// Only the last row hides its divider. Every other row sets it back to visible, because a
		// reused view may have been hidden earlier.
		if (getCount() - 1 == position) {
			holder.getView(R.id.line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.line).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true as soon as one character in U+4E00–U+9FA5 is found. For example, "Li 明" gives
	 * true and "Li Ming" gives false. The pattern is compiled again on each call.
	 */
	public static boolean isContainChinese(String str) {

		// 判断字符串中是否含有汉字
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// `position` indexes the adapter data directly. Patients are sent with code 1; every other
		// user type is sent with 2.
		if (FriendEntity.UserType.PATIENT == getItem(position).getUserType()) {
			CommonUtils.jumpEvent(getItem(position).getUserId(), 1);
		} else {
			CommonUtils.jumpEvent(getItem(position).getUserId(), 2);
		}
	}
}
