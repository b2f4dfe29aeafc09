/*
 * Exposes a comment's fields as public members with no accessors. The strings start null and
 * ReCommNumber starts at 0.
 */
package cn.com.lorravel.common.bean;

public class CommentBean {
    public String Content;
    public String CreateTime;
    public String FansFace;
    public String FansNo;
    public String Id;
    public String NickName;
    public String PatientId;

    public  int ReCommNumber;
}
