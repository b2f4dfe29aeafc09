/*
 * Consultation case record with public fields. The constructor gives most text fields "" and most
 * Integer fields 0, leaving the rest at Java defaults.
 */
package cn.com.lorravel.common.bean;

public class CaseBean {

    public String Name;
    public String DoctorName;
    public String DoctorHead;
    public String ClinicType;
    public Integer ConsType;
    public Integer RecordId;
    public Integer DoctorType;
    public String ServiceId;
    public String ConsNumber;
    public String UpdateTime;
    public Integer RecordStatus;
    public String ExpertAcceptTime;
    public String PatientGender;
    public Integer PatientAge;
    public String PatientName;
    public String PatientHead;
    public Integer Price;
    public String AcceptTime;
    public String BookTime;
    public Integer ConsulationTimes;
    public String PlusTime;
    public String ClinicHospital;
    public String DocName;
    public int DocType;
    public String ExpName;
    public Long DoctorId;
    public long ExpertId;
    public int ConsStatus;
    public int ReadStatus;
    public String ClassId;
    public int ExpDocType;
    public int SendStatus;

    /**
     * Fields not set here keep defaults. DoctorType, RecordStatus and DoctorId stay null, as do
     * ServiceId, ClinicType, ExpertAcceptTime, PatientHead, DocName, ExpName and ClassId, while
     * the int and long fields start at 0.
     */
    public CaseBean() {
        super();
        this.Name = "";
        this.DoctorName = "";
        this.DoctorHead = "";
        this.ConsType = 0;
        this.RecordId = 0;
        this.ConsNumber = "";
        this.UpdateTime = "";
        this.PatientGender = "";
        this.PatientAge = 0;
        this.PatientName = "";
        this.Price = 0;
        this.AcceptTime = "";
        this.BookTime = "";
        this.ConsulationTimes = 0;
        this.PlusTime = "";
        this.ClinicHospital = "";
    }

}
