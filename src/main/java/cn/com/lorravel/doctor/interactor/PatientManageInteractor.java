/*
 * Contract for offline patient records: load one by clinic and fans id, save a record while
 * updating patient management, query patients by label, and remove an offline patient.
 */
package cn.com.lorravel.doctor.interactor;

import cn.com.lorravel.common.bean.PatientRecordEntity;

public interface PatientManageInteractor {

    /**
     * 查询线下病历
     */
    void loadPatient(int eventTag, int clinicId, int fansId);

    /**
     * 保存病历，并更新病人管理
     */
    void saveOffLinePatientRecord(int eventTag, PatientRecordEntity doctorEntity);

    /**
     * 查询患者通过标签
     */
    void queryOnOffLinePatient(int eventTag, int type, int patientId, String userId, String label);

    /**
     * 删除线下患者
     */
    void removeOfflinePatient(int eventTag, String blog);
}
