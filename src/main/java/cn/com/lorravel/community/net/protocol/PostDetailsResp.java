/*
 * Holds the parsed reply of queryTieById: tieba is the post itself, tie is the page of replies and
 * TotalNumber is the overall count. Gson fills the fields directly by name, so renaming a field
 * changes what gets parsed.
 */
package cn.com.lorravel.community.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.common.net.protocol.bean.ReplyPostBean;

import java.util.List;

public class PostDetailsResp {
    private int TotalNumber;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        TotalNumber = totalNumber;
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

    private PostDetailsBean tieba;
    private List<ReplyPostBean> tie;
}
