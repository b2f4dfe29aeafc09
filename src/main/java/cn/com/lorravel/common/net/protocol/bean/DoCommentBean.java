package cn.com.lorravel.common.net.protocol.bean;

/**
 * Answer to posting a comment, a post or a reply: the points message to show; empty or null when
 * no points were earned.
 */
public class DoCommentBean {
    private String point;

    public String getPoint() {
        return point;
    }
}
