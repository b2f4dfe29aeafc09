/*
 * Groups one day's Date, Week text and WeekType code with its list of TimeBean open slots. The
 * list is stored and returned by reference and is null until set, so callers must check it before
 * looping over it.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

public class TelTimeBean {

    private String Date;
    private String Week;
    private Integer WeekType;
    private List<TimeBean> OpenTime;

    public Integer getWeekType() {
        return WeekType;
    }

    public void setWeekType(Integer weekType) {
        WeekType = weekType;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public List<TimeBean> getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(List<TimeBean> openTime) {
        OpenTime = openTime;
    }
}
