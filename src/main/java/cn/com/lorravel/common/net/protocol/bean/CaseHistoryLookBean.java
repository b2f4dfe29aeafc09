/*
 * Gathers one case into a single Serializable object: patient details, image strings, questions
 * and answers, status codes, text time fields such as ApplyTime and FinishTime, voice URLs with
 * separate int durations, nested Patient, Doctor and Expert objects and two TagsBean label lists.
 * Every method except toString is a plain getter or setter, so nothing is derived, validated or
 * kept consistent between fields; setting ConsStatus, for example, changes no time field. Setters
 * store references as given, so nested beans and lists are shared with the caller.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *         会诊历史信息类
 */
public class CaseHistoryLookBean implements Serializable {
    /**
     * An explicit value stops Java serialization from computing one from the class shape, so
     * adding fields keeps older streams readable; changing a field's type is still an incompatible
     * change.
     */
    private static final long serialVersionUID = 1L;
    private String Title;// 会诊标题
    private String ExpertVoiceUrl;// 专家语音url
    /**
     * Voice durations such as this are primitive ints, so an unset duration reads as 0 rather than
     * null and cannot be told apart from a zero value that was set.
     */
    private int ExpertVoiceTime;// 专家语音时长
    private String ExpertAnswer;// expert回复内容
    private String DoctorAnswer;// doctor回复内容
    /**
     * DoctorSupply and SupplyInfo are independent fields; nothing here copies one into the other.
     */
    private String DoctorSupply;
    private String ConsNumber;// 会诊编号
    /**
     * All the time fields are Strings stored without parsing, so their format depends on whoever
     * sets them, and any ordering or comparison needs the caller to parse them.
     */
    private String ExpertAcceptTime;// expert接诊时间
    private String ExpertAnswerTime;// exper回复接时间
    /**
     * SatisfyType is a String, unlike the Integer status flags, so any comparison against it must
     * be textual.
     */
    private String SatisfyType;
    private String PatientName;// 患者姓名
    private String PatientGender;// 性别
    /**
     * PatientAge, DoctorId, ConsStatus and CanGivePoint are Integer rather than int, so they are
     * null until set; unboxing one, as in int s = getConsStatus(), throws NullPointerException
     * when it is null.
     */
    private Integer PatientAge;// 年龄
    private String Description;// 病情描述
    /**
     * Each image field holds one String, not a list, and this class does no splitting of it.
     */
    private String HuaYanImgs;// 化验数据
    private String PatientHead;// 患者头像地址
    private String DocName;// 医生名称
    private String YingXiangImgs;// 影像学资料
    private String HuanChuImgs;// 患处照片
    private String MedicalImgs;// 就诊材料
    private String PatientId;// 患者ID
    private String QuestionOne;// 问题1
    private String QuestionTwo;// 问题2
    private String QuestionThree;// 问题3
    private String Answer;// 回复内容（含三个问题下的回复）
    private String PumpOne;// 灌注分析问题1
    private String PumpTwo;// 灌注分析问题2
    private String PumpThree;// 灌注分析问题3
    private String PumpAnswer;// 灌注分析回复内容
    private Integer DoctorId;// 发起会诊医生ID
    /**
     * Stored as given; no setter checks that the value is one of the listed states or that states
     * advance in order.
     */
    private Integer ConsStatus;// 会诊状态（1：发起会诊，2：接诊，3：补充资料，4：专家回复，5：回复医生，6：完成）
    private String SupplyInfo;// 医生补充资料信息
    private String NotAcceptInfo;// 不接诊理由
    /**
     * Null is possible since the type is Integer, and no setter restricts the value to the two
     * listed flags.
     */
    private Integer CanGivePoint;// 可以评分标识（1：评分,0：不评分）
    private String Comment;// 评分内容
    private String SupplyTime;// 补充资料时间
    private String ZhuiTime;// 追问时间
    private String AcceptTime;// 接诊时间
    private String ApplyTime;// 发起会诊时间
    private String Info;// 不接诊理由或转诊理由
    private String FinishTime;// 完成时间
    /**
     * Held as free text; no enum or check limits it to the listed names.
     */
    private String ConsType;// 会诊类型 "加急门诊会诊","普通门诊会诊","特需门诊会诊",
                            // "VIP患者推荐医院会诊","VIP患者推荐本院会诊"
    private String SupplyEndTime;// 补充资料结束时间
    private String ShareURL;// 分享地址
    /**
     * patientPhone is the only field starting lower-case, yet its accessors follow the same
     * get/set naming; nothing links it to the Mobile field near the end.
     */
    private String patientPhone;
    /**
     * Nested objects are held by reference; Java serialization of this class writes them as well,
     * which works only when their runtime types are Serializable.
     */
    private CasePatientBean Patient;// 患者对象
    private CaseDoctorBean Doctor;// 医生对象
    private CaseExpertBean Expert;// 专家对象
    private String DoctorSendExpertTime;// 医生发起专家会诊时间
    private String DoctorAcceptTime;// 医生接收时间
    /**
     * Each voice URL and its int duration are set separately, and nothing here ensures that a URL
     * has a nonzero duration or that a duration has a URL.
     */
    private String DoctorAnswerVoiceUrl;
    private int DoctorAnswerVoiceTime;
    private String DoctorSupplyVoiceUrl;
    private int DoctorSupplyVoiceTime;
    /**
     * ReconsVoice is paired with the duration ReconsVoiceTimes; its name lacks the Url suffix of
     * the other voice fields, so its getter is getReconsVoice.
     */
    private String ReconsVoice;// 重会诊意见语音
    private String ReconsSuggest;// 专家重会诊建议
    private String ReconsTime;
    private String ExpertAnsImg;// 专家回复的图片
    /**
     * Unlike ConsStatus, ReconsStatus is a primitive int, so it has no null state and defaults to
     * 0.
     */
    private int ReconsStatus;
    private int ReconsVoiceTimes;// 重会诊意见语音时长
    private String DoctorAnswerCaseVoiceUrl;// 医生病例整理语音地址
    private int DoctorAnswerCaseVoiceTimes;// 医生病例整理语音时长

