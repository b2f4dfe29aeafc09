/*
 * Holds one doctor's profile, consultation settings and rating counts as a plain mutable record,
 * with a getter and a setter for each field and a toString that prints every field. Nothing checks
 * or links the values. Fees and their open flags sit side by side, and rating counts are kept
 * apart from ConsNumber and PatientNumber, so any sum or consistency rule lives in the code that
 * reads this bean. Boxed Integer fields stay null until set, while int fields start at 0, so a
 * reader cannot tell an unset int from a real zero. Each List getter returns the stored list
 * itself.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * 医生信息
 */

public class DoctorClinicBean {
    /**
     * Field names keep a capital first letter, while accessor names follow bean casing. A tool
     * that maps by field name therefore sees "Name", and one that maps by bean property sees
     * "name".
     */
    private String Name;                                                // 医生名字
    private String Title;
    private String FansFace;                                            // 头像
    /**
     * From here through OpenEvaluation the numeric fields are boxed Integer, so each may be null.
     * Assigning a getter's result to an int unboxes it and throws NullPointerException when
     * nothing was set.
     */
    private Integer Age;                                                // 年龄
    /**
     * Stored as an Integer rather than a boolean, and no fixed set of values is defined here, so a
     * caller comparing it must also handle null.
     */
    private Integer Approved;                                           // 是否为认证医生
    private String Department;                                          // 科室
    private String Hospital;                                            // 所属医院
    private String XueLi;                                               // 学历
    private String MedicalYears;                                        // 行医年限
    private String Expert;                                              // 擅长
    private String Intro;                                               // 医生简介
    private String Images;                                              // 图片
    /**
     * Each consultation mode keeps an open flag next to its prices. The setters accept any
     * combination, so a price can be set while its flag is off, and a flag can be on with no
     * price.
     */
    private Integer CaseConsOpen;                                       // 开启图文问诊
    private Integer CaseConsCharge;                                     // 问答单价
    private Integer CaseConsFee;                                        // 商务问答费用
    private Integer TelConsOpen;                                        // 开启电话问诊
    private Integer TelConsCharge;                                      // 电话问诊单价
    private Integer TelConsFee;                                         // 商务问诊费用
    private Integer ClinicConsOpen;                                     // 开启出诊
    private Integer ClinicConsCommFee;                                  // 普通门诊费用
    private Integer ClinicConsExpertFee;                                // 特需门诊费用
    private Integer OpenEvaluation;                                     // 开启评价
    /**
     * These four rating counters, like every int field from here on, are primitives that default
     * to 0 and can never be null. Nothing here keeps them non-negative or adds them up.
     */
    private int VerySatisfy;                                            // 非常满意
    private int Satisfy;                                                // 满意
    private int General;                                                // 一般
    private int DisSatisfy;                                             // 不满意
    /**
     * Counted apart from the four rating fields, so it need not equal their sum.
     */
    private int ConsNumber;                                             // 问诊人数
    private int PatientNumber;                                          // 患者人数
    /**
     * Both schedule lists share the ClinicCaseTime element type. Either is null if never set, and
     * an empty list is kept as given.
     */
    private List<ClinicCaseTime> ClinicOpenTimes;                       // 门诊信息
    private List<ClinicCaseTime> TelOpenTimes;                          // 电话问诊信息
    /**
     * Unlike the earlier open flags, the group consultation flag and its prices are primitive
     * ints, so an unset value reads as 0 instead of null.
     */
    private int GroupConsOpen;                                          // 开启群问诊
    private int GroupConsCharge;                                        // 群问诊收费
    private int GroupFee;                                               // 商务群问诊费用
    private int WeekMenzhenCount;                                       // 每周出诊次数
    private String TeachTitle;                                          // 教学职称

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    /**
     * Returns the boxed value, which is null when no age was set.
     */
    public Integer getAge() {
        return Age;
    }

    /**
     * Accepts null, which puts the age back into the unset state.
     */
    public void setAge(Integer age) {
        Age = age;
    }

    public Integer getApproved() {
        return Approved;
    }

