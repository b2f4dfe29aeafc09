/*
 * Response wrapper for the clinic transfer-list query in CommonInteractorImpl, holding its list of
 * TransFansInfoBean entries.
 */
package cn.com.lorravel.doctor.bean;

import java.util.List;

public class MyClinicBean {


    private List<TransFansInfoBean> myfans;


    public List<TransFansInfoBean> getMyfans() {
        return myfans;
    }

    public void setMyfans(List<TransFansInfoBean> myfans) {
        this.myfans = myfans;
    }
}
