/*
 * Declares two void sign-in calls, each taking only a request code.
 */
package cn.com.lorravel.common.presenter;

public interface SigninPresenter {

    void loadSigninData(int requestCode);

    void signinDay(int requestCode);
}
