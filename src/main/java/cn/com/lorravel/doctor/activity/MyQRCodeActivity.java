package cn.com.lorravel.doctor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.DoctorBaseEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import com.chengyi.liver.doctor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the logged-in doctor's card and a QR code holding a JSON object with the doctor's fans
 * number. onCreate sends the user to the login jump and closes when there is no login or no stored
 * doctor info; otherwise it sets the layout and calls init. init sizes the QR view from the screen
 * width and the centred avatar to a fifth of that, fills the name, hospital and title, and renders
 * the code with getQRBitMap. getQRBitMap encodes with ZXing, trims the result to the code's
 * bounding box plus a 5-pixel border using updateBit, and paints it as black and white pixels. An
 * encoding exception is caught and printed, and the QR view then gets no bitmap.
 */
public class MyQRCodeActivity extends BaseSwipeBackActivity {

    private DoctorBaseEntity ci;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not stop this method. Return here so the doctor-info check below is skipped.
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
            finish();
            return;
        }
        // Logged in but with no stored doctor info: show a toast asking the user to log in, then
        // leave the same way.
        if (AppConstant.getDoctorInfo() == null) {
            CommonUtils.JumpToActivity(null,8);
            showToastShort("未查到医生信息，请登录");
            finish();
            return;
        }

        ci = AppConstant.getDoctorInfo();
        // The layout is only set after both checks pass; the early-exit paths never inflate it.
        setContentView(R.layout.my_qr_code_activity);
        init();
        MobclickAgent.onEvent(this, "我的二维码");
    }

    private void init() {
        setTitle("我的二维码");
        // For example, a 1080 px wide screen at density 3 loses 300 px for the 100 dp, giving a
        // 780 px code and a 156 px avatar.
        int qrWidth = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 100));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(qrWidth, qrWidth);
        // The avatar is a fifth of the code's width and centred over it.
        FrameLayout.LayoutParams header_lp = new FrameLayout.LayoutParams(qrWidth / 5, qrWidth / 5);
        header_lp.gravity = Gravity.CENTER;
        findViewById(cn.com.lorravel.community.R.id.iv_qrCode).setLayoutParams(lp);//二维码
        findViewById(R.id.iv_userFace).setLayoutParams(header_lp);//医生头像
        ImageUtil.display(ci.getFansFace(), ((ImageView) findViewById(R.id.iv_myHead)));//头像 上面
        ImageUtil.display(ci.getFansFace(), ((ImageView) findViewById(R.id.iv_userFace)));//头像 中间
        ((TextView) findViewById(R.id.tv_userName)).setText(ci.getName());//医生名字
        ((TextView) findViewById(cn.com.lorravel.community.R.id.tv_hospital)).setText(ci.getHospital());//医院名称
        ((TextView) findViewById(cn.com.lorravel.community.R.id.tv_doctorTitle)).setText(ci.getTitle());//职称
        // Produces {"doctorId":"<fans number>"} as the QR payload.
        Map<String, String> qrcodeJson = new HashMap<>();
        qrcodeJson.put("doctorId", ci.getFansNo());
        JSONObject jsonObject = new JSONObject(qrcodeJson);
        try {
            Bitmap qrBitMap = getQRBitMap(jsonObject.toString(), qrWidth);
            ((ImageView) findViewById(cn.com.lorravel.community.R.id.iv_qrCode)).setImageBitmap(qrBitMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成二维码
     */
    private Bitmap getQRBitMap(String msg, int mWidth) throws Exception {
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // H is ZXing's highest error-correction level, which gives the most tolerance for the
        // avatar covering the centre.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // ZXing is asked for no quiet zone; updateBit adds its own 5-pixel border afterwards.
        hst.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix extBitMatrix = multiFormatWriter.encode(msg, BarcodeFormat.QR_CODE, mWidth, mWidth, hst);
        // After trimming, the bitmap size can differ from mWidth: a code spanning 740 px comes
        // back 750 px square.
        extBitMatrix = updateBit(extBitMatrix, 5);
        int mWidth2 = extBitMatrix.getWidth();
        int mheight = extBitMatrix.getHeight();
        int[] pixels = new int[mWidth2 * mheight];
        for (int y = 0; y < mheight; y++) {
            for (int x = 0; x < mWidth2; x++) {
                if (extBitMatrix.get(x, y)) {
                    // Set bits become opaque black and clear bits opaque white, stored row by row
                    // at y * width + x.
                    pixels[y * mWidth2 + x] = 0xff000000;
                } else {
                    pixels[y * mWidth2 + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth2, mheight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, mWidth2, 0, 0, mWidth2, mheight);
        return bitmap;
    }

    /**
     * Copies the area covered by set bits into a new matrix with a clear border of margin pixels
     * on every side. getEnclosingRectangle gives left, top, width and height, so with rec = [20,
     * 20, 740, 740] and margin 5 the result is 750 x 750, and source point (20, 20) lands at (5,
     * 5).
     */
    private BitMatrix updateBit(BitMatrix matrix, int margin) {
        int tempM = margin * 2;
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) {
            for (int j = margin; j < resHeight - margin; j++) {
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
