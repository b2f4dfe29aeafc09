/*
 * Tests the doctor's lists of online patients and offline records. The open helper picks the list
 * with EXTRA_FLAG: 1 for online and 0 for offline. rows and row shift by one because a header sits
 * at adapter position 0, and each step waits on the adapter because the data comes from the
 * server. The online test searches and opens a patient's case history; the offline test opens a
 * record, then removes it through the long-click dialog and checks the store.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
 * The lists of my online and offline patients (PatientOnOffLineManagerActivity, from the
 * patient management hub): search, open a patient, remove an offline record.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientOnOffLineManagerActivityTest {

    private LocalServer server;
    /**
     * The signed-in doctor's id as a string, parsed to a long for store lookups.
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

    private static PatientOnOffLineManagerActivity open(int flag) {
        return Robolectric.buildActivity(PatientOnOffLineManagerActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_FLAG, flag)).setup().get();
    }

    private static ListView list(PatientOnOffLineManagerActivity screen) {
        // This screen's list is R.id.lv_common, not the R.id.lm_list used by the by-label screen.
        return (ListView) screen.findViewById(R.id.lv_common);
    }

    /** Patients shown (the header is position 0). */
    private static int rows(PatientOnOffLineManagerActivity screen) {
        // An empty list still counts the header, so it reports 0.
        return list(screen).getAdapter().getCount() - 1;
    }

    private static PatientManageBean row(PatientOnOffLineManagerActivity screen, int i) {
        // Patient i is adapter item i + 1.
        return (PatientManageBean) list(screen).getAdapter().getItem(i + 1);
    }

    @Test
    public void listsSearchesAndOpensMyOnlinePatients() throws Exception {
        final PatientOnOffLineManagerActivity screen = open(1);
        TestSupport.waitFor("my online patients", () -> rows(screen) == 3);

        ((EditText) screen.findViewById(R.id.et_search)).setText("刘芳");
        // The search runs on the button click, not while typing, and narrows the list to the one
        // match.
        screen.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor("the search result", () -> rows(screen) == 1 && "刘芳".equals(row(screen, 0).getName()));

        // Position 1 is the first patient below the header.
        shadowOf(list(screen)).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaseHistoryListActivity.class.getName(), next.getComponent().getClassName());
        // Online patients open by their fansNo, not by an offline record id.
        assertEquals(String.valueOf(server.store().userByPhone("13700000101").fansNo),
                next.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void opensAndRemovesAnOfflineRecord() throws Exception {
        final PatientOnOffLineManagerActivity screen = open(0);
        TestSupport.waitFor("my offline patients", () -> rows(screen) == 2);
        // The first row is taken as the newest record and kept to check the removal later.
        String newest = row(screen, 0).getOfflineId();

        shadowOf(list(screen)).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatientOfflineRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra(UserConstant.EXTRA_RECORD_ID));

        // The long-click listener is called directly on the first record's child view at position
        // 1.
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), list(screen).getChildAt(1), 1, 0);
        // Confirming the dialog's positive action removes the record on the server.
        CaseHistoryInfoActivityTest.materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the removal", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // One record is left after the removal.
        assertEquals(1, rows(screen));
        // The store no longer lists the removed id for this doctor.
        assertFalse(ConsultationFunctions.of(server.store()).offlineIds(Long.parseLong(me))
                .contains(Long.parseLong(newest)));
    }
}
