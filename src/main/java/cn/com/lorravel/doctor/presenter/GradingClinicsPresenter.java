/*
 * Declares clinic requests for the clinic introduction, the graded doctors of one clinic, and
 * invitation lists filtered by clinic and grading type.
 */
package cn.com.lorravel.doctor.presenter;

public interface GradingClinicsPresenter {
    /**
     * 诊所详情
     */
    void loadClinicsIntroduction(int requestId);

    /**
     * 诊所下的分级医生
     */
    void loadGradingDoctor(int requestId, int clinicsId);

    /**
     * 分级邀请列表
     */
    void loadGradingInvite(int requestId, int clinicsId, int gradingType);
}
