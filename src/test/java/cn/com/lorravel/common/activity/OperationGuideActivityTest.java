/*
 * Checks the web page screen in its two roles. One role is the agreement opened from the login
 * screen, which only closes once the user agrees. The other is the guide pages picked by an
 * integer key, which Back closes. The URL each page loads is read from Robolectric's WebView
 * shadow, which records the call without fetching anything.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.LoginActivity;

/** The user agreement the login screen links to, and the operation guide pages. */
@RunWith(RobolectricTestRunner.class)
public class OperationGuideActivityTest {

    private static String loaded(OperationGuideActivity page) {
        // Returns the last URL passed to the WebView. Under the shadow nothing is fetched, so only
        // the address is checked.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void theAgreementOpensFromTheLoginScreenAndClosesOnlyByAgreeing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_TYPE, 8)).setup().get();
        login.findViewById(R.id.tv_agreement).performClick();
        // The agreement link starts the page screen, and that intent is reused so the page is
        // built exactly as it was started.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(OperationGuideActivity.class.getName(), intent.getComponent().getClassName());

        OperationGuideActivity page = Robolectric.buildActivity(OperationGuideActivity.class, intent).setup().get();
        assertEquals("康桥CRO服务用户协议", page.getTitle().toString());
        assertEquals("file:///android_asset/user_agreement.html", loaded(page));
        // The back arrow is hidden, so agreeing is the only way out on screen.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.linearlayout_left).getVisibility());
        assertEquals("同意", ((TextView) page.getTitleRightTextView()).getText().toString());

        // Back does not close the agreement
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        // The title bar's right action, labelled 同意, is what closes the agreement.
        page.findViewById(R.id.linearlayout_right).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theGuidePagesLoadTheirAddressesAndBackClosesThem() {
        // EXTRA_KEY picks the page to load: 1 gives the doctor guide and 2 gives the manager
        // guide.
        OperationGuideActivity doctors = Robolectric.buildActivity(OperationGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperationGuideActivity.class)
                        .putExtra(UserConstant.EXTRA_KEY, 1)).setup().get();
        assertEquals("https://www.cro-portal.example/doctorGuide/", loaded(doctors));
        // On a guide page Back does close the screen, unlike on the agreement.
        doctors.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(doctors.isFinishing());

        OperationGuideActivity managers = Robolectric.buildActivity(OperationGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperationGuideActivity.class)
                        .putExtra(UserConstant.EXTRA_KEY, 2)).setup().get();
        assertEquals("https://www.cro-portal.example/doctorManagerGuide/", loaded(managers));

        // no page asked for: the screen closes
        OperationGuideActivity none = Robolectric.buildActivity(OperationGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperationGuideActivity.class)).setup().get();
        // Without an EXTRA_KEY the screen finishes as soon as it is set up.
        assertTrue(none.isFinishing());
    }
}
