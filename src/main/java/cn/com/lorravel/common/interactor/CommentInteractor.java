package cn.com.lorravel.common.interactor;

/**
 * 评论Fragment数据获取
 */
public interface CommentInteractor {

    /**
     * 获取评论数据
     *
     * @param userId    当前帖子ID
     * @param deletePosition 当前删除的评论位置，-1表示不需要被删除
     */
    void getComment(int tag, int deletePosition, String userId, int postId);

    /**
     * 提交评论
     *
     * @param replyId 被回复的楼层的ID,-1 表示直接回复楼主
     */
    void doComment(int tag, int replyId, String content, String phoneType, String appVersion);

    /**
     * 患者提交评论
     */
    void patientDoComment(int tag, String content, String type, String advisoryId);

    /**
     * 患者获取评论
     */
    void getPatientComment(int tag, String consultId, int page);
}
