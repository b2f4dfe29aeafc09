/*
 * Pairs two lists, setTimes of SetClinicCaseTime and times of ClinicCaseTime; both setters keep
 * the caller's list reference and both getters return null until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.SetClinicCaseTime;

import java.util.List;

public class ClinicTimeBean {
    private List<SetClinicCaseTime> setTimes;
    private List<ClinicCaseTime> times;

    public List<SetClinicCaseTime> getSetTimes() {
        return setTimes;
    }

    public void setSetTimes(List<SetClinicCaseTime> setTimes) {
        this.setTimes = setTimes;
    }

    public List<ClinicCaseTime> getTimes() {
        return times;
    }

    public void setTimes(List<ClinicCaseTime> times) {
        this.times = times;
    }
}
