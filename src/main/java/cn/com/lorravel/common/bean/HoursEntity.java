package cn.com.lorravel.common.bean;

/**
 * One day's entry of a schedule: for clinic times the morning and afternoon clinic types of a
 * weekday, for phone times one slot from beginTime to endTime ("HH:mm"). status reads 0 when unset,
 * and a null passed to setStatus is stored as 0. Equality is identity: callers remove entries by
 * instance.
 */
public class HoursEntity {
    private String week;
    private String amType;
    private String pmType;
    private String beginTime;
    private String endTime;
    private int status;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getAmType() {
        return amType;
    }

    public void setAmType(String amType) {
        this.amType = amType;
    }

    public String getPmType() {
        return pmType;
    }

    public void setPmType(String pmType) {
        this.pmType = pmType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status == null ? 0 : status;
    }
}
