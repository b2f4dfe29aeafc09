/*
 * Holds one doctor's profile as plain fields: hospital and department text, per-service fees and
 * charges, int flags for which consultation types are open, and counters such as patients,
 * consultations and satisfaction tallies. The accessors do no validation or conversion, and no
 * method computes one field from another, so each value is only what a caller stored. Unset ints
 * read as 0 and unset Strings as null. toString prints a fixed subset of the fields as text.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through standard Java object serialization, and
 * every field is an int or a String, so the whole object serializes without extra code.
 */
public class DoctorEntity implements Serializable {

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    /**
     * MemberCount is an int, unlike GroupCount, MenzhenCount and CaseCount below, which are
     * Strings; a caller comparing these counts must parse the String ones and handle null.
     */
    private int MemberCount;

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    private String d;

    public int getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(int freeTimes) {
    }

    private int freeTimes;

    public String getGroupCount() {
        return GroupCount;
    }

    public void setGroupCount(String groupCount) {
        GroupCount = groupCount;
    }

    /**
     * Kept as a String, so a value such as "12" arrives unparsed, and an unset value reads as null
     * rather than 0.
     */
    private String GroupCount;

    public String getMenzhenCount() {
        return MenzhenCount;
    }

    public void setMenzhenCount(String menzhenCount) {
        MenzhenCount = menzhenCount;
    }

    private String MenzhenCount;

    public String getCaseCount() {
        return CaseCount;
    }

    public void setCaseCount(String caseCount) {
        CaseCount = caseCount;
    }

    private String CaseCount;

    public String getTeachTitle() {
        return TeachTitle;
    }

    public void setTeachTitle(String teachTitle) {
        TeachTitle = teachTitle;
    }

    private String TeachTitle;

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    /**
     * FansFace and Face further down are separate fields; setting one never changes the other.
     */
    private String FansFace;

    public int getCaseConsCharge() {
        return CaseConsCharge;
    }

    public void setCaseConsCharge(int caseConsCharge) {
        CaseConsCharge = caseConsCharge;
    }

    /**
     * The three Charge fields are independent of the Fee fields further down, such as CaseConsFee
     * and TelConsFee: nothing copies or reconciles them, so code reading one set does not see
     * updates made to the other.
     */
    private int CaseConsCharge;

    public int getTelConsCharge() {
        return TelConsCharge;
    }

    public void setTelConsCharge(int telConsCharge) {
        TelConsCharge = telConsCharge;
    }

    private int TelConsCharge;

    public int getGroupConsCharge() {
        return GroupConsCharge;
    }

    public void setGroupConsCharge(int groupConsCharge) {
        GroupConsCharge = groupConsCharge;
    }

    private int GroupConsCharge;

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    private String Face;

    public int getGroupConsOpen() {
        return GroupConsOpen;
    }

    public void setGroupConsOpen(int groupConsOpen) {
        GroupConsOpen = groupConsOpen;
    }

    /**
     * Open flags are ints rather than booleans, and this class gives no meaning to particular
     * values; an unset flag reads as 0.
     */
    private int GroupConsOpen;

    public int getGroupFee() {
        return GroupFee;
    }

    public void setGroupFee(int groupFee) {
        GroupFee = groupFee;
    }

    private int GroupFee;
    /**
     * DoctorType is a plain int that reads 0 whenever a source never sets it.
     */
    private int  DoctorType;

    public int getDoctorType() {
        return DoctorType;
    }

    public void setDoctorType(int doctorType) {
        DoctorType = doctorType;
    }

    public int getOpenEvaluation() {
        return OpenEvaluation;
    }

    public void setOpenEvaluation(int openEvaluation) {
        OpenEvaluation = openEvaluation;
    }

    private int OpenEvaluation;

    public int getTelConsOpen() {
        return TelConsOpen;
    }

    public void setTelConsOpen(int telConsOpen) {
        TelConsOpen = telConsOpen;
    }

    public int getClinicConsOpen() {
        return ClinicConsOpen;
    }

    public void setClinicConsOpen(int clinicConsOpen) {
        ClinicConsOpen = clinicConsOpen;
    }

    public int getCaseConsOpen() {
        return CaseConsOpen;
    }

    public void setCaseConsOpen(int caseConsOpen) {
        CaseConsOpen = caseConsOpen;
    }

    /**
     * Placing these fields after their accessors has no effect on behaviour; the three flags work
     * like GroupConsOpen above.
     */
    private int TelConsOpen;
    private int ClinicConsOpen;
    private int CaseConsOpen;

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    private String Images;

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    /**
     * Profile text fields start as null, and toString prints them in this same declaration order
     * inside single quotes, so an unset one shows as Head='null'.
     */
    private String Head;
    private String Name;
    private String Title;
    private String BiaoTi;
    private String Department;
    private String Hospital;
    private String XueLi;
    /**
     * MedicalYears is held as text, not a number, so it is kept exactly as supplied and must be
     * parsed before any arithmetic.
     */
    private String MedicalYears;
    private String Expert;
    /**
     * Fees are plain ints with no unit or range enforced here, so a zero or negative fee is stored
     * as given.
     */
    private int ClinicConsCommFee;
    private int ClinicConsExpertFee;
    private int CaseConsFee;
    private int TelConsFee;

