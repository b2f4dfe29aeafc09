/*
 * Clinic doctor view: linchuang carries banner and info text, totalNumber an int total, and
 * doctors one entry per doctor.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * @Title: 查看坐诊医生Bean
 * @Package: cn.com.lorravel.common.bean
 **/

public class ClinicalAdminViewDocBean {


    private LinChuangInfoBean linchuang;

    /**
     * Plain int, so it reads 0 when never set.
     */
    private int totalNumber;
    private List<DoctorsBean> doctors;


    /**
     * Returns null until setLinchuang is called.
     */
    public LinChuangInfoBean getLinchuang() {
        return linchuang;
    }

    public void setLinchuang(LinChuangInfoBean linchuang) {
        this.linchuang = linchuang;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setDoctors is called.
     */
    public List<DoctorsBean> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorsBean> doctors) {
        this.doctors = doctors;
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing instance, as in outer.new
     * LinChuangInfoBean().
     */
    public class LinChuangInfoBean {

        private String Banner;
        private String Info;

        public String getBanner() {
            return Banner;
        }

        public void setBanner(String banner) {
            Banner = banner;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            Info = info;
        }
    }

    /**
     * Also a non-static inner class. Every field, Price and FansNo included, is a string, so
     * callers parse any numbers themselves.
     */
    public class DoctorsBean {

        private String Expert;
        private String Price;
        private String Name;
        private String HospitalName;
        private String FansNo;
        private String LinCount;
        private String Title;
        private String DoctorHead;

        public String getExpert() {
            return Expert;
        }

        public void setExpert(String expert) {
            Expert = expert;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getFansNo() {
            return FansNo;
        }

        public void setFansNo(String fansNo) {
            FansNo = fansNo;
        }

        public String getLinCount() {
            return LinCount;
        }

        public void setLinCount(String linCount) {
            LinCount = linCount;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDoctorHead() {
            return DoctorHead;
        }

        public void setDoctorHead(String doctorHead) {
            DoctorHead = doctorHead;
        }
    }
}
