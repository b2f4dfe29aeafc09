/*
 * Requests post detail data for a TiebaId, paged by pageNo and PageSize.
 */
package cn.com.lorravel.community.interactor;

public interface PostDetailsInteractor {
    void getPostDetailsData(int eventFlag, String TiebaId, int pageNo, int PageSize);
}
