/*
 * Declares two void live-room requests that take only an int tag.
 */
package cn.com.lorravel.common.interactor;

/**
 * 直播间数据获取层
 */
public interface LiveRoomInteractor {

    void loadLiveMessage(int tag);

    void updateOnline(int tag);
}
