/*
 * Declares two void check-in requests that take only an int tag.
 */
package cn.com.lorravel.common.interactor;

/**
 * 签到活动数据获取层
 */
public interface SigninInteractor {

    void signinDay(int tag);

    void loadSigninData(int tag);

}
