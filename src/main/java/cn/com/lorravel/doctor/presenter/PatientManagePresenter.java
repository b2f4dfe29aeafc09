/*
 * Declares patient-management requests: paged lists of the doctor's patients and online patients
 * by label, saving an offline patient record, and removing an offline patient by id.
 */
package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.common.bean.PatientRecordEntity;

public interface PatientManagePresenter {
    /**
     * 我的患者（患者端进来后该患者默认为我的家庭医生）
     */
    void loadPatient(int requestId, int pageStart, int pageCount);

    /**
     * 查询线上患者
     */
    void queryOnOffLinePatient(int requestId, int pageStart, int pageCount, String doctorId, String labelName);

    /**
     * 保存线下患者
     */
    void saveOffLinePatientRecord(int requestId, PatientRecordEntity entity);

    /**
     * 移除离线患者
     */
    void removeOfflinePatient(int requestId, String PatientId);
}
