/*
 * Contract for cooperation messages, the transfer list and doctor lists by disease keyword or by
 * hospital, each reporting under the caller's eventTag.
 */
package cn.com.lorravel.doctor.interactor;

public interface CommonInteractor {
    /**
     * 合作消息
     */
    void queryApplyCooperationMessage(int eventTag, String userId);

    /**
     * 32.同意／拒绝合作请求
     */
    void operateCooMessage(int eventTag, String cooId, String operation);

    /**
     * 添加口令 我的患者
     */
    void queryMyClinicTransList(int eventTag, String users, int pageIndex);

    /**
     * 查询转诊同医生列表
     */
    void queryByDiseaseDoctor(int eventTag, String keyword, String clinicId, int pageIndex, int pageSize);


    /**
     * The hospital id is an int here, while the disease query takes its clinicId as a string.
     */
    void queryByHospitalDoctor(int eventTag,int hospitalId, int pageIndex, int pageSize);
}
