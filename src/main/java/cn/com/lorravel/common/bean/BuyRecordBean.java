/*
 * One purchase record; every field is text except Status, whose values its comment lists.
 */
package cn.com.lorravel.common.bean;

public class BuyRecordBean {

    public String RecId;
    public String ProductTopImage;
    public String ExPoints;
    public String ProductName;
    public int Status;//1=商品待发货;2=商品已发货未签收;3=商品已签收
    public String CreateTime;
    public String ExpressCompany;
    public String ExpressInfo;

}
