/*
 * Shows a list of images full-screen in a swipeable pager, with the title tracking
 * "position/total". The list comes from the "imgList" extra and is mirrored by listViews, one
 * PhotoView per image in the same order, so a removal must drop the same index from both.
 * Depending on "canDel", the title-right button either deletes the current image, optionally after
 * a confirm dialog, or saves it to the system gallery. When deletion is allowed, leaving by back
 * or title-back returns the remaining list as the result and, if requested, also posts it as a
 * PicSelectEvent on EventBus; deleting the last image does the same and closes.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lorravel.common.widget.zoompicgallery.ViewPagerFixed;

import com.bm.library.PhotoView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * <p>Description:	查看大图</p>
 */
public class PicGalleryActivity extends BaseActivity {
    /**
     * Intent extra keys: a boolean that asks for the EventBus post, and the title to put on the
     * posted event.
     */
    public static final String EXTRA_EVENT_BUS_POST_ABLE = "EXTRA_EVENT_BUS_POST_ABLE";
    public static final String EXTRA_EVENT_BUS_POST_TITLE = "EXTRA_EVENT_BUS_POST_TITLE";
    private ViewPagerFixed gl;
    private int curPos;
    /**
     * Pager pages, index-aligned with imgList.
     */
    private ArrayList<View> listViews = new ArrayList<View>();
    private MyPageAdapter adapter;
    private boolean showDelConfirmFlag = false;
    private List<ImageBean> imgList;
    private PopUpDialog popUpDialog;
    private boolean eventBusPost = false;
    private String postTitle;
    /**
     * Created up front when posting is on; the exit paths also create it lazily if it is still
     * null.
     */
    private MultiImageSelectorActivity.PicSelectEvent pe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_gallery_activity);
        interceptDoubleClick = false;
        eventBusPost = getIntent().getBooleanExtra(EXTRA_EVENT_BUS_POST_ABLE, false);
        postTitle = getIntent().getStringExtra(EXTRA_EVENT_BUS_POST_TITLE);
        if (eventBusPost) {
            pe = new MultiImageSelectorActivity.PicSelectEvent();
        }
        init();
        MobclickAgent.onEvent(this, "大图浏览");
    }

    private boolean canDel = false;

    private void init() {
        canDel = getIntent().getBooleanExtra("canDel", false);
        showDelConfirmFlag = getIntent().getBooleanExtra("showDelConfirmFlag", false);
        if (canDel) {
            setTitleRightText(R.string.delete);
        } else {
            setTitleRightText("保存");
        }
        // The extra must hold a list; each image gets its page built before the adapter is set.
        imgList = (List<ImageBean>) getIntent().getSerializableExtra("imgList");
        for (int i = 0; i < imgList.size(); i++) {
            initListViews(imgList.get(i).getUrl());
        }
        adapter = new MyPageAdapter();
        curPos = getIntent().getIntExtra("curPos", 0);
        gl = (ViewPagerFixed) findViewById(R.id.glPhoto);
        gl.setPageMargin((int) 10);
        gl.setAdapter(adapter);
        gl.setCurrentItem(curPos);
        // Titles are 1-based, e.g. curPos 0 of 5 images shows "1/5".
        setTitle((curPos + 1) + "/" + imgList.size());
        gl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                curPos = position;
                setTitle((curPos + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (canDel) {
            if (showDelConfirmFlag) {
                // The dialog is built once and reused; its confirm button dismisses it and then
                // deletes.
                if (popUpDialog == null) {
                    popUpDialog = new PopUpDialog(this);
                    popUpDialog.setSecondViewOnClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popUpDialog.dismiss();
                            doDeletePic();
                        }
                    });
                    popUpDialog.setText("确定删除这张图片吗？", "确定", "取消");
                }
                popUpDialog.show();
            } else {
                doDeletePic();
            }
        } else {
            // Saving reads the current image's bitmap; a null bitmap and a null from insertImage
            // both end in the failure toast.
            Bitmap bitMap = ImageUtil.getBitMap(imgList.get(curPos).getUrl());
            String savedUri = bitMap == null ? null : MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitMap, getString(R.string.app_name), CommonUtils.getStringDate(new Date()));
            if (savedUri == null) {
                showToastShort("保存图片失败");
                return;
            }
            // Asks the media scanner to scan the public DCIM folder path after the insert.
            MediaScannerConnection.scanFile(this, new String[]{Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()}, null,
                    null);
            showToastShort("成功保存图片到相册");
        }
    }

    private void doDeletePic() {
        // Takes the position from the pager itself before removing.
        curPos = gl.getCurrentItem();
        imgList.remove(curPos);
        if (imgList.size() > 0) {
            // For example, with two images and the second (index 1) showing: after removal one is
            // left and curPos + 1 = 2 exceeds it, so the title is set to "1/1".
            if (imgList.size() == 1 && (curPos + 1) > imgList.size()) {// 删除最后一张
                setTitle("1/1");
            } else {
                setTitle((curPos + 1) + "/" + imgList.size());
            }
            // The page view is removed at the same index as the image, which keeps both lists
            // aligned.
            listViews.remove(curPos);
            // Setting the adapter again makes the pager rebuild its pages from the shrunk
            // listViews.
            gl.setAdapter(adapter);
            gl.setCurrentItem(curPos > 0 ? curPos : 0);
        } else {// 最后一张图片删除，返回
            // With no images left, the result holds an empty list and the event carries an empty
            // picture list.
            Intent it = new Intent();
            it.putExtra("imgList", (ArrayList<ImageBean>) imgList);
            if (eventBusPost) {
                if (pe == null) {
                    pe = new MultiImageSelectorActivity.PicSelectEvent();
                }
                pe.setTitle(postTitle);
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imgList.size(); i++) {
                    list.add(imgList.get(i).getUrl());
                }
                pe.setPicList(list);
                EventBus.getDefault().post(pe);
            }
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * Each call adds one page and shows the loading indicator. The Picasso callback hides it on
     * success or failure, and a failed load gets an error background.
     */
    private void initListViews(final String url) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        final PhotoView img = new PhotoView(this);
        img.setAdjustViewBounds(true);
        img.enable();
        showLoading();
        Picasso.with(this).load(url).into(img, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                hideLoading();
            }

            @Override
            public void onError() {
                hideLoading();
                img.setBackgroundResource(R.drawable.pic_load_error_black);
            }
        });
        listViews.add(img);
    }

    @Override
    protected void onTitleBackPressed() {
        // The result and the event are produced only when deletion was allowed; otherwise nothing
        // is set here before the base handling runs.
        Intent it = new Intent();
        it.putExtra("imgList", (ArrayList<ImageBean>) imgList);
        if (canDel) {
            if (eventBusPost) {
                if (pe == null) {
                    pe = new MultiImageSelectorActivity.PicSelectEvent();
                }
                pe.setTitle(postTitle);
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imgList.size(); i++) {
                    list.add(imgList.get(i).getUrl());
                }
                pe.setPicList(list);
                EventBus.getDefault().post(pe);
            }
            setResult(RESULT_OK, it);
        }
        super.onTitleBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Builds the same result and event as the title back button, but closes with finish()
        // directly.
        Intent it = new Intent();
        it.putExtra("imgList", (ArrayList<ImageBean>) imgList);
        if (canDel) {
            if (eventBusPost) {
                if (pe == null) {
                    pe = new MultiImageSelectorActivity.PicSelectEvent();
                }
                pe.setTitle(postTitle);
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imgList.size(); i++) {
                    list.add(imgList.get(i).getUrl());
                }
                pe.setPicList(list);
                EventBus.getDefault().post(pe);
            }
            setResult(RESULT_OK, it);
        }
        finish();
    }

    /**
     * Serves pages straight from listViews, so its count always follows that list.
     */
    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Remove the page's own view, since listViews can shrink after a delete while the pager
            // still holds older positions.
            ((ViewPagerFixed) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // An exception from addView, such as one thrown because the view still has a parent,
            // is ignored, and the cached view is returned anyway.
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position), 0);
            } catch (Exception e) {
            }
            return listViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so after a delete all
            // pages are created again rather than kept at their old positions.
            return POSITION_NONE;
        }

    }
}
