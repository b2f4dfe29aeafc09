/*
 * Carries the doctor's consultation summary that DoctorInfoReq.getAdvisory decodes: counts for
 * new, follow-up and finished consultations, a red-dot value for each, the list of new
 * consultations, and the phone return-visit and general service figures. The three count and
 * red-dot pairs line up with getAdvisory's type values 1, 2 and 3.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.DoctorAdvisoryBean;

import java.util.List;

public class DoctorAdvisoryResp {
    private int newCount;
    private int zhuiCount;
    private int finishCount;
    /**
     * Red-dot fields are plain ints, so like reconsDot they read 0 when never set.
     */
    private int newRedDot;
    private int zhuiRedDot;
    private int finishRedDot;
    /**
     * Only one list field exists, named for new consultations; there are no separate list fields
     * for follow-up or finished ones.
     */
    private List<DoctorAdvisoryBean> newConsList;


    private int reconsDot; //电话复诊 0无， 1有
    private int reconsCount; //电话复诊数量
    private int serviceCount; //全科服务数量

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getZhuiCount() {
        return zhuiCount;
    }

    public void setZhuiCount(int zhuiCount) {
        this.zhuiCount = zhuiCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getNewRedDot() {
        return newRedDot;
    }

    public void setNewRedDot(int newRedDot) {
        this.newRedDot = newRedDot;
    }

    public int getZhuiRedDot() {
        return zhuiRedDot;
    }

    public void setZhuiRedDot(int zhuiRedDot) {
        this.zhuiRedDot = zhuiRedDot;
    }

    public int getFinishRedDot() {
        return finishRedDot;
    }

    public void setFinishRedDot(int finishRedDot) {
        this.finishRedDot = finishRedDot;
    }

    public List<DoctorAdvisoryBean> getNewConsList() {
        return newConsList;
    }

    public void setNewConsList(List<DoctorAdvisoryBean> newConsList) {
        this.newConsList = newConsList;
    }

    public int getReconsCount() {
        return reconsCount;
    }

    public void setReconsCount(int reconsCount) {
        this.reconsCount = reconsCount;
    }

    public int getReconsDot() {
        return reconsDot;
    }

    public void setReconsDot(int reconsDot) {
        this.reconsDot = reconsDot;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }
}
