/*
 * Holds a list of ClinicalTrialDataBean items, each naming a class by id, name and group, with
 * sort and status strings set separately. The item type is static and Serializable. Its only
 * constructor takes the class id, class name and group id, so Sort and Status start null until
 * their setters run.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;
import java.util.List;

public class ClinicalTrialDataListBean {
    /**
     * Null until setLinchuang runs. Only the item type implements Serializable; this wrapper does
     * not.
     */
    private List<ClinicalTrialDataBean> linchuang;

    public List<ClinicalTrialDataBean> getLinchuang() {
        return linchuang;
    }

    public void setLinchuang(List<ClinicalTrialDataBean> linchuang) {
        this.linchuang = linchuang;
    }

    public static class ClinicalTrialDataBean implements Serializable {

        private String Sort;
        private String Status;
        private String ClassId;
        private String ClassName;
        private String GroupId;

        /**
         * Declaring this constructor removes the implicit no-argument one, so every instance must
         * be built with all three values, even if they are null.
         */
        public ClinicalTrialDataBean(String classId, String className, String groupId) {
            ClassId = classId;
            ClassName = className;
            GroupId = groupId;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String classId) {
            ClassId = classId;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getSort() {
            return Sort;
        }

        public void setSort(String Sort) {
            this.Sort = Sort;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }
    }
}
