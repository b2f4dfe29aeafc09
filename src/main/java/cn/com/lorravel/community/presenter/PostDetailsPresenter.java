/*
 * Declares post-detail actions: loading a post, fetching one reply item, following a group, paging
 * reply floors, and sending a reply with images.
 */
package cn.com.lorravel.community.presenter;

import cn.com.lorravel.common.bean.ImageBean;

import java.util.List;

public interface PostDetailsPresenter {
    //获取帖子详情
    void loadNetPublishPost(int pageType, String postTitle, int baseId, int size);

    void getReplyPostItem(int id);

    void operateCommunity(int followType, String groupId);

    void LoadNetReplyFloorData(int pageType, String postId, int pageIndex);


    void SendReplyPost(boolean apply, int uploadType, String groupId, String pstId, String tpic, String content, String pGroup, List<ImageBean> imgList);

}
