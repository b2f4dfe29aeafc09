/*
 * Holds one doctor entry as six String fields, each null until its setter runs. There is no
 * constructor, validation or toString, so printing the bean shows only Object's default text.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * @Description: 名医队伍医生信息
 */

public class FamousDocotorBean {

    /**
     * Kept as a String, so lookups and comparisons by id use string equality and string order, not
     * numeric order.
     */
    private String DoctorId;
    private String Expert;
    private String Head;
    private String Hospital;
    private String Name;
    private String Title;

    public String getExpert() {
        return Expert;
    }

    public void setExpert(String expert) {
        Expert = expert;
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

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
