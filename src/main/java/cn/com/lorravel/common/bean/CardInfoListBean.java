/*
 * Holds the list of service cards under CardInfo, with a plain getter and setter.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * 信息服务中的CardInfoList实体类
 */

public class CardInfoListBean {

    private List<CardInfoBean> CardInfo;

    public List<CardInfoBean> getCardInfo() {
        return CardInfo;
    }

    public void setCardInfo(List<CardInfoBean> CardInfo) {
        this.CardInfo = CardInfo;
    }

}
