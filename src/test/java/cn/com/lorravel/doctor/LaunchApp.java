/*
 * Runs the app once as a launcher would, outside the normal test suite. main() first checks that
 * the Application and splash classes exist, then runs launch() through JUnitCore, so the
 * Robolectric runner and the screen qualifiers apply. launch() starts the local server and grants
 * every permission the manifest requests. It then follows the chain of started activities, up to
 * ten, idling the main looper between hops. It prints the top screen's class and visible texts,
 * and saves a screenshot when native graphics are active.
 */
package cn.com.lorravel.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import stub.server.LocalServer;

/**
 * Starts the program the way a launcher would: the server replacement (stubs/server) is started and
 * the app pointed at it, Robolectric creates the Application named in the
 * manifest, the MAIN/LAUNCHER activity is driven to resumed with the permissions it asks for
 * granted, every activity it starts is followed, and the top screen's class and visible texts are
 * printed. With native graphics (x86_64 Linux) the top screen is also saved as
 * target/screenshots/launch.png.
 * Not a *Test: run it with  mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * Fully qualified names only; main() resolves them before Robolectric starts, so a build
     * without them ends quietly.
     */
    static final String APPLICATION = "cn.com.lorravel.doctor.application.DoctorApplication";
    static final String LAUNCHER = "cn.com.lorravel.doctor.activity.SplashActivity";

    public static void main(String[] args) {
        for (String name : new String[] {APPLICATION, LAUNCHER}) {
            try {
                // initialize=false loads the class without running its static initializers; only
                // its presence is checked.
                Class.forName(name, false, LaunchApp.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println(name + " is not in the build yet: nothing to start.");
                // Exits with 0, so a build without these classes doesn't count as a failure.
                System.exit(0);
            }
        }
        // Running through JUnitCore lets @RunWith and @Config take effect, which a direct call to
        // launch() would skip.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The process exit code mirrors the test result: 0 on success, 1 on any failure, with each
        // failure's trace printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        LocalServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest declares none; granting is skipped then.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        Activity top = null;
        // Each hop builds the activity the previous one started; for example the splash starting
        // another screen makes a second hop. The loop stops when nothing new is started or after
        // ten hops, and top holds the last one built.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("STARTED " + type.getName());
            // Ten seconds of main-looper time lets delayed posts, such as a splash timer, run and
            // start the next screen before it is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Null ends the loop: the current screen started nothing.
            intent = shadowOf(top).getNextStartedActivity();
        }
        System.out.println("TOP SCREEN " + top.getClass().getName() + " in " + app.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  TEXT " + text);
        }
        screenshot(top, app);
    }

    /**
     * Walks the view tree depth-first. A view that isn't shown is skipped with its whole subtree,
     * because isShown is false under any hidden ancestor. Text is trimmed, and blank text is
     * dropped.
     */
    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity activity, Application app) throws Exception {
        // Software-drawn legacy mode can't produce a real image, so only NATIVE mode draws one.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("graphics mode LEGACY: no screenshot");
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        // A decor never laid out reports 0×0; it is then measured and laid out to the display
        // size. With w360dp-h640dp-xhdpi, a density scale of 2, that gives 720×1280 pixels.
        if (w == 0 || h == 0) {
            w = app.getResources().getDisplayMetrics().widthPixels;
            h = app.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The launch.screenshot system property overrides the default path.
        File out = new File(System.getProperty("launch.screenshot", "target/screenshots/launch.png"));
        // getAbsoluteFile makes sure a relative path still has a parent directory to create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
    }
}
