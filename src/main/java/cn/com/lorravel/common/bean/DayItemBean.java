/*
 * Holds one day's visit date, a numeric day type and a drawing flag, all plain fields with
 * accessors and no checks on the DayType range.
 */
package cn.com.lorravel.common.bean;

public class DayItemBean {
    private String CreateTime; //就诊日期
    private int DayType;//状态：0-默认，1-死亡，2-肝恢复，3-肝失代偿，4-门静脉高压，5- 其他

    /**
     * Starts true, so every new item is drawn unless setPaint(false) is called. The getter is
     * named isPaint and the setter setPaint, following the boolean accessor pattern.
     */
    private boolean isPaint = true;//是否画出每天旁边的点和点与点之间的阶梯线

    public boolean isPaint() {
        return isPaint;
    }

    public void setPaint(boolean paint) {
        isPaint = paint;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getDayType() {
        return DayType;
    }

    public void setDayType(int dayType) {
        DayType = dayType;
    }
}
