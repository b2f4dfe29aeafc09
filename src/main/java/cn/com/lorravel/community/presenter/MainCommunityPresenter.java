/*
 * Declares one request that loads main community data by page type, post id and page index.
 */
package cn.com.lorravel.community.presenter;

public interface MainCommunityPresenter {

    void loadMainCommunityData(int pageType, String postId, int pageIndex);

}