    public void setApproved(Integer approved) {
        Approved = approved;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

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

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    /**
     * Returns null when the flag was never set, so an int caller must check before unboxing.
     */
    public Integer getCaseConsOpen() {
        return CaseConsOpen;
    }

    public void setCaseConsOpen(Integer caseConsOpen) {
        CaseConsOpen = caseConsOpen;
    }

    public Integer getCaseConsCharge() {
        return CaseConsCharge;
    }

    public void setCaseConsCharge(Integer caseConsCharge) {
        CaseConsCharge = caseConsCharge;
    }

    public Integer getCaseConsFee() {
        return CaseConsFee;
    }

    public void setCaseConsFee(Integer caseConsFee) {
        CaseConsFee = caseConsFee;
    }

    public Integer getTelConsOpen() {
        return TelConsOpen;
    }

    public void setTelConsOpen(Integer telConsOpen) {
        TelConsOpen = telConsOpen;
    }

    public Integer getTelConsCharge() {
        return TelConsCharge;
    }

    public void setTelConsCharge(Integer telConsCharge) {
        TelConsCharge = telConsCharge;
    }

    public Integer getTelConsFee() {
        return TelConsFee;
    }

    public void setTelConsFee(Integer telConsFee) {
        TelConsFee = telConsFee;
    }

    public Integer getClinicConsOpen() {
        return ClinicConsOpen;
    }

    public void setClinicConsOpen(Integer clinicConsOpen) {
        ClinicConsOpen = clinicConsOpen;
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

    public Integer getOpenEvaluation() {
        return OpenEvaluation;
    }

    public void setOpenEvaluation(Integer openEvaluation) {
        OpenEvaluation = openEvaluation;
    }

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

    /**
     * Returns the list the bean holds, so adding or removing through it changes this bean's data
     * too.
     */
    public List<ClinicCaseTime> getClinicOpenTimes() {
        return ClinicOpenTimes;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here.
     */
    public void setClinicOpenTimes(List<ClinicCaseTime> clinicOpenTimes) {
        ClinicOpenTimes = clinicOpenTimes;
    }

    public int getConsNumber() {
        return ConsNumber;
    }

    public void setConsNumber(int consNumber) {
        ConsNumber = consNumber;
    }

    public int getPatientNumber() {
        return PatientNumber;
    }

    public void setPatientNumber(int patientNumber) {
        PatientNumber = patientNumber;
    }

    /**
     * Shares the stored list the same way the clinic schedule getter does.
     */
    public List<ClinicCaseTime> getTelOpenTimes() {
        return TelOpenTimes;
    }

    public void setTelOpenTimes(List<ClinicCaseTime> telOpenTimes) {
        TelOpenTimes = telOpenTimes;
    }

    public int getGroupConsOpen() {
        return GroupConsOpen;
    }

    public void setGroupConsOpen(int groupConsOpen) {
        GroupConsOpen = groupConsOpen;
    }

    public int getGroupConsCharge() {
        return GroupConsCharge;
    }

    public void setGroupConsCharge(int groupConsCharge) {
        GroupConsCharge = groupConsCharge;
    }

    public int getGroupFee() {
        return GroupFee;
    }

    public void setGroupFee(int groupFee) {
        GroupFee = groupFee;
    }

    public int getWeekMenzhenCount() {
        return WeekMenzhenCount;
    }

    public void setWeekMenzhenCount(int weekMenzhenCount) {
        WeekMenzhenCount = weekMenzhenCount;
    }

    public String getTeachTitle() {
        return TeachTitle;
    }

    public void setTeachTitle(String teachTitle) {
        TeachTitle = teachTitle;
    }

    /**
     * Prints every field in declaration order. String fields are wrapped in single quotes, while
     * numbers and lists are printed bare. An unset String shows as 'null', an unset Integer as
     * null, and lists use their own toString.
     */
    @Override
    public String toString() {
        // For example, with only Name set to "X", the output starts DoctorClinicBean{Name='X',
        // Title='null', FansFace='null', Age=null and ends WeekMenzhenCount=0, TeachTitle='null'}.
        return "DoctorClinicBean{" +
                "Name='" + Name + '\'' +
                ", Title='" + Title + '\'' +
                ", FansFace='" + FansFace + '\'' +
                ", Age=" + Age +
                ", Approved=" + Approved +
                ", Department='" + Department + '\'' +
                ", Hospital='" + Hospital + '\'' +
                ", XueLi='" + XueLi + '\'' +
                ", MedicalYears='" + MedicalYears + '\'' +
                ", Expert='" + Expert + '\'' +
                ", Intro='" + Intro + '\'' +
                ", Images='" + Images + '\'' +
                ", CaseConsOpen=" + CaseConsOpen +
                ", CaseConsCharge=" + CaseConsCharge +
                ", CaseConsFee=" + CaseConsFee +
                ", TelConsOpen=" + TelConsOpen +
                ", TelConsCharge=" + TelConsCharge +
                ", TelConsFee=" + TelConsFee +
                ", ClinicConsOpen=" + ClinicConsOpen +
                ", ClinicConsCommFee=" + ClinicConsCommFee +
                ", ClinicConsExpertFee=" + ClinicConsExpertFee +
                ", OpenEvaluation=" + OpenEvaluation +
                ", VerySatisfy=" + VerySatisfy +
                ", Satisfy=" + Satisfy +
                ", General=" + General +
                ", DisSatisfy=" + DisSatisfy +
                ", ConsNumber=" + ConsNumber +
                ", PatientNumber=" + PatientNumber +
                ", ClinicOpenTimes=" + ClinicOpenTimes +
                ", TelOpenTimes=" + TelOpenTimes +
                ", GroupConsOpen=" + GroupConsOpen +
                ", GroupConsCharge=" + GroupConsCharge +
                ", GroupFee=" + GroupFee +
                ", WeekMenzhenCount=" + WeekMenzhenCount +
                ", TeachTitle='" + TeachTitle + '\'' +
                '}';
    }
}
