/*
 * Getter/setter bean for one line of income detail: Head, name and patient id strings, a price, a
 * consultation type code and a time string. Price is kept as text, so arithmetic on it needs
 * parsing first. ConsType is a boxed Integer and reads null until set.
 */
package cn.com.lorravel.doctor.bean;

public class IncomesInfoEntity {

    private String Head;
    private String Price;
    private String PatientId;
    private String Name;
    private Integer ConsType;
    private String Time;

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String Head) {
        this.Head = Head;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public Integer getConsType() {
        return ConsType;
    }

    public void setConsType(Integer ConsType) {
        this.ConsType = ConsType;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }
}
