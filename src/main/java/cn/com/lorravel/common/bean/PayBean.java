/*
 * Holds the payment parameters for one order as eight separate Strings with plain accessors and a
 * toString. Nothing here builds, checks or signs the values; the class only stores what a setter
 * gives it.
 */
package cn.com.lorravel.common.bean;

/**
 * 支付结果bean
 */
public class PayBean {

    private String Partnerid;
    private String Appid;
    private String Ext;
    private String Sign;
    private String Prepayid;
    private String Timestamp;
    private String Noncestr;

    /**
     * UnionPayNumber is kept apart from the seven fields above, and the class sets no rule about
     * which fields must be present together.
     */
    private String UnionPayNumber;

    public String getPartnerid() {
        return Partnerid;
    }

    public void setPartnerid(String partnerid) {
        Partnerid = partnerid;
    }

    public String getAppid() {
        return Appid;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getExt() {
        return Ext;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public void setPrepayid(String prepayid) {
        Prepayid = prepayid;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public void setNoncestr(String noncestr) {
        Noncestr = noncestr;
    }

    public String getUnionPayNumber() {
        return UnionPayNumber;
    }

    public void setUnionPayNumber(String unionPayNumber) {
        UnionPayNumber = unionPayNumber;
    }

    /**
     * Prints every field in declaration order inside single quotes, and an unset field shows as
     * 'null', for example Ext='null'. Sign is printed in full like the rest.
     */
    @Override
    public String toString() {
        return "PayBean{" +
                "Partnerid='" + Partnerid + '\'' +
                ", Appid='" + Appid + '\'' +
                ", Ext='" + Ext + '\'' +
                ", Sign='" + Sign + '\'' +
                ", Prepayid='" + Prepayid + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", Noncestr='" + Noncestr + '\'' +
                ", UnionPayNumber='" + UnionPayNumber + '\'' +
                '}';
    }
}
