/*
 * Holds one scheduling entry: an int week type, week and date text, morning and afternoon type
 * strings, and a list of open time strings, all read and written through plain accessors with no
 * checks.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/*门诊会诊多选时间设置*/
public class ClinicCaseTime {

    private int WeekType;
    private String Week;
    private String Date;
    private String MorningType;
    private String AfternoonType;
    /**
     * The setter stores the given list reference, so the caller's later changes show through
     * getOpenTime; it stays null until set.
     */
    private List<String> OpenTime;

    public int getWeekType() {
        return WeekType;
    }

    public void setWeekType(int weekType) {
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

    public String getMorningType() {
        return MorningType;
    }

    public void setMorningType(String morningType) {
        MorningType = morningType;
    }

    public String getAfternoonType() {
        return AfternoonType;
    }

    public void setAfternoonType(String afternoonType) {
        AfternoonType = afternoonType;
    }

    public List<String> getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(List<String> openTime) {
        OpenTime = openTime;
    }

    @Override
    public String toString() {
        // Week and Date are printed in single quotes while MorningType and AfternoonType are not,
        // although all four are Strings; a null list prints as null.
        return "ClinicCaseTime{" +
                "WeekType=" + WeekType +
                ", Week='" + Week + '\'' +
                ", Date='" + Date + '\'' +
                ", MorningType=" + MorningType +
                ", AfternoonType=" + AfternoonType +
                ", OpenTime=" + OpenTime +
                '}';
    }
}
