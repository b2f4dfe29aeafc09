/*
 * Carries one page of patient entries as a total count plus a list of PatItemBean rows, and each
 * row holds only String fields with plain accessors.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;
import java.util.List;

public class PatListBean {

    /**
     * The total is stored apart from patList, so it can exceed the list's size; for example,
     * totalNumber 45 can sit with 20 rows, and nothing here keeps the two equal.
     */
    private int totalNumber;
    private List<PatItemBean> patList;

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public List<PatItemBean> getPatList() {
        return patList;
    }

    public void setPatList(List<PatItemBean> patList) {
        this.patList = patList;
    }

    /**
     * This is a non-static inner class, so each row holds a reference to an enclosing PatListBean
     * and can only be created through one.
     */
    public class PatItemBean implements Serializable {
        private String Time;
        private String Gender;
        private String PatientHead;
        private String PatientName;
        private String PatientId;
        /**
         * Age is text like every other row field, so any numeric use needs parsing by the caller.
         */
        private String Age;

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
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

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String patientId) {
            PatientId = patientId;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String age) {
            Age = age;
        }
    }
}
