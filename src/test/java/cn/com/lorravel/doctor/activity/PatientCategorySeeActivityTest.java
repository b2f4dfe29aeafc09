/*
 * Tests the by-label patient lists with the seeded doctor signed in through SignedIn. The open
 * helper passes the hub button's view id as EXTRA_FLAG, and that choice makes one screen show
 * online patients or offline records. rows and row shift by one because the label header sits at
 * adapter position 0. label taps a label found by its text. Each step waits on the adapter because
 * the list fills after the server answers.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.bean.PatientManageBean;
import stub.server.ConsultationFunctions;
import stub.server.LocalServer;

/**
 * My patients by label (PatientCategorySeeActivity from the patient management hub, and
 * the orphan PatientOnlineCategoryManageActivity): pick a label, open a patient, remove an offline
 * record. "其他" is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientCategorySeeActivityTest {

    private LocalServer server;
    /**
     * The doctor's user id as a string; it is sent as EXTRA_USER_ID and parsed to a long for store
     * lookups.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        me = SignedIn.as(server, SignedIn.DOCTOR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * EXTRA_FLAG holds a view id, R.id.btn_online_category_manage or
     * R.id.btn_offline_category_manage, not a small code.
     */
    private PatientCategorySeeActivity open(int hubButton) {
        Intent intent = new Intent()
                .putExtra(UserConstant.EXTRA_FLAG, hubButton)
                .putExtra(UserConstant.EXTRA_USER_ID, me);
        return Robolectric.buildActivity(PatientCategorySeeActivity.class, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.lm_list);
    }

    /** Patients shown (the label header is position 0). */
    private static int rows(Activity screen) {
        // An empty list still counts the header, so it reports 0 rather than 1.
        return list(screen).getAdapter().getCount() - 1;
    }

    private static PatientManageBean row(Activity screen, int i) {
        // i counts patients, so patient 0 is adapter item 1.
        return (PatientManageBean) list(screen).getAdapter().getItem(i + 1);
    }

    private static void label(Activity screen, String name) {
        // textView returns null when no label shows the name, and the click then fails with a
        // NullPointerException.
        PatientCreateOfflineRecordActivityTest.textView(screen.findViewById(R.id.tag_flow_layout), name).performClick();
    }

    @Test
    public void showsMyOnlinePatientsByLabel() throws Exception {
        final PatientCategorySeeActivity screen = open(R.id.btn_online_category_manage);
        TestSupport.waitFor("all my patients", () -> rows(screen) == 3);
        // The label row holds no view whose text is exactly "其他".
        assertNull(PatientCreateOfflineRecordActivityTest.textView(screen.findViewById(R.id.tag_flow_layout), "其他"));

        label(screen, "肝硬化");
        TestSupport.waitFor("the patients with that label", () -> rows(screen) == 1 && "赵强".equals(row(screen, 0).getName()));
        // Position 1 is the first patient, just below the header.
        shadowOf(list(screen)).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaseHistoryListActivity.class.getName(), next.getComponent().getClassName());
        // The case history list is opened in label mode, with the date extra the screen sends for
        // this row.
        assertEquals("label", next.getStringExtra(UserConstant.EXTRA_FLAG));
        assertEquals("4", next.getStringExtra(UserConstant.EXTRA_DATE));

        // the orphan screen of the same list, started with the extra its code reads
        final PatientOnlineCategoryManageActivity orphan = Robolectric.buildActivity(
                PatientOnlineCategoryManageActivity.class, new Intent().putExtra(UserConstant.EXTRA_USER_ID, me))
                .setup().get();
        // PatientOnlineCategoryManageActivity reads only the user id and lists the same three
        // patients.
        TestSupport.waitFor("all my patients there too", () -> rows(orphan) == 3);
    }

    @Test
    public void removesAnOfflineRecordFromALabel() throws Exception {
        final PatientCategorySeeActivity screen = open(R.id.btn_offline_category_manage);
        TestSupport.waitFor("all my offline records", () -> rows(screen) == 2);
        label(screen, "脂肪肝");
        TestSupport.waitFor("the records with that label", () -> rows(screen) == 1 && "孙丽".equals(row(screen, 0).getName()));
        // Kept before the removal so the id can be checked afterwards.
        String offlineId = row(screen, 0).getOfflineId();

        shadowOf(list(screen)).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatientOfflineRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(offlineId, next.getStringExtra(UserConstant.EXTRA_RECORD_ID));

        // The long-click listener is called directly on the first patient's child view at position
        // 1.
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), list(screen).getChildAt(1), 1, 0);
        // The positive action of the confirmation dialog carries out the removal.
        CaseHistoryInfoActivityTest.materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the removal", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the header remains.
        assertEquals(0, rows(screen));
        // The store no longer lists that offline id for this doctor.
        assertFalse(ConsultationFunctions.of(server.store()).offlineIds(Long.parseLong(me))
                .contains(Long.parseLong(offlineId)));
    }
}
