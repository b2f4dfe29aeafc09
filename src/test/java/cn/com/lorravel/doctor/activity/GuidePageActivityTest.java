package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The five guide pages. Nothing in the app opens them, so the screen is started with the
 * plain intent its own code would use.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    private GuidePageActivity open() {
        return Robolectric.buildActivity(GuidePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class)).setup().get();
    }

    private static int backgroundRes(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void swipingThroughThePagesLeadsToTheMainScreen() {
        GuidePageActivity guide = open();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(R.drawable.page_indicator_focused1, backgroundRes(dots.getChildAt(0)));

        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
        }
        // the last page is shown with its picture, and only its dot is lit
        assertEquals(R.drawable.page_indicator_focused5, backgroundRes(dots.getChildAt(4)));
        assertEquals(R.drawable.page_indicator, backgroundRes(dots.getChildAt(0)));
        ViewGroup last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // the last page is the one with the button beside its picture
            if (((ViewGroup) pager.getChildAt(i)).getChildCount() == 2) {
                last = (ViewGroup) pager.getChildAt(i);
            }
        }
        assertNotNull(((ImageView) last.findViewById(R.id.viewpager_iv)).getDrawable());

        // "立即体验" on the last page
        last.getChildAt(1).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backDoesNotLeaveTheGuide() {
        GuidePageActivity guide = open();
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
    }
}
