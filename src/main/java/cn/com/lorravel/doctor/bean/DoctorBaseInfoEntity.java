/*
 * Holds one set of profile edits as plain get and set pairs with no logic of their own. Every
 * number is boxed, so null can mark a field left out, while delImages is a primitive that starts
 * as false.
 */
package cn.com.lorravel.doctor.bean;

/**
 * Changes to the doctor's base profile, sent to doctorUpdateInfo and then written to the cached
 * Doctor row. Only what was set is sent: texts when non-empty, the boxed numbers when non-null,
 * images only when delImages is true. hospital is the hospital code, hospitalTitle its name.
 */
public class DoctorBaseInfoEntity {
    /**
     * Null until set, unlike the primitive int of the same name in OffLineEntity.
     */
    private Integer fansNo;
    private String name;
    private String sex;
    private Integer age;
    private String title;
    /**
     * The code and the name are separate fields and nothing here keeps them in step; setting one
     * leaves the other as it was.
     */
    private Integer hospital;
    private String hospitalTitle;
    private String department;
    private String xueLi;
    private Integer medicalYears;
    private String expert;
    private String intro;
    private String images;
    /**
     * A primitive, so it can never be null and starts as false on each new instance.
     */
    private boolean delImages;
    /**
     * Boxed like the other numbers, so leaving it unset keeps it null rather than 0.
     */
    private Integer openEvaluation;
    private String city;
    private String teachTitle;

    public Integer getFansNo() {
        return fansNo;
    }

    public void setFansNo(Integer fansNo) {
        this.fansNo = fansNo;
    }

    public String getName() {
        return name;
    }

    /**
     * Each setter stores its argument as given, with no check of range or emptiness, so an empty
     * string passed here stays empty rather than becoming null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getHospital() {
        return hospital;
    }

    public void setHospital(Integer hospital) {
        this.hospital = hospital;
    }

    public String getHospitalTitle() {
        return hospitalTitle;
    }

    public void setHospitalTitle(String hospitalTitle) {
        this.hospitalTitle = hospitalTitle;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getXueLi() {
        return xueLi;
    }

    public void setXueLi(String xueLi) {
        this.xueLi = xueLi;
    }

    public Integer getMedicalYears() {
        return medicalYears;
    }

    public void setMedicalYears(Integer medicalYears) {
        this.medicalYears = medicalYears;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Named with is because the field is a primitive boolean, in the same JavaBean pattern the
     * other getters follow.
     */
    public boolean isDelImages() {
        return delImages;
    }

    public void setDelImages(boolean delImages) {
        this.delImages = delImages;
    }

    public Integer getOpenEvaluation() {
        return openEvaluation;
    }

    public void setOpenEvaluation(Integer openEvaluation) {
        this.openEvaluation = openEvaluation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTeachTitle() {
        return teachTitle;
    }

    public void setTeachTitle(String teachTitle) {
        this.teachTitle = teachTitle;
    }
}
