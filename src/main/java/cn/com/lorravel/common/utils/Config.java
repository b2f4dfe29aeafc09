package cn.com.lorravel.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import cn.com.lorravel.common.constant.AppConstant;

import java.io.File;

/**
 * Names of the app's folders and file types on the external storage.
 */
public class Config {

    public static final String FILE_NAME_EXTENSION_IMAGE_JPG = ".jpg";

    /** Folder of photos taken with the camera (portraits, record pictures). */
    public static final String DIR_PORTRAIT = "portrait";

    private Config() {
    }

    /**
     * Path of a folder under the app's root on the external storage (AppConstant.SDC_ROOT, or the
     * storage root while that is not set yet), where other apps such as the camera can write; the
     * folder itself is created by the caller.
     */
    public static String getPublicDir(String dirName) {
        String root = AppConstant.SDC_ROOT;
        if (TextUtils.isEmpty(root)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return new File(root, dirName).getAbsolutePath();
    }
}
