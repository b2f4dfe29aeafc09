/*
 * Declares a post load keyed by publisher id and int areaId, and a publisher info fetch that takes
 * only the request code.
 */
package cn.com.lorravel.common.presenter;

public interface PublishPostPresenter {

    void loadNetPublishPost(int requestCode, String publisherId, int areaId);

    void getPublisherInfo(int requestCode);
}
