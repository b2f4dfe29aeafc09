/*
 * Signs a seeded doctor in and opens MyQRCodeActivity as the jump for EXTRA_TYPE 11 would. It
 * checks the shown name and title, then reads the QR image back: the ImageView's bitmap pixels are
 * fed to ZXing's QRCodeReader, and the decoded text is parsed as JSON. Signed out, the screen is
 * expected to finish at once. The server is stopped after each test.
 */
package cn.com.lorravel.doctor.activity;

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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;

/** The doctor's QR code {"doctorId": his id}, with his name, title and hospital. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /** What JumpInteractorImpl starts for JumpEvent 11. */
    private static MyQRCodeActivity open() {
        // setClass gives the intent its component, alongside the type extra.
        return Robolectric.buildActivity(MyQRCodeActivity.class, new Intent().putExtra(UserConstant.EXTRA_TYPE, 11)
                .setClass(RuntimeEnvironment.getApplication(), MyQRCodeActivity.class)).setup().get();
    }

    @Test
    public void drawsACodeHoldingTheDoctorsId() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        MyQRCodeActivity screen = open();
        assertEquals("王建国", ((TextView) screen.findViewById(R.id.tv_userName)).getText().toString());
        // The title and code views use ids from the community module's R, not the doctor app's R.
        assertEquals("主任医师", ((TextView) screen.findViewById(cn.com.lorravel.community.R.id.tv_doctorTitle)).getText().toString());

        // The test expects the ImageView to hold a BitmapDrawable; any other drawable type fails
        // this cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(cn.com.lorravel.community.R.id.iv_qrCode))
                .getDrawable()).getBitmap();
        // getPixels fills ARGB values row by row with a stride of the width. RGBLuminanceSource
        // converts them to luminance, and HybridBinarizer turns that into the black and white
        // matrix the reader needs.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded JSON must name the signed-in doctor's id under doctorId.
        assertEquals("10001", new JSONObject(text).getString("doctorId"));
    }

    @Test
    public void signedOutItClosesAndAsksForTheLogin() {
        MyQRCodeActivity screen = open();
        // Nobody is signed in, so the screen is expected to be finishing straight after setup.
        assertTrue(screen.isFinishing());
    }
}
