/*
 * Holds one member's name, ids, gender, age, head image and RedDot. showDot is true only when its
 * argument is 1.
 */
package cn.com.lorravel.common.bean;

public class VIPMyMemberBean {
    public String Name;
    public String Id;
    public String Gender;
    public String Age;
    public String PatientId;    //会员Id
    public String Head;
    public int RedDot;
    public boolean showDot(int i){
        return i==1;
    }
}
