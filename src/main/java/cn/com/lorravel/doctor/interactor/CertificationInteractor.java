/*
 * Two submitData overloads for doctor certification: an online one taking name, ID card number and
 * authority, and one taking an offline entity.
 */
package cn.com.lorravel.doctor.interactor;

import cn.com.lorravel.doctor.bean.OffLineEntity;

public interface CertificationInteractor {
    /**
     * 1+ 在线认证
     */
    void submitData(int eventTag, String userId, String name, String idCardNo, int certAuthority);

    /**
     * 6. 修改医生真实信息（组培训）
     */
    void submitData(int eventTag,OffLineEntity offLineEntity);
}
