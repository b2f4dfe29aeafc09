package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One page of doctors together with the diseases to filter by (queryDoctors, queryExperts,
 * queryDoctorsByBingZhong). Lists are null when the server sends none.
 */
public class DoctorListWithDiseaseBean {
    private int totalNumber;
    private List<DiseaseBean> diseases;
    private List<DoctorEntity> doctors;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<DiseaseBean> getDiseases() {
        return diseases;
    }

    public List<DoctorEntity> getDoctors() {
        return doctors;
    }
}
