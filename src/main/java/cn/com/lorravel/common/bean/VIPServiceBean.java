/*
 * Combines one card info record with a list of service history entries, a list of service names
 * and an int total count. Each one sits behind its own getter and setter.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class VIPServiceBean {
    private VIPServiceCardInfoBean CardInfo;
    private List<VIPServiceHistoryBean> Services;
    private List<ServiceNameBean> ServiceName;
    /**
     * A primitive int that reads 0 until set. It is stored on its own and is not computed from the
     * size of Services.
     */
    private int totalNumber;

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public VIPServiceCardInfoBean getCardInfo() {
        return CardInfo;
    }

    public void setCardInfo(VIPServiceCardInfoBean cardInfo) {
        CardInfo = cardInfo;
    }

    public List<ServiceNameBean>  getServiceName() {
        return ServiceName;
    }

    public void setServiceName(List<ServiceNameBean> serviceName) {
        ServiceName = serviceName;
    }

    public List<VIPServiceHistoryBean> getServices() {
        return Services;
    }

    public void setServices(List<VIPServiceHistoryBean> services) {
        Services = services;
    }
}
