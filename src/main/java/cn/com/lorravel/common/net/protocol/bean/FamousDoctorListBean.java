/*
 * Wraps a single list of FamousDocotorBean entries. The list is null until set, and the getter
 * returns the stored list itself.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * @Description: 名医队伍医生实体
 */

public class FamousDoctorListBean {
    private List<FamousDocotorBean> doctors;

    public List<FamousDocotorBean> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<FamousDocotorBean> doctors) {
        this.doctors = doctors;
    }
}
