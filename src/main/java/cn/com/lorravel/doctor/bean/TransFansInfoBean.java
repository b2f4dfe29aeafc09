/*
 * Public-field entry of MyClinicBean's list; every value, Age included, is a string.
 */
package cn.com.lorravel.doctor.bean;

public class TransFansInfoBean {

    public String FansFace;
    public String CreateTime;
    public String FansSex;
    public String NickName;
    public String FansNo;
    public String Age;
}
