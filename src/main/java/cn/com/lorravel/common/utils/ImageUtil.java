package cn.com.lorravel.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.lo.utils.LoLog;
import cn.com.lorravel.common.bean.ImageBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Image display through Universal-Image-Loader (set up by LiverApplication.initImageLoader), its
 * caches, and the comma lists in which image addresses travel to the server.
 * <p>
 * An address may be a URL, a local file path or a drawable id as text (the "add picture" cell);
 * each is turned into the matching loader URI.
 */
public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();
    /** Corner radius of displayRound, in pixels. */
    private static final int ROUND_CORNER_PX = 16;

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final DisplayImageOptions ROUND_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(OPTIONS)
            .displayer(new RoundedBitmapDisplayer(ROUND_CORNER_PX))
            .build();

    private ImageUtil() {
    }

    /**
     * Loader URI of an address: "/sdcard/a.jpg" gives "file:///sdcard/a.jpg", "2130837504" gives
     * "drawable://2130837504", URLs and other URIs stay as they are; empty gives null.
     */
    private static String toUri(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        if (address.startsWith("/")) {
            return "file://" + address;
        }
        if (address.matches("\\d+")) {
            return "drawable://" + address;
        }
        return address;
    }

    public static void display(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, OPTIONS);
    }

    /**
     * Like display, with the picture's corners rounded.
     */
    public static void displayRound(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, ROUND_OPTIONS);
    }

    /**
     * Loads the picture now, on the calling thread (from the caches when it was shown before).
     * Null when it cannot be loaded.
     */
    public static Bitmap getBitMap(String url) {
        String uri = toUri(url);
        return (uri == null) ? null : ImageLoader.getInstance().loadImageSync(uri, OPTIONS);
    }

    /**
     * Empties the loader's memory and disk caches.
     */
    public static void clearCache() {
        ImageLoader loader = ImageLoader.getInstance();
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /**
     * Drops one address from the caches, so a picture replaced under the same URL (a new avatar)
     * is fetched again.
     */
    public static void removeCache(String url) {
        String uri = toUri(url);
        if (uri == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    /**
     * Each element followed by a comma: [a, b] gives "a,b,". Readers skip the empty piece at the
     * end. Null or empty gives "".
     */
    public static String listConverterString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                sb.append(item).append(',');
            }
        }
        return sb.toString();
    }

    /**
     * The elements joined by commas, no comma at the end: [a, b] gives "a,b". Null or empty gives
     * "".
     */
    public static String listConverterStringNo(List<String> list) {
        return (list == null) ? "" : TextUtils.join(",", list);
    }

    /**
     * The images' addresses joined by commas, no comma at the end. Null or empty gives "".
     */
    public static String beanlistConverterStringNo(List<ImageBean> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (ImageBean bean : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(bean.getUrl());
            }
        }
        return sb.toString();
    }

    /**
     * Local file path of the JPG or PNG picture a gallery pick returned. A picture the media store
     * gives no readable file for is copied into the app's cache folder first. "" when the pick is
     * not a JPG/PNG picture or cannot be read.
     */
    public static String getImagePathByIntent(Context context, Intent data) {
        Uri uri = (data == null) ? null : data.getData();
        if (uri == null) {
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                LoLog.w(TAG, "getImagePathByIntent query " + uri + ": " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (path == null || !new File(path).canRead()) {
                path = copyToCache(context, uri, extensionOfType(resolver.getType(uri)));
            }
        }
        if (path == null) {
            return "";
        }
        String lower = path.toLowerCase(Locale.US);
        boolean picture = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
        return picture ? path : "";
    }

    private static String extensionOfType(String mimeType) {
        if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
            return ".jpg";
        }
        if ("image/png".equals(mimeType)) {
            return ".png";
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri, String extension) {
        if (extension == null) {
            return null;
        }
        File target = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            LoLog.e(TAG, "copyToCache " + uri, e);
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LoLog.w(TAG, "close: " + e);
            }
        }
    }
}
