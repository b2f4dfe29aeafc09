/*
 * Holds one community member's profile as a mutable bean: identity and display strings, level and
 * counter integers, map coordinates, a location text pair and two status flags. Every one of the
 * 25 fields is read and written through its own getter and setter with no checks. No method
 * derives or cross-checks fields, so a rule that compares ExpValue against NextExpValue has to
 * live in the caller. Primitive fields start at 0 or 0.0 and String fields at null until set,
 * while TieCount is the one boxed field given a starting value.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class CommunityInfo {
    private String FansNo;//粉丝编号
    private String FansSex;//粉丝性别
    private String FansSogan;//粉丝签名
    private String FansFace;//粉丝头像
    private String NickName;//粉丝昵称
    private int FansLevel;//粉丝等级
    private String FansAddress;//粉丝地址
    /**
     * Stored as a primitive int even though the class has both int and Integer setters and an
     * Integer getter, so an unset count reads back as 0 and never as null.
     */
    private int ActAmount;//粉丝被关注数
    private int Medal;//粉丝勋章数
    private int PointAmount;//粉丝积分数量
    private int ExpValue;//粉丝经验值
    private int HuDongAmount;//粉丝互动次数
    private int PaiMing;//粉丝排名
    private int FootAmount;//粉丝足迹次数
    private int NextExpValue;//大于此经验值可以升到更高级的等级
    private String LeveLName;//等级名称
    private String LeveLImage;//等级图片
    private int Status;//0为正常，1为被删除\拉黑
    /**
     * Defaults to 0 when never set, which under the note above is the passer-by value rather than
     * an unknown state.
     */
    private int d;//参照常量 1为朋友，0为路人
    /**
     * Boxed Integer started at 0, so getTieCount returns 0 rather than null on a fresh object;
     * setTieCount(null) can still make it null.
     */
    private Integer TieCount = 0; //个人发帖总数
    /**
     * lat and lon default to 0.0, so by value alone an unset position looks the same as a real 0.0
     * coordinate.
     */
    private double lat;//纬度
    private double lon;//经度
    private String lLocationAddr;//具体位置
    private String LocationCity;
    private int isRead;//是否已读 1已读  0未读

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getlLocationAddr() {
        return lLocationAddr;
    }

    public void setlLocationAddr(String lLocationAddr) {
        this.lLocationAddr = lLocationAddr;
    }

    public String getLocationCity() {
        return LocationCity;
    }

    public void setLocationCity(String locationCity) {
        LocationCity = locationCity;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public int getMedal() {
        return Medal;
    }

    public void setMedal(int medal) {
        Medal = medal;
    }

    public int getPointAmount() {
        return PointAmount;
    }

    public void setPointAmount(int pointAmount) {
        PointAmount = pointAmount;
    }

    public int getExpValue() {
        return ExpValue;
    }

    public void setExpValue(int expValue) {
        ExpValue = expValue;
    }

    public int getHuDongAmount() {
        return HuDongAmount;
    }

    public void setHuDongAmount(int huDongAmount) {
        HuDongAmount = huDongAmount;
    }

    public int getPaiMing() {
        return PaiMing;
    }

    public void setPaiMing(int paiMing) {
        PaiMing = paiMing;
    }

    public int getFootAmount() {
        return FootAmount;
    }

    public void setFootAmount(int footAmount) {
        FootAmount = footAmount;
    }

    public int getNextExpValue() {
        return NextExpValue;
    }

    public void setNextExpValue(int nextExpValue) {
        NextExpValue = nextExpValue;
    }

    public String getLeveLName() {
        return LeveLName;
    }

    public void setLeveLName(String leveLName) {
        LeveLName = leveLName;
    }

    public int getFansLevel() {
        return FansLevel;
    }

    public void setFansLevel(int fansLevel) {
        FansLevel = fansLevel;
    }

    public String getFansAddress() {
        return FansAddress;
    }

    public void setFansAddress(String fansAddress) {
        FansAddress = fansAddress;
    }

    /**
     * One of two setActAmount overloads: an int argument picks this one and an Integer argument
     * picks the one below, and both write the same int field.
     */
    public void setActAmount(int actAmount) {
        ActAmount = actAmount;
    }

    public String getFansSex() {
        return FansSex;
    }

    public void setFansSex(String fansSex) {
        FansSex = fansSex;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    /**
     * Boxes the int field on return, so the result is never null.
     */
    public Integer getActAmount() {
        return ActAmount;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException instead of clearing
     * the count.
     */
    public void setActAmount(Integer actAmount) {
        ActAmount = actAmount;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFansSogan() {
        return FansSogan;
    }

    public void setFansSogan(String fansSogan) {
        FansSogan = fansSogan;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public String getLeveLImage() {
        return LeveLImage;
    }

    public void setLeveLImage(String leveLImage) {
        LeveLImage = leveLImage;
    }

    /**
     * Builds a one-line summary of 19 of the 25 fields and wraps String values in single quotes,
     * so a null name prints as NickName='null'. TieCount, lat, lon, lLocationAddr, LocationCity
     * and isRead do not appear in the output.
     */
    @Override
    public String toString() {
        return "CommunityInfo{" +
                "FansSex='" + FansSex + '\'' +
                ", d=" + d +
                ", Status=" + Status +
                ", Medal=" + Medal +
                ", FansNo='" + FansNo + '\'' +
                ", ActAmount=" + ActAmount +
                ", NickName='" + NickName + '\'' +
                ", PointAmount=" + PointAmount +
                ", ExpValue=" + ExpValue +
                ", HuDongAmount=" + HuDongAmount +
                ", PaiMing=" + PaiMing +
                ", FootAmount=" + FootAmount +
                ", NextExpValue=" + NextExpValue +
                ", LeveLName='" + LeveLName + '\'' +
                ", FansSogan='" + FansSogan + '\'' +
                ", FansFace='" + FansFace + '\'' +
                ", FansLevel=" + FansLevel +
                ", FansAddress='" + FansAddress + '\'' +
                ", LeveLImage='" + LeveLImage + '\'' +
                '}';
    }

    public Integer getTieCount() {
        return TieCount;
    }

    public void setTieCount(Integer tieCount) {
        TieCount = tieCount;
    }
}
