/*
 * Schedule for one day: weekType, week and date describe the day, while am and pm hold morning and
 * afternoon slots as separate lists.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class CallTimeEntity {
    /**
     * 判断星期正常还是急诊
     */
    private int weekType;
    private String week;
    private String date;
    /**
     * The getters return the stored lists themselves, not copies, and each list stays null until
     * its setter runs.
     */
    private List<HoursEntity> am;
    private List<HoursEntity> pm;

    public int getWeekType() {
        return weekType;
    }

    public void setWeekType(int weekType) {
        this.weekType = weekType;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<HoursEntity> getAm() {
        return am;
    }

    public void setAm(List<HoursEntity> am) {
        this.am = am;
    }

    public List<HoursEntity> getPm() {
        return pm;
    }

    public void setPm(List<HoursEntity> pm) {
        this.pm = pm;
    }
}
