/*
 * Contract for case-record operations: listing and filtering cases, editing supplementary data,
 * labelling, doctor and expert suggestions, accepting, rejecting or modifying consultations, and
 * saving a case history. Every method takes an int eventTag first. CaseInteractorImpl passes that
 * tag back with each result, so a single LoadListener can tell which request finished. Results
 * come through the listener rather than as return values, since every method returns void.
 */
package cn.com.lorravel.doctor.interactor;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.doctor.bean.CaseEntity;

public interface CaseInteractor {


    /**
     * Looks up a single case by its id; unlike the list queries it takes no page index.
     */
    void queryCaseHistory(int eventTag, String caseId);

    /**
     * 浏览患者历史假病历
     *
     * @param eventTag
     * @param userId
     * @param patientId
     * @param pageIndex
     */
    void queryHistoryPatientCase(int eventTag, String userId, String patientId, int pageIndex);

    /**
     * 根据标签分类列表(标签下某医生名下全部病历)
     */
    void queryCaseByLabel(int eventTag, String userId, String TagId, String clinicId, int pageIndex);

    /**
     * 医生修改病历补充信息
     */
    void doctorRecons(int eventTag, String userId, String caseId, String choiceCategoryId,
                      String elseDiseaseId, String remark, String picAuth,
                      String description, String checkPart, boolean IsMedical);


    /**
     * 获取所有系统标签
     */
    void queryAllSysLabel(int eventTag);


    /**
     * 医生插入标签
     */
    void doctorInsertMedicalLabel(int eventTag, String userId, String caseId, String labelId);

    /**
     * 12.医生开处方或建议
     */
    void doctorSuggest(int eventTag, String userId, String caseId, String suggestion, String medicineIds, String courseIds);

    /**
     * 13.专家建议
     */
    void expertSuggest(int eventTag, String userId, String caseId, String choiceCategoryId, String diseaseId, String suggestion, String medicineIds);

    /**
     * 14.医生会诊
     */
    void doctorSendCaseToExpert(int eventTag, String userId, String expertId);

    /**
     * 15.医生接受会诊或者门诊信息
     */
    void acceptConsultation(int eventTag, String userId, String caseId);

    /**
     * 16.医生拒绝接收会诊或者门诊信息
     */
    void rejectConsultationOrOutpatient(int eventTag, String userId, String caseId, String refuseReason);


    /**
     * 17.修改会诊病历
     */
    void changeMedicalConsultation(int eventTag, CaseEntity entity);


    /**
     * 查询个人病历列表
     */
    void queryCaseHistoryList(int eventTag, String keyWord, String userId, String hospitalId, int pageIndex, int pageSize);


    /**
     * 保存病例
     */
    void saveCaseHistory(int eventTag, CaseHistoryInfoBean bean);

}
