/*
 * Builds a picture-picking block inside a LinearLayout parent: a FlowLayout grid of square
 * thumbnails, followed by an add tile while editing is allowed and the grid holds fewer than
 * maxPic views. Tapping the add tile, or tapping a thumbnail in edit mode whose path is not an
 * http(s) URL, starts MultiImageSelectorActivity with the block title and the current list. The
 * chosen paths come back as a PicSelectEvent on EventBus, are matched by that title, and are drawn
 * by showImage. imgList holds the path strings the getters return, and ibList holds the ImageBean
 * entries handed to PicGalleryActivity for preview.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lo.utils.AndroidUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 公共选择图片
 */
public class BlockPicSelectView {
	private Context context;
	private String title;
	private LinearLayout.LayoutParams params;
	private View blockPicSelectView;
	private FlowLayout fl;
	private ImageView ivNext;
	private int maxPic;
	private int imgWidth;
	/**
	 * Current picture paths. showImage replaces its contents with the list it draws, and openPic
	 * sends it as the preselected list.
	 */
	private ArrayList<String> imgList;
	private ViewGroup.LayoutParams imgParams;
	/**是否可编辑*/
	private boolean canEdit = true;
	/**是否显示原图按钮*/
	private boolean showOriginalRadio = true;
	/**预览用的图片实体数据*/
	private List<ImageBean> ibList = new ArrayList<ImageBean>();
	/**
	 * Original-image choice from the last matching PicSelectEvent. It is passed back to the
	 * selector on the next openPic.
	 */
	private boolean isOriginal = false;
	
