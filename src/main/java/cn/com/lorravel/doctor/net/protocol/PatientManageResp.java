package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.doctor.bean.PatientManageBean;

import java.util.List;

/**
 * One page of the doctor's patients (all, or those with one label). patients is null when the
 * server sends none; totalNumber counts all of them.
 */
public class PatientManageResp {
    private int totalNumber;
    private List<PatientManageBean> patients;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<PatientManageBean> getPatients() {
        return patients;
    }
}
