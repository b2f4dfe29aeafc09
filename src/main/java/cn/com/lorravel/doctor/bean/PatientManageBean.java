/*
 * Getter/setter bean for one entry in a doctor's patient-management list: name, Head, age, sex,
 * disease, an offline id, a fans number, a patient id and a time string. Apart from the two
 * numeric fields, every value is text.
 */
package cn.com.lorravel.doctor.bean;

public class PatientManageBean {

    /**
     * Age is a primitive int, so it reads 0 when the source never set it; a zero here can mean
     * "missing" as well as a real value.
     */
    private int Age;
    private String Head;
    private String Sex;
    private String Disease;
    private String OfflineId;
    private String FansNo;
    private String Name;
    /**
     * PatientId is a boxed Integer, unlike Age, so it reads null when unset, and callers that
     * unbox it into an int must handle that case.
     */
    private Integer PatientId;
    private String Time;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getPatientId() {
        return PatientId;
    }

    public void setPatientId(Integer patientId) {
        PatientId = patientId;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getDisease() {
        return Disease;
    }

    public void setDisease(String disease) {
        Disease = disease;
    }

    public String getOfflineId() {
        return OfflineId;
    }

    public void setOfflineId(String offlineId) {
        OfflineId = offlineId;
    }
}
