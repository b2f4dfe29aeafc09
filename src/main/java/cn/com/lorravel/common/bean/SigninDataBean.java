/*
 * Bundles the sign-in data as a list of DayItemBean, a SigninSomeBean for today and a
 * SigninExtraAwardBean. Each is null until set and is returned by reference.
 */
package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.net.protocol.bean.SigninExtraAwardBean;

import java.util.List;

/**
 * 签到相关数据
 */
public class SigninDataBean {
    private List<DayItemBean> days;
    private SigninSomeBean today;
    /**
     * InfoList is capitalized, unlike days and today, and holds a single bean rather than a list.
     */
    private SigninExtraAwardBean InfoList;


    public SigninExtraAwardBean getInfoList() {
        return InfoList;
    }

    public void setInfoList(SigninExtraAwardBean infoList) {
        InfoList = infoList;
    }

    public List<DayItemBean> getDays() {
        return days;
    }

    public void setDays(List<DayItemBean> days) {
        this.days = days;
    }

    public SigninSomeBean getToday() {
        return today;
    }

    public void setToday(SigninSomeBean today) {
        this.today = today;
    }
}