    private String ZhuiAnswerVoiceUrl;// 追问回复语音地址

    private int ZhuiAnswerVoiceTimes;// 追问回复语音时长
    /**
     * Both lists are stored and returned as the same reference, so a caller adding tags changes
     * this object's list; both are null until set.
     */
    private List<TagsBean> ExpertLables;// 专家病例被贴标签
    private List<TagsBean> DoctorLables;// 医生病例被贴标签

    /**
     * Being an int, SendStatus reads 0 when never set, the same value as its first listed state,
     * so an unset object cannot be told apart from that state.
     */
    private int SendStatus;// 专家会诊状态 0:可发送 1:已发送 2:已收回 3:拒绝等

    public String getPatientPhone() {
        return patientPhone;
    }

    /**
     * Uses this. because the parameter has the same name as the field; the capitalised fields need
     * no qualifier.
     */
    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getShareURL() {
        return ShareURL;
    }

    public void setShareURL(String shareURL) {
        ShareURL = shareURL;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getPatientGender() {
        return PatientGender;
    }

    public void setPatientGender(String patientGender) {
        PatientGender = patientGender;
    }

    public Integer getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(Integer patientAge) {
        PatientAge = patientAge;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getHuaYanImgs() {
        return HuaYanImgs;
    }

    public void setHuaYanImgs(String huaYanImgs) {
        HuaYanImgs = huaYanImgs;
    }

    public String getYingXiangImgs() {
        return YingXiangImgs;
    }

    public void setYingXiangImgs(String yingXiangImgs) {
        YingXiangImgs = yingXiangImgs;
    }

    public String getHuanChuImgs() {
        return HuanChuImgs;
    }

    public void setHuanChuImgs(String huanChuImgs) {
        HuanChuImgs = huanChuImgs;
    }

    public String getMedicalImgs() {
        return MedicalImgs;
    }

    public void setMedicalImgs(String medicalImgs) {
        MedicalImgs = medicalImgs;
    }

    public String getQuestionOne() {
        return QuestionOne;
    }

    public void setQuestionOne(String questionOne) {
        QuestionOne = questionOne;
    }

    public String getQuestionTwo() {
        return QuestionTwo;
    }

    public void setQuestionTwo(String questionTwo) {
        QuestionTwo = questionTwo;
    }

    public String getQuestionThree() {
        return QuestionThree;
    }

    public void setQuestionThree(String questionThree) {
        QuestionThree = questionThree;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getPumpOne() {
        return PumpOne;
    }

    public void setPumpOne(String pumpOne) {
        PumpOne = pumpOne;
    }

    public String getPumpTwo() {
        return PumpTwo;
    }

    public void setPumpTwo(String pumpTwo) {
        PumpTwo = pumpTwo;
    }

    public String getPumpThree() {
        return PumpThree;
    }

    public void setPumpThree(String pumpThree) {
        PumpThree = pumpThree;
    }

    public String getPumpAnswer() {
        return PumpAnswer;
    }

    public void setPumpAnswer(String pumpAnswer) {
        PumpAnswer = pumpAnswer;
    }

    public Integer getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(Integer doctorId) {
        DoctorId = doctorId;
    }

    /**
     * May return null, so check for null or compare with equals before unboxing, since int status
     * = getConsStatus() fails on null.
     */
    public Integer getConsStatus() {
        return ConsStatus;
    }

    public void setConsStatus(Integer consStatus) {
        ConsStatus = consStatus;
    }

    public String getSupplyInfo() {
        return SupplyInfo;
    }

    public void setSupplyInfo(String supplyInfo) {
        SupplyInfo = supplyInfo;
    }

    public String getNotAcceptInfo() {
        return NotAcceptInfo;
    }

    public void setNotAcceptInfo(String notAcceptInfo) {
        NotAcceptInfo = notAcceptInfo;
    }

    public String getConsNumber() {
        return ConsNumber;
    }

    public void setConsNumber(String consNumber) {
        ConsNumber = consNumber;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Integer getCanGivePoint() {
        return CanGivePoint;
    }

    public void setCanGivePoint(Integer canGivePoint) {
        CanGivePoint = canGivePoint;
    }

    public String getSupplyTime() {
        return SupplyTime;
    }

    public void setSupplyTime(String supplyTime) {
        SupplyTime = supplyTime;
    }

    public String getZhuiTime() {
        return ZhuiTime;
    }

    public void setZhuiTime(String zhuiTime) {
        ZhuiTime = zhuiTime;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(String applyTime) {
        ApplyTime = applyTime;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String finishTime) {
        FinishTime = finishTime;
    }

    public String getConsType() {
        return ConsType;
    }

    public void setConsType(String consType) {
        ConsType = consType;
    }

    /**
     * Builds a debug string by concatenating the fields from PatientName through ConsType; Title,
     * ShareURL, patientPhone, the nested objects, voice fields, label lists and several time
     * fields are left out. A null field prints as the text null, so an unset PatientAge gives
     * PatientAge=null.
     */
    @Override
    public String toString() {
        return "CaseHistoryLookBean [PatientName=" + PatientName
                + ", PatientGender=" + PatientGender + ", PatientAge="
                + PatientAge + ", Description=" + Description + ", HuaYanImgs="
                + HuaYanImgs + ", YingXiangImgs=" + YingXiangImgs
                + ", HuanChuImgs=" + HuanChuImgs + ", MedicalImgs="
                + MedicalImgs + ", QuestionOne=" + QuestionOne
                + ", QuestionTwo=" + QuestionTwo + ", QuestionThree="
                + QuestionThree + ", Answer=" + Answer + ", PumpOne=" + PumpOne
                + ", PumpTwo=" + PumpTwo + ", PumpThree=" + PumpThree
                + ", PumpAnswer=" + PumpAnswer + ", DoctorId=" + DoctorId
                + ", ConsStatus=" + ConsStatus + ", SupplyInfo=" + SupplyInfo
                + ", NotAcceptInfo=" + NotAcceptInfo + ", ConsNumber="
                + ConsNumber + ", Comment=" + Comment + ", CanGivePoint="
                + CanGivePoint + ", SupplyTime=" + SupplyTime + ", ZhuiTime="
                + ZhuiTime + ", AcceptTime=" + AcceptTime + ", ApplyTime="
                + ApplyTime + ", Info=" + Info + ", FinishTime=" + FinishTime
                + ", ConsType=" + ConsType + "]";
    }

    public String getSupplyEndTime() {
        return SupplyEndTime;
    }

    public void setSupplyEndTime(String supplyEndTime) {
        SupplyEndTime = supplyEndTime;
    }

    public String getSatisfyType() {
        return SatisfyType;
    }

    public void setSatisfyType(String satisfyType) {
        SatisfyType = satisfyType;
    }

    /**
     * Returns the stored reference itself, so changes made through it show in this object.
     */
    public CasePatientBean getPatient() {
        return Patient;
    }

    public void setPatient(CasePatientBean patient) {
        Patient = patient;
    }

    public CaseDoctorBean getDoctor() {
        return Doctor;
    }

    public void setDoctor(CaseDoctorBean doctor) {
        Doctor = doctor;
    }

    public CaseExpertBean getExpert() {
        return Expert;
    }

    public void setExpert(CaseExpertBean expert) {
        Expert = expert;
    }

    public String getDoctorSupply() {
        return DoctorSupply;
    }

    public void setDoctorSupply(String doctorSupply) {
        DoctorSupply = doctorSupply;
    }

    public String getExpertAnswer() {
        return ExpertAnswer;
    }

    public void setExpertAnswer(String expertAnswer) {
        ExpertAnswer = expertAnswer;
    }

    public String getDoctorAnswer() {
        return DoctorAnswer;
    }

    public void setDoctorAnswer(String doctorAnswer) {
        DoctorAnswer = doctorAnswer;
    }

    /**
     * Mobile is declared after all the accessors at the end of the class; Java lets methods use a
     * field declared later, so this getter works as usual.
     */
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getExpertAcceptTime() {
        return ExpertAcceptTime;
    }

    public void setExpertAcceptTime(String expertAcceptTime) {
        ExpertAcceptTime = expertAcceptTime;
    }

    public String getDoctorSendExpertTime() {
        return DoctorSendExpertTime;
    }

    public void setDoctorSendExpertTime(String doctorSendExpertTime) {
        DoctorSendExpertTime = doctorSendExpertTime;
    }

    public String getExpertAnswerTime() {
        return ExpertAnswerTime;
    }

    public void setExpertAnswerTime(String expertAnswerTime) {
        ExpertAnswerTime = expertAnswerTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDoctorAcceptTime() {
        return DoctorAcceptTime;
    }

    public void setDoctorAcceptTime(String doctorAcceptTime) {
        DoctorAcceptTime = doctorAcceptTime;
    }

    public String getExpertVoiceUrl() {
        return ExpertVoiceUrl;
    }

    public void setExpertVoiceUrl(String expertVoiceUrl) {
        ExpertVoiceUrl = expertVoiceUrl;
    }

    /**
     * Returns the duration exactly as set; no unit conversion happens here.
     */
    public int getExpertVoiceTime() {
        return ExpertVoiceTime;
    }

    public void setExpertVoiceTime(int expertVoiceTime) {
        ExpertVoiceTime = expertVoiceTime;
    }

    public String getDoctorAnswerVoiceUrl() {
        return DoctorAnswerVoiceUrl;
    }

    public void setDoctorAnswerVoiceUrl(String doctorAnswerVoiceUrl) {
        DoctorAnswerVoiceUrl = doctorAnswerVoiceUrl;
    }

    public int getDoctorAnswerVoiceTime() {
        return DoctorAnswerVoiceTime;
    }

    public void setDoctorAnswerVoiceTime(int doctorAnswerVoiceTime) {
        DoctorAnswerVoiceTime = doctorAnswerVoiceTime;
    }

    public String getDoctorSupplyVoiceUrl() {
        return DoctorSupplyVoiceUrl;
    }

    public void setDoctorSupplyVoiceUrl(String doctorSupplyVoiceUrl) {
        DoctorSupplyVoiceUrl = doctorSupplyVoiceUrl;
    }

    public int getDoctorSupplyVoiceTime() {
        return DoctorSupplyVoiceTime;
    }

    public void setDoctorSupplyVoiceTime(int doctorSupplyVoiceTime) {
        DoctorSupplyVoiceTime = doctorSupplyVoiceTime;
    }

    public int getReconsStatus() {
        return ReconsStatus;
    }

    public void setReconsStatus(int reconsStatus) {
        ReconsStatus = reconsStatus;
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

    public String getDoctorAnswerCaseVoiceUrl() {
        return DoctorAnswerCaseVoiceUrl;
    }

    public void setDoctorAnswerCaseVoiceUrl(String doctorAnswerCaseVoiceUrl) {
        DoctorAnswerCaseVoiceUrl = doctorAnswerCaseVoiceUrl;
    }

    public int getDoctorAnswerCaseVoiceTimes() {
        return DoctorAnswerCaseVoiceTimes;
    }

    public void setDoctorAnswerCaseVoiceTimes(int doctorAnswerCaseVoiceTimes) {
        DoctorAnswerCaseVoiceTimes = doctorAnswerCaseVoiceTimes;
    }

    public String getZhuiAnswerVoiceUrl() {
        return ZhuiAnswerVoiceUrl;
    }

    public void setZhuiAnswerVoiceUrl(String zhuiAnswerVoiceUrl) {
        ZhuiAnswerVoiceUrl = zhuiAnswerVoiceUrl;
    }

    public int getZhuiAnswerVoiceTimes() {
        return ZhuiAnswerVoiceTimes;
    }

    public void setZhuiAnswerVoiceTimes(int zhuiAnswerVoiceTimes) {
        ZhuiAnswerVoiceTimes = zhuiAnswerVoiceTimes;
    }

    public int getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
    }

    public String getExpertAnsImg() {
        return ExpertAnsImg;
    }

    public void setExpertAnsImg(String expertAnsImg) {
        ExpertAnsImg = expertAnsImg;
    }

    public List<TagsBean> getDoctorLables() {
        return DoctorLables;
    }

    public void setDoctorLables(List<TagsBean> doctorLables) {
        DoctorLables = doctorLables;
    }

    public List<TagsBean> getExpertLables() {
        return ExpertLables;
    }

    public void setExpertLables(List<TagsBean> expertLables) {
        ExpertLables = expertLables;
    }

    public String getPatientHead() {
        return PatientHead;
    }

    public void setPatientHead(String patientHead) {
        PatientHead = patientHead;
    }

    /**
     * DoctorHead is separate from the nested Doctor's Face, and setting one does not update the
     * other.
     */
    public String getDoctorHead() {
        return DoctorHead;
    }

    public void setDoctorHead(String doctorHead) {
        DoctorHead = doctorHead;
    }

    /**
     * DocName is a separate String from the nested Doctor's Name, and no code here keeps the two
     * equal.
     */
    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    /**
     * PatientId is a String while DoctorId is an Integer, so the two ids are compared in different
     * ways.
     */
    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    // 专家电话
    private String Mobile;
    // 医生头像地址
    private String DoctorHead;
}
