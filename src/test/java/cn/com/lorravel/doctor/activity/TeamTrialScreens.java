package cn.com.lorravel.doctor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.net.protocol.bean.DoctorBean;
import cn.com.lorravel.common.net.protocol.bean.FamousDocotorBean;

/** What the tests of the team and project screens share: signing in, reading list rows. */
public final class TeamTrialScreens {

    private TeamTrialScreens() {
    }

    /** The doctors' names a list holds (header rows left out), once it holds some. */
    public static List<String> names(final AdapterView<?> list) throws Exception {
        TestSupport.waitFor("the doctors", () -> doctors(list).size() > 0);
        return doctors(list);
    }

    private static List<String> doctors(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DoctorEntity) {
                out.add(((DoctorEntity) item).getName());
            } else if (item instanceof DoctorBean) {
                out.add(((DoctorBean) item).getName());
            } else if (item instanceof FamousDocotorBean) {
                out.add(((FamousDocotorBean) item).getName());
            } else if (item instanceof ClinicalAdminViewDocBean.DoctorsBean) {
                out.add(((ClinicalAdminViewDocBean.DoctorsBean) item).getName());
            }
        }
        return out;
    }

    /**
     * Taps the row of a list that shows the text (once the list holds it) and returns the intent the
     * screen started.
     */
    public static Intent pick(android.app.Activity screen, final ListView list, final int textId, final String text)
            throws Exception {
        TestSupport.waitFor(text, () -> {
            try {
                return row(list, textId, text) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        View row = row(list, textId, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The row view of a list that shows the text in its view textId. */
    public static View row(ListView list, int textId, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }
}
