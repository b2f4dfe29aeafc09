/*
 * Keeps the rows in one list and turns each into a view on demand. getView inflates the layout
 * only when ListView offers no recycled view, parks a ViewHolder in the view's tag, and calls
 * bindView for every row shown, new or recycled. Every mutator ends in notifyDataSetChanged, so a
 * subclass that overrides it sees each change; ContactAdapter does this to rebuild its sections.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，按 layoutResId 创建行视图，行内控件由 ViewHolder 缓存，子类只需实现 bindView。
 */
public abstract class JavaBeanBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final int mLayoutResId;
    private final List<T> mDatas;

    public JavaBeanBaseAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public JavaBeanBaseAdapter(Context context, int layoutResId, List<T> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutResId = layoutResId;
        // A list passed in is kept as is, not copied, so the caller and the adapter share it and
        // each sees the other's edits.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * 将 item 的数据填入行视图。
     */
    protected abstract void bindView(int position, ViewHolder viewHolder, T item);

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false, so the parent only supplies layout params and ListView
            // attaches the row itself.
            convertView = mInflater.inflate(mLayoutResId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for recycled rows too, so bindView must set every view state it changes, in both
        // directions, or old values show through.
        bindView(position, holder, getItem(position));
        return convertView;
    }

    public List<T> getAll() {
        // Returns the live list, so edits made through it skip notifyDataSetChanged.
        return mDatas;
    }

    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
        // Notifies even when items is null and nothing was added.
        notifyDataSetChanged();
    }

    public void addAll(T item) {
        add(item);
    }

    public void remove(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 行视图及其子控件的缓存。
     */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ViewHolder(View convertView) {
            this.mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            // An id missing from the row caches null, so the lookup for that id repeats on each
            // call.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }
    }
}
