/*
 * Carries the expert, doctor and patient ids, names, gender, age, and the doctor and patient needs
 * for starting a member service.
 */
package cn.com.lorravel.common.bean;

public class VIPInitServiceRequestBean {
    public String ExpertId;
    public String Ids;
    public String DoctorName;
    public String PatientName;
    public String Gender;
    public String Age;
    public String PatinetId;
    public String DoctorId;
    public String ExpertName;
    public String DocNeed;
    public String PatNeed;
}
