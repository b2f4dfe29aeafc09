/*
 * Holds one past service's names, gender, age, service id and reply time.
 */
package cn.com.lorravel.common.bean;

public class VIPServiceHistoryBean {
    public String PatientName;
    public String ExpertName;
    public String Gender;
    public String Age;
    public String DoctorName;
    public String ServiceId;
    public String ReplyTime;
}
