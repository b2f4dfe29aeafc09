/*
 * Declares two submitData overloads for doctor certification: one sends an OffLineEntity, the
 * other sends an id number, name, hospital id and an int shenId.
 */
package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.doctor.bean.OffLineEntity;

public interface CertificationPresenter {
    /**
     * 离线认证
     */
    void submitData(int requestId, OffLineEntity offLineEntity);

    /**
     * 在线认证
     */
    void submitData(int requestId, String id_number, String name, String hospitalId, int shenId);

}
