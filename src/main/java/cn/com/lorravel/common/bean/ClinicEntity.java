/*
 * Flat holder that gathers a doctor's profile text, consultation settings and partner lists into
 * one object for the screens. Setters store the references they are given and getters hand the
 * same references back. A list read from the entity and then changed by the caller therefore
 * changes the entity too. Only doctorType is a primitive.
 */
package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.net.protocol.DoctorClinicResp;

import java.util.List;

/**
 * Everything the clinic settings screens show for one doctor, built from the cached Doctor row.
 * Objects and lists stay null when the row holds nothing for them; doctorType reads 0 when unset
 * (3 = expert, 2 = basic doctor, other = not VIP).
 */
public class ClinicEntity {
    /**
     * Typed with the network response's nested LinPriceBean, so this bean compiles against
     * DoctorClinicResp.
     */
    private List<DoctorClinicResp.LinPriceBean> linPrice;
    private String avatar;
    private String name;
    private String gender;
    private String job;
    private String teachingTitle;
    /**
     * sections is one string, not a list.
     */
    private String sections;
    private String hospital;
    private String education;
    /**
     * time is free text; nothing here parses it.
     */
    private String time;
    private String specialty;
    private String details;
    private int doctorType;
    /**
     * Image addresses are strings in the order given; no copy is made.
     */
    private List<String> detailsImage;
    private OutpatientEntity outpatient;
    private List<DoctorEntity> cooperationDoctors;
    /**
     * cooperationDoctors and cooperationExpert hold the same element type, and nothing here keeps
     * a doctor out of both lists.
     */
    private List<DoctorEntity> cooperationExpert;
    private SatisfactionEntity satisfaction;
    /**
     * Read getOpen(), getCharge() or getPrice() only after a null check on caseAdvisory or
     * callAdvisory; the advisory beans themselves read 0 for unset numbers.
     */
    private CaseAdvisoryEntity caseAdvisory;
    private CallAdvisoryEntity callAdvisory;
    private ConsultationEntity consultation;

    public List<DoctorClinicResp.LinPriceBean> getLinPrice() {
        return linPrice;
    }

    public void setLinPrice(List<DoctorClinicResp.LinPriceBean> linPrice) {
        // Stores the list reference without copying it.
        this.linPrice = linPrice;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getTeachingTitle() {
        return teachingTitle;
    }

    public void setTeachingTitle(String teachingTitle) {
        this.teachingTitle = teachingTitle;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(Integer doctorType) {
        // Unboxes the argument, so a null Integer throws NullPointerException here, unlike the
        // advisory setters, which turn null into 0.
        this.doctorType = doctorType;
    }

    public List<String> getDetailsImage() {
        return detailsImage;
    }

    public void setDetailsImage(List<String> detailsImage) {
        this.detailsImage = detailsImage;
    }

    public OutpatientEntity getOutpatient() {
        return outpatient;
    }

    public void setOutpatient(OutpatientEntity outpatient) {
        // Passing null clears any outpatient settings set before.
        this.outpatient = outpatient;
    }

    public List<DoctorEntity> getCooperationDoctors() {
        return cooperationDoctors;
    }

    public void setCooperationDoctors(List<DoctorEntity> cooperationDoctors) {
        this.cooperationDoctors = cooperationDoctors;
    }

    public List<DoctorEntity> getCooperationExpert() {
        return cooperationExpert;
    }

    public void setCooperationExpert(List<DoctorEntity> cooperationExpert) {
        this.cooperationExpert = cooperationExpert;
    }

    public SatisfactionEntity getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(SatisfactionEntity satisfaction) {
        this.satisfaction = satisfaction;
    }

    public CaseAdvisoryEntity getCaseAdvisory() {
        return caseAdvisory;
    }

    public void setCaseAdvisory(CaseAdvisoryEntity caseAdvisory) {
        this.caseAdvisory = caseAdvisory;
    }

    public CallAdvisoryEntity getCallAdvisory() {
        return callAdvisory;
    }

    public void setCallAdvisory(CallAdvisoryEntity callAdvisory) {
        this.callAdvisory = callAdvisory;
    }

    public ConsultationEntity getConsultation() {
        return consultation;
    }

    public void setConsultation(ConsultationEntity consultation) {
        // Stores the reference as given, so later changes to that ConsultationEntity show through
        // getConsultation.
        this.consultation = consultation;
    }
}