    public String getXueLi() {
        return XueLi;
    }

    public void setXueLi(String xueLi) {
        XueLi = xueLi;
    }

    public String getMedicalYears() {
        return MedicalYears;
    }

    public void setMedicalYears(String medicalYears) {
        MedicalYears = medicalYears;
    }

    public String getExpert() {
        return Expert;
    }

    public void setExpert(String expert) {
        Expert = expert;
    }

    public int getClinicConsCommFee() {
        return ClinicConsCommFee;
    }

    public void setClinicConsCommFee(int clinicConsCommFee) {
        ClinicConsCommFee = clinicConsCommFee;
    }

    public int getClinicConsExpertFee() {
        return ClinicConsExpertFee;
    }

    public void setClinicConsExpertFee(int clinicConsExpertFee) {
        ClinicConsExpertFee = clinicConsExpertFee;
    }

    public int getCaseConsFee() {
        return CaseConsFee;
    }

    public void setCaseConsFee(int caseConsFee) {
        CaseConsFee = caseConsFee;
    }

    public int getTelConsFee() {
        return TelConsFee;
    }

    public void setTelConsFee(int telConsFee) {
        TelConsFee = telConsFee;
    }

    public int getPatientNumber() {
        return PatientNumber;
    }

    public void setPatientNumber(int patientNumber) {
        PatientNumber = patientNumber;
    }

    public int getConsNumber() {
        return ConsNumber;
    }

    public void setConsNumber(int consNumber) {
        ConsNumber = consNumber;
    }

    /**
     * PatientNumber and ConsNumber are independent counters; neither is derived from the
     * satisfaction tallies below.
     */
    private int PatientNumber;
    private int ConsNumber;

    private String Intro;
    /**
     * The satisfaction tallies are separate ints and no total or percentage is computed here, so a
     * caller deriving a ratio, such as VerySatisfy divided by the sum of all four tallies, must
     * guard against that sum being 0.
     */
    private int VerySatisfy;
    private int Satisfy;
    private int General;
    private int DisSatisfy;
    private int TieCount;

    private String FansNo;

    public int getVerySatisfy() {
        return VerySatisfy;
    }

    public void setVerySatisfy(int verySatisfy) {
        VerySatisfy = verySatisfy;
    }

    public int getSatisfy() {
        return Satisfy;
    }

    public void setSatisfy(int satisfy) {
        Satisfy = satisfy;
    }

    public int getGeneral() {
        return General;
    }

    public void setGeneral(int general) {
        General = general;
    }

    public int getDisSatisfy() {
        return DisSatisfy;
    }

    public void setDisSatisfy(int disSatisfy) {
        DisSatisfy = disSatisfy;
    }

    public int getTieCount() {
        return TieCount;
    }

    public void setTieCount(int tieCount) {
        TieCount = tieCount;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getBiaoTi() {
        return BiaoTi;
    }

    public void setBiaoTi(String biaoTi) {
        BiaoTi = biaoTi;
    }

    /**
     * Prints 23 of the fields in a fixed order rather than all of them: MemberCount, GroupCount,
     * the charges, the open flags, DoctorType, Face and several others are left out, so two
     * objects that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes but Images is not, and the labels intro and
        // images are lower-case unlike the rest. Example: a new instance with only setName("A")
        // called prints DoctorEntity{Head='null', Name='A', ... ClinicConsCommFee=0, ...
        // images=null}.
        return "DoctorEntity{" +
                "Head='" + Head + '\'' +
                ", Name='" + Name + '\'' +
                ", Title='" + Title + '\'' +
                ", BiaoTi='" + BiaoTi + '\'' +
                ", Department='" + Department + '\'' +
                ", Hospital='" + Hospital + '\'' +
                ", XueLi='" + XueLi + '\'' +
                ", MedicalYears='" + MedicalYears + '\'' +
                ", Expert='" + Expert + '\'' +
                ", ClinicConsCommFee=" + ClinicConsCommFee +
                ", ClinicConsExpertFee=" + ClinicConsExpertFee +
                ", CaseConsFee=" + CaseConsFee +
                ", TelConsFee=" + TelConsFee +
                ", PatientNumber=" + PatientNumber +
                ", ConsNumber=" + ConsNumber +
                ", intro='" + Intro + '\'' +
                ", VerySatisfy=" + VerySatisfy +
                ", Satisfy=" + Satisfy +
                ", General=" + General +
                ", DisSatisfy=" + DisSatisfy +
                ", TieCount=" + TieCount +
                ", FansNo='" + FansNo + '\'' +
                ", images=" + Images +
                '}';
    }
}
