/*
 * Backs an image grid of ImageBeans that works in two modes. In SHOW mode it lists only the stored
 * images. In EDIT mode getCount adds one extra cell while the count is below the limit, and
 * getItem returns null for that cell. bindView draws the empty-uri placeholder in that cell, and
 * the delete icon is visible only on real images in EDIT mode.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.CommonUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CaseImageAdapter extends JavaBeanBaseAdapter<ImageBean> {
    public enum Type {
        SHOW, EDIT
    }

    private Type mType;
    private Context context;
    /**
     * Upper bound on images in EDIT mode; the constructor replaces the default with limitCount.
     */
    private int SELECT_IMAGE_MAX = 6;
    private String gridViewType;
    /**
     * Returns the real number of stored images, without the extra add cell that getCount may
     * report.
     */
    public int getSuperCount(){
        return super.getCount();
    }
    public CaseImageAdapter(Context context,int limitCount) {
        super(context, R.layout.case_image_item);
        this.context = context;
        mType = Type.SHOW;
        SELECT_IMAGE_MAX = limitCount;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, ImageBean item) {

        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delect);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_info_back)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // A null item passes a null uri, so the loader shows the showImageForEmptyUri drawable in
        // that cell.
        ImageLoader.getInstance().displayImage(getItem(position) == null ? null : CommonUtils.getSLZimgUrl(getItem(position).getUrl()), ivImage, options);

        if(getItem(position) != null) {
            if(getType() == Type.EDIT){
                ivDelete.setVisibility(View.VISIBLE);
            }else{
                ivDelete.setVisibility(View.GONE);
            }
        }else{
            ivDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
         // in edit mode an extra empty cell is shown for adding an image while below the limit
         if(Type.EDIT == getType()){
         // With a limit of 6: three images give 4 cells, six images give 6 cells, and no images
         // give 1 cell, which is the add cell alone.
         if(super.getCount()!=0){
         if(SELECT_IMAGE_MAX>super.getCount()){
                 return super.getCount()+1;
             }
         else{
             return super.getCount();
         }
            }else{
             return 1;}
     }else{
         return super.getCount();
     }
}

      @Override
      public ImageBean getItem(int position) {
        // Any position past the stored list, such as the add cell, yields null and never reaches
        // the base adapter.
        if (super.getCount() > 0 && position < super.getCount()) {
            return super.getItem(position);
        }
        return null;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public String getGridViewType() {
        return gridViewType;
    }

    public void setGridViewType(String gridViewType) {
        this.gridViewType = gridViewType;
    }

    /**
     * Walks the stored beans from getAll. The add cell exists only in getCount and getItem, so it
     * adds no url.
     */
    public List<String> getImageUrls() {
        List<String> imagePaths = new ArrayList<>();
        for (ImageBean bean : getAll()) {
            imagePaths.add(bean.getUrl());
        }
        return imagePaths;
    }
}
