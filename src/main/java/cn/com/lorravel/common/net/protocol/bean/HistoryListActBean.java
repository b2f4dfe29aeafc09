/*
 * Holds a list of past activities (HistoryActBean) with a total count and a CommonHeadBean header,
 * in the same shape as DoctorTopicListBean.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

public class HistoryListActBean {
    /**
     * Kept apart from the list's size, and reads 0 when never set.
     */
    private int TotalNumber;
    private CommonHeadBean func;
    private List<HistoryActBean> acts;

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

    public List<HistoryActBean> getActs() {
        return acts;
    }

    public void setActs(List<HistoryActBean> acts) {
        this.acts = acts;
    }
}
