/*
 * Holds a patient number, its creation time and a tips text, all strings with plain accessors;
 * each stays null until its setter runs.
 */
package cn.com.lorravel.common.bean;

/**
 * @Title: ClinicalPatNumberBean
 * @Package: cn.com.lorravel.common.bean
 **/

public class ClinicalPatNumberBean {
    private String CreateTime;
    private String PatNumber;

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    private String Tips;

    public String getPatNumber() {
        return PatNumber;
    }

    public void setPatNumber(String PatNumber) {
        this.PatNumber = PatNumber;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }


}
