/*
 * Wraps one POffLineRecord with an int status and a long offline id; both primitives default to 0,
 * so an unset value cannot be told apart from a real zero.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.POffLineRecord;

public class OfflineRecordBean {
    private int Status;
    private long offlineId;
    private POffLineRecord patient;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public long getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(long offlineId) {
        this.offlineId = offlineId;
    }


    public POffLineRecord getPatient() {
        return patient;
    }

    public void setPatient(POffLineRecord patient) {
        this.patient = patient;
    }


}
