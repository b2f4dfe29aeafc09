package cn.com.lorravel.common.interactor;

/**
 * 病人Fragment数据获取
 */
public interface PatientInteractor {

    /**
     * 查询当前登录用户是否是已阅
     * 查询当前用户资源信息数量
     * 查询当前登录用户是否已领取会诊卷
     */
    void queryPatientConsDoctor(int tag);

    /**
     * 获取患者自己信息
     * @param isRefresh   是否刷新，如果是刷新不使用缓存
     */
    void patientQuerySelf(int tag, String patientId, boolean isRefresh);

    /**
     * 获取缓存医生的页面数据
     */
    void loadCacheInfo(int tag, String patientId);

    /**
     * 获取缓存医生的页面数据
     */
    void queryPatientInfo(int tag, String doctorId, String userId);

    /**
     * 获取缓存医生的页面数据
     */
    void doctorQueryPatientInfo(int tag, String doctorId, String patientId);

    /**
     * 获取缓存医生的页面数据
     */
    void patientQuerySelf(int tag, String patientId, String userId);
}
