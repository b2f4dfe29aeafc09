/*
 * Holds one page of doctor-search results: the matching doctors, a list of diseases, two integer
 * counts, and a toString that prints all four fields.
 */
package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.common.bean.DiseaseBean;
import cn.com.lorravel.common.bean.DoctorEntity;

import java.util.List;

public class SearchDoctorResp {
    public List<DiseaseBean> diseases;
    public List<DoctorEntity> doctors;
    public int doctorCount;
    public int totalNumber;

    @Override
    public String toString() {
        return "SearchDoctorResp{" +
                "diseases=" + diseases +
                ", doctors=" + doctors +
                ", doctorCount=" + doctorCount +
                ", totalNumber=" + totalNumber +
                '}';
    }

}
