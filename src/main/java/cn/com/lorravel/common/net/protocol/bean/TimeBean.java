/*
 * Holds one slot's begin and end times as unparsed strings and a boxed Integer status; the status
 * is null until set, so compare it with equals rather than unboxing it.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class TimeBean {
    private String BeginTime;
    private String EndTime;
    private Integer Status;

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
