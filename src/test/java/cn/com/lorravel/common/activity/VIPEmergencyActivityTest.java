/*
 * Builds the customer-service screen with the stub server set up, then checks its title, the page
 * its WebView loaded with JavaScript enabled, the dial intent its call button starts, and that
 * back closes the screen when the page has no history.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;

/** The customer-service phone page. */
@RunWith(RobolectricTestRunner.class)
public class VIPEmergencyActivityTest {

    @Test
    public void showsTheServicePageAndDialsTheServicePhone() throws Exception {
        // Called only for its setup; the returned server is not used afterwards.
        TestSupport.server();
        VIPEmergencyActivity screen = Robolectric.buildActivity(VIPEmergencyActivity.class).setup().get();
        assertEquals("客服电话", MembershipTestSupport.title(screen));
        WebView page = screen.findViewById(R.id.wv);
        // Robolectric's WebView records the last URL it was asked to load instead of fetching it.
        assertEquals("https://res.service.example/mobile/phone.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        screen.findViewById(R.id.tv_vipEmergencyCall).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getData().toString());

        // back with no page history leaves the screen
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
