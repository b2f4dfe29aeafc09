package cn.com.lorravel.doctor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.application.LiverApplication;
import stub.server.LocalServer;

/** What the Area 3 tests share: signing in, taking a photo, answering dialogs. */
public final class DoctorTestSupport {

    /** An 8x8 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGNwaDiAFTEMLQkAYvNgAXSglMMAAAAASUVORK5CYII=");

    private DoctorTestSupport() {
    }

    /** Signs in through the app's own login screen with the code the server kept. */
    public static void signIn(LocalServer server, String phone) throws Exception {
        TestSupport.signIn(phone);
        // what the login screen started (certification for a new account) is not the test's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /**
     * The phone has its storage mounted and a media store: Android turns the file the camera is to
     * write into a media-store address when the camera is started (MediaStore.scanFile), which asks
     * the "media" provider; this one answers with the file itself.
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the folders the application sets up at its start when the storage is there
        ((LiverApplication) RuntimeEnvironment.getApplication()).initFile();
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    /** The media store's "scan_file" call, as the camera start uses it. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Answers the camera the screen just started (startActivityForResult with EXTRA_OUTPUT) as
     * the camera app does: writes the picture there and returns RESULT_OK.
     */
    public static void takePhoto(Activity screen) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity(); // the same start, in the list of all starts
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera started: " + camera);
        }
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(out);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Writes a small PNG picture to the file. */
    public static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
        return file;
    }

    /** Clicks the positive or negative button of the MaterialDialog shown last. */
    public static void answerDialog(DialogAction which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View button = dialog.getActionButton(which);
        button.performClick();
    }

    /** Clicks the title bar's right button of a BaseActivity screen. */
    public static void clickTitleRight(Activity screen) {
        screen.findViewById(cn.com.lorravel.common.R.id.linearlayout_right).performClick();
    }
}
