/*
 * Backs a grid of case photo paths that can be shown or edited. In EDIT mode the count adds a
 * trailing add-image cell while there are fewer photos than the maximum. getItem returns null for
 * that cell, and bindView uses the null to show the placeholder image and hide the delete icon.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorravel.common.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 上传病例照片的gridview
 * 
 */
public class ImageAdapter extends JavaBeanBaseAdapter {

	/**
	 * Upper bound on photos, 6 unless the second constructor sets it. Once the bound is reached,
	 * the add cell disappears.
	 */
	private int SELECT_IMAGE_MAX = 6;

	public static enum Type {
		SHOW, // 显示
		EDIT // 编辑
	}

	/**
	 * adapter类型
	 */
	private Type mType;
	private Context context;

	public ImageAdapter(Context context) {
		super(context, R.layout.case_image_item);
		this.context = context;
		mType = Type.SHOW;
	}

	public ImageAdapter(Context context, int maxCount) {
		this(context);
		this.SELECT_IMAGE_MAX = maxCount;
	}

	public Type getType() {
		return mType;
	}

	public void setType(Type mType) {
		this.mType = mType;
	}

	/**
	 * Real photo count, without the add cell that getCount may include.
	 */
	public int getSuperCount() {
		return super.getCount();
	}

	@Override
	public int getCount() {
		if (Type.EDIT == getType()) {
			// With a maximum of 6, 4 photos give 5 cells, 6 photos give 6 cells, and an empty list
			// gives a single add cell.
			if (super.getCount() != 0 && SELECT_IMAGE_MAX > super.getCount()) {
				return super.getCount() + 1; // +1是添加按钮
			} else {
				if (super.getCount() == 0) {
					return 1;
				}

			}
		}
		return super.getCount();
	}

	@Override
	public String getItem(int position) {
		if (super.getCount() > 0 && position < super.getCount()) {
			return (String) super.getItem(position);
		}
		return null;
	}

	@Override
	protected void bindView(int paramInt, ViewHolder holder, Object paramObject) {

		ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
		ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delect);

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_info_back).cacheInMemory(true).cacheOnDisc(true)
				.build();

		String path = getItem(paramInt) == null ? null : getItem(paramInt);
		ImageLoader.getInstance().displayImage(path, ivImage, options);

		if (getItem(paramInt) != null) {
			// 正常显示界面
			// adapter为显示类型时候不显示删除按钮
			if (getType() == Type.EDIT) {
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				ivDelete.setVisibility(View.GONE);
			}
		} else {// 添加图片按钮
			ivDelete.setVisibility(View.GONE);
		}

	}

	private String gridViewType;

	public String getGridViewType() {
		return gridViewType;
	}

	public void setGridViewType(String gridViewType) {
		this.gridViewType = gridViewType;
	}

}
