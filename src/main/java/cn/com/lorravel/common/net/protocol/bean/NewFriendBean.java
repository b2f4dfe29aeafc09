/*
 * Carries one friend request record: sender and receiver numbers, the sender's face and nickname,
 * the request text and a type code. Numeric fields use boxed Long and Integer, so each can be
 * null, and unboxing one into a primitive without a null check throws NullPointerException.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * @Description 添加好友请求
 */
public class NewFriendBean {

    private Long Id;
    private Long FromFansNo;
    private String FansFace;
    private Long ToFansNo;
    private String NickName;
    private String RequestContent;
    /**
     * Integer type code whose values are not defined in this class; compare it with equals or
     * check for null first.
     */
    private Integer Type;

    public Long getFromFansNo() {
        return FromFansNo;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public void setFromFansNo(Long fromFansNo) {
        FromFansNo = fromFansNo;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public Long getToFansNo() {
        return ToFansNo;
    }

    public void setToFansNo(Long toFansNo) {
        ToFansNo = toFansNo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getRequestContent() {
        return RequestContent;
    }

    public void setRequestContent(String requestContent) {
        RequestContent = requestContent;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    @Override
    public String toString() {
        return "NewFriendBean{" +
                "Id=" + Id +
                ", FromFansNo=" + FromFansNo +
                ", FansFace='" + FansFace + '\'' +
                ", ToFansNo=" + ToFansNo +
                ", NickName='" + NickName + '\'' +
                ", RequestContent='" + RequestContent + '\'' +
                ", Type=" + Type +
                '}';
    }
}
