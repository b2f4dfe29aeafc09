/*
 * Checks the app-download QR screen in its doctor mode (flag 1) and patient mode (flag 0): the
 * titles, the app name, that the signed-in user's invite code appears in the download text, and
 * that the drawn QR code decodes to the matching download address. Each test signs in against the
 * local server, opens the activity, and reads the views back, with scan turning the ImageView's
 * bitmap into ZXing luminance data. The doctor test polls until the title appears, because its
 * invite code has to come from the server; the patient test puts the code on Account first and
 * asserts at once.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/**
 * The download QR codes of the main screen's invite menu ("医生端二维码" EXTRA_FLAG 1,
 * "患者端二维码" EXTRA_FLAG 0) with my invite code.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadQRCodeActivityTest {

    /**
     * The local server, used here to look up the stored user and read the invite code it holds.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears any user id left on Account by an earlier test in the same run, so each test's
        // signIn starts from nothing.
        Account.setUserId(null);
    }

    /**
     * setup() takes the activity through create, start and resume, so it is ready to read when
     * returned; the flag picks doctor or patient mode.
     */
    private AppDownloadQRCodeActivity open(int flag) {
        return Robolectric.buildActivity(AppDownloadQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDownloadQRCodeActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, flag)).setup().get();
    }

    private static String text(AppDownloadQRCodeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the QR code on the screen says. */
    private static String scan(AppDownloadQRCodeActivity screen) throws Exception {
        // The cast only works if the QR image is a BitmapDrawable; any other drawable throws and
        // fails the test.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrCode)).getDrawable()).getBitmap();
        // One int per pixel, width times height, filled below in the ARGB row order that
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // A stride equal to the width packs the rows with no gaps, so the array lines up with the
        // dimensions given to the luminance source.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white before decoding; if no QR code
        // is found, the reader throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void doctorAppCodeWithMyInviteCode() throws Exception {
        TestSupport.signIn("13800000002");
        final AppDownloadQRCodeActivity screen = open(1);
        TestSupport.waitFor("the invite code", () -> "医生端下载二维码".equals(screen.getTitle().toString()));
        Store.User me = server.store().userByPhone("13800000002");
        // A non-empty code is required here, because an empty string is contained in any text and
        // would make the contains check below pass trivially.
        assertTrue(me.invCode.length() > 0);
        assertEquals("诚医CRO医生端", text(screen, R.id.tv_appname));
        assertEquals("下载医生端APP", text(screen, R.id.tv_download_title));
        assertTrue(text(screen, R.id.tv_download_content).contains(me.invCode));
        assertEquals("http://app-download.example/mobile/doctor/", scan(screen));
    }

    @Test
    public void patientAppCodeUsesTheCodeAlreadyKnown() throws Exception {
        TestSupport.signIn("13800000001");
        // The code is on Account before the screen opens, so the title is asserted right away with
        // no wait.
        Account.setInviteCode("WJG888");
        AppDownloadQRCodeActivity screen = open(0);
        assertEquals("患者端下载二维码", screen.getTitle().toString());
        assertEquals("下载患者端APP", text(screen, R.id.tv_download_title));
        assertTrue(text(screen, R.id.tv_download_content).contains("WJG888"));
        assertEquals("http://app-download.example/mobile/patient/", scan(screen));
    }
}
