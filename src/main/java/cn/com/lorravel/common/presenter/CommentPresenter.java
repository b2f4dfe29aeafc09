package cn.com.lorravel.common.presenter;

/**
 * @描述：CommentPresenter
 */
public interface CommentPresenter {

    /**
     * 发表评论
     *
     * @param commentType
     * @param targetId
     * @param content
     */
    public void doComment(int what, int commentType,
                          String targetId, String content, String pid);

    /**
     * 获取评论
     *
     * @param commentType
     * @param targetId
     */
    public void getComment(int what, int commentType,
                           String targetId, int page);

    //获取我的评论
    void getPatientComment(int requestCode,String patientId,  int page);

    //发表评论
    void patientDoComment(int requestCode, String patientId, String linId, String leval);
}
