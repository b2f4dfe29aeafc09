/*
 * Declares two void calls that start getting an image under a request code, and an
 * onActivityResult hook that takes back the Android result.
 */
package cn.com.lorravel.common.presenter;

import android.content.Intent;

public interface PicturePresenter {

    /**
     * 拍照
     */
    void photograph(int requestCode);

    /**
     * 从图库选择图片
     */
    void picture(int reqCode);

    /**
     * 在ActivityResult处理接收
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
