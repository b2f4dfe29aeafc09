/*
 * Plain holder for one fan's profile and standing: nickname, sex, face image, level name and
 * image, points, ranking, experience values, location and activity amounts. Every field is a
 * String, even the numeric-looking ones, and each getter and setter reads or writes a single field
 * with no parsing or checks. Unset fields read as null.
 */
package cn.com.lorravel.common.bean;

public class FansBean {
    /**
     * ActAmount and HuDongAmount are text, so a caller summing or comparing them must parse them
     * first and handle null.
     */
    private String ActAmount;
    private String HuDongAmount;

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    private String FansNo;
    /**
     * Distance is stored as given; nothing here computes it from Latitude and Longitude, so the
     * three values can disagree.
     */
    private String Distance;

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /**
     * The coordinates are Strings, not doubles, so a caller must parse them; Double.parseDouble
     * throws on a null or empty value.
     */
    private String Latitude;
    private String Longitude;

    public String getFansAmount() {
        return FansAmount;
    }

    public void setFansAmount(String fansAmount) {
        FansAmount = fansAmount;
    }

    /**
     * FansAmount holds a count as text, so sorting beans by it with String comparison puts "10"
     * before "9".
     */
    private String FansAmount;

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    private String FansFace;

    /**
     * Level data sits in LeveLName and FansLevel, with LeveLImage further down; the class never
     * links them, so setting one leaves the others unchanged.
     */
    private String NickName;
    private String FansSex;
    private String LeveLName;
    private String FansLevel;
    private String PointAmount;
    private String PaiMing;

    private String d;

    public String getActAmount() {
        return ActAmount;
    }

    public void setActAmount(String actAmount) {
        ActAmount = actAmount;
    }

    public String getHuDongAmount() {
        return HuDongAmount;
    }

    public void setHuDongAmount(String huDongAmount) {
        HuDongAmount = huDongAmount;
    }


    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFansSex() {
        return FansSex;
    }

    public void setFansSex(String fansSex) {
        FansSex = fansSex;
    }

    public String getLeveLName() {
        return LeveLName;
    }

    public void setLeveLName(String leveLName) {
        LeveLName = leveLName;
    }

    public String getFansLevel() {
        return FansLevel;
    }

    public void setFansLevel(String fansLevel) {
        FansLevel = fansLevel;
    }

    public String getPointAmount() {
        return PointAmount;
    }

    public void setPointAmount(String pointAmount) {
        PointAmount = pointAmount;
    }

    public String getPaiMing() {
        return PaiMing;
    }

    public void setPaiMing(String paiMing) {
        PaiMing = paiMing;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    /**
     * FansSogan and FansAddress are free text, stored exactly as given.
     */
    private String FansSogan;
    private String FansAddress;

    public String getFansSogan() {
        return FansSogan;
    }

    public void setFansSogan(String fansSogan) {
        FansSogan = fansSogan;
    }

    public String getFansAddress() {
        return FansAddress;
    }

    public void setFansAddress(String fansAddress) {
        FansAddress = fansAddress;
    }



    public String getLeveLImage() {
        return LeveLImage;
    }

    public void setLeveLImage(String leveLImage) {
        LeveLImage = leveLImage;
    }

    public String getExpValue() {
        return ExpValue;
    }

    public void setExpValue(String expValue) {
        ExpValue = expValue;
    }

    public String getNextExpValue() {
        return NextExpValue;
    }

    public void setNextExpValue(String nextExpValue) {
        NextExpValue = nextExpValue;
    }

    public String getTieCount() {
        return TieCount;
    }

    public void setTieCount(String tieCount) {
        TieCount = tieCount;
    }

    /**
     * ExpValue and NextExpValue are separate text values. Any progress figure, such as 40 of 100
     * giving 40 percent, has to be computed by the caller after parsing both, and a NextExpValue
     * of 0 or null must be handled.
     */
    private String LeveLImage;
    private String ExpValue;
    private String NextExpValue;
    /**
     * TieCount is a String here, while the field of the same name in DoctorEntity is an int.
     */
    private String TieCount;

}
