package cn.com.lorravel.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Config;
import cn.com.lorravel.common.utils.PictureUtil;
import cn.com.lorravel.common.utils.crop.AbStrUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a square out of a local picture. The picture (extra "PATH") is shown whole with a square
 * frame over it that can be dragged and, by its corners, resized. "确定" writes the part inside
 * the frame as a JPEG file (at most OUTPUT_MAX_SIZE pixels a side) into the app's picture folder
 * and returns RESULT_OK with the file's path in "image_url". Back returns RESULT_CANCELED.
 */
@ContentView(R.layout.activity_crop_image)
public class CropImageActivity extends BaseSwipeBackActivity {
    /** Extra holding the path of the picture to crop. */
    private static final String EXTRA_PATH = "PATH";
    /** Result extra holding the path of the cropped JPEG. */
    private static final String EXTRA_IMAGE_URL = "image_url";

    /** Largest side of the written picture, in pixels. */
    private static final int OUTPUT_MAX_SIZE = 640;

    @ViewInject(R.id.crop_view)
    CropView mCropView;

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dragging the frame sideways must not close the screen.
        setSupportSwipeBack(false);
        super.onCreate(savedInstanceState);
        setTitle("裁剪图片");
        setTitleRightText("确定");

        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (!AbStrUtil.isEmpty(path) && new File(path).isFile()) {
            mBitmap = loadBitmap(path);
        }
        if (mBitmap == null) {
            showToastShort("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropView.setImageBitmap(mBitmap);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (mBitmap == null) {
            return;
        }
        File file = saveCrop(mCropView.getCropRect());
        if (file == null) {
            showToastShort("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_URL, file.getAbsolutePath()));
        finish();
    }

    /**
     * Decodes the picture at a reduced size and turns it upright as its EXIF orientation says
     * (camera pictures are often stored sideways). Null if it can't be decoded.
     */
    private static Bitmap loadBitmap(String path) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // No readable EXIF data: the picture is taken as it is stored.
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Writes the given part of the picture as a JPEG into the picture folder; null on failure.
     */
    private File saveCrop(Rect rect) {
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        if (cropped.getWidth() > OUTPUT_MAX_SIZE) {
            cropped = Bitmap.createScaledBitmap(cropped, OUTPUT_MAX_SIZE, OUTPUT_MAX_SIZE, true);
        }
        File file = new File(getOutputDir(), "crop_" + System.currentTimeMillis() + Config.FILE_NAME_EXTENSION_IMAGE_JPG);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * AppConstant.SDC_PIC once the application has set it to a folder on the external storage that
     * can be written; otherwise the app's cache folder.
     */
    private File getOutputDir() {
        File dir = new File(AppConstant.SDC_PIC);
        if (dir.isAbsolute() && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            return dir;
        }
        return getCacheDir();
    }

    /**
     * Shows a bitmap fitted into the view with a movable, resizable square frame over it. Outside
     * the frame the picture is dimmed. getCropRect gives the frame in the bitmap's pixels.
     */
    public static class CropView extends View {
        private static final int MODE_NONE = 0;
        private static final int MODE_MOVE = 1;
        private static final int MODE_RESIZE = 2;

        private Bitmap bitmap;
        /** Where the bitmap is drawn, in view coordinates. */
        private final RectF imageRect = new RectF();
        /** The crop frame, in view coordinates; always inside imageRect. */
        private final RectF frame = new RectF();
        /** View pixels per bitmap pixel. */
        private float scale = 1f;

        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final float density;
        private int mode = MODE_NONE;
        private float lastX;
        private float lastY;
        /** Fixed corner while resizing (the one opposite the dragged corner). */
        private float anchorX;
        private float anchorY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            density = context.getResources().getDisplayMetrics().density;
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            handlePaint.setColor(Color.WHITE);
        }

        public void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            layoutImage(getWidth(), getHeight());
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            layoutImage(w, h);
        }

        /** Fits the bitmap into the view and puts a frame of 80% of its short side in the middle. */
        private void layoutImage(int width, int height) {
            if (bitmap == null || width <= 0 || height <= 0) {
                return;
            }
            float margin = 16 * density;
            float availableW = Math.max(1, width - 2 * margin);
            float availableH = Math.max(1, height - 2 * margin);
            scale = Math.min(availableW / bitmap.getWidth(), availableH / bitmap.getHeight());
            float drawW = bitmap.getWidth() * scale;
            float drawH = bitmap.getHeight() * scale;
            float left = (width - drawW) / 2;
            float top = (height - drawH) / 2;
            imageRect.set(left, top, left + drawW, top + drawH);
            float side = Math.min(drawW, drawH) * 0.8f;
            frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }

        /**
         * The frame in bitmap pixels, a square inside the bitmap. Before the view has been laid
         * out, the largest centred square of the bitmap.
         */
        public Rect getCropRect() {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (frame.isEmpty()) {
                int side = Math.min(bw, bh);
                int left = (bw - side) / 2;
                int top = (bh - side) / 2;
                return new Rect(left, top, left + side, top + side);
            }
            int side = Math.round(frame.width() / scale);
            side = Math.max(1, Math.min(side, Math.min(bw, bh)));
            int left = Math.round((frame.left - imageRect.left) / scale);
            int top = Math.round((frame.top - imageRect.top) / scale);
            left = Math.max(0, Math.min(left, bw - side));
            top = Math.max(0, Math.min(top, bh - side));
            return new Rect(left, top, left + side, top + side);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null || imageRect.isEmpty()) {
                return;
            }
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
            // Dim the picture around the frame.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
            float r = 5 * density;
            canvas.drawCircle(frame.left, frame.top, r, handlePaint);
            canvas.drawCircle(frame.right, frame.top, r, handlePaint);
            canvas.drawCircle(frame.left, frame.bottom, r, handlePaint);
            canvas.drawCircle(frame.right, frame.bottom, r, handlePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null || frame.isEmpty()) {
                return super.onTouchEvent(event);
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mode = startMode(x, y);
                    lastX = x;
                    lastY = y;
                    if (mode != MODE_NONE && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return mode != MODE_NONE;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_MOVE) {
                        moveFrame(x - lastX, y - lastY);
                    } else if (mode == MODE_RESIZE) {
                        resizeFrame(x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mode = MODE_NONE;
                    return true;
                default:
                    return true;
            }
        }

        /** A touch near a corner resizes (the opposite corner stays), inside the frame moves. */
        private int startMode(float x, float y) {
            float slop = 24 * density;
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.left, frame.bottom}, {frame.right, frame.bottom}};
            for (float[] corner : corners) {
                if (Math.abs(x - corner[0]) <= slop && Math.abs(y - corner[1]) <= slop) {
                    anchorX = corner[0] == frame.left ? frame.right : frame.left;
                    anchorY = corner[1] == frame.top ? frame.bottom : frame.top;
                    return MODE_RESIZE;
                }
            }
            return frame.contains(x, y) ? MODE_MOVE : MODE_NONE;
        }

        private void moveFrame(float dx, float dy) {
            dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
            dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
            frame.offset(dx, dy);
        }

        /** Keeps the frame square, between 48dp (or the picture's short side) and the picture's edges. */
        private void resizeFrame(float x, float y) {
            float signX = x >= anchorX ? 1 : -1;
            float signY = y >= anchorY ? 1 : -1;
            float maxSide = Math.min(signX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left,
                    signY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top);
            float minSide = Math.min(48 * density, Math.min(imageRect.width(), imageRect.height()));
            float side = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY));
            side = Math.min(side, maxSide);
            if (side < minSide) {
                // Too close to the picture's edge on this side: keep the old frame.
                if (maxSide < minSide) {
                    return;
                }
                side = minSide;
            }
            float endX = anchorX + signX * side;
            float endY = anchorY + signY * side;
            frame.set(Math.min(anchorX, endX), Math.min(anchorY, endY),
                    Math.max(anchorX, endX), Math.max(anchorY, endY));
        }
    }
}
