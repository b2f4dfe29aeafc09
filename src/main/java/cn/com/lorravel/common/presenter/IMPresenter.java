package cn.com.lorravel.common.presenter;

public interface IMPresenter {

    void autoLogin();

    void loadAllRecentRecord(int requestCode, int start, int count);

    /**
     * Like autoLogin, this takes no request code to tag the call.
     */
    void initConfig(boolean inBackground);

    /**
     * @param requestCode
     * @param target
     * @param async       是否进行异步删除会话与该session当前的数据
     * @param disable     是否禁用会话
     */
    void deleteConversation(int requestCode, String target, boolean async, boolean disable);
}
