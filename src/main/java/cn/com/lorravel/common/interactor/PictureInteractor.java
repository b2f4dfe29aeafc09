/*
 * Declares camera and gallery requests plus an onActivityResult hook that the host must forward to
 * it.
 */
package cn.com.lorravel.common.interactor;

import android.content.Intent;

public interface PictureInteractor {

    void photograph(int tag);

    void picture(int tag);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
