/*
 * Carries the string fields of a consultation application from the caller to the request builder.
 * Setters store and getters return each value unchanged, with no checks or conversions, so an
 * empty string is kept as it is rather than turned into null.
 */
package cn.com.lorravel.common.bean;

/**
 * Request holder for applying for a consultation. CaseHistoryReq sends only the fields that are
 * non-empty, so every field stays null until its setter runs and is then left out of the request.
 */
public class ApplyConsultBean {
    /**
     * Ids and times are all Strings, so numeric values travel as text.
     */
    private String fansNo;
    private String type;
    private String doctorId;
    private String recordId;
    /**
     * transNo, transType, telTime, times, clinicTime and clinicType have getters only; no method
     * of this class assigns them.
     */
    private String transNo;
    private String transType;
    private String telTime;
    private String times;
    private String clinicTime;
    private String clinicType;
    private String patientPhone;
    private String classId;

    public String getFansNo() {
        return fansNo;
    }

    public void setFansNo(String fansNo) {
        this.fansNo = fansNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getTransType() {
        return transType;
    }

    public String getTelTime() {
        return telTime;
    }

    public String getTimes() {
        return times;
    }

    public String getClinicTime() {
        return clinicTime;
    }

    public String getClinicType() {
        return clinicType;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
