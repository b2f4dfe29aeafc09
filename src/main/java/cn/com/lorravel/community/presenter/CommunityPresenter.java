/*
 * Declares the community actions a view can request: loading group lists, following or unfollowing
 * a group, acting on and searching posts, publishing a post with images, and paging the talent
 * list.
 */
package cn.com.lorravel.community.presenter;

import cn.com.lorravel.common.bean.ImageBean;

import java.util.List;

public interface CommunityPresenter {

    void getGroup(int pageType, String type, int baseId, int pageSize, int sortType);

    void operateCommunity(int followType, String groupId);

    void doTieziOperate(int tiezType, String uploadId, String status);

    //搜索关键字
    void searchTieziByKey(int tiezType, String keyWord, String groupId, int pageIndex);

    void doUploadTiezi(int tiezType, String title, String content, String topId, String postId, String role, List<ImageBean> addList);

    void getCommunityTalent(int page, int pageIndex);

}
