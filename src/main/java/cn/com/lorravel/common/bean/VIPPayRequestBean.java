/*
 * Carries ids, pay and card types, an ip and an int price for a payment request.
 */
package cn.com.lorravel.common.bean;

public class VIPPayRequestBean {
    public String doctorId ;
    public String payType ;
    public String cardType ;
    public String fansNo ;
    public String ip;
    public String expertId ;
    public int price;
    public String Id ;
}
