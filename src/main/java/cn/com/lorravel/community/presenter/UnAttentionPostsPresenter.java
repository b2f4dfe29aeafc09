/*
 * Declares loading one page of posts the user has not followed.
 */
package cn.com.lorravel.community.presenter;

/**
 * 未关注贴子列表
 */
public interface UnAttentionPostsPresenter {
    void loadNetList(int pageType, String postId, String groupTopId, int pageIndex);
}
