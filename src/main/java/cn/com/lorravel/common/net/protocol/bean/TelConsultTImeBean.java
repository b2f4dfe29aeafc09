/*
 * Holds one booked consultation's display fields, all as strings: head, name, age, gender, booking
 * time, record id, consultation number and status. Every field starts as an empty string rather
 * than null, so a getter returns an empty value when nothing was set. That default is lost if a
 * setter is passed null, which is stored as given.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class TelConsultTImeBean {
    private String Head ="";
    private String Name ="";
    /**
     * Age is text, so numeric checks need parsing, and the empty default makes Integer.parseInt
     * throw NumberFormatException.
     */
    private String Age ="";
    private String Gender ="";
    private String BookTime ="";
    private String RecordId ="";
    private String ConsulationNumber ="";
    private String ConsulationStatus ="";

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getBookTime() {
        return BookTime;
    }

    public void setBookTime(String bookTime) {
        BookTime = bookTime;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public String getConsulationNumber() {
        return ConsulationNumber;
    }

    public void setConsulationNumber(String consulationNumber) {
        ConsulationNumber = consulationNumber;
    }

    public String getConsulationStatus() {
        return ConsulationStatus;
    }

    public void setConsulationStatus(String consulationStatus) {
        ConsulationStatus = consulationStatus;
    }
}
