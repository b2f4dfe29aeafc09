/*
 * Groups two DoctorEntity values, docMid and docRight, with a list of VIPExpertBean entries. The
 * only constructor takes the list last, after both doctors.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public   class VIPDoctorExpertBean {
    public  DoctorEntity  docMid;
    public  List<VIPExpertBean> docExpertList;
    public  DoctorEntity  docRight;

    public VIPDoctorExpertBean(DoctorEntity docMid,DoctorEntity docRight,List<VIPExpertBean> docExpertList ){
        this.docMid=docMid;
        this.docExpertList=docExpertList;
        this.docRight=docRight;
    }
}
