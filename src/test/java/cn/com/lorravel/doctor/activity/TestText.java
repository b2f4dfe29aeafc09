/*
 * Collects the text of a view tree depth-first, joining the text of every visible TextView with no
 * separator.
 */
package cn.com.lorravel.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The text shown inside a view (all TextViews under it, joined). */
final class TestText {

    private TestText() {
    }

    static String of(View v) {
        // A TextView gives its own text and ends the descent.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // INVISIBLE and GONE children are skipped along with their whole subtree; the root
                // view's own visibility is not checked.
                if (child.getVisibility() == View.VISIBLE) {
                    sb.append(of(child));
                }
            }
        }
        // A view that is neither a TextView nor a group holding visible text gives an empty
        // string.
        return sb.toString();
    }
}
