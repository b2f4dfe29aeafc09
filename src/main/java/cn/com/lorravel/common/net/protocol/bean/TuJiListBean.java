/*
 * Holds a list of TuJiBean entries in LivePicks with a TotalNumber kept as a String, unlike the
 * int TotalNumber in TouTiaoListBean.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

public class TuJiListBean {
    private List<TuJiBean> LivePicks;
    private String TotalNumber;

    public List<TuJiBean> getLivePicks() {
        return LivePicks;
    }

    public void setLivePicks(List<TuJiBean> livePicks) {
        LivePicks = livePicks;
    }

    public String getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        TotalNumber = totalNumber;
    }
}
