package cn.com.lorravel.doctor.net.protocol.bean;

/**
 * Sender's details for one cooperation request. Every field is a plain, possibly null string.
 */
public class CoopMessageBean {
    public String MyFansNo; //我的fansNo
    public String MyNickName; //我的昵称
    public String RequestContent; //申请内容
    public String FansFace; //我的头像地址
    public String MyHospital; //我所在的医院
    public String MySex; //我的性别
    public String MyTitle; //医生职称
}
