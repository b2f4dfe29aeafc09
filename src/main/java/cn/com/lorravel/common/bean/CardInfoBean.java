/*
 * Service card offer with plain getters and setters; getSale is the one accessor with logic.
 */
package cn.com.lorravel.common.bean;

import android.text.TextUtils;

public class CardInfoBean {

    private String DiseaseProgram;
    /**
     * Price and CardType are ints, so they read 0 when never set.
     */
    private int Price;
    private String ServiceDes;
    private String MemberService;
    private String Id;
    private int CardType;
    private String Sale;
    private String Phone;

    /**
     * Turns a null or empty Sale into "" and stores it back. Example: with Sale null, the first
     * call returns "" and the field now holds "" until setSale stores null again.
     */
    public String getSale() {
        if (TextUtils.isEmpty(Sale))
            Sale = "";
        return Sale;
    }

    public void setSale(String sale) {
        Sale = sale;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getDiseaseProgram() {
        return DiseaseProgram;
    }

    public void setDiseaseProgram(String DiseaseProgram) {
        this.DiseaseProgram = DiseaseProgram;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public String getServiceDes() {
        return ServiceDes;
    }

    public void setServiceDes(String ServiceDes) {
        this.ServiceDes = ServiceDes;
    }

    public String getMemberService() {
        return MemberService;
    }

    public void setMemberService(String MemberService) {
        this.MemberService = MemberService;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int CardType) {
        this.CardType = CardType;
    }
}
