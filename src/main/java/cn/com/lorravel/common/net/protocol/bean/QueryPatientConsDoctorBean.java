/*
 * Wraps a single RecommendDoctorBean, which stays null until setRecomDoc is called.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class QueryPatientConsDoctorBean {

    private RecommendDoctorBean recomDoc;

    public RecommendDoctorBean getRecomDoc() {
        return recomDoc;
    }

    public void setRecomDoc(RecommendDoctorBean recomDoc) {
        this.recomDoc = recomDoc;
    }
}
