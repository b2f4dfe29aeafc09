/*
 * Carries the offline certification form as plain get and set pairs, each setter storing its
 * argument unchecked.
 */
package cn.com.lorravel.doctor.bean;

/**
 * The offline certification form: who the doctor is and the department phone the reviewers call.
 */
public class OffLineEntity {
    /**
     * A primitive int, so a form whose number was never set reads 0 rather than null.
     */
    private int fansNo;
    private String name;
    /**
     * Text here, where DoctorBaseInfoEntity keeps an Integer under the same name.
     */
    private String hospital;
    private String department;
    private String gender;
    private String title;
    /**
     * Kept apart from hospital and department; nothing here checks that it looks like a phone
     * number.
     */
    private String departmentPhone;

    public int getFansNo() {
        return fansNo;
    }

    public void setFansNo(int fansNo) {
        this.fansNo = fansNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartmentPhone() {
        return departmentPhone;
    }

    public void setDepartmentPhone(String departmentPhone) {
        this.departmentPhone = departmentPhone;
    }
}
