/*
 * Holds one consultation-listing entry: identity and display strings, int counters and status
 * codes, hospital, title and city strings, and a list of
 * ClinicalTrialDataListBean.ClinicalTrialDataBean entries stored next to the IsLinChuang flag.
 * Every field has a plain getter and setter, and no method derives one field from another. Keeping
 * the int flag consistent with the list is left to whoever fills the object. Int fields default to
 * 0 and reference fields, the list included, default to null.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;

import java.util.List;

public class ConsultInfo {
    private String Id;//粉丝编号
    private String Sex;//粉丝性别
    private String Head;//粉丝头像
    private String Name;//粉丝姓名
    private String FansFace;
    private int DoctorNumber;//预约数
    private int ConsNumber;
    private int Age;//年纪
    /**
     * A separate String from Id, and setting one never updates the other.
     */
    private String FansNo;
    private int Approved;//验证状态
    /**
     * Only values 1 and 5 are described, but nothing here rejects other values, and a fresh object
     * holds 0.
     */
    private int CardLevel;//1无卡权益专家    5有卡权益专家
    /**
     * IsMember, LinApproved and DoctorType are int codes with no range enforced here, and an unset
     * one reads 0.
     */
    private int IsMember;
    private int LinApproved;
    private int DoctorType;
    private int IsLinChuang;//是否临床试验
    private List<ClinicalTrialDataListBean.ClinicalTrialDataBean> IsLinChuangInfo;//临床试验List
    private String Hospital;//所在医院
    private String Title;//头衔
    private String City;//城市

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show through this
     * object, and it is null until the setter runs.
     */
    public List<ClinicalTrialDataListBean.ClinicalTrialDataBean> getIsLinChuangInfo() {
        return IsLinChuangInfo;
    }

    public void setIsLinChuangInfo(List<ClinicalTrialDataListBean.ClinicalTrialDataBean> isLinChuangInfo) {
        IsLinChuangInfo = isLinChuangInfo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getIsLinChuang() {
        return IsLinChuang;
    }

    public void setIsLinChuang(int isLinChuang) {
        IsLinChuang = isLinChuang;
    }

    public int getCardLevel() {
        return CardLevel;
    }

    public void setCardLevel(int cardLevel) {
        CardLevel = cardLevel;
    }

    public int getIsMember() {
        return IsMember;
    }

    public void setIsMember(int isMember) {
        IsMember = isMember;
    }

    public int getLinApproved() {
        return LinApproved;
    }

    public void setLinApproved(int linApproved) {
        LinApproved = linApproved;
    }

    public int getDoctorNumber() {
        return DoctorNumber;
    }

    public void setDoctorNumber(int doctorNumber) {
        DoctorNumber = doctorNumber;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public int getConsNumber() {
        return ConsNumber;
    }

    public void setConsNumber(int consNumber) {
        ConsNumber = consNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public int getApproved() {
        return Approved;
    }

    public void setApproved(int approved) {
        Approved = approved;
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

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public int getDoctorType() {
        return DoctorType;
    }

    public void setDoctorType(int doctorType) {
        DoctorType = doctorType;
    }

    /**
     * Covers 12 of the 19 fields and leaves out Id, CardLevel, IsMember, LinApproved, DoctorType,
     * IsLinChuang and IsLinChuangInfo. String values appear in single quotes, so a null prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ConsultInfo{" +
                "DoctorNumber=" + DoctorNumber +
                ", Age=" + Age +
                ", Head='" + Head + '\'' +
                ", ConsNumber=" + ConsNumber +
                ", Name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", FansFace='" + FansFace + '\'' +
                ", FansNo='" + FansNo + '\'' +
                ", Approved=" + Approved +
                ", Hospital='" + Hospital + '\'' +
                ", Title='" + Title + '\'' +
                ", City='" + City + '\'' +
                '}';
    }
}
