/*
 * Declares two void live room calls, each taking only a request code and no room or user id.
 */
package cn.com.lorravel.common.presenter;

public interface LiveRoomPresenter {

    void loadLiveMessage(int requestCode);

    void updateOnline(int requestCode);
}
