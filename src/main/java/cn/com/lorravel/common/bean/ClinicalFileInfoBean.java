/*
 * Patient file model. PatFileBean holds one patient's file, with five image lists, personal fields
 * and history text, and the outer class only wraps it. Five history getters turn null or empty
 * values into "" and store that back. getJiWangShi reads through those getters to build a fresh
 * JiWangShi on every call. JiWangShi and ImageURLBean are static nested classes, while PatFileBean
 * is an inner class bound to an outer instance.
 */
package cn.com.lorravel.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: 获取电子病例上传至云端
 * @Package: cn.com.lorravel.common.bean
 **/

public class ClinicalFileInfoBean {
    /**
     * The single wrapped patient file; getPatFile returns null until setPatFile is called.
     */
    private PatFileBean PatFile;


    public PatFileBean getPatFile() {
        return PatFile;
    }

    public void setPatFile(PatFileBean PatFile) {
        this.PatFile = PatFile;
    }

    /**
     * Holds one image address string; being static, it needs no outer instance.
     */
    public static class ImageURLBean {

        public String url;

    }

    /**
     * Built by getJiWangShi, which never sets newConditoinDes, so in objects it builds that field
     * stays null.
     */
    public static class JiWangShi implements Serializable {
        public String infectTime;  //感染时间   (慢乙肝或慢丙肝)
        public String treatmentPro;  //治疗方案
        public String infectWay;  //感染途径
        public String newConditoinDes;
        public String treatmentHistor;  //既往治疗史
        public String conditionAdd;  //目前状况补充
    }

    /**
     * Inner class, so each instance belongs to an outer ClinicalFileInfoBean. Most fields have
     * pass-through accessors, while InfectTime, InfectWay, TreatmentPro, TreatmentHistory and
     * ConditionAdd use normalizing getters.
     */
    public class PatFileBean {

        /**
         * The five image lists are returned as stored, not copied, and stay null until set.
         */
        private List<ImageBean> BloodItems;
        private List<ImageBean> PatPrescriptionRecord;
        private List<ImageBean> NewConditionData;
        private List<ImageBean> PatInformedConsent;
        private List<ImageBean> LaboratoryReport;
        private String RId;
        private String PatName;
        private String Sex;
        private String TreatmentHistory;// 既往治疗（经过）
        private String FilePercent;
        private String ClassId;
        private String IdCard;
        private String CreateTime;
        private String NewConditionDes;
        private String High;
        private String PatNumber;
        private String NextTime;
        /**
         * DoctorId and PatientId are strings here, unlike the Long DoctorId in CaseBean.
         */
        private String DoctorId;
        private String MobilePhone;
        private String PatientId;
        private String Age;
        private String InfectWay;//感染渠道
        private String TreatmentPro;//治疗方案
        private String InfectTime;//感染时间
        private String BodyWeight;//体重


        public String getConfirm() {
            return Confirm;
        }

        public void setConfirm(String confirm) {
            Confirm = confirm;
        }

        public String getInfection() {
            return Infection;
        }

        public void setInfection(String infection) {
            Infection = infection;
        }

        // 每次按当前字段重新生成既往史
        public JiWangShi getJiWangShi() {

            // Replaces the jiWangShi field on each call, so a value given to setJiWangShi is
            // overwritten on the next get.
            jiWangShi = new JiWangShi();
            jiWangShi.infectTime = getInfectTime();
            jiWangShi.treatmentPro = getTreatmentPro();
            jiWangShi.infectWay = getInfectWay();
            jiWangShi.treatmentHistor = getTreatmentHistory();
            // Each getter used here writes "" back into its field if it was null or empty, so
            // building the summary also normalizes those five fields.
            jiWangShi.conditionAdd = getConditionAdd();

            return jiWangShi;
        }

        public void setJiWangShi(JiWangShi jiWangShi) {
            this.jiWangShi = jiWangShi;
        }

        /**
         * Holds the last summary; getJiWangShi rebuilds it before returning it.
         */
        private JiWangShi jiWangShi;


        /**
         * Pregnant is plain text and, unlike the history fields, is returned without
         * normalization.
         */
        private String Pregnant;

        public String getPregnant() {
            return Pregnant;
        }

        public void setPregnant(String pregnant) {
            Pregnant = pregnant;
        }

        private String Infection;//感染症状标志位

        private String Confirm;//是否确认无慢病及手术史  1 无，0 有,1 病史，2 手术史，-1 均为选择

        private String NewDiagnosisSup;//1 诊断，0 补充

        private String tingyaoOrNot;//是否停药
        private String tingyaoReason;//停药原因
        /**
         * The stop-medication flag and reason pass through without normalization and can be null.
         */
        public String getTingyaoOrNot() { return tingyaoOrNot; }

        public void setTingyaoOrNot(String tingyaoOrNot) { this.tingyaoOrNot = tingyaoOrNot; }

        public String getTingyaoReason() { return tingyaoReason; }

        public void setTingyaoReason(String tingyaoReason) { this.tingyaoReason = tingyaoReason; }

