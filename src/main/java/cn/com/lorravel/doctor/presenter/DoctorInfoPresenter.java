/*
 * Declares doctor-account requests: updating the profile, reading team income totals and paged
 * monthly detail, listing the doctor's patients by label or month range, listing offline patients,
 * and loading cached doctor data.
 */
package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;

/**
 * Paging differs between methods: queryDoctorMonthIncomeDetail takes pageIndex and pageSize, while
 * queryPatientManageList takes a single page plus monthRange.
 */
public interface DoctorInfoPresenter {

    /**
     * 更新用户资料
     */
    void upDataBaseInfo(int requestId, DoctorBaseInfoEntity entity);


    /**
     * 查询团队收入
     */
    void queryDoctorIncomes(int requestId, String fansNo);

    /**
     * 查询我的患者
     */
    void queryPatientManageList(int requestId, String fansNo, String patientId, int page, int monthRange);


    /**
     * 加载缓存的医生信息
     */
    void loadCacheDoctor(int requestId, String fansNo);


    /**
     * 我的团队月明细收入
     */
    void queryDoctorMonthIncomeDetail(int requestId, String fansNo, String date, int pageIndex, int pageSize);

    /**
     * 按照标签查询患者
     */
    void queryPatientLableManageList(int requestId, String fansNo, String label, int monthRange);

    /**
     * 查询离线的患者
     */
    void queryOfflinePatientByLabel(int requestId, String fansNo, String label, int operator);

}
