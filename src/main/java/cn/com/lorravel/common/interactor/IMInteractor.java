/*
 * Declares void instant-messaging requests, each taking an int tag first, covering login, logout
 * and conversation records.
 */
package cn.com.lorravel.common.interactor;

/**
 * 即时通讯相关数据获取层
 */
public interface IMInteractor {

    void loadAllRecentRecord(int tag, int currentPage, int size);

    void deleteConversation(int tag, String fromId, boolean isSuccess, boolean isQuit);

    void login(int tag, String username, String password);

    void logout(int tag, String group);
}
