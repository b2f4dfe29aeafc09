/*
 * Shows category tags in rows, putting each TagBean's class name into tag_item_text.
 */
package cn.com.lorravel.community.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.net.protocol.bean.TagBean;
import cn.com.lorravel.community.R;

/**
 * 类型标签adapter
 */
public class TagAdapter extends JavaBeanBaseAdapter<TagBean> {

	public TagAdapter(Context context, int itemLayoutRes) {
		super(context, itemLayoutRes);
	}

	/**
	 * Only the name is bound; no selection state or click handling lives here.
	 */
	@Override
	protected void bindView(int position, ViewHolder holder, TagBean item) {
		((TextView) holder.getView(R.id.tag_item_text)).setText(item.getClassName());
	}

}
