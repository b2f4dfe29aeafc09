/*
 * Mutable holder for a case edit, read directly through public fields: description, question and
 * supplement texts, image groups each with an array and a string form, a voice clip and the user
 * id.
 */
package cn.com.lorravel.doctor.bean;

public class CaseEntity {
    //病历的id
    public String caseId;
    public String description;
    //各种疑问与补充
    public String questionOne;

    public String questionThree;

    public String questionTwo;
    public String supplement;

    //检查化验记录
    public String[] assayImgs;
    /**
     * changeMedicalConsultation sends only the string forms of the image groups, not the arrays.
     */
    public String assayString;
    public String[] photoImgs;
    public String photoString;
    //影响部位
    public String[] AffectedPartImgs;
    public String AffectedPartString;
    //诊疗记录
    public String[] medicalImgs;
    public String medicalString;
    //录音的地址
    public String voiceUrl;
    //录音时间
    public String voiceTime;
    //医生的id
    public String userId;

}
