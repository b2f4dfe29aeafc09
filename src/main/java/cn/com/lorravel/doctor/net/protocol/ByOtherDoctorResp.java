package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.common.bean.DiseaseBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorBean;

import java.util.List;

/**
 * One page of doctors found by disease or by hospital, with the diseases to filter by. Searches
 * by hospital count their doctors in doctorCount, the others in totalNumber. Lists are null when
 * the server sends none.
 */
public class ByOtherDoctorResp {
    private int doctorCount;
    private int totalNumber;
    private List<DiseaseBean> diseases;
    private List<DoctorBean> doctors;

    public int getDoctorCount() {
        return doctorCount;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<DiseaseBean> getDiseases() {
        return diseases;
    }

    public List<DoctorBean> getDoctors() {
        return doctors;
    }
}
