/*
 * Requests the reply post item, with the result labelled by eventFlag.
 */
package cn.com.lorravel.community.interactor;

public interface GetReplyPostItemInteractor {
    void  getReplyPostItem(int eventFlag);
}
