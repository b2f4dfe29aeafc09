/*
 * Sends a reply to a TiebaId, optionally aimed at a floor, reply and user, with attached images.
 */
package cn.com.lorravel.community.interactor;

import cn.com.lorravel.common.bean.ImageBean;

import java.util.List;

public interface SendReplyPostInteractor {
    void SendReplyPost(boolean isAppend, int eventFlag,String TiebaId, String body, String toFloor, String toReplyId, String toUserId, List<ImageBean> imgList);
}
