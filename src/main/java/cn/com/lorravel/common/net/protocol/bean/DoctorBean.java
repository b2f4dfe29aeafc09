/*
 * Holds one doctor's identity and fee schedule in boxed Integer and String fields. The no-argument
 * constructor fills every field with 0 or the empty string, so a getter on a fresh object never
 * returns null. A field becomes null only when a setter is called with null. Getters and setters
 * read and write the fields directly with no checks.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class DoctorBean {
    private Integer FansNo;
    private String Name;
    private String Head;
    private String Hospital;
    private String Title;
    private Integer CaseConsFee;
    private Integer TelConsFee;
    private Integer ClinicConsCommFee;
    private Integer ClinicConsExpertFee;
    private Integer DoctorType;
    private Integer GroupFee;

    /**
     * Sets all eleven fields. For example, a new DoctorBean returns 0 from getGroupFee() and ""
     * from getName().
     */
    public DoctorBean() {
        FansNo = 0;
        Name = "";
        Head = "";
        Hospital = "";
        Title = "";
        CaseConsFee = 0;
        TelConsFee = 0;
        ClinicConsCommFee = 0;
        ClinicConsExpertFee = 0;
        GroupFee = 0;
        DoctorType = 0;
    }

    public Integer getFansNo() {
        return FansNo;
    }

    /**
     * Accepts null, which replaces the constructor's 0, and a later unboxing of getFansNo() would
     * then throw NullPointerException.
     */
    public void setFansNo(Integer fansNo) {
        FansNo = fansNo;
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

    public Integer getCaseConsFee() {
        return CaseConsFee;
    }

    public void setCaseConsFee(Integer caseConsFee) {
        CaseConsFee = caseConsFee;
    }

    public Integer getTelConsFee() {
        return TelConsFee;
    }

    public void setTelConsFee(Integer telConsFee) {
        TelConsFee = telConsFee;
    }

    public Integer getClinicConsCommFee() {
        return ClinicConsCommFee;
    }

    public void setClinicConsCommFee(Integer clinicConsCommFee) {
        ClinicConsCommFee = clinicConsCommFee;
    }

    public Integer getClinicConsExpertFee() {
        return ClinicConsExpertFee;
    }

    public void setClinicConsExpertFee(Integer clinicConsExpertFee) {
        ClinicConsExpertFee = clinicConsExpertFee;
    }

    /**
     * The output carries the label ConsultTypeDoctorBean and prints nine fields without quotes, so
     * an empty Name shows as "Name=," with nothing between. DoctorType and GroupFee are not
     * included.
     */
    @Override
    public String toString() {
        return "ConsultTypeDoctorBean [FansNo=" + FansNo + ", Name=" + Name
                + ", Head=" + Head + ", Hospital=" + Hospital + ", Title="
                + Title + ", CaseConsFee=" + CaseConsFee + ", TelConsFee="
                + TelConsFee + ", ClinicConsCommFee=" + ClinicConsCommFee
                + ", ClinicConsExpertFee=" + ClinicConsExpertFee + "]";
    }

    public Integer getDoctorType() {
        return DoctorType;
    }

    public void setDoctorType(Integer doctorType) {
        DoctorType = doctorType;
    }

    public Integer getGroupFee() {
        return GroupFee;
    }

    public void setGroupFee(Integer groupFee) {
        GroupFee = groupFee;
    }
}
