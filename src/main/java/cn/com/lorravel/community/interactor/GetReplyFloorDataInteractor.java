/*
 * Requests reply floor data for a TiebaId, one page at a time.
 */
package cn.com.lorravel.community.interactor;

public interface GetReplyFloorDataInteractor {
    void getReplyFloorData(int eventFlag, String TiebaId, int pageNo);
}
