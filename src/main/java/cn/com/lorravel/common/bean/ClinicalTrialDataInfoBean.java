/*
 * Wraps a single info record in an inner class. The record holds class id, name, status and sort
 * values, three text words with three ImageBean lists, two counts, a patient number, and banner
 * and image strings. The outer class only stores a reference to the record. The record is a
 * non-static inner class, so an instance is created through an enclosing
 * ClinicalTrialDataInfoBean. Every member is a plain field behind a getter and setter with no
 * checks, so unset ints read 0 and unset strings and lists read null.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class ClinicalTrialDataInfoBean {

    /**
     * Null until setInfo is called. getInfo returns the same object that was set, so changes made
     * through it change this wrapper's content.
     */
    private ClinicTrialDataInfoSubBean info;

    public ClinicTrialDataInfoSubBean getInfo() {
        return info;
    }

    public void setInfo(ClinicTrialDataInfoSubBean info) {
        this.info = info;
    }

    public class ClinicTrialDataInfoSubBean {
        private String PatNumber;
        private int LinApproved;
        private int MyType;
        private int ClassId;
        private int Sort;
        private String Word2;
        /**
         * docCount is an int while patCount is a String, so comparing or adding the two counts
         * needs a conversion first.
         */
        private int docCount;
        private String Word3;
        private int Status;
        private String patCount;
        private String Banner;
        private String ClassName;
        private String Word1;
        private String infoImgUrl;

        /**
         * These accessors sit between field declarations. Field order inside a class has no effect
         * on access, so the list fields below are ordinary members like the rest.
         */
        public String getInfoImgUrl() {
            return infoImgUrl;
        }

        public void setInfoImgUrl(String infoImgUrl) {
            this.infoImgUrl = infoImgUrl;
        }

        /**
         * Numbered like Word1 to Word3. Each setter stores the list reference it is given, so
         * later changes to that list show through the matching getter.
         */
        private List<ImageBean> WordAtts3;
        private List<ImageBean> WordAtts2;
        private List<ImageBean> WordAtts1;

        public String getPatNumber() {
            return PatNumber;
        }

        public void setPatNumber(String PatNumber) {
            this.PatNumber = PatNumber;
        }

        public int getLinApproved() {
            return LinApproved;
        }

        public void setLinApproved(int LinApproved) {
            this.LinApproved = LinApproved;
        }

        public int getMyType() {
            return MyType;
        }

        public void setMyType(int MyType) {
            this.MyType = MyType;
        }

        public int getClassId() {
            return ClassId;
        }

        public void setClassId(int ClassId) {
            this.ClassId = ClassId;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public String getWord2() {
            return Word2;
        }

        public void setWord2(String Word2) {
            this.Word2 = Word2;
        }

        public int getDocCount() {
            return docCount;
        }

        public void setDocCount(int docCount) {
            this.docCount = docCount;
        }

        public String getWord3() {
            return Word3;
        }

        public void setWord3(String Word3) {
            this.Word3 = Word3;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getPatCount() {
            return patCount;
        }

        public void setPatCount(String patCount) {
            this.patCount = patCount;
        }

        public String getBanner() {
            return Banner;
        }

        public void setBanner(String Banner) {
            this.Banner = Banner;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getWord1() {
            return Word1;
        }

        public void setWord1(String Word1) {
            this.Word1 = Word1;
        }

        public List<ImageBean> getWordAtts3() {
            return WordAtts3;
        }

        public void setWordAtts3(List<ImageBean> wordAtts3) {
            WordAtts3 = wordAtts3;
        }

        public List<ImageBean> getWordAtts2() {
            return WordAtts2;
        }

        public void setWordAtts2(List<ImageBean> wordAtts2) {
            WordAtts2 = wordAtts2;
        }

        public List<ImageBean> getWordAtts1() {
            return WordAtts1;
        }

        public void setWordAtts1(List<ImageBean> wordAtts1) {
            WordAtts1 = wordAtts1;
        }

    }
}
