/*
 * Groups one patient record with a list of patient entries. Each kind is its own static nested
 * class of plain fields with getter and setter pairs. PatientBean, the single record, has every
 * field the list entries have, plus height, weight, birthday, tips, create time, head, id and
 * name. It stores PatNumber as a long, where the entries keep it as a String. Both nested classes
 * are static, so either can be built without an enclosing instance. No method checks or converts
 * anything; each setter stores its argument as given.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class ClinicalPatientFileListBean {
    private PatientBean patient;
    /**
     * Stays null until setPatients runs. The setter stores the list reference it is given, so
     * later changes to that list show through getPatients.
     */
    private List<PatientsBean> patients;

    public PatientBean getPatient() {
        return patient;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public List<PatientsBean> getPatients() {
        return patients;
    }

    public void setPatients(List<PatientsBean> patients) {
        this.patients = patients;
    }

    /**
     * A list entry type whose int fields start at 0 and whose String fields start at null until a
     * setter runs.
     */
    public static class PatientsBean {
        private int RecordTimes;
        private int FinishStatus;
        private String dijiciobj;
        private String RId;
        /**
         * This is a String here but a long in PatientBean, so copying between the two types needs
         * an explicit parse or format step.
         */
        private String PatNumber;
        private String FilePercent;
        private String RecordTime;
        private String dijici;

        public int getRecordTimes() {
            return RecordTimes;
        }

        public void setRecordTimes(int recordTimes) {
            RecordTimes = recordTimes;
        }

        public int getFinishStatus() {
            return FinishStatus;
        }

        public void setFinishStatus(int finishStatus) {
            FinishStatus = finishStatus;
        }

        public String getDijiciobj() {
            return dijiciobj;
        }

        public void setDijiciobj(String dijiciobj) {
            this.dijiciobj = dijiciobj;
        }

        public String getRId() {
            return RId;
        }

        public void setRId(String RId) {
            this.RId = RId;
        }

        public String getPatNumber() {
            return PatNumber;
        }

        public void setPatNumber(String PatNumber) {
            this.PatNumber = PatNumber;
        }

        public String getFilePercent() {
            return FilePercent;
        }

        public void setFilePercent(String FilePercent) {
            this.FilePercent = FilePercent;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String RecordTime) {
            this.RecordTime = RecordTime;
        }

        public String getDijici() {
            return dijici;
        }

        public void setDijici(String dijici) {
            this.dijici = dijici;
        }
    }

    /**
     * A single-record type with the same counters, status and percent fields as PatientsBean, plus
     * personal details. PatNumber and PatientId are numeric here.
     */
    public static class PatientBean {
        private int RecordTimes;
        private int FinishStatus;
        private String Height;
        private String Weight;
        private String RecordTime;
        private String dijici;
        private String Birthday;
        private String Tips;
        private String RId;
        /**
         * A primitive long, so an unset value reads back as 0 rather than null, and a caller can't
         * tell an unset value from a real zero.
         */
        private long PatNumber;
        private String FilePercent;
        private String CreateTime;
        private String dijiciobj;
        private String PatientHead;
        /**
         * An int here, while the entries in ClinicalPatientListBean keep PatientId as a String.
         */
        private int PatientId;
        private String PatName;

        public int getRecordTimes() {
            return RecordTimes;
        }

        public void setRecordTimes(int recordTimes) {
            RecordTimes = recordTimes;
        }

        public int getFinishStatus() {
            return FinishStatus;
        }

        public void setFinishStatus(int finishStatus) {
            FinishStatus = finishStatus;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public String getWeight() {
            return Weight;
        }

        public void setWeight(String Weight) {
            this.Weight = Weight;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String RecordTime) {
            this.RecordTime = RecordTime;
        }

        public String getDijici() {
            return dijici;
        }

        public void setDijici(String dijici) {
            this.dijici = dijici;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String Tips) {
            this.Tips = Tips;
        }

        public String getRId() {
            return RId;
        }

        public void setRId(String RId) {
            this.RId = RId;
        }

        public long getPatNumber() {
            return PatNumber;
        }

        public void setPatNumber(long PatNumber) {
            this.PatNumber = PatNumber;
        }

        public String getFilePercent() {
            return FilePercent;
        }

        public void setFilePercent(String FilePercent) {
            this.FilePercent = FilePercent;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDijiciobj() {
            return dijiciobj;
        }

        public void setDijiciobj(String dijiciobj) {
            this.dijiciobj = dijiciobj;
        }

        public String getPatientHead() {
            return PatientHead;
        }

        public void setPatientHead(String PatientHead) {
            this.PatientHead = PatientHead;
        }

        public int getPatientId() {
            return PatientId;
        }

        public void setPatientId(int PatientId) {
            this.PatientId = PatientId;
        }

        public String getPatName() {
            return PatName;
        }

        public void setPatName(String PatName) {
            this.PatName = PatName;
        }
    }
}
