/*
 * Gathers one service request as public fields with no methods, and every field is null until
 * assigned. The field PatinetId must be used under that exact spelling.
 */
package cn.com.lorravel.common.bean;

public class ServiceRequestBean {
    public String PatientName;
    public String Gender;
    public String Age;
    public String Description;
    public String Need;

    public String ExpNeed;
    public String DocNeed;

    public String DoctorId;
    public String DoctorName;

    public ClinicalFileInfoRequestBean.ImageList ilBingqing;

    public String PatinetId;

    public String ExpertId;
    public String ExpertName;

    public String PatNeed;
}
