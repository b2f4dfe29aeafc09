/*
 * Checks which RecyclerView notifications RecyclerViewBaseAdapter sends from its list helpers and
 * which bean its click listeners report. The test subclass binds each String into a
 * simple_list_item_1 TextView. record attaches an observer that logs every insert, change or
 * remove as kind, start and count, so a whole sequence can be compared as one list. Logged
 * positions are adapter positions, which count any header rows.
 */
package cn.com.lorravel.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The notifications the list helpers send, and the bean a row click reports. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewBaseAdapterTest {

    /**
     * The items are copied into a new ArrayList because Arrays.asList returns a fixed-size list,
     * on which the add and remove helpers would throw.
     */
    private static class Adapter extends RecyclerViewBaseAdapter<String> {
        Adapter(String... items) {
            super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                    new ArrayList<>(Arrays.asList(items)));
        }

        @Override
        protected void bindView(RecyclerViewHolder holder, int position, String bean) {
            ((TextView) holder.getConvertView()).setText(bean);
        }
    }

    /** Records each notification as "kind start,count". */
    private static List<String> record(RecyclerView.Adapter<?> adapter) {
        final List<String> log = new ArrayList<>();
        // Only range callbacks are logged; a plain notifyDataSetChanged would reach onChanged and
        // leave no entry.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                log.add("insert " + start + "," + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                log.add("change " + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                log.add("remove " + start + "," + count);
            }
        });
        return log;
    }

    @Test
    public void addInsertRemoveNotifyTheTouchedRowsPastTheHeaders() {
        Adapter adapter = new Adapter("a");
        // One header sits at position 0, so item index n is reported at adapter position n+1.
        adapter.addHeader(new View(RuntimeEnvironment.getApplication()));
        List<String> log = record(adapter);

        adapter.add("a");                          // a duplicate, appended after header + a
        adapter.insert("c", 0);
        adapter.addAll(Arrays.asList("d", "e"));
        adapter.addAll("f");
        adapter.remove(0);
        adapter.remove("e");
        adapter.clear();

        // Traced from [a]: add gives [a,a] at position 2; insert c at 0 gives position 1; d,e at
        // indices 3-4 give 4,2; f at index 5 gives 6; remove(0) drops c at 1; e is now index 3, so
        // 4; clear removes the four left, from 1.
        assertEquals(Arrays.asList("insert 2,1", "insert 1,1", "insert 4,2", "insert 6,1",
                "remove 1,1", "remove 4,1", "remove 1,4"), log);
    }

    @Test
    public void setNotifiesAChangeAndTheAdapterTakingAddsOnlyTheNewItems() {
        Adapter adapter = new Adapter("a", "b");
        List<String> log = record(adapter);

        // With no header, positions equal indices; starting from [a,b], c is appended at 2.
        adapter.addAll(adapter, "c");
        adapter.set("x", 0);
        adapter.set("x", 1, adapter);
        adapter.set("c", "y");
        adapter.set("y", "z", adapter);
        adapter.add("x", adapter);                 // a duplicate, appended at the end

        // Traced: [x,b,c] then [x,x,c] change 0 and 1; c is found at index 2 and becomes y, then y
        // becomes z, both change 2; x is appended at 3.
        assertEquals(Arrays.asList("insert 2,1", "change 0,1", "change 1,1", "change 2,1",
                "change 2,1", "insert 3,1"), log);
        // Four items remain because the duplicate x was appended and not filtered out.
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void clickReportsTheBeanAtTheRowsCurrentPosition() {
        // A real activity hosts the RecyclerView so that it is attached and can lay out rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter("a", "b");
        list.setAdapter(adapter);
        final List<Object> beans = new ArrayList<>();
        adapter.setOnItemClickListener((view, position, bean) -> beans.add(bean));
        adapter.setOnItemLongClickListener((view, position, bean) -> beans.add(bean));
        activity.setContentView(list);
        // Idling the main looper runs the pending layout, so the rows exist for getChildAt.
        ShadowLooper.idleMainLooper();
        View rowA = list.getChildAt(0);

        // No layout runs after the insert, so rowA still shows a; the expected a means a click
        // reports the bean at the row's current position (now 1), where an index fixed at bind
        // time (0) would give new.
        adapter.insert("new", 0);                  // row "a" moves down before it is rebound
        rowA.performClick();
        rowA.performLongClick();

        assertEquals(Arrays.asList("a", "a"), beans);
    }
}