	public BlockPicSelectView(final Context context, final String title, final int maxPic, final boolean canEdit,View prarent) {
		// A parent that is null or not a LinearLayout leaves every field at its default: nothing
		// is inflated, added or registered.
		if(prarent == null || !(prarent instanceof LinearLayout)){
			return;
		}
		this.canEdit = canEdit;
		this.context = context;
		this.maxPic = maxPic;
		this.title = title;
		imgList = new ArrayList<String>();
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blockPicSelectView = vi.inflate(R.layout.block_pic_select_view, null);
		((TextView) blockPicSelectView.findViewById(R.id.tv_picSelectTitle)).setText(title);
		fl = (FlowLayout) blockPicSelectView.findViewById(R.id.flow_picSelect);
		fl.removeAllViews();
		params = (LinearLayout.LayoutParams) blockPicSelectView.findViewById(R.id.ll_picSelectRoot).getLayoutParams();
		// Three cells per row after 52 dp of margins. For example, on a screen 1080 px wide where
		// 52 converts to 156 px, each cell is (1080 - 156) / 3 = 308 px square.
		imgWidth = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil.dip2px(context, 52)) / 3;
		imgParams = new ViewGroup.LayoutParams(imgWidth, imgWidth);
		initNextImageView();
		((LinearLayout) prarent).addView(blockPicSelectView);
		// Registering makes onMainThread receive selector results. unRegisterEventBus is the
		// matching call.
		EventBus.getDefault().register(this);
	}
	public String getTitle() {
		return title;
	}
	private void initNextImageView() {
		if(canEdit){
			ivNext = new ImageView(context);
			ivNext.setLayoutParams(imgParams);
			ivNext.setImageResource(R.drawable.icon_addpic_unfocused);
			ivNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPic();
				}
			});
			// In showImage this runs after the thumbnails are added, so the add tile always sits
			// last in the grid.
			fl.addView(ivNext, fl.getChildCount());
		}
	}
	@EventHandler(ThreadMode.MainThread)
	public void onMainThread(MultiImageSelectorActivity.PicSelectEvent post) {
		// Every registered block receives every event. Only the one carrying this block's title is
		// handled, so blocks on one screen need different titles.
		if (!title.equals(post.getTitle())) {
			return;
			// 标题不同，返回。
		}
		isOriginal = post.isOriginal();
		// 标题相同
		ArrayList<String> tempList = post.getPicList();
		if (null != tempList) {
			if(imgList == null){
				imgList = new ArrayList<String>();
			}
			// showImage ends by making imgList equal to tempList, so these appended entries do not
			// stay duplicated.
			imgList.addAll(tempList);
			showImage(tempList);
		}
		
	}
	public void showImage(final ArrayList<String> temp) {
		if (temp == null) {
			return;
		}
		// Redraws from scratch: the grid and ibList are emptied and rebuilt from temp, so temp
		// must hold the full set, not just new items.
		fl.removeAllViews();
		ibList.clear();
		// 用本地地址换
		for (int i = 0; i < temp.size(); i++) {
			if(temp.get(i).startsWith("https://192")){
				temp.set(i, temp.get(i).replaceAll("https://192", "http://192"));
			}
			ibList.add(new ImageBean(temp.get(i)));
		}
		for (int i = 0; i < temp.size(); i++) {
			// pos captures this index for the click handler. It indexes ibList, which was filled
			// in the same order.
			final int pos = i;
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(imgParams);
			ImageUtil.display(temp.get(i), iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(canEdit){
						// In edit mode, remote URLs open the gallery with delete extras and this
						// block's title. Any other path, such as a local file, reopens the
						// selector instead.
						if(ibList.get(pos).getUrl().startsWith("https://") || ibList.get(pos).getUrl().startsWith("http://")){
							Intent intent = new Intent(context, PicGalleryActivity.class);
							intent.putExtra("EXTRA_EVENT_BUS_POST_TITLE", title);
							intent.putExtra("EXTRA_EVENT_BUS_POST_ABLE", true);
							intent.putExtra("imgList", (Serializable) ibList);
							intent.putExtra("curPos", pos);
							intent.putExtra("canDel", true);
							intent.putExtra("showDelConfirmFlag", true);
							context.startActivity(intent);
						}else{
							openPic();
						}
					}else{
						// In read-only mode the gallery gets only the list and the start position,
						// with no delete extras.
						Intent intent = new Intent(context, PicGalleryActivity.class);
						intent.putExtra("imgList", (Serializable) ibList);
						intent.putExtra("curPos", pos);
						context.startActivity(intent);
					}
				}
			});
			fl.addView(iv);
		}
		// With maxPic 9, eight thumbnails leave room for the add tile and nine do not.
		// initNextImageView also skips the tile when the block is not editable.
		if(fl.getChildCount() < maxPic){
			initNextImageView();
		}
		// The clear-then-add order is why callers pass a copy: if temp were imgList itself, the
		// clear would empty both.
		imgList.clear();
		imgList.addAll(temp);
	}
	private void openPic() {
		if (imgList == null) {
			imgList = new ArrayList<String>();
		}
		Intent intent = new Intent(context,
				MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("EXTRA_SHOW_ORIGINAL_RADIO", showOriginalRadio);
		intent.putExtra("EXTRA_IS_ORGINA", isOriginal);// 是否原图
		intent.putExtra("max_select_count", maxPic);
		intent.putExtra("select_count_mode", 1);
		intent.putExtra("event_bus_title",title);
		// Preselects the current paths in the selector only when there is at least one.
		if (null != imgList && imgList.size() > 0) {
			intent.putExtra("default_list",
					imgList);
		}
		context.startActivity(intent);
	}
	public void unRegisterEventBus(){
		// After this call, no further PicSelectEvents reach this block.
		EventBus.getDefault().unregister(BlockPicSelectView.this);
	}
	public View getBlockPicSelectView() {
		return blockPicSelectView;
	}
	public void setBlockPicSelectView(View blockPicSelectView) {
		this.blockPicSelectView = blockPicSelectView;
	}
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
		// Redraws so thumbnail clicks follow the new mode and the add tile appears or disappears.
		if(null != imgList){
			ArrayList<String> temp = new ArrayList<String>();
			temp.addAll(imgList);
			showImage(temp);
		}
		
	}
	
	public List<String> getImgList() {
		return imgList;
	}
	public boolean isOriginal() {
		return isOriginal;
	}
	
	public List<String> getSmallImgList() {
		if(imgList != null){
			ArrayList<String> temp = new ArrayList<String>();
			temp.addAll(imgList);
			for (int i = 0; i < temp.size(); i++) {
				if(!temp.get(i).contains("small_")){
					// Inserting the CommonUtils.save result at i and then removing i+1 swaps the
					// entry while keeping size and order. imgList itself is left unchanged.
					temp.add(i, CommonUtils.save(temp.get(i)));
					temp.remove(i + 1);
				}
			}
			return temp;
		}
		// Reached only when imgList is null, so null is returned.
		return imgList;
	}
	public void setImgList(ArrayList<String> imgList) {
		// Swaps the reference without redrawing the grid.
		this.imgList = imgList;
	}
	public List<ImageBean> getIbList() {
		return ibList;
	}
	public void setIbList(List<ImageBean> ibList) {
		this.ibList = ibList;
	}
	/**
	 * Appends the beans' URLs to the existing paths and redraws the whole set, so calling it twice
	 * with the same list shows each picture twice.
	 */
	public void showImageList(List<ImageBean> list) {
		if(list != null && list.size() > 0){
			ArrayList<String> temp = new ArrayList<String>();
			if(imgList == null){
				imgList = new ArrayList<String>();
			}
			for (int i = 0; i< list.size(); i++) {
				imgList.add(list.get(i).getUrl());
			}
			temp.addAll(imgList);
			showImage(temp);
		}
		// An empty or null list hides the grid only in read-only mode. Editable blocks keep
		// showing the add tile.
		if (!canEdit && (list == null || list.size() == 0)) {
			fl.setVisibility(View.GONE);
			
		} 
	}
	public boolean isShowOriginalRadio() {
		return showOriginalRadio;
	}
	public void setShowOriginalRadio(boolean showOriginalRadio) {
		this.showOriginalRadio = showOriginalRadio;
	}
	
}
