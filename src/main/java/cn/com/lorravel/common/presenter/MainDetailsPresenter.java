/*
 * Declares one void load call that needs only a request code.
 */
package cn.com.lorravel.common.presenter;

public interface MainDetailsPresenter {

    void loadMainDetailsView(int requestCode);
}
