/*
 * Declares requests for province and hospital lookups, cooperation-request messages and their
 * handling, the user's referral list, and doctor searches by disease or by a parent region code.
 * Both searches take a page start and a page count.
 */
package cn.com.lorravel.doctor.presenter;

public interface CommonPresenter {

    /**
     * 查询省份
     */
    void getProvinceList(int requestId, int parentIdCode);

    /**
     * 查询医院
     */
    void getHospitalList(int requestId, int parentIdCode, String hospitalName);

    /**
     * 申请协作消息列表
     */
    void queryApplyCooperationMessage(int requestId, String fansNo);

    /**
     * 处理协作申请
     */

    void operateCooMessage(int requestId, String fansNo, String operationResult);

    /**
     * 我的转诊列表
     */
    void queryMyClinicTransList(int requestId, String fansNo, int type);


    /**
     * 根据疾病查询医生
     */
    void queryByDiseaseDoctor(int requestId, String fansNo, String keyword, int pageStart, int pageCount);

    /**
     * 查询推荐医生
     */
    void queryByHospitalDoctor(int requestId, int parentIdCode, int pageStart, int pageCount);
}
