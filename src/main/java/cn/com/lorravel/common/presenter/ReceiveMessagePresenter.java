/*
 * Declares two void calls; doReceiveMessage passes the verification code as an int, so any leading
 * zeros are not kept.
 */
package cn.com.lorravel.common.presenter;

public interface ReceiveMessagePresenter {
    void getParenterInfo(int requestCode);

    void doReceiveMessage(int requestCode, int verificationCode);
}
