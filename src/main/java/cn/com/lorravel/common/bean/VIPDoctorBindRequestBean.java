/*
 * Pairs doctor, patient and expert ids with an int card type for a binding request.
 */
package cn.com.lorravel.common.bean;

public class VIPDoctorBindRequestBean {
    public String DoctorId ;
    public String PatientId;
    public String ExpertId;
    public int CardType ; //卡类型
}
