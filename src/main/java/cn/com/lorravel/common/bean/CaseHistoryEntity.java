/*
 * Mutable row model: the code that builds the row fills it through the setters, and the list reads
 * it back through the getters. Accessors store and return values unchanged, so unset fields keep
 * Java's defaults: null for references and 0 for the ints.
 */
package cn.com.lorravel.common.bean;

/**
 * One row of the doctor's consultation list, built from a DoctorAdvisoryBean. The "d" fields are
 * the doctor, the "p" fields the patient. appointment and time hold display text whose meaning
 * depends on caseType (for outpatient cases time holds the hospital name). caseId stays null when
 * the server sent no record id.
 */
public class CaseHistoryEntity {
    /**
     * dName and dUserId have setters but no getters in this class.
     */
    private String dName;
    private String dUserId;
    private String pHead;
    /**
     * patientHead is a field apart from pHead, so setting one leaves the other as it was.
     */
    private String patientHead;
    private String pUserId;
    private String pName;
    /**
     * Plain int, so a row never given a type reads as caseType 0.
     */
    private int caseType;
    private String className;
    private String caseName;
    private String appointment;
    private String time;
    private String thirdDName;
    private String thirdEName;
    private String serviceId;
    private String docName;
    private String expName;
    private String gender;
    /**
     * age, price and dType read 0 when unset, so a 0 cannot be told apart from a missing value.
     */
    private int age;
    private int price;
    private int dType;
    /**
     * num is kept as text and is never parsed here.
     */
    private String num;
    /**
     * Boxed so that a missing id can be null; unboxing a null getCaseId() into a long throws
     * NullPointerException.
     */
    private Long caseId;
    /**
     * readStatus stays 0 until setReadStatus runs.
     */
    private int readStatus;
    /**
     * date is text in whatever form the builder passes; nothing here parses or formats it.
     */
    private String date;

    public void setdName(String dName) {
        this.dName = dName;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public String getpHead() {
        return pHead;
    }

    public void setpHead(String pHead) {
        this.pHead = pHead;
    }

    public String getPatientHead() {
        return patientHead;
    }

    public void setPatientHead(String patientHead) {
        this.patientHead = patientHead;
    }

    public String getpUserId() {
        return pUserId;
    }

    public void setpUserId(String pUserId) {
        this.pUserId = pUserId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getCaseType() {
        return caseType;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThirdDName() {
        return thirdDName;
    }

    public void setThirdDName(String thirdDName) {
        this.thirdDName = thirdDName;
    }

    public String getThirdEName() {
        return thirdEName;
    }

    public void setThirdEName(String thirdEName) {
        this.thirdEName = thirdEName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        // Stored exactly as passed; no unit conversion or range check happens here.
        this.price = price;
    }

    public int getdType() {
        return dType;
    }

    public void setdType(int dType) {
        this.dType = dType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        // Stores the reference as given, so passing null marks the row as having no id.
        this.caseId = caseId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
