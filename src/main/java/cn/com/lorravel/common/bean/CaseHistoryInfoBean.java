/*
 * Mutable sheet filled field by field and read back by the request builder. Primitive fields start
 * at 0, except patientAge, which starts at -1. consType and doctorId are boxed and start null, so
 * their getters can tell unset from a value. The accessors copy nothing and check nothing.
 */
package cn.com.lorravel.common.bean;

/**
 * Consultation sheet sent to saveMedicalRecord. CaseHistoryReq sends only what is set: text fields
 * when non-empty, expertId when above 0 and patientAge unless it is -1, the value it starts with so
 * that a save of other fields does not overwrite the age. fansNo (the patient) is 0 until the
 * server has found the patient by the phone saved first.
 */
public class CaseHistoryInfoBean {
    /**
     * Primitive int, so getFansNo boxes it and never returns null.
     */
    private int fansNo;
    /**
     * No method in this class assigns classId, so getClassId returns null.
     */
    private String classId;
    /**
     * consType and doctorId are null until set; their setters take an int, so once set they cannot
     * be put back to null.
     */
    private Integer consType;
    private Integer doctorId;
    private int expertId;
    private String recordId;
    private String patientName;
    private String patientGender;
    /**
     * Calling setPatientAge(-1) returns the age to its unset state.
     */
    private int patientAge = -1;
    private String description;
    /**
     * Each image field is a single string; this class neither splits nor joins it.
     */
    private String huaYanImgs;
    private String yingXiangImgs;
    private String huanChuImgs;
    private String medicalImgs;
    /**
     * The question and pump fields each come in three independent slots; nothing here ties one
     * slot to another or requires them to be filled in order.
     */
    private String questionOne;
    private String questionTwo;
    private String questionThree;
    private String pumpOne;
    private String pumpTwo;
    private String pumpThree;
    private String patientPhone;

    public Integer getFansNo() {
        return fansNo;
    }

    public void setFansNo(int fansNo) {
        this.fansNo = fansNo;
    }

    public String getClassId() {
        return classId;
    }

    public Integer getConsType() {
        return consType;
    }

    public void setConsType(int consType) {
        this.consType = consType;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    /**
     * Boxes the int, so after this call getDoctorId no longer returns null.
     */
    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        // Stored as given with no range check, so 0 or a negative id is kept.
        this.expertId = expertId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public int getPatientAge() {
        return patientAge;
    }

    /**
     * No range check: any int is stored, so an age of 0, or a negative age other than -1, is kept
     * as it is.
     */
    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHuaYanImgs() {
        return huaYanImgs;
    }

    public void setHuaYanImgs(String huaYanImgs) {
        this.huaYanImgs = huaYanImgs;
    }

    public String getYingXiangImgs() {
        return yingXiangImgs;
    }

    public void setYingXiangImgs(String yingXiangImgs) {
        this.yingXiangImgs = yingXiangImgs;
    }

    public String getHuanChuImgs() {
        return huanChuImgs;
    }

    public void setHuanChuImgs(String huanChuImgs) {
        this.huanChuImgs = huanChuImgs;
    }

    public String getMedicalImgs() {
        return medicalImgs;
    }

    public void setMedicalImgs(String medicalImgs) {
        this.medicalImgs = medicalImgs;
    }

    public String getQuestionOne() {
        return questionOne;
    }

    public void setQuestionOne(String questionOne) {
        this.questionOne = questionOne;
    }

    public String getQuestionTwo() {
        return questionTwo;
    }

    public void setQuestionTwo(String questionTwo) {
        this.questionTwo = questionTwo;
    }

    public String getQuestionThree() {
        return questionThree;
    }

    public void setQuestionThree(String questionThree) {
        this.questionThree = questionThree;
    }

    public String getPumpOne() {
        return pumpOne;
    }

    public void setPumpOne(String pumpOne) {
        this.pumpOne = pumpOne;
    }

    public String getPumpTwo() {
        return pumpTwo;
    }

    public void setPumpTwo(String pumpTwo) {
        this.pumpTwo = pumpTwo;
    }

    public String getPumpThree() {
        return pumpThree;
    }

    public void setPumpThree(String pumpThree) {
        this.pumpThree = pumpThree;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }
}
