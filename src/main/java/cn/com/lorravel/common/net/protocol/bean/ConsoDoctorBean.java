/*
 * Carries one doctor's display data in five String fields and an int Coop, each with a plain
 * getter and setter and no validation. Unset strings read as null and Coop reads as 0.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class ConsoDoctorBean {
    
    private String Head;
    private String FansNo;
    private String Hospital;
    /**
     * Only this field is lower-case, but its accessors still follow the getName/setName pattern.
     */
    private String name;
    private String Title;
    private int Coop;
    
    public String getHead() {
        return Head;
    }
    
    public void setHead(String Head) {
        this.Head = Head;
    }
    
    public String getFansNo() {
        return FansNo;
    }
    
    public void setFansNo(String FansNo) {
        this.FansNo = FansNo;
    }
    
    public String getHospital() {
        return Hospital;
    }
    
    public void setHospital(String Hospital) {
        this.Hospital = Hospital;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String Title) {
        this.Title = Title;
    }
    
    public int getCoop() {
        return Coop;
    }
    
    public void setCoop(int Coop) {
        this.Coop = Coop;
    }
}
