/*
 * Contract for tiered-clinic screens: an introduction, a paged invite grid and a doctor upgrade
 * grid keyed by int clinicId.
 */
package cn.com.lorravel.doctor.interactor;

public interface GradingClinicsInteractor {

    void loadClinicsIntroduction(int eventTag);

    /**
     * 分级诊疗医生九宫格
     */
    void loadGradingInvite(int eventTag, int clinicId, int pageIndex);

    /**
     * 医生升级九宫格
     *
     * @param eventTag
     * @param clinicId
     */
    void loadGradingDoctor(int eventTag, int clinicId);
}
