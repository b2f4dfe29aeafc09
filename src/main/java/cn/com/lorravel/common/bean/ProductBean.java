/*
 * Holds one product summary as five Strings and one int with plain accessors, and nothing parses
 * or validates the values.
 */
package cn.com.lorravel.common.bean;

public class ProductBean {

    private String VoiceContent;
    private String ProductName;
    private String ProductTopImage;
    /**
     * BuyedCount is a String here but an int in ProductInfoBean, so moving the value between the
     * two beans needs parsing, for example Integer.parseInt("12").
     */
    private String BuyedCount;
    private String ProductId;
    /**
     * ExPoints is an int that defaults to 0, so a missing value cannot be told apart from a real
     * zero.
     */
    private int ExPoints;


    public String getVoiceContent() {
        return VoiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        VoiceContent = voiceContent;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductTopImage() {
        return ProductTopImage;
    }

    public void setProductTopImage(String productTopImage) {
        ProductTopImage = productTopImage;
    }

    public String getBuyedCount() {
        return BuyedCount;
    }

    public void setBuyedCount(String buyedCount) {
        BuyedCount = buyedCount;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public int getExPoints() {
        return ExPoints;
    }

    public void setExPoints(int exPoints) {
        ExPoints = exPoints;
    }

}
