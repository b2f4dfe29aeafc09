/*
 * Holds five strings for one entry: FansNo, Name, Head, UpdateTime and ConsType. UpdateTime is
 * unparsed text, so ordering by time needs the caller to parse it. ConsType is compared as text,
 * and every field is null until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class SatisfactionBean {
    private String FansNo;
    private String Name;
    private String Head;
    private String UpdateTime;
    private String ConsType;

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getConsType() {
        return ConsType;
    }

    public void setConsType(String consType) {
        ConsType = consType;
    }
}
