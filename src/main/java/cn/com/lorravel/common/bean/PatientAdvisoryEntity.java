/*
 * Groups three int counters with two lists. The fields are declared after their accessors but
 * behave the same: counters start at 0 and lists are null until set.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class PatientAdvisoryEntity {
    private int ServiceCount;//增加服务数

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        ServiceCount = serviceCount;
    }

    public int getConsCount() {
        return consCount;
    }

    public void setConsCount(int consCount) {
        this.consCount = consCount;
    }

    public int getRemindersCount() {
        return remindersCount;
    }

    public void setRemindersCount(int remindersCount) {
        this.remindersCount = remindersCount;
    }

    public List<CaseHistoryEntity> getCases() {
        return cases;
    }

    public void setCases(List<CaseHistoryEntity> cases) {
        this.cases = cases;
    }

    /**
     * Both lists are stored and returned by reference, and a caller that never set one gets null
     * rather than an empty list.
     */
    public List<DoctorEntity> getDocdors() {
        return docdors;
    }

    public void setDocdors(List<DoctorEntity> docdors) {
        this.docdors = docdors;
    }

    private int consCount;//咨询数
    private int remindersCount;//催单

    private List<CaseHistoryEntity> cases;
    private List<DoctorEntity> docdors;
}
