/*
 * Carries a list of service records together with a separate total count. Each ServicePatientBean
 * row holds eighteen String fields with plain accessors and no logic. Several fields in a row
 * overlap by name, yet each is stored on its own, so setting one never fills its partner.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * 患者服务记录
 */
public class ServicePatientListBean {

    /**
     * The total is independent of serviceList's size; for example, totalNumber can read 60 while
     * the list holds 10 entries, and nothing keeps them in step.
     */
    private int totalNumber;
    private List<ServicePatientBean> serviceList;

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public List<ServicePatientBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServicePatientBean> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * This is a non-static inner class, so each row keeps a reference to an enclosing
     * ServicePatientListBean and must be created through one.
     */
    public class ServicePatientBean {

        private String DoctorName;
        /**
         * PatientGender and PatientAge sit beside separate Gender and Age fields, so a caller that
         * reads Age after only PatientAge was set gets null.
         */
        private String PatientGender;
        private String PatientAge;
        private String PatientHead;
        private String PatientName;
        private String Age;
        private String DoctorHead;
        /**
         * ExpName and ExpertName are two separate fields, as are DoctorName and DocName, and each
         * getter returns only its own field.
         */
        private String ExpName;
        /**
         * UpdateTime, ReplyTime and CreateTime are Strings, so any date comparison needs parsing
         * by the caller.
         */
        private String UpdateTime;
        private String ReplyTime;
        private String Gender;
        private String CreateTime;
        /**
         * ConsNumber is also text, so using it as a count requires parsing.
         */
        private String ConsNumber;
        /**
         * ServiceId, DoctorId and PatientId are Strings here, while POffLineRecord stores
         * PatientId as a long.
         */
        private String ServiceId;
        private String DoctorId;
        private String ExpertName;
        private String PatientId;
        private String DocName;

        public String getAge() {
            return Age;
        }

        public void setAge(String age) {
            Age = age;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String doctorName) {
            DoctorName = doctorName;
        }

        public String getPatientGender() {
            return PatientGender;
        }

        public void setPatientGender(String patientGender) {
            PatientGender = patientGender;
        }

        public String getPatientAge() {
            return PatientAge;
        }

        public void setPatientAge(String patientAge) {
            PatientAge = patientAge;
        }

        public String getPatientHead() {
            return PatientHead;
        }

        public void setPatientHead(String patientHead) {
            PatientHead = patientHead;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        public String getDoctorHead() {
            return DoctorHead;
        }

        public void setDoctorHead(String doctorHead) {
            DoctorHead = doctorHead;
        }

        public String getExpName() {
            return ExpName;
        }

        public void setExpName(String expName) {
            ExpName = expName;
        }

        public String getReplyTime() {
            return ReplyTime;
        }

        public void setReplyTime(String replyTime) {
            ReplyTime = replyTime;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getConsNumber() {
            return ConsNumber;
        }

        public void setConsNumber(String consNumber) {
            ConsNumber = consNumber;
        }

        public String getServiceId() {
            return ServiceId;
        }

        public void setServiceId(String serviceId) {
            ServiceId = serviceId;
        }

        public String getDoctorId() {
            return DoctorId;
        }

        public void setDoctorId(String doctorId) {
            DoctorId = doctorId;
        }

        public String getExpertName() {
            return ExpertName;
        }

        public void setExpertName(String expertName) {
            ExpertName = expertName;
        }

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String patientId) {
            PatientId = patientId;
        }

        /**
         * Returns DocName only and never falls back to DoctorName when DocName is null.
         */
        public String getDocName() {
            return DocName;
        }

        public void setDocName(String docName) {
            DocName = docName;
        }
    }
}
