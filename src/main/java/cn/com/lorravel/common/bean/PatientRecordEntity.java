package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.net.protocol.bean.TagsBean;

import java.util.List;

/**
 * An offline patient record as the record screens edit it. images is a comma-separated list of
 * image addresses, date the follow-up date, suggest the follow-up advice with its voice note, tags
 * the doctor's labels and cusTags the label ids as sent to the server. A patientId above 0 marks a
 * registered patient. voiceEntity starts as an empty note, because the screens and the save read
 * its addresses before any voice is recorded.
 */
public class PatientRecordEntity {
    private long patientId;
    private long recordId;
    private String phone;
    private String name;
    private String gender;
    private String age;
    private String remark;
    private String images;
    private String date;
    private String suggest;
    private VoiceEntity voiceEntity = new VoiceEntity();
    private List<TagsBean> tags;
    private String cusTags;

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public VoiceEntity getVoiceEntity() {
        return voiceEntity;
    }

    public void setVoiceEntity(VoiceEntity voiceEntity) {
        this.voiceEntity = voiceEntity;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public String getCusTags() {
        return cusTags;
    }

    public void setCusTags(String cusTags) {
        this.cusTags = cusTags;
    }
}
