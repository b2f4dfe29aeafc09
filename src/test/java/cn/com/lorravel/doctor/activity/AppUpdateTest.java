/*
 * Checks the update flow started by MainActivity against the local server's version record 1. When
 * the served version differs, a MaterialDialog offers it. Its positive button downloads the APK
 * and starts an ACTION_VIEW for the installer through the FileProvider, and the bytes read back
 * must equal the served file. When the served name is set to 1.0, no offer appears, and the
 * finally block restores 1.1 for later tests.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** The main screen checks for a newer version, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        LocalServer server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Setting up MainActivity is what triggers the version check; no other call starts it.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        Map<String, Object> latest = server.store().appVersion(1);
        // The offer's title must contain the served VersionName.
        assertTrue(offer.getTitleView().getText().toString().contains(String.valueOf(latest.get("VersionName"))));

        // Clears earlier starts, so the next started activity seen is the installer.
        shadowOf(app).clearNextStartedActivities();
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // peek leaves the intent in place, so the following get reads the same one.
        TestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The APK is handed over through the app's FileProvider, not as a file path.
        assertEquals("com.chengyi.liver.doctor.fileProvider", apk.getAuthority());
        byte[] downloaded;
        // Reads the downloaded file through the content resolver, the way the installer would.
        try (InputStream in = app.getContentResolver().openInputStream(apk)) {
            downloaded = in.readAllBytes();
        }
        byte[] served = Files.readAllBytes(server.store().file(String.valueOf(latest.get("apk"))).toPath());
        assertArrayEquals(served, downloaded);
        // The download's progress notification must be removed once it completes.
        assertEquals("the progress notification is gone", 0, shadowOf(notifications).size());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        LocalServer server = TestSupport.server();
        // Sets the served name to 1.0, which the test's name calls the app's own version, so no
        // offer should appear.
        server.store().appVersion(1).put("VersionName", "1.0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor("the home page", () -> ((android.view.ViewGroup) main.findViewById(
                    com.chengyi.liver.doctor.R.id.ll_home)).getChildCount() > 0);
            // Gives the background check time to answer; idling the main looper then runs its
            // callback before the dialog is looked for.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        } finally {
            // Restored even when the assertions fail, so later tests see the seeded 1.1 again.
            server.store().appVersion(1).put("VersionName", "1.1");
        }
    }
}
