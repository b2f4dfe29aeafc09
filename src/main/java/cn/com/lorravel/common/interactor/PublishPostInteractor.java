/*
 * Declares one void request for post data, paged by currentPage for a user.
 */
package cn.com.lorravel.common.interactor;

/**
 * 发帖Fragment数据获取
 */
public interface PublishPostInteractor {

    void getPublishPostData(int tag, String userId, int currentPage);

}
