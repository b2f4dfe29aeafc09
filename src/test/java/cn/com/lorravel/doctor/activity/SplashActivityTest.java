/*
 * Follows a cold start from the launcher intent, through the splash, to the main screen. It checks
 * that the home data from the stub server is shown there.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** The app starts from the launcher and reaches the main screen with the server's home data. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherLeadsToTheMainScreenWithTheHomePage() throws Exception {
        LocalServer server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The splash only moves on once these permissions are granted, so they are granted before
        // it is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The launcher intent comes from the manifest, so this checks that the splash is the entry
        // point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash starts the main screen during setup, so the intent is already recorded here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the main screen once the permissions are granted", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home page shows the name of seeded user 10002 once its data has loaded; the name is
        // taken from the server's store, not written out.
        final String expert = server.store().user(10002).name;
        TestSupport.waitFor("the home page", () -> TestSupport.texts(main.findViewById(R.id.ll_home)).contains(expert));
        // The splash finishes itself after handing over to the main screen.
        assertTrue("the splash is finished", splash.isFinishing());
        assertTrue(TestSupport.texts(main.findViewById(R.id.gv_function)).contains("精彩视频"));
    }

}
