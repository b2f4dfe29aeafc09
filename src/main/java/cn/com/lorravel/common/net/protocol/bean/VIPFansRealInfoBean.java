/*
 * Mixes public fields that callers read and write directly with one private int CardLevel reached
 * only through its getter and setter; IsMember is a plain public int.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class VIPFansRealInfoBean {
    public String Head;

    public String Name;
    public String ConsNumber;
    public String Sex;
    private int CardLevel;

    public int getCardLevel() {
        return CardLevel;
    }

    public void setCardLevel(int cardLevel) {
        CardLevel = cardLevel;
    }

    public String Age;
    public String Id;
    public String FansNo;
    public String DoctorNumber;
    public int IsMember;
}
