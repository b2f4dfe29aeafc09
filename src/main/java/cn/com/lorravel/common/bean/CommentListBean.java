package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One page of comments (queryComment, queryPatientComment). comments is null when the server sends
 * none; totalNumber is the count of all comments, not of this page.
 */
public class CommentListBean {
    private int totalNumber;
    private List<CommentBean> comments;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<CommentBean> getComments() {
        return comments;
    }
}
