/*
 * Groups a FansTalentInfoBean under fansDaRenInfo with a fansDaRen list of FansBean and a
 * TotalNumber count. The accessors only store and return these values.
 */
package cn.com.lorravel.community.bean;

import cn.com.lorravel.common.bean.FansBean;

import java.util.List;

/**
 * 粉丝达人
 */

public class FansTalentListBean {

    /**
     * TotalNumber : 1
     */

    private FansTalentInfoBean fansDaRenInfo;
    private int TotalNumber;
    private List<FansBean> fansDaRen;

    public FansTalentInfoBean getFansDaRenInfo() {
        return fansDaRenInfo;
    }

    public void setFansDaRenInfo(FansTalentInfoBean fansDaRenInfo) {
        this.fansDaRenInfo = fansDaRenInfo;
    }

    public List<FansBean> getFansDaRen() {
        return fansDaRen;
    }

    /**
     * The parameter name differs from the field, but the list is assigned as given, with no copy
     * made here.
     */
    public void setFansDaRen(List<FansBean> fansBeanList) {
        this.fansDaRen = fansBeanList;
    }

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int TotalNumber) {
        this.TotalNumber = TotalNumber;
    }

}
