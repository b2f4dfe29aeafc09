/*
 * Wraps a single ReplyPostBean, kept in the package-private tie field and exposed through its
 * getter and setter.
 */
package cn.com.lorravel.community.bean;

import cn.com.lorravel.common.net.protocol.bean.ReplyPostBean;

/**
 * 评论最后一条
 */

public class ReplyPostLastResp {

    ReplyPostBean tie;


    public ReplyPostBean getTie() {
        return tie;
    }

    public void setTie(ReplyPostBean tie) {
        this.tie = tie;
    }
}
