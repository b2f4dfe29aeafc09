/*
 * Declares the circle calls callers make: a group's posts, a post action, keyword search,
 * publishing a post with images, and talent lists. Each result comes back tagged with eventFlag.
 */
package cn.com.lorravel.community.interactor;

import cn.com.lorravel.common.bean.ImageBean;

import java.util.List;

public interface CommunityInteractor {
    void getGroup(int eventFlag, String userId, int page, int pageSize, int tp);

    void doTieziOperate(int eventFlag, String tieziId, String type);

    void searchTieziByKey(int eventFlag, String key, String groupId, int page);

    void doUploadTiezi(int eventFlag, String groupId, String title, String content, String lng, String lat, List<ImageBean> imgList);

    void getCommunityTalent(int eventFlag, int page);
}
