/*
 * Declares sending a reply using only a reply flag and an upload type.
 */
package cn.com.lorravel.community.presenter;

/**
 * 回复贴子
 */
public interface ReplyPostPresenter {
    void SendReplyPost(boolean isReply, int uploadType);
}
