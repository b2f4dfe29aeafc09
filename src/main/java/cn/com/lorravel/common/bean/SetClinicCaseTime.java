/*
 * Holds one weekday schedule entry: week as a String, weekType as an int, and String types for the
 * morning and the afternoon.
 */
package cn.com.lorravel.common.bean;

public class SetClinicCaseTime {
    private String week;
    /**
     * weekType is stored apart from week and defaults to 0. Neither setter updates the other, so
     * callers must set both.
     */
    private int weekType;
    private String morningType;
    private String afternoonType;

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

    public String getMorningType() {
        return morningType;
    }

    public void setMorningType(String morningType) {
        this.morningType = morningType;
    }

    public String getAfternoonType() {
        return afternoonType;
    }

    public void setAfternoonType(String afternoonType) {
        this.afternoonType = afternoonType;
    }
}