        public String getNewDiagnosisSup() {
            return NewDiagnosisSup;
        }

        public void setNewDiagnosisSup(String newDiagnosisSup) {
            NewDiagnosisSup = newDiagnosisSup;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String age) {
            Age = age;
        }


        /**
         * Returns "" for null or empty and saves it. Example: after setConditionAdd(null),
         * getConditionAdd() returns "" and the field then holds "".
         */
        public String getConditionAdd() {
            if (TextUtils.isEmpty(ConditionAdd)) {
                ConditionAdd = "";
            }

            return ConditionAdd;
        }

        public void setConditionAdd(String conditionAdd) {
            ConditionAdd = conditionAdd;
        }

        private String ConditionAdd;

        /**
         * Same null-to-"" normalization as getConditionAdd.
         */
        public String getInfectWay() {
            if (TextUtils.isEmpty(InfectWay)) {
                InfectWay = "";
            }

            return InfectWay;
        }

        public void setInfectWay(String infectWay) {
            InfectWay = infectWay;
        }

        /**
         * Same null-to-"" normalization as getConditionAdd.
         */
        public String getTreatmentPro() {
            if (TextUtils.isEmpty(TreatmentPro)) {
                TreatmentPro = "";
            }

            return TreatmentPro;
        }

        public void setTreatmentPro(String treatmentPro) {
            TreatmentPro = treatmentPro;
        }

        /**
         * BodyWeight, like High and Age, is kept as text and returned as stored, possibly null.
         */
        public String getBodyWeight() {
            return BodyWeight;
        }

        public void setBodyWeight(String bodyWeight) {
            BodyWeight = bodyWeight;
        }

        /**
         * Same null-to-"" normalization as getConditionAdd.
         */
        public String getInfectTime() {
            if (TextUtils.isEmpty(InfectTime)) {
                InfectTime = "";
            }
            return InfectTime;
        }

        public void setInfectTime(String infectTime) {
            this.InfectTime = infectTime;
        }

        public String getPatNumber() {
            return PatNumber;
        }

        public void setPatNumber(String patNumber) {
            PatNumber = patNumber;
        }

        public String getNextTime() {
            return NextTime;
        }

        public void setNextTime(String nextTime) {
            NextTime = nextTime;
        }

        public String getDoctorId() {
            return DoctorId;
        }

        public void setDoctorId(String doctorId) {
            DoctorId = doctorId;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            MobilePhone = mobilePhone;
        }

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String patientId) {
            PatientId = patientId;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            this.Sex = sex;
        }

        public String getPatName() {
            return PatName;
        }

        public void setPatName(String patName) {
            this.PatName = patName;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String classId) {
            this.ClassId = classId;
        }

        /**
         * Same null-to-"" normalization as getConditionAdd.
         */
        public String getTreatmentHistory() {
            if (TextUtils.isEmpty(TreatmentHistory)) {
                TreatmentHistory = "";
            }

            return TreatmentHistory;
        }

        public void setTreatmentHistory(String treatmentHistory) {
            this.TreatmentHistory = treatmentHistory;
        }

        /**
         * Returned as stored text; no number parsing happens here.
         */
        public String getFilePercent() {
            return FilePercent;
        }

        public void setFilePercent(String filePercent) {
            this.FilePercent = filePercent;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String idCard) {
            this.IdCard = idCard;
        }

        public String getRId() {
            return RId;
        }

        public void setRId(String rid) {
            this.RId = rid;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            this.CreateTime = createTime;
        }

        /**
         * Unlike the history getters, this returns the field as is, so it can be null.
         */
        public String getNewConditionDes() {
            return NewConditionDes;
        }

        public void setNewConditionDes(String newConditionDes) {
            this.NewConditionDes = newConditionDes;
        }

        public String getHigh() {
            return High;
        }

        public void setHigh(String high) {
            High = high;
        }

        /**
         * Returns the stored list itself, so callers that change it change this record.
         */
        public List<ImageBean> getBloodItems() {
            return BloodItems;
        }

        public void setBloodItems(List<ImageBean> BloodItems) {
            this.BloodItems = BloodItems;
        }


        public List<ImageBean> getPatPrescriptionRecord() {
            return PatPrescriptionRecord;
        }

        public void setPatPrescriptionRecord(List<ImageBean> PatPrescriptionRecord) {
            this.PatPrescriptionRecord = PatPrescriptionRecord;
        }


        public List<ImageBean> getNewConditionData() {
            return NewConditionData;
        }

        public void setNewConditionData(List<ImageBean> NewConditionData) {
            this.NewConditionData = NewConditionData;
        }


        public List<ImageBean> getPatInformedConsent() {
            return PatInformedConsent;
        }

        public void setPatInformedConsent(List<ImageBean> PatInformedConsent) {
            this.PatInformedConsent = PatInformedConsent;
        }


        public List<ImageBean> getLaboratoryReport() {
            return LaboratoryReport;
        }

        public void setLaboratoryReport(List<ImageBean> LaboratoryReport) {
            this.LaboratoryReport = LaboratoryReport;
        }

    }


}
