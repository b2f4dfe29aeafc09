/*
 * Collects a doctor advisory summary: a service count, four case counts, four matching flags and a
 * list of CaseHistoryEntity records, each behind a getter and setter. Counts are ints that default
 * to 0 and are not computed from cases. Flags default to false. No method checks or links the
 * values, so keeping counts, flags and the list consistent is up to whoever fills the object.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class DoctorAdvisoryEntity {

    private int serviceCount;//服务计数
    private int newCount;//新病例
    private int appendCount;//待补充病例
    private int finishCount;//已完结病例
    private int remindersCount;//待提醒病例
    /**
     * Null until setCases runs. The getter returns the same list, so edits through it change this
     * object's state.
     */
    private List<CaseHistoryEntity> cases;//历史病例
    /**
     * Each count from newCount to remindersCount has a boolean with the same prefix. The two are
     * set separately, so a flag can be true while its count is 0, or false while the count is
     * positive.
     */
    private boolean newTips; //小红点提示: 是否显示
    private boolean appendTips; //小红点提示: 是否显示
    private boolean finishTips; //小红点提示: 是否显示
    private boolean remindersTips; //小红点提示: 是否显示
    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getAppendCount() {
        return appendCount;
    }

    public void setAppendCount(int appendCount) {
        this.appendCount = appendCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public boolean isNewTips() {
        return newTips;
    }

    public void setNewTips(boolean newTips) {
        this.newTips = newTips;
    }

    public boolean isAppendTips() {
        return appendTips;
    }

    public void setAppendTips(boolean appendTips) {
        this.appendTips = appendTips;
    }

    public boolean isFinishTips() {
        return finishTips;
    }

    public void setFinishTips(boolean finishTips) {
        this.finishTips = finishTips;
    }

    public List<CaseHistoryEntity> getCases() {
        return cases;
    }

    public void setCases(List<CaseHistoryEntity> cases) {
        this.cases = cases;
    }

    /**
     * The reminders accessors sit at the end of the class, away from the other counts, but behave
     * the same way.
     */
    public int getRemindersCount() {
        return remindersCount;
    }

    public void setRemindersCount(int remindersCount) {
        this.remindersCount = remindersCount;
    }

    public boolean isRemindersTips() {
        return remindersTips;
    }

    public void setRemindersTips(boolean remindersTips) {
        this.remindersTips = remindersTips;
    }
}
