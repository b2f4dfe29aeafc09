/*
 * Shows a QR code for downloading either the patient app (intent flag 0 or missing) or the doctor
 * app, together with the user's invite code. If no invite code is stored, it first asks the
 * presenter for one with request ID 256 and builds the view when loadFinish reports that ID.
 * Otherwise it builds the view at once. setView fills the texts and sizes the image as a square.
 * getQRBitMap encodes the URL with ZXing, crops the code to a fixed margin through updateBit, and
 * paints a black-and-white bitmap.
 */
package cn.com.lorravel.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lo.utils.AndroidUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Description: app 二维码显示页面
 */
public class AppDownloadQRCodeActivity extends BaseSwipeBackActivity {
	
	private RectangleImageView ivAppIcon;
	private TextView tvAppName;
	private TextView tvAppDownloadHint;
	private TextView tvAppDownloadContent;
	private ImageView ivARCodeImage;
	private CommonPresenterImpl mCommonPresenterImpl;
	private int downloadType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_download_qbcode_activity);
		downloadType = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
		ivAppIcon = (RectangleImageView) findViewById(R.id.iv_app_icon);
		tvAppName = (TextView) findViewById(R.id.tv_appname);
		tvAppDownloadHint = (TextView) findViewById(R.id.tv_download_title);
		ivARCodeImage = (ImageView) findViewById(R.id.iv_qrCode);
		tvAppDownloadContent = (TextView) findViewById(R.id.tv_download_content);
		mCommonPresenterImpl = new CommonPresenterImpl(this, this);
		if (TextUtils.isEmpty(Account.getInviteCode())) {
			// 256: 获取邀请码的请求标识
			mCommonPresenterImpl.getInviteCode(256);
		} else {
			setView();
		}
	}
	
	@Override
	public void loadFinish(int requestID, Object object) {
		super.loadFinish(requestID, object);
		// Responses with other request IDs are ignored here.
		if (requestID == 256) {
			setView();
		}
	}
	
	private void setView() {
		ivAppIcon.setImageResource(isPatientDownLoad() ? R.drawable.notification_patient_icon : R.drawable.notification_doctor_icon);
		Spanned spanned;
		if (isPatientDownLoad()) {
			setTitle("患者端下载二维码");
			tvAppName.setText("诚医");
			tvAppDownloadHint.setText("下载患者端APP");
			spanned = Html.fromHtml(
					"<font color='#000000'>" + "患者扫描二维码下载完成后<br>请您提示患者输入您的邀请码" + "</font>" + "<font color='#0090ff'>" + Account.getInviteCode() + "</font>" + "<br>以便我们更好的统计您邀请的人数");
		} else {
			setTitle("医生端下载二维码");
			tvAppName.setText("诚医CRO医生端");
			tvAppDownloadHint.setText("下载医生端APP");
			spanned = Html.fromHtml(
					"<font color='#000000'>" + "医生扫描二维码下载完成后<br>请您提示医生输入您的邀请码" + "</font>" + "<font color='#0090ff'>" + Account.getInviteCode() + "</font>" + "<br>以便我们更好的统计您邀请的人数");
		}
		tvAppDownloadContent.setText(spanned);
		// The square side is the screen width minus 100 dp. For example, a 1080 px screen at
		// density 3 loses 300 px, giving a side of about 780 px.
		int screenWidth = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 100));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenWidth);
		ivARCodeImage.setLayoutParams(lp);
		// Encoding failures are only logged. The texts stay set and the image stays without a
		// bitmap.
		try {
			String url = isPatientDownLoad() ? "http://app-download.example/mobile/patient/" : "http://app-download.example/mobile/doctor/";
			Bitmap qrBitMap = getQRBitMap(url, screenWidth);
			ivARCodeImage.setImageBitmap(qrBitMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isPatientDownLoad() {
		return downloadType == 0;
	}
	
	private Bitmap getQRBitMap(String url, int px) throws Exception {
		// Margin counted in matrix cells, which equal pixels because the matrix is encoded at px
		// size. It replaces ZXing's quiet zone, which is set to 0 below.
		int margin = 5;
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// 设置QR二维码的纠错级别——这里选择最高H级别
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码方式
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 0);
		
		// ZXing scales modules by whole pixels and centres them, which can leave white padding.
		// updateBit crops that padding, so the final side is the code's width plus 10 and need not
		// equal px.
		BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, px, px, hints);
		bitMatrix = updateBit(bitMatrix, margin);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bitMatrix.get(x, y)) {
					// Set cells become opaque black and clear cells opaque white, stored row by
					// row to match setPixels' stride of width.
					pixels[y * width + x] = 0xff000000;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
				
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	private BitMatrix updateBit(BitMatrix matrix, int margin) {
		int tempM = margin * 2;
		// rec holds the left, top, width and height of the set cells. If it is null, the indexing
		// below throws and setView catches the exception.
		int[] rec = matrix.getEnclosingRectangle(); // 获取二维码图案的属性
		int resWidth = rec[2] + tempM;
		int resHeight = rec[3] + tempM;
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
		resMatrix.clear();
		// Copies the cropped code into the inner area, offset by margin on each side. For example,
		// with rec {12,12,756,756} the new matrix is 766 square and cell (5,5) reads source
		// (12,12).
		for (int i = margin; i < resWidth - margin; i++) { // 循环，将二维码图案绘制到新的bitMatrix中
			for (int j = margin; j < resHeight - margin; j++) {
				if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
					resMatrix.set(i, j);
				}
			}
		}
		return resMatrix;
	}
	
}
