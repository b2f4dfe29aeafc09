/*
 * Pairs a list of FansBean entries with an int total; the setter stores the caller's list
 * reference as given, the list stays null until set and TotalNumber reads 0 until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.FansBean;

import java.util.List;

public class NearByListBean {
    private int TotalNumber;
    private List<FansBean> nearPeople;

    public List<FansBean> getNearPeople() {
        return nearPeople;
    }

    public void setNearPeople(List<FansBean> nearPeople) {
        this.nearPeople = nearPeople;
    }



    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        TotalNumber = totalNumber;
    }
}
