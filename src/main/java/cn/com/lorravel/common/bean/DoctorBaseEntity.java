/*
 * Holds a doctor's profile as plain fields: identity, workplace and address strings, a status
 * code, several int tallies, a level name, image and number, and two experience values. Each of
 * the twenty-four fields has one getter and one setter and nothing else, with no checks or derived
 * values. Unset int fields read 0 and unset strings read null.
 */
package cn.com.lorravel.common.bean;

public class DoctorBaseEntity {
    private int Status;//医生状态 0-可点亮（全部开放），1-（点亮开放的个人资料和关注的医生登陆开放），2-可点亮（不开放），3-创始人（全部开放）
    private String FansNo;
    private String Name;
    private String Title;
    private String Hospital;
    private String City;
    /**
     * Kept as a String, not a number, so sorting by it compares text unless it is parsed first.
     */
    private String PaiMing;


    /**
     * Medal's accessors come ahead of its declaration further down. Methods can use a field
     * declared later in the same class, and the field is an ordinary int that defaults to 0.
     */
    public int getMedal() {
        return Medal;
    }

    public void setMedal(int medal) {
        Medal = medal;
    }

    /**
     * FootAmount, HuDongAmount, PointAmount, ActAmount and FansLevel are primitive ints, so an
     * unset value cannot be told apart from a real 0.
     */
    private int FootAmount;
    private String FansFace;

    private String ConsFace;
    private String NickName;
    private String FansSex;
    private int HuDongAmount;
    private int PointAmount;
    private int Medal;


    private int ActAmount;
    private String FansSogan;
    private String FansAddress;


    /**
     * The capital L in the middle of LeveLName and LeveLImage carries into the accessors, giving
     * getLeveLName and setLeveLImage.
     */
    private String LeveLName;
    private String LeveLImage;
    private int FansLevel;
    public int getFootAmount() {
        return FootAmount;
    }

    public void setFootAmount(int footAmount) {
        FootAmount = footAmount;
    }


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }




    public String getName() {
        return Name;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public String getConsFace() {
        return ConsFace;
    }

    public void setConsFace(String consFace) {
        ConsFace = consFace;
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

    public int getFansLevel() {
        return FansLevel;
    }

    public void setFansLevel(int fansLevel) {
        FansLevel = fansLevel;
    }

    public int getPointAmount() {
        return PointAmount;
    }

    public void setPointAmount(int PointAmount) {
        this.PointAmount = PointAmount;
    }

    public String getPaiMing() {
        return PaiMing;
    }

    public void setPaiMing(String PaiMing) {
        this.PaiMing = PaiMing;
    }

    public int getActAmount() {
        return ActAmount;
    }

    public void setActAmount(int ActAmount) {
        this.ActAmount = ActAmount;
    }

    public int getHuDongAmount() {
        return HuDongAmount;
    }

    public void setHuDongAmount(int HuDongAmount) {
        this.HuDongAmount = HuDongAmount;
    }

    public String getFansSogan() {
        return FansSogan;
    }

    public void setFansSogan(String FansSogan) {
        this.FansSogan = FansSogan;
    }

    public String getFansAddress() {
        return FansAddress;
    }

    public void setFansAddress(String FansAddress) {
        this.FansAddress = FansAddress;
    }

    public String getLeveLImage() {
        return LeveLImage;
    }

    public void setLeveLImage(String LeveLImage) {
        this.LeveLImage = LeveLImage;
    }

    private int d;
    /**
     * ExpValue and NextExpValue are separate ints set independently. Nothing here computes one
     * from the other or checks how they compare.
     */
    private int ExpValue;

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public int getExpValue() {
        return ExpValue;
    }

    public void setExpValue(int ExpValue) {
        this.ExpValue = ExpValue;
    }

    /**
     * NextExpValue is declared after this pair, at the end of the class. Java resolves it as a
     * normal member, so the order has no effect at runtime.
     */
    public int getNextExpValue() {
        return NextExpValue;
    }

    public void setNextExpValue(int NextExpValue) {
        this.NextExpValue = NextExpValue;
    }

    private int NextExpValue;
}
