/*
 * Groups a PatientBean and a FansBean with a friend flag for one query result; since null is a
 * valid non-friend value of the flag, friendship checks should compare it with 1 instead of
 * unboxing it.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.bean.PatientBean;

public class PatientQuerySelfBean {
    private Integer isFriend;//标识是否为好友；0或者null：非好友；1：好友
    private PatientBean patient;
    private FansBean fans;

    public Integer getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public FansBean getFans() {
        return fans;
    }

    public void setFans(FansBean fans) {
        this.fans = fans;
    }
}
