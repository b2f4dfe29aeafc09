/*
 * Holds one recommended doctor's display data as seven strings: FansNo, BiaoTi, Name, Head,
 * Hospital, Title and Expert. Each has a plain getter and setter. Nothing is validated or
 * defaulted, so every field is null until set and display code must check for that.
 * QueryPatientConsDoctorBean wraps one of these as recomDoc.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class RecommendDoctorBean {
    private String FansNo;
    private String BiaoTi;
    private String Name;
    private String Head;
    private String Hospital;
    private String Title;
    private String Expert;

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getBiaoTi() {
        return BiaoTi;
    }

    public void setBiaoTi(String biaoTi) {
        BiaoTi = biaoTi;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getExpert() {
        return Expert;
    }

    public void setExpert(String expert) {
        Expert = expert;
    }
}
