/*
 * Lets a logged-in user write a reply to the post passed in the intent extra "PostBean", with at
 * most one picture, and sends it through ReplyPostPresenterImpl. initView builds an image grid
 * that always starts with a placeholder "add" tile. Tapping that tile opens the multi-image
 * selector, and tapping a real picture opens PicGalleryActivity. onActivityResult rebuilds imgList
 * and mSelectPath from what those screens return. The title-right button sends the reply under
 * srcType 277. The presenter reads the text, images and post back through the ReplyPostView
 * getters and reports through loadFinish or showError. The global AppConstant.ADD_PIC_MAX is held
 * at 1 while this screen lives and is set back to 6 in onDestroy.
 */
package cn.com.lorravel.community.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.view.ReplyPostView;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.commom.PictureUtil;
import cn.com.lorravel.community.presenter.ReplyPostPresenter;
import cn.com.lorravel.community.presenter.impl.ReplyPostPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ReplyPostActivity extends BaseSwipeBackActivity implements
		ReplyPostView,View.OnClickListener {
	private GridView gv;
	private JavaBeanBaseAdapter<ImageBean> adapter;
	private List<ImageBean> imgList;
	/**
	 * Placeholder tile whose URL is the add-picture drawable id as a string. It is kept as the
	 * last entry of imgList whenever there are fewer real pictures than ADD_PIC_MAX, and it is
	 * found with equals and contains.
	 */
	private ImageBean nextImg;
	
	/**
	 * Request code for the image selector; onActivityResult matches it as the literal 2.
	 */
	private static final int REQUEST_IMAGE = 2;
	
	/**
	 * Paths passed back to the selector as its default selection, so reopening it keeps earlier
	 * choices. Created lazily by skipPic or the pick-photo button.
	 */
	private ArrayList<String> mSelectPath;
	
	/**
	 * Stays null when no storage card is found in onCreate, so doTakePhoto then builds its file
	 * with a null parent.
	 */
	private String PHOTO_DIR = null;
	private File mCurrentPhotoFile;
	private String mFileName;
	
	private String mReplyItemTitle;
	
	private Dialog dialog;
	private EditText et;
	private String content;
	private PopUpDialog popUpDialog;
	
	/**当前的帖子详情bean*/
	private PostDetailsBean mBean;
	
	/**是否能点击*/
	private boolean canClick = true;
	
	private ReplyPostPresenter mReplyPostPresenter;
	
	/**限制输入字数*/
	private final int MAX_INPUT_NUMBER = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Account.isLogin()) {
			//未登录时跳转登录
			CommonUtils.JumpToActivity(null, 8);
			finish();
		}
		// Without the post bean the screen closes before any layout is inflated, so initView never
		// dereferences a null mBean.
		mBean = (PostDetailsBean) getIntent().getExtras().getSerializable("PostBean");
		if (mBean == null ) {
			finish();
			return;
		}
		setContentView(R.layout.reply_post_layout);
		setTitle(R.string.reply_post_title);
		setTitleRightText(R.string.reply_post_title);
		initView();
		//判断存储卡是否可用
		if (!CommonUtils.isSDCardExits()) {
			showToastShort("存储卡不存在");
		}else {
			//设置转载图片存放的路径
			PHOTO_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
		}
		mReplyPostPresenter = new ReplyPostPresenterImpl(this, this);
	}

	private void initView() {
		// Narrows the shared picture cap to one. The selector count, the placeholder checks and
		// the grid all read this value, and onDestroy restores it.
		AppConstant.ADD_PIC_MAX = 1;
		TextView tv_huatiTitle = (TextView) findViewById(R.id.tv_huatiTitle);
		tv_huatiTitle.setText("#"+mBean.getTitle()+"#");
		popUpDialog = new PopUpDialog(ReplyPostActivity.this,this);
		gv = (GridView) findViewById(R.id.gv_publish);
		et = (EditText) findViewById(R.id.et_publish);
		// Uses the drawable resource id as its URL, so ImageUtil.display renders the add icon for
		// this entry.
		nextImg = new ImageBean(String.valueOf(R.drawable.icon_addpic_unfocused));
		imgList = new ArrayList<ImageBean>();
		imgList.add(nextImg);
		adapter = new JavaBeanBaseAdapter<ImageBean>(ReplyPostActivity.this,
				R.layout.publish_img_item) {

			@Override
			protected void bindView(int pos, ViewHolder holder, ImageBean bean) {
				int width = CommonUtils.getScreenWidth(ReplyPostActivity.this);
				int padding = getResources().getDimensionPixelSize(
						R.dimen.reply_padding);//--------每个垂直图片的间距以及左右两边的间距
				int width2 = getResources().getDimensionPixelSize(R.dimen.add_tiezi_pic_width);
				ImageView img = (ImageView) holder
						.getView(R.id.iv_publish_item);

				// Every cell becomes a square whose side is add_tiezi_pic_width pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width2,
						width2);
				img.setLayoutParams(lp);

				ImageUtil.display(imgList.get(pos).getUrl(), img);
			}
		};
		adapter.addAll(imgList);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Hides the keyboard before opening the selector, so it is not left over the grid
				// on return.
				if (imgList.get(pos).equals(nextImg)) {
					// 添加图片
					et.clearFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					skipPic();
				} else {
					Intent intent = new Intent(ReplyPostActivity.this,
							PicGalleryActivity.class);
					intent.putExtra("curPos", pos);
					// Removes the placeholder so the gallery receives only real pictures and
					// curPos indexes them directly. Result case 20 appends it again when room
					// remains.
					if (imgList.contains(nextImg)) {
						imgList.remove(nextImg);
					}
					intent.putStringArrayListExtra("imgList",
							(ArrayList) imgList);
					intent.putExtra("canDel", true);
					startActivityForResult(intent, 20);
				}
			}
		});
		//设置et输入类型
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_NUMBER)});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector or gallery leaves imgList and the grid unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {
		case 2:
			// 添加从图库获取的图片
			mSelectPath.clear();
			imgList.clear();
			mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			if (mSelectPath != null && mSelectPath.size()>0) {
				
				for (String p : mSelectPath) {
					String small = save(p);
					if (small != null) {
						imgList.add(new ImageBean(small));
					}
				}
				if (imgList.size() < AppConstant.ADD_PIC_MAX) {
					if (!imgList.contains(nextImg)) {
						imgList.add(nextImg);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 20:
			// The gallery returns the pictures left after deletions. mSelectPath is rebuilt from
			// their URLs so the next selector opening preselects them. Example: deleting the only
			// picture leaves size 0, which is below 1, so the placeholder is appended.
			imgList.clear();
			mSelectPath.clear();
			List<ImageBean> temp = (List<ImageBean>) data.getSerializableExtra("imgList");
			if (temp != null) {
				imgList.addAll(temp);
			}
			for (int i = 0; i < imgList.size(); i++) {
				mSelectPath.add(imgList.get(i).getUrl());
			}
			if (imgList.size() < AppConstant.ADD_PIC_MAX) {
				if (!imgList.contains(nextImg)) {
					imgList.add(imgList.size(), nextImg);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Decodes a reduced bitmap through PictureUtil and writes it as JPEG at quality 40 to the
	 * album directory as "small_" plus the original name. A later pick with the same file name
	 * overwrites it. Returns the new absolute path, or null if any step throws.
	 */
	private String save(String path) {
		File oldFile = new File(path);
		File f = new File(LiverApplication.instance.getAlbumDir(), "small_"
				+ oldFile.getName());
		try {
			Bitmap bm = PictureUtil.getSmallBitmap(oldFile.getAbsolutePath());
			FileOutputStream fos = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			} finally {
				fos.close();
			}
			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		if (!TextUtils.isEmpty(getReplyCotent())) {
			boolean picture = true;
			// A list holding only the placeholder means the reply carries no picture.
			if (imgList.size() == 1 && imgList.contains(nextImg)) {
				picture = false;
			}
			//发送回帖
			mReplyPostPresenter.SendReplyPost(picture,277);
			//友盟统计
			MobclickAgent.onEvent(this, "PV");
			MobclickAgent.onEvent(this, "回帖");
		}else {
			showToastShort(getResources().getString(R.string.cannotbenull));
		}
	}
	@Override
	public void loadFinish(int srcType, Object obj) {
		super.loadFinish(srcType, obj);
		if (srcType == 277) {
			Intent intent = new Intent();
			// updataFlag is 2 when the current user id equals the post's fansNo, 1 when real
			// pictures are present and no placeholder, and 0 otherwise. It is returned with result
			// code 6.
			if (Account.getUserId().equals(mBean.getFansNo())) {
				intent.putExtra("updataFlag", 2);
			}else if (imgList.size() > 0 && !imgList.contains(nextImg)) {
				intent.putExtra("updataFlag", 1);
			}else {
				intent.putExtra("updataFlag", 0);
			}
			setResult(6, intent);
			// 关闭当前页面
			finish();
			showToastShort("回帖成功");
		}
	}
	
	@Override
	public void showError(int srcType, final String msg) {
		super.showError(srcType, msg);
		if (srcType == 277) {
			if (!TextUtils.isEmpty(msg)) {
				// This one server message opens a dialog offering to go complete the profile; any
				// other non-empty message becomes a toast. Both run through runOnUiThread so the
				// UI is touched on the main thread whatever thread calls showError.
				if ("请完善圈子个人信息".equals(msg)) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//弹出是否去完善dialog
							MaterialDialog mMaterialDialog = new MaterialDialog.Builder(
									ReplyPostActivity.this)
									.title("提示")
									.content(msg)
									.positiveText("马上去")
									.negativeText("取消")
									.onPositive(new MaterialDialog.SingleButtonCallback() {
										
										@Override
										public void onClick(MaterialDialog dialog, DialogAction which) {
											CommonUtils.JumpToActivity(ReplyPostActivity.this);
										}
									})
									.show();
						}
					});
				}else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							showToastShort(msg);
						}
					});
				}
				
			}
		}
	}
	
	@Override
	public void onClick(View v){
		// Buttons of popUpDialog, which was built with this activity as its click listener. Every
		// branch dismisses the popup.
		if (v.getId()==R.id.btn_take_photo) {//照相
			doTakePhoto();
			popUpDialog.dismiss();
		}else if (v.getId()==R.id.btn_pick_photo) {//从相册中获取
			// Creates the list here so onActivityResult can clear it when the selection returns.
			if (mSelectPath == null) {
				mSelectPath = new ArrayList<String>();
			}
			// 传统方式选择图片
			Intent intent = new Intent(ReplyPostActivity.this,
					MultiImageSelectorActivity.class);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
					AppConstant.ADD_PIC_MAX);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
			if (mSelectPath != null && mSelectPath.size() > 0) {
				intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
						mSelectPath);
			}
			startActivityForResult(intent, REQUEST_IMAGE);
			popUpDialog.dismiss();
		}else if (v.getId()==R.id.btn_cancel) {//取消按钮
			// 隐藏对话框
			popUpDialog.dismiss();
		}
	}
	
	/**
	 * Opens the selector limited to ADD_PIC_MAX pictures and preselects the earlier choices if
	 * there are any.
	 */
	private void skipPic() {
		
		if (mSelectPath == null) {
			mSelectPath = new ArrayList<String>();
		}
		// 传统方式选择图片
		Intent intent = new Intent(this,
				MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
				AppConstant.ADD_PIC_MAX);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
					mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
		
	}

	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// Opens the camera only when external storage is mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToastShort("没有可用的存储卡");
		}
	}
	protected void doTakePhoto() {
		try {
			// The photo is named by the current time in milliseconds and written to PHOTO_DIR
			// through EXTRA_OUTPUT. If no camera app handles the intent, the exception is caught
			// and shown as a toast.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, 3023);
		} catch (Exception e) {
			showToastShort("未找到系统相机程序");
		}
	}

	@Override
	public String getReplyCotent() {
		return et.getText().toString();
	}

	@Override
	public List<ImageBean> getReplyImageList() {
		return imgList;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the shared cap back to 6 for other screens that read it.
		AppConstant.ADD_PIC_MAX = 6;
		if (imgList != null) {
			imgList.clear();
		}
		imgList = null;
		popUpDialog = null;
	}

	@Override
	public PostDetailsBean getPostDetailsBean() {
		return mBean;
	}

	
}
