package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.view.BaseView;

/**
 * Presenter 基类：作为 interactor 的 LoadListener，把结果交给 view（loadFinish / showError），
 * 并在请求结束时关闭加载提示。
 */
public abstract class BasePresenterImpl implements LoadListener {

    protected Context context;
    protected BaseView view;

    public BasePresenterImpl(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int tag, Object response) {
        if (view != null) {
            view.hideLoading();
            view.loadFinish(tag, response);
        }
    }

    @Override
    public void onFailed(int tag, String message) {
        if (view != null) {
            view.hideLoading();
            view.showError(tag, message);
        }
    }
}
