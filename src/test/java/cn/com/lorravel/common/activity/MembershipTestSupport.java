package cn.com.lorravel.common.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import java.time.Duration;

/**
 * Shared by the membership and patient-file tests: signs a doctor in through the app's own login
 * screen (the code the server kept for the phone), and reads what screens show.
 */
final class MembershipTestSupport {

    private MembershipTestSupport() {
    }

    /** Lets delayed posts of the main looper (focus requests, dialogs) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The screen's title text. */
    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textview_title)).getText().toString();
    }

    /** Clicks the title bar's right-hand text. */
    static void clickTitleRight(Activity screen) {
        screen.findViewById(R.id.linearlayout_right).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The adapter of a list without its header and footer views. */
    static Adapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row the list's adapter makes for that position. */
    static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

}
