package cn.com.lorravel.common.bean;

/**
 * A contact as the contact lists show it. letter is the index letter (A-Z or #) set from the
 * nickname or user id. totalNum carries the server's total of the online list it came with; a
 * null passed to setTotalNum is stored as 0.
 */
public class FriendEntity {
    private String userId;
    private int totalNum;
    private String name;
    private String nickName;
    private String avatar;
    private String distance;
    private String gender;
    private UserType userType;
    private String letter;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum == null ? 0 : totalNum;
    }

    public enum UserType {
        DOCTOR, PATIENT
    }
}
