package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * Doctors bound to a service (queryBangDoctor), also built locally from the clinical-trial doctor
 * list. doctor stays null until set; totalNum reads 0 when unset.
 */
public class BangDoctorsBean {
    private int totalNum;
    private List<DoctorEntity> doctor;

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<DoctorEntity> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<DoctorEntity> doctor) {
        this.doctor = doctor;
    }
}
