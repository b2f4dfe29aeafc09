/*
 * Covers the full-screen picture viewer in two modes. Opened from a headline, it offers 保存 and
 * saves the current picture. Opened with canDel, it offers 删除, and on Back it returns the
 * remaining pictures with RESULT_OK. The title shows the current position out of the total, so it
 * is checked after each swipe or deletion. The picture URLs point at the stub server's files.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.widget.zoompicgallery.ViewPagerFixed;
import stub.server.LocalServer;

/** Pictures full screen: swiping through them, saving one, deleting from a picked set. */
@RunWith(RobolectricTestRunner.class)
public class PicGalleryActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static String title(Activity screen) {
        // The title view belongs to the shared base screen, so the cast reaches it.
        return ((BaseActivity) screen).getTitleTextView().getText().toString();
    }

    /** A set of pictures as the editing screens pass them (ClinicSetActivity: canDel, the tapped one). */
    private Intent editing(int count, int tapped) {
        // count may be at most 3, the number of names listed; a larger count runs past the array.
        List<ImageBean> pictures = new ArrayList<ImageBean>();
        String[] names = {"banner1.png", "banner2.png", "show1.png"};
        for (int i = 0; i < count; i++) {
            pictures.add(new ImageBean(server.getBaseUrl() + "/files/" + names[i]));
        }
        // The list is passed as Serializable so putExtra stores it as one extra.
        return new Intent().putExtra("canDel", true).putExtra("imgList", (Serializable) pictures)
                .putExtra("curPos", tapped);
    }

    @SuppressWarnings("unchecked")
    private static List<ImageBean> returned(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The result is checked as RESULT_OK before the list is read; any other code fails here.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (List<ImageBean>) shadow.getResultIntent().getSerializableExtra("imgList");
    }

    @Test
    public void swipesThroughAHeadlinesPicturesAndSavesOne() throws Exception {
        final TouTiaoContentActivity headline = Robolectric.buildActivity(TouTiaoContentActivity.class,
                new Intent().putExtra("tId", "3")).setup().get();
        // The headline is ready once its scroll view is shown, after the server has replied.
        TestSupport.waitFor("the headline", () -> headline.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        ((ViewGroup) headline.findViewById(R.id.flow_touTiaoPic)).getChildAt(1).performClick();

        PicGalleryActivity gallery = Robolectric.buildActivity(PicGalleryActivity.class,
                shadowOf(headline).getNextStartedActivity()).setup().get();
        ViewPagerFixed pager = (ViewPagerFixed) gallery.findViewById(R.id.glPhoto);
        assertEquals("2/2", title(gallery));
        // Tapping the second picture opens the viewer at index 1, so the title shows 2/2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("保存", gallery.getTitleRightTextView().getText().toString());

        // Changing the page updates the title to the new position.
        pager.setCurrentItem(0);
        assertEquals("1/2", title(gallery));
        gallery.findViewById(R.id.linearlayout_right).performClick();
        assertEquals("成功保存图片到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesAPictureAfterConfirmingAndHandsBackTheRest() throws Exception {
        PicGalleryActivity gallery = Robolectric.buildActivity(PicGalleryActivity.class,
                editing(3, 1).putExtra("showDelConfirmFlag", true)).setup().get();
        assertEquals("2/3", title(gallery));
        assertEquals("删除", gallery.getTitleRightTextView().getText().toString());

        gallery.findViewById(R.id.linearlayout_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // This dialog button confirms the deletion.
        confirm.findViewById(R.id.btn_pick_photo).performClick();
        // Deleting the middle of three pictures leaves index 1, which now holds the last picture,
        // so the title reads 2/2.
        assertEquals("2/2", title(gallery));

        // Back is what returns the list that is left after deleting.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        List<ImageBean> kept = returned(gallery);
        assertEquals(2, kept.size());
        // banner2 was removed, and the other two keep their order.
        assertEquals(server.getBaseUrl() + "/files/banner1.png", kept.get(0).getUrl());
        assertEquals(server.getBaseUrl() + "/files/show1.png", kept.get(1).getUrl());
    }

    @Test
    public void closesWhenTheLastPictureIsDeleted() throws Exception {
        // Without the confirm flag, deletion happens on the first tap.
        PicGalleryActivity gallery = Robolectric.buildActivity(PicGalleryActivity.class, editing(1, 0))
                .setup().get();
        assertEquals("1/1", title(gallery));
        gallery.findViewById(R.id.linearlayout_right).performClick();
        // Deleting the only picture closes the viewer and returns an empty list.
        assertTrue(gallery.isFinishing());
        assertEquals(0, returned(gallery).size());
    }
}
