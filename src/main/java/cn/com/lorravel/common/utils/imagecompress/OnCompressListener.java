/*
 * Callbacks for one image compression: start, the resulting file, or the error.
 */
package cn.com.lorravel.common.utils.imagecompress;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
