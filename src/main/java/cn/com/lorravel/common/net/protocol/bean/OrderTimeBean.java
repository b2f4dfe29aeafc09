/*
 * Holds a begin time, an end time and an Order number; the times are plain strings with no parsing
 * or range check, and Order is a boxed Integer that stays null until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class OrderTimeBean {
    private String BeginTime;
    private String EndTime;
    private Integer Order;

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

    public Integer getOrder() {
        return Order;
    }

    public void setOrder(Integer order) {
        Order = order;
    }
}
