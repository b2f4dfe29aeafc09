/*
 * Launches the system camera or image picker from the hosting Activity and reports the chosen or
 * captured file path to the listener. photograph and picture store the caller's event tag, and
 * photograph also stores the target path, in fields that onActivityResult reads later. The
 * Activity must therefore forward its result here after one of those calls. The context must be an
 * Activity, because every method casts it.
 */
package cn.com.lorravel.common.interactor.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.com.lorravel.common.interactor.PictureInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.utils.Config;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.FileUtil;

import java.io.File;

/**
 * 照片实体类接口实现类
 * 
 */
public class PictureInteractorImpl extends BaseInteractorImpl implements PictureInteractor {
	
	/**相册请求编码*/
	private final int REQUEST_CODE_GALLERY = 211;
	/**相机请求编码*/
	private final int REQUEST_CODE_CAMERA = 212;
	
	/**已选图片*/
	private File mCameraPicture;
	/**已选图片路径*/
	private String mCameraPicturePath;
	/**拍照事件标记*/
	private int mPhotographEvent;
	/**相册选取图片事件标记*/
	private int mPictureEvent;

	public PictureInteractorImpl(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	public void photograph(int eventTag) {
		// Kept for onActivityResult; a second call before the result arrives replaces it.
		mPhotographEvent = eventTag;
		Activity activity = (Activity) context;
		// Fails with a no-SD-card message if storage is not ready, or with a no-card-or-no-space
		// message if it is ready but not available.
		if (AndroidUtil.isSdcardReady()) {
			if (AndroidUtil.isSdcardAvailable()) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Named by the current time in milliseconds plus the JPG extension constant,
					// so a time of 1500 gives "1500" followed by that extension.
					String fileName = System.currentTimeMillis() + Config.FILE_NAME_EXTENSION_IMAGE_JPG;
					mCameraPicture = new File(Config.getPublicDir(Config.DIR_PORTRAIT), fileName);
					FileUtil.createParentDir(mCameraPicture);
					// The camera writes the photo into this file, and its path is saved before
					// launch because the camera branch of onActivityResult never reads the
					// returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPicture));
					mCameraPicturePath = mCameraPicture.getPath();
					activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
					
				} catch (ActivityNotFoundException e) {
					listener.onFailed(eventTag, "打开相机失败");
				}
			} else {
				listener.onFailed(eventTag, "无SD存储卡或空间不足，无法完成该操作");
			}
		} else {
			listener.onFailed(eventTag, "无SD存储卡，无法完成该操作");
		}
	}
	
	@Override
	public void picture(int eventTag) {
		mPictureEvent = eventTag;
		Activity activity = (Activity) context;
		Intent intent = null;
		// API 18 and below use a GET_CONTENT chooser typed to images; API 19 and above pick from
		// the external images collection.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = (Activity) context;
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			// A cancelled or empty pick reports nothing; a path that cannot be resolved is
			// reported as a failure asking for JPG or PNG.
			if (data != null && data.getData() != null) {
				String imgPath = ImageUtil.getImagePathByIntent(activity, data);
				if (TextUtils.isEmpty(imgPath)) {
					listener.onFailed(mPictureEvent, "文件格式须为JPG或PNG");
				} else {
					listener.onSuccess(mPictureEvent, imgPath);
				}
			}
			break;
		case REQUEST_CODE_CAMERA:
			// A non-OK result, such as a cancel, reports nothing; an empty path means photograph
			// never ran on this instance.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			if (TextUtils.isEmpty(mCameraPicturePath)) {
				listener.onFailed(mPhotographEvent, "拍照失败");
			} else {
				listener.onSuccess(mPhotographEvent, mCameraPicturePath);
			}
			break;
		}
	}
}
