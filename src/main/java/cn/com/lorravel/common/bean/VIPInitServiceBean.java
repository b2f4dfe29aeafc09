/*
 * Holds one member service record as public fields, including an int Status and an int
 * Satisfaction, and maps status codes to display text.
 */
package cn.com.lorravel.common.bean;

public class VIPInitServiceBean {
    public String CardType;
    public String ExpertId;
    public String Ids;
    public String DoctorName;
    public String PatientId;
    public String Need;
    public String Title;
    public int Status;
    public String ServiceId;
    public String Images;
    public String DoctorId;
    public String CustomerReply;
    public String Description;
    public String ExpertName;
    public String CreateTime;
    public String Gender;
    public String Age;

    public String PatientName;
    public String DocNeed;//医生要求
    public String ExpNeed;
    public String PatNeed;
    public String ReplyTime;

    public String DoctorFace;
    public String ExpertFace;
    public String PatientFace;

    public int Satisfaction;

    /**
     * Maps the argument, not the Status field. The values 0, 1 and 2 each give a fixed Chinese
     * label, and any other value, such as 3 or -1, gives an empty string.
     */
    public String getStatus(int status) {
        String text = "";
        if (status == 0) {
            text = "已发送";
        } else if (status == 1) {
            text = "客服已受理";
        } else if (status == 2) {
            text = "结束";
        }
        return text;
    }
}
