package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

/**
 * Holds a list of TouTiaoBean shows together with an int TotalNumber and a CommonHeadBean func;
 * TotalNumber is set on its own and is never derived from the size of the shows list.
 */
public class TouTiaoListBean {
    private int TotalNumber;
    private CommonHeadBean func;
    private List<TouTiaoBean> shows;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        TotalNumber = totalNumber;
    }

    public CommonHeadBean getFunc() {
        return func;
    }

    public void setFunc(CommonHeadBean func) {
        this.func = func;
    }

    public List<TouTiaoBean> getShows() {
        return shows;
    }

    public void setShows(List<TouTiaoBean> shows) {
        this.shows = shows;
    }
}
