package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.bean.DoctorEntity;

import java.util.List;

/**
 * One page of doctors of a cooperation or search list. doctors is null when the server sends
 * none; totalNumber counts all of them.
 */
public class CooperationDoctorsResp {
    private int totalNumber;
    private List<DoctorEntity> doctors;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<DoctorEntity> getDoctors() {
        return doctors;
    }
}
