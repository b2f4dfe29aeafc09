/*
 * Holds one received message as mostly string fields, plus MsgType and Status as ints. The ints
 * read 0 when never set, so an unset value cannot be told apart from a real 0. Every string field,
 * xi included, is null until set, and no accessor checks or converts a value.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class ReceiveMessageBean {
    private String CreateTime;
    private String ComId;
    private String FansNo;
    private String TId;
    /**
     * Held as text, unlike MsgType, which is an int.
     */
    private String CommentType;//评论
    private String MId;
    private String xi;
    private String GroupId;
    /**
     * Code that branches on the kind of message reads this int; no values are listed in this
     * class.
     */
    private int MsgType;
    private String Content;


    /**
     * Defaults to 0, so set it explicitly whenever 0 has to mean a real state.
     */
    private int Status;
    private String DoctorCooId;

    public String getDoctorCooId() {
        return DoctorCooId;
    }

    public void setDoctorCooId(String doctorCooId) {
        DoctorCooId = doctorCooId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getXi() {
        return xi;
    }

    public void setXi(String xi) {
        this.xi = xi;
    }

    public String getComId() {
        return ComId;
    }

    public void setComId(String comId) {
        ComId = comId;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTId() {
        return TId;
    }

    public void setTId(String tId) {
        TId = tId;
    }

    public String getCommentType() {
        return CommentType;
    }

    public void setCommentType(String commentType) {
        CommentType = commentType;
    }

    public String getMId() {
        return MId;
    }

    public void setMId(String mId) {
        MId = mId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }
}
