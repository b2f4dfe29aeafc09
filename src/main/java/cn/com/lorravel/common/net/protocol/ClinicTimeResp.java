/*
 * Holds a doctor's clinic settings as read back from the server: whether the clinic is open, the
 * weekly clinic count, the common and expert fees, the address and a list of open time slots. Its
 * fields parallel the parameters that DoctorInfoReq.changeOutpatientSet sends, though the slots
 * here are ClinicCaseTime rather than SetClinicCaseTime.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.ClinicCaseTime;

import java.util.List;

public class ClinicTimeResp {
    private int weekMenzhenCount;
    /**
     * open is an int flag rather than a boolean, matching the int that changeOutpatientSet sends
     * under the same name.
     */
    private int open;
    private int clinicCommFee;
    private int clinicExpertFee;
    private String clinicAddr;
    private List<ClinicCaseTime> openTimes;

    public int getWeekMenzhenCount() {
        return weekMenzhenCount;
    }

    public void setWeekMenzhenCount(int weekMenzhenCount) {
        this.weekMenzhenCount = weekMenzhenCount;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getClinicCommFee() {
        return clinicCommFee;
    }

    public void setClinicCommFee(int clinicCommFee) {
        this.clinicCommFee = clinicCommFee;
    }

    public int getClinicExpertFee() {
        return clinicExpertFee;
    }

    public void setClinicExpertFee(int clinicExpertFee) {
        this.clinicExpertFee = clinicExpertFee;
    }

    public String getClinicAddr() {
        return clinicAddr;
    }

    public void setClinicAddr(String clinicAddr) {
        this.clinicAddr = clinicAddr;
    }

    public List<ClinicCaseTime> getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(List<ClinicCaseTime> openTimes) {
        this.openTimes = openTimes;
    }
}
