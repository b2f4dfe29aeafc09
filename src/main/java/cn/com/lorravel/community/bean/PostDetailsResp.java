/*
 * Holds a post details reply: the post as a PostDetailsBean under tieba, its replies as
 * ReplyPostBean items under tie, and a TotalNumber count. PostDetailsReq asks for it wrapped in
 * Result.
 */
package cn.com.lorravel.community.bean;

import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.common.net.protocol.bean.ReplyPostBean;

import java.util.List;

/**
 * 帖子详情
 */

public class PostDetailsResp {

    /**
     * TotalNumber : 1
     */

    private int TotalNumber;
    private PostDetailsBean tieba;
    /**
     * The list is stored as given and stays null until it is set, so check it before iterating.
     */
    private List<ReplyPostBean> tie;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int TotalNumber) {
        this.TotalNumber = TotalNumber;
    }

    public PostDetailsBean getTieba() {
        return tieba;
    }

    public void setTieba(PostDetailsBean tieba) {
        this.tieba = tieba;
    }

    public List<ReplyPostBean> getTie() {
        return tie;
    }

    public void setTie(List<ReplyPostBean> tie) {
        this.tie = tie;
    }
}
