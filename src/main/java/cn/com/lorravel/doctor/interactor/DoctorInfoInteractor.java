/*
 * Contract for doctor profile work: loading a cached doctor, updating base info, income statistics
 * with monthly detail, and patient lists filtered by conditions or labels. Each method takes an
 * eventTag first and returns nothing, so results come back through a listener.
 */
package cn.com.lorravel.doctor.interactor;

import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;

public interface DoctorInfoInteractor {

    void loadCacheDoctor(int eventTag, String mCacheUserId);

    void queryPatientLableManageList(int eventTag, String usersId, String clinicId, int type);

    /**
     * 6.更新用户相关信息
     */
    void upDataBaseInfo(int eventTag, DoctorBaseInfoEntity doctorEntity);

    /**
     * 收入统计
     */
    void queryDoctorIncomes(int eventTag, String strDoctorId);

    /**
     * 查询收入明细
     */
    void queryDoctorMonthIncomeDetail(int eventTag, String strDoctorId, String strMonth, int del, int pageIndex);

    /**
     * 获取我的患者列表筛选条件
     * @param eventTag
     * @param userId
     * @param seniorAllId
     * @param type
     */
    void queryPatientManageList(int eventTag, String userId, String seniorAllId, int type, int state);

    /**
     * 查询线下患者通过选择标签
     */
    void queryOfflinePatientByLabel(int eventTag, String labelName, String keyword,int type);
}
