/*
 * Declares the case-record operations a view can request: saving, listing and reading electronic
 * case histories; handling consultations (accept, reject, doctor or expert reply, forwarding to an
 * expert, follow-up); and labelling cases. Every method returns void and takes an int requestId
 * first.
 */
package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.doctor.bean.CaseEntity;

/**
 * CasePresenterImpl forwards each call to its interactor strictly by position, so callers must
 * follow the parameter order declared here. In particular, doctorSuggest takes recipeImages before
 * recipe, while expertSuggest takes recipe before recipeImages. doctorRecons takes ten values,
 * including separate reconsSex and gender strings and a boolean isVisit.
 */
public interface CasePresenter {

    /**
     * 保存电子病历
     */
    void saveCaseHistory(int requestId, CaseHistoryInfoBean bean);

    /**
     * 病历列表
     */
    void queryCaseHistoryList(int requestId, String doctorId, String patientId, String labelId, int page, int caseType);

    /**
     * 病历详情
     */
    void queryCaseHistory(int requestId, String caseId);

    /**
     * 更改会诊信息
     */
    void changeMedicalConsultation(int requestId, CaseEntity entity);

    /**
     * 拒绝会诊，拒绝门诊
     */
    void rejectConsultationOrOutpatient(int requestId, String fansNo, String consultationId, String msg);

    /**
     * 接收会诊
     */
    void acceptConsultation(int requestId, String fansNo, String consultationId);

    /**
     * 医生回复
     */
    void doctorSuggest(int requestId, String fansNo, String consultationId, String recipeImages, String recipe, String suggest);

    /**
     * 专家回复
     */
    void expertSuggest(int requestId, String fansNo, String consultationId, String expertNickName, String recipe, String recipeImages, String suggest);

    /**
     * 转诊医生
     */
    void doctorSendCaseToExpert(int requestId, String consultationId, String fansNo);

    /**
     * 标记病历
     */
    void doctorInsertMedicalLabel(int requestId, String fansNo, String consultationId, String labelName);

    /**
     * 查询所有系统病历标签
     */
    void queryAllSysLabel(int requestId);

    /**
     * 门诊复诊
     */
    void doctorRecons(int requestId, String fansNo, String ToFansNo, String ReconsType, String content, String consultationId,
                      String reconsSex, String gender, String name, boolean isVisit);

    /**
     * 医生端直接查询该患者的所有历史病历信息
     */
    void queryHistoryPatientCase(int requestId, String doctorId, String patientId, int page);

    /**
     * 根据标签查询病历
     */
    void queryCaseByLabel(int requestId, String doctorId, String patientId, String keyword, int page);
}
