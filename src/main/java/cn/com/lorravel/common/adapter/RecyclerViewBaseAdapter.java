/*
 * Provides a generic RecyclerView adapter that shows an optional row of header views, then one row
 * per element of a list, then optional footer views, all in one adapter position space. Each
 * header and footer gets its own negative view type that encodes its slot, so onCreateViewHolder
 * can hand back the stored view instead of inflating one. Data rows are inflated from a single
 * layout resource, and subclasses fill them in through bindView. Mutators change the list under a
 * lock and then send a fine-grained notification. Overloads that take another adapter send the
 * notification to that adapter instead, using positions that exclude headers.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewBaseAdapter.RecyclerViewHolder> {

    /**
     * Header k gets view type -1000 + k and footer k gets -2000 + k. Data rows use the inherited
     * type, which is 0 by default, so negative types always mean a stored view.
     */
    private static final int HEADER_VIEW_TYPE = -1000;
    private static final int FOOTER_VIEW_TYPE = -2000;

    public interface onItemClickListener {
        void onItemClick(View view, int position, Object bean);
    }

    public interface onItemLongClickListener {
        boolean onItemLongClick(View view, int position, Object bean);
    }

    private int mResource;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> mObjects;
    /**
     * Only the list mutators synchronize on this lock. Reads such as contains, getItemCount and
     * binding do not take it.
     */
    private final Object mLock = new Object();

    public RecyclerViewBaseAdapter(Context context, int resource) {
        init(context, resource, new ArrayList<T>());
    }

    /**
     * The caller's list is stored, not copied, so later outside edits show up here without any
     * notification.
     */
    public RecyclerViewBaseAdapter(Context context, int resource, List<T> objects) {
        init(context, resource, objects);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so set works on an adapter built
     * this way but add, insert, remove and clear throw UnsupportedOperationException.
     */
    public RecyclerViewBaseAdapter(Context context, int resource, T[] objects) {
        init(context, resource, Arrays.asList(objects));
    }

    private onItemClickListener mOnItemClickListener;
    private onItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    private void init(Context context, int resource, List<T> objects) {
        mContext = context;
        // This inflater is used only for data rows. Header and footer views are supplied already
        // built.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = resource;
        mObjects = objects;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 头部
        if (isHeader(viewType)) {
            // Undoes the encoding from getItemViewType: with two headers, position 1 has type
            // -999, and |-999 - (-1000)| = 1 selects mHeaders.get(1).
            int position = Math.abs(viewType - HEADER_VIEW_TYPE);
            View view = mHeaders.get(position);
            return new RecyclerViewHolder(view);
        }
        // 尾部
        if (isFooter(viewType)) {
            // Same decoding for footers: type -1998 gives index 2 in mFooters.
            int position = Math.abs(viewType - FOOTER_VIEW_TYPE);
            View view = mFooters.get(position);
            return new RecyclerViewHolder(view);
        }

        // Passing the parent with attachToRoot false lets the parent's layout params apply while
        // RecyclerView itself attaches the row.
        return new RecyclerViewHolder(mInflater.inflate(mResource, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Header and footer rows have no bean and are shown exactly as supplied, so binding stops
        // here for them.
        if (position < mHeaders.size() || position >= mHeaders.size() + mObjects.size()) {
            return;
        }
        if (mOnItemClickListener != null) {
            // The listener is set again on every bind, and it reads the holder's positions when
            // the click happens, so a reused or shifted row reports its current place rather than
            // the one it had when bound.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The reported position is the layout position at click time and counts
                    // headers. The bean comes from the holder's adapter position at click time.
                    mOnItemClickListener.onItemClick(holder.getConvertView(), holder.getLayoutPosition(), mObjects.get(holder.getAdapterPosition() - mHeaders.size()));
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(holder.getConvertView(), holder.getLayoutPosition(), mObjects.get(holder.getAdapterPosition() - mHeaders.size()));
                }
            });
        }
        // bindView receives an index into the list, not the adapter position: with two headers,
        // adapter position 5 becomes list index 3.
        if (holder != null)
            bindView(holder, position - mHeaders.size(), mObjects.get(position - mHeaders.size()));
    }

    /**
     * Called only for data rows, with the list index and its element.
     */
    protected abstract void bindView(RecyclerViewHolder holder, int position, T bean);

    /**
     * Header and footer views are kept in the order they were added, and header k sits at adapter
     * position k.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

    /**
     * Rejects null because onCreateViewHolder would otherwise wrap a null view. No change
     * notification is sent here.
     */
    public void addHeader(View header) {
        if (header == null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }

        mHeaders.add(header);

    }

    /**
     * Adds a footer to the bottom of the list.
     */
    public void addFooter(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("You can't have a null footer!");
        }

        mFooters.add(footer);
    }

    /**
     * Hidden headers stay in getItemCount; GONE only collapses the view inside its row.
     */
    public void setHeaderVisibility(boolean visible) {
        for (View header : mHeaders) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFooterVisibility(boolean visible) {
        for (View footer : mFooters) {
            footer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    /**
     * Returns null for an index at or past the number of headers.
     */
    public View getHeader(int position) {
        return position < mHeaders.size() ? mHeaders.get(position) : null;
    }

    public View getFooter(int position) {
        return position < mFooters.size() ? mFooters.get(position) : null;
    }

    private boolean isHeader(int viewType) {
        // True for the range -1000 up to -1000 + header count - 1, the types getItemViewType gives
        // header rows.
        return (viewType >= HEADER_VIEW_TYPE && viewType < mHeaders.size() + HEADER_VIEW_TYPE);
    }

    private boolean isFooter(int viewType) {
        return (viewType >= FOOTER_VIEW_TYPE && viewType < mFooters.size() + FOOTER_VIEW_TYPE);
    }


    /**
     * The adapter position space is laid out as headers, then list elements, then footers.
     */
    @Override
    public int getItemCount() {
        return mHeaders.size() + mObjects.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers and 3 elements: position 1 gives -999, position 3 gives the
        // inherited type of list index 1, and position 6 gives -2000 + 6 - 2 - 3 = -1999, which is
        // footer 1.
        if (position < mHeaders.size()) {
            return HEADER_VIEW_TYPE + position;
        }

        if (position < mHeaders.size() + mObjects.size()) {
            return super.getItemViewType(position - mHeaders.size());
        }

        return FOOTER_VIEW_TYPE + position - mHeaders.size() - mObjects.size();
    }

    @SuppressWarnings("unchecked")
    public void add(T object) {
        synchronized (mLock) {
            mObjects.add(object);
        }

        // The new element is last in the list, so its adapter position is after the headers: with
        // 2 headers and a list grown to 4, position 5 is notified.
        notifyItemInserted(mHeaders.size() + mObjects.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public void add(T object, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        synchronized (mLock) {
            mObjects.add(object);
        }
        // Notifies the other adapter with the list index alone, with no header offset.
        adapter.notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            mObjects.addAll(collection);
        }
        // The inserted run starts where the old list ended: with 1 header, a list grown from 3 to
        // 5 gives start 1 + 5 - 2 = 4 and count 2.
        notifyItemRangeInserted(mHeaders.size() + mObjects.size() - collection.size(), collection.size());
    }

    public void addAll(Collection<? extends T> collection, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        synchronized (mLock) {
            mObjects.addAll(collection);
        }
        // Unlike the other overloads, this one refreshes the given adapter's whole data set rather
        // than a range.
        adapter.notifyDataSetChanged();
    }

    public void addAll(T... items) {
        synchronized (mLock) {
            Collections.addAll(mObjects, items);
        }
        // Same range as the Collection overload, using the varargs length as the count.
        notifyItemRangeInserted(mHeaders.size() + mObjects.size() - items.length, items.length);
    }

    public void addAll(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, T... items) {
        synchronized (mLock) {
            Collections.addAll(mObjects, items);
        }
        adapter.notifyItemRangeInserted(mObjects.size() - items.length, items.length);
    }

    @SuppressWarnings("unchecked")
    public void insert(T object, int index) {
        synchronized (mLock) {
            mObjects.add(index, object);
        }
        // The index is a list index; the notification shifts it past the headers.
        notifyItemInserted(mHeaders.size() + index);
    }

    public void insert(T object, int index, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        synchronized (mLock) {
            mObjects.add(index, object);
        }
        adapter.notifyItemInserted(index);
    }

    @SuppressWarnings("unchecked")
    public void set(T object, int index) {
        synchronized (mLock) {
            mObjects.set(index, object);
        }
        // Tells RecyclerView to rebind the row at the header-offset position of the replaced
        // element.
        notifyItemChanged(mHeaders.size() + index);
    }

    @SuppressWarnings("unchecked")
    public void set(T object, int index, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        synchronized (mLock) {
            mObjects.set(index, object);
        }
        adapter.notifyItemChanged(index);
    }

    @SuppressWarnings("unchecked")
    public void set(T object, T object2) {
        int index;
        synchronized (mLock) {
            // Finds the first element equal to object by equals, then replaces it in place.
            index = mObjects.indexOf(object);
            mObjects.set(index, object2);
        }
        notifyItemChanged(mHeaders.size() + index);
    }

    @SuppressWarnings("unchecked")
    public void set(T object, T object2, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        int index;
        synchronized (mLock) {
            index = mObjects.indexOf(object);
            mObjects.set(index, object2);
        }
        adapter.notifyItemChanged(index);
    }

    @SuppressWarnings("unchecked")
    public void remove(T object) {
        int index;
        synchronized (mLock) {
            // The index is taken before removal so the notification points at the row that was
            // removed; remove(Object) drops the same first equal element indexOf found.
            index = mObjects.indexOf(object);
            mObjects.remove(object);
        }
        notifyItemRemoved(mHeaders.size() + index);
    }

    public void remove(T object, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        int index;
        synchronized (mLock) {
            index = mObjects.indexOf(object);
            mObjects.remove(object);
        }
        adapter.notifyItemRemoved(index);

    }

    /**
     * Removes by list index, not by adapter position.
     */
    public void remove(int index) {
        synchronized (mLock) {
            mObjects.remove(index);
        }
        notifyItemRemoved(mHeaders.size() + index);
    }

    public void remove(int index, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        synchronized (mLock) {
            mObjects.remove(index);
        }
        adapter.notifyItemRemoved(index);
    }

    public boolean contains(T object) {
        return mObjects.contains(object);
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every former element,
        // starting right after the headers.
        int size = mObjects.size();
        synchronized (mLock) {
            mObjects.clear();
        }
        notifyItemRangeRemoved(mHeaders.size(), size);
    }

    public void clear(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        int size = mObjects.size();
        synchronized (mLock) {
            mObjects.clear();
        }
        adapter.notifyItemRangeRemoved(0, size);
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            // Sorting can move every element, so the whole data set is refreshed instead of
            // individual moves.
            Collections.sort(mObjects, comparator);
        }
        notifyDataSetChanged();
    }

    /**
     * Holder that keeps its root view and caches child lookups by view id.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> views;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mConvertView = itemView;
            this.views = new SparseArray<>();
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            return (T) retrieveView(id);
        }

        @SuppressWarnings("unchecked")
        private <T extends View> T retrieveView(int id) {
            // Looks a child up once with findViewById and caches it by id. A null result is cached
            // too, but since get then returns null, the next call simply searches again.
            View childView = views.get(id);
            if (childView == null) {
                childView = mConvertView.findViewById(id);
                views.append(id, childView);
            }
            return (T) childView;
        }

        public void setAlpha(int id, float srcAlpha) {
            // View.setAlpha needs API 11 (HONEYCOMB). Below that, the same effect comes from an
            // AlphaAnimation with equal start and end values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                retrieveView(id).setAlpha(srcAlpha);
            else {
                // Older platforms: emulate alpha with an instant, persistent animation
                AlphaAnimation alphaAnimation = new AlphaAnimation(srcAlpha, srcAlpha);
                alphaAnimation.setDuration(0); // Make animation instant
                alphaAnimation.setFillAfter(true); // Tell it to persist after the animation ends
                retrieveView(id).startAnimation(alphaAnimation);
            }
        }

        public void setVisibility(int id, int visibility) {
            retrieveView(id).setVisibility(visibility);
        }

        public View getConvertView() {
            return mConvertView;
        }

        /**
         * Drops only the cache entry; the view stays in the layout and the next lookup calls
         * findViewById again.
         */
        public void removeView(int id) {
            views.remove(id);
        }

    }

}
