/*
 * Upload body with public string fields matching PatFileBean's text fields, plus four image groups
 * each carried as an ImageList.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * @Title: ClinicalFileInfoRequestBean
 * @Package: cn.com.lorravel.common.bean
 **/

public class ClinicalFileInfoRequestBean {
    public String ClassId;
    public ImageList imgListHuayan;
    public ImageList imgListChufang;
    public ImageList imgListXueye;
    public ImageList imgListTongyishu;
    public String PatName;
    public String IdCard;
    public String Sex;
    public String MobilePhone;
    public String TreatmentHistory;
    public String RId;
    public String Age;
    public String PatNumber;
    public String NewConditionDes;
    public String NextTime;
    public String High;
    public String BodyWeight;
    /**
     * DoctorId is a string here, matching PatFileBean.
     */
    public String DoctorId;


    public String TreatmentPro;
    public String InfectWay;
    public String InfectTime;
    public String ConditionAdd;
    public String Pregnant;
    public String Infection;
    public String Confirm;
    public String NewDiagnosisSup;

    public String tingyaoOrNot;//是否停药
    public String tingyaoReason;//停药原因

    /**
     * Pairs a list of image strings with the isOriginal flag, which is false and imgList null
     * until assigned.
     */
    public static class ImageList {
        public boolean isOriginal;
        public List<String> imgList;
    }
}
