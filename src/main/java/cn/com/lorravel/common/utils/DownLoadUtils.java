package cn.com.lorravel.common.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.com.lo.utils.LoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into a file with HttpURLConnection on a background thread and reports the
 * result on the main thread. The data goes to "<path>.tmp" first and takes the final name only
 * when complete, so a broken download never leaves a partial file under the real name.
 */
public class DownLoadUtils {
    private static final String TAG = DownLoadUtils.class.getSimpleName();
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static DownLoadUtils instance;

    private final Application mApplication;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface onDownLoadListener {
        void onSuccess(File file);

        void onFailed(String errorInfo);
    }

    private DownLoadUtils(Application application) {
        mApplication = application;
    }

    public static DownLoadUtils getInstance(Application application) {
        if (instance == null) {
            synchronized (DownLoadUtils.class) {
                if (instance == null) {
                    instance = new DownLoadUtils(application);
                }
            }
        }
        return instance;
    }

    public void downLoad(final String url, final String savePath, final onDownLoadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(savePath));
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    LoLog.e(TAG, "downLoad " + url, e);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(e.getMessage() == null ? e.toString() : e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private File fetch(String url, File target) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("User-Agent", mApplication.getPackageName());
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Cannot rename " + temp + " to " + target);
        }
        return target;
    }
}
