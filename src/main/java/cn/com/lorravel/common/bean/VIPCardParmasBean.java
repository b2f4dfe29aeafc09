/*
 * Collects the data for a member card request as public fields: doctor and expert names and ids,
 * card type, patient phone, history text, other needs, uploaded images, and the patient's name,
 * gender and age.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class VIPCardParmasBean {

    public String DoctorName;    //要激活会员卡医生
    public List<ImageBean> imgList; //问题：上传检测单&检查报告
    public String PatientMobile ; //患者手机号码
    public String Description ; //问题：简要描述病史
    public String Need ; //问题：您的其他要求或意向
    //会员卡信息
    public String ExpertName;    //专家名称
    public String CardType ;     //卡类型
    public String DoctorId ;     //医生Id
    public String FansNo ;       //粉丝
    public String Name;
    public String Gender;
    public String Age;
    public String ExpertId;
}
