/*
 * Holds one offline record for a patient as a plain mutable bean. Each field has one getter that
 * returns it and one setter that overwrites it, with no validation, defaults or derived values.
 * Strings start as null and numeric fields start at 0 until set, and no method reads one field to
 * compute another.
 */
package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.net.protocol.bean.TagsBean;

import java.util.List;

public class POffLineRecord {

    private String PatientMobile;
    private String Name;
    private String Gender;
    private int Age;
    private String Mark;
    private String Images;
    private String ReconsTime;
    private String ReconsSuggest;
    private String OfflineId;
    private String ReconsStatus;
    /**
     * The status is stored as text, so callers compare strings such as "0" and "1" rather than
     * numbers. A null here means the setter was never called.
     */
    private String SendStatus;//发送状态(0未发送或者发送失败，1发送成功)
    private String ReconsVoice;
    /**
     * This count is an int kept apart from ReconsVoice. Nothing in the class counts or checks the
     * voice string, so the two can disagree.
     */
    private int ReconsVoiceTimes;//上传他几个语音就是几个
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * a change made to the list through either side is seen by both.
     */
    private List<TagsBean> DoctorLables;
    /**
     * PatientId is a long here but a String in PatListBean and ServicePatientListBean, so moving
     * an id between them needs parsing or formatting.
     */
    private long PatientId;
    /**
     * UpdateTime is a long while ReconsTime is a String, and the class does no conversion between
     * the two.
     */
    private long UpdateTime;

    public String getPatientMobile() {
        return PatientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        PatientMobile = patientMobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getReconsTime() {
        return ReconsTime;
    }

    public void setReconsTime(String reconsTime) {
        ReconsTime = reconsTime;
    }

    public String getReconsSuggest() {
        return ReconsSuggest;
    }

    public void setReconsSuggest(String reconsSuggest) {
        ReconsSuggest = reconsSuggest;
    }

    public String getOfflineId() {
        return OfflineId;
    }

    public void setOfflineId(String offlineId) {
        OfflineId = offlineId;
    }

    public String getReconsStatus() {
        return ReconsStatus;
    }

    public void setReconsStatus(String reconsStatus) {
        ReconsStatus = reconsStatus;
    }

    public String getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(String sendStatus) {
        SendStatus = sendStatus;
    }

    public String getReconsVoice() {
        return ReconsVoice;
    }

    public void setReconsVoice(String reconsVoice) {
        ReconsVoice = reconsVoice;
    }

    public int getReconsVoiceTimes() {
        return ReconsVoiceTimes;
    }

    public void setReconsVoiceTimes(int reconsVoiceTimes) {
        ReconsVoiceTimes = reconsVoiceTimes;
    }

    public List<TagsBean> getDoctorLables() {
        return DoctorLables;
    }

    public void setDoctorLables(List<TagsBean> doctorLables) {
        DoctorLables = doctorLables;
    }

    public long getPatientId() {
        return PatientId;
    }

    public void setPatientId(long patientId) {
        PatientId = patientId;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }
}
