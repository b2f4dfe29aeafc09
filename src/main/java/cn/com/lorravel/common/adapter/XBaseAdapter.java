/*
 * Narrows the base adapter to a list-backed one. Its subclasses fill rows in bindData, and
 * bindView forwards to it with the same position, holder and item.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * 简洁的适配器
 */
public abstract class XBaseAdapter<T> extends JavaBeanBaseAdapter<T> {

    public XBaseAdapter(Context context, int layoutResId, List<T> mDatas) {
        super(context, layoutResId, mDatas);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, T model) {
        this.bindData(position, holder, model);
    }

    //必须实现的方法
    public abstract void bindData(int positon, ViewHolder holder, T model);
}
