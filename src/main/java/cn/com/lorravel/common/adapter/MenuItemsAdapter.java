/*
 * Fills menu rows from the shared base adapter: each row gets the entry's text and icon resource,
 * and the entry itself is stored on the row view.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.menumodel.MenuItemEntity;

import java.util.List;

public class MenuItemsAdapter extends XBaseAdapter<MenuItemEntity>
{
	public MenuItemsAdapter(Context context, int layoutId, List<MenuItemEntity> datas)
	{
		super(context, layoutId, datas);
	}

	@Override
	public void bindData(int position, ViewHolder holder, final MenuItemEntity data)
	{
		TextView txt_menu_text = (TextView) holder.getView(R.id.menu_item_text);
		txt_menu_text.setText(data.getMenuText());
		ImageView img_menu_icon = (ImageView) holder.getView(R.id.menu_item_icon);
		img_menu_icon.setImageResource(data.getMenuIconID());
		// Stores the entry under the key R.color.layout_bg_color, so code holding the row view can
		// read it back with getTag using that key.
		holder.getConvertView().setTag(R.color.layout_bg_color, data);
	}

}
