/*
 * Holds the FansNo, Name and Face strings used as the Doctor object of CaseHistoryLookBean,
 * through plain getters and setters with no checks.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class CaseDoctorBean {
    private String FansNo;
    private String Name;
    private String Face;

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

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }
}
