/*
 * Opens the settings screen, taps its about row and builds AboutUsActivity from the intent that
 * settings started. It then checks the page title and that the version line shows the package's
 * versionName.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page the settings open. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheAppVersion() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.rl_aboutUs).performClick();
        // Robolectric only records the started intent, so the about screen is built from it by
        // hand.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();

        // The version is read from the package manager at run time, so the assertion follows
        // whatever version the build declares.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("关于我们", about.getTitle().toString());
        assertEquals("当前版本:" + version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
