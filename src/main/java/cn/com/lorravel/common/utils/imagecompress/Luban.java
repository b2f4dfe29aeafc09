package cn.com.lorravel.common.utils.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a photo into a smaller JPEG before upload: Luban.with(context).load(file).get()
 * writes it into the app's cache folder ("luban_disk_cache"), get(target) into the given file.
 * The picture is read at a reduced size, scaled so that its longer side is at most 1280 pixels,
 * turned upright by its EXIF orientation, and saved at JPEG quality 60.
 */
public class Luban {
    private static final String CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    private File mFile;

    private Luban(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /**
     * Compresses the loaded photo into a new file in the cache folder and returns it.
     */
    public File get() throws IOException {
        File dir = new File(mContext.getCacheDir(), CACHE_DIR);
        String name = System.currentTimeMillis() + "_" + Math.abs(mFile.getAbsolutePath().hashCode()) + ".jpg";
        return get(new File(dir, name));
    }

    /**
     * Compresses the loaded photo into the target file (replacing it) and returns the target.
     */
    public File get(File target) throws IOException {
        if (mFile == null || !mFile.isFile()) {
            throw new IOException("No image file to compress: " + mFile);
        }
        String path = mFile.getAbsolutePath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a readable image: " + path);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + path);
        }

        Matrix matrix = new Matrix();
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            matrix.postScale(scale, scale);
        }
        int degrees = rotationDegrees(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            bitmap.recycle();
            throw new IOException("Cannot create folder " + parent);
        }
        OutputStream out = new FileOutputStream(target, false);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("JPEG encoding failed for " + path);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int rotationDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // no EXIF data: keep the picture as it is
            return 0;
        }
    }
}
