/*
 * Declares one void request for received messages, paged by currentPage.
 */
package cn.com.lorravel.common.interactor;

/**
 * 消息数据获取层
 */
public interface ReceiveMessageInteractor {

    void getReceiveMessage(int tag, int currentPage);

}
