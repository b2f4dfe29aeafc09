/*
 * Getter/setter bean for one income-statistics row: consultation count, patient count, income
 * amount, a raw time string and a display time string. The numbers are boxed Integers that stay
 * null until set, so unboxing a getter result into an int can throw a NullPointerException.
 */
package cn.com.lorravel.doctor.bean;

public class IncomesEntity {

    private Integer ConsCount;
    private Integer PatientCount;
    private Integer Income;
    private String Time;
    private String ShowTime;

    public Integer getConsCount() {
        return ConsCount;
    }

    public void setConsCount(Integer ConsCount) {
        this.ConsCount = ConsCount;
    }

    public Integer getPatientCount() {
        return PatientCount;
    }

    public void setPatientCount(Integer PatientCount) {
        this.PatientCount = PatientCount;
    }

    public Integer getIncome() {
        return Income;
    }

    public void setIncome(Integer Income) {
        this.Income = Income;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String ShowTime) {
        this.ShowTime = ShowTime;
    }
}
