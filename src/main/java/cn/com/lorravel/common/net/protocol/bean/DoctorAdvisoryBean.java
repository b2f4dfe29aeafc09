/*
 * Holds one consultation record: ids, patient details, a price, time values, status codes, and
 * names and type codes of the doctors involved. Every one of the 28 fields has a direct getter and
 * setter, and no method parses, compares or combines fields. UpdateTime, BookTime, PlusTime,
 * AcceptTime and ExpertAcceptTime stay raw Strings, so any date parsing or ordering has to be done
 * by the caller.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * There is no toString override, so printing an instance gives Object's default
 * class-name-and-hash form.
 */
public class DoctorAdvisoryBean {

    private String ClassName;
    private String ServiceId;//ID
    private String Name;
    private int ConsType;
    private String PatientId;
    private String PatientName;
    private int PatientAge;
    private String PatientGender;
    /**
     * An int, so a fractional amount cannot be held, and it defaults to 0.
     */
    private int Price;
    /**
     * A String here, unlike the int ConsNumber in ConsultInfo, so values move between the two
     * classes only with a conversion.
     */
    private String ConsNumber;
    private String UpdateTime;
    /**
     * The only boxed field here, so it stays null until set, and unboxing getRecordId() into a
     * long before then throws NullPointerException.
     */
    private Long RecordId;
    private String BookTime;
    /**
     * ConsulationTimes, ReadStatus and ConsStatus read 0 when never set, so 0 cannot be told apart
     * from a missing value.
     */
    private int ConsulationTimes;
    private String PlusTime;
    /**
     * A String, whereas ConsType is an int code, so comparisons on this field need equals rather
     * than ==.
     */
    private String ClinicType;
    private int ReadStatus;
    private int ConsStatus;
    private String ClinicHospital;
    private String AcceptTime;
    private String ExpertAcceptTime;
    /**
     * DoctorType and DocType are separate int fields with separate accessors, and setting one
     * leaves the other unchanged.
     */
    private int DoctorType;
    private String DocName;
    private int DocType;
    private String DoctorId;
    private String PatientHead;
    /**
     * ExpName and ExpDocType have the same String and int shape as DocName and DocType but are
     * stored and set independently.
     */
    private String ExpName;
    private int ExpDocType;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getPatientHead() {
        return PatientHead;
    }

    public void setPatientHead(String patientHead) {
        PatientHead = patientHead;
    }

    public int getConsType() {
        return ConsType;
    }

    public void setConsType(int consType) {
        ConsType = consType;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public int getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(int patientAge) {
        PatientAge = patientAge;
    }

    public String getPatientGender() {
        return PatientGender;
    }

    public void setPatientGender(String patientGender) {
        PatientGender = patientGender;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public String getConsNumber() {
        return ConsNumber;
    }

    public void setConsNumber(String consNumber) {
        ConsNumber = consNumber;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public Long getRecordId() {
        return RecordId;
    }

    public void setRecordId(Long recordId) {
        RecordId = recordId;
    }

    public String getBookTime() {
        return BookTime;
    }

    public void setBookTime(String bookTime) {
        BookTime = bookTime;
    }

    public int getConsulationTimes() {
        return ConsulationTimes;
    }

    public void setConsulationTimes(int consulationTimes) {
        ConsulationTimes = consulationTimes;
    }

    public String getPlusTime() {
        return PlusTime;
    }

    public void setPlusTime(String plusTime) {
        PlusTime = plusTime;
    }

    public String getClinicType() {
        return ClinicType;
    }

    public void setClinicType(String clinicType) {
        ClinicType = clinicType;
    }

    public int getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(int readStatus) {
        ReadStatus = readStatus;
    }

    public int getConsStatus() {
        return ConsStatus;
    }

    public void setConsStatus(int consStatus) {
        ConsStatus = consStatus;
    }

    public String getClinicHospital() {
        return ClinicHospital;
    }

    public void setClinicHospital(String clinicHospital) {
        ClinicHospital = clinicHospital;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

    public String getExpertAcceptTime() {
        return ExpertAcceptTime;
    }

    public void setExpertAcceptTime(String expertAcceptTime) {
        ExpertAcceptTime = expertAcceptTime;
    }

    public int getDoctorType() {
        return DoctorType;
    }

    public void setDoctorType(int doctorType) {
        DoctorType = doctorType;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public int getDocType() {
        return DocType;
    }

    public void setDocType(int docType) {
        DocType = docType;
    }

    public String getExpName() {
        return ExpName;
    }

    public void setExpName(String expName) {
        ExpName = expName;
    }

    public int getExpDocType() {
        return ExpDocType;
    }

    public void setExpDocType(int expDocType) {
        ExpDocType = expDocType;
    }
}
