/*
 * Base fragment that builds its view with ViewInjector and fills in the BaseView callbacks.
 * onCreateView sets isInit before injecting. onViewCreated injects into the received view only
 * when isInit is still false, which happens only if a subclass overrides onCreateView without
 * calling super. The loading and finish callbacks are empty.
 */
package cn.com.lorravel.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.event.ViewInjector;
import cn.com.lorravel.common.view.BaseView;

/**
 * 项目内的Fragment基类，封装了通用方法
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * 防止onCreateView与onViewCreated多次调用界面初始化
     */
    private boolean isInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        return ViewInjector.inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit && null != view) {
            ViewInjector.inject(this, view);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void loadFinish(int tag, Object response) {

    }

    @Override
    public void showError(int tag, String error) {
        // Null and empty messages are skipped; the host activity must be a BaseActivity, or the
        // cast throws.
        if (!TextUtils.isEmpty(error)) {
            ((BaseActivity) getActivity()).showToastShort(error);
        }
    }
}
