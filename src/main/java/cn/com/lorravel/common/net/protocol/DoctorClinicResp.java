/*
 * Holds the clinic information that both DoctorInfoReq.getClinicSet and queryCoopDoctorAndExpert
 * decode: the doctor's clinic bean, cooperating doctors and experts, diseases, a total number and
 * a list of per-class prices. The nested LinPriceBean describes one price entry. Only the setters
 * fill the fields, and no value here is derived from another.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.bean.DiseaseBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.net.protocol.bean.DoctorClinicBean;

import java.io.Serializable;
import java.util.List;

public class DoctorClinicResp {

    private DoctorClinicBean doctor;
    private List<DoctorEntity> coopDocs;
    private List<DoctorEntity> coopExperts;
    private List<DiseaseBean> diseases;
    /**
     * totalNumber is a primitive int, so it reads 0 rather than null when never set.
     */
    private int totalNumber;
    private List<LinPriceBean> linPrice;

    public List<LinPriceBean> getLinPrice() {
        return linPrice;
    }

    public void setLinPrice(List<LinPriceBean> linPrice) {
        this.linPrice = linPrice;
    }

    public List<DiseaseBean> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<DiseaseBean> diseases) {
        this.diseases = diseases;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public DoctorClinicBean getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorClinicBean doctor) {
        this.doctor = doctor;
    }

    public List<DoctorEntity> getCoopDocs() {
        return coopDocs;
    }

    public void setCoopDocs(List<DoctorEntity> coopDocs) {
        this.coopDocs = coopDocs;
    }

    public List<DoctorEntity> getCoopExperts() {
        return coopExperts;
    }

    public void setCoopExperts(List<DoctorEntity> coopExperts) {
        this.coopExperts = coopExperts;
    }

    /**
     * Prints only doctor, coopDocs and coopExperts; diseases, totalNumber and linPrice are left
     * out, so log output will not show them.
     */
    @Override
    public String toString() {
        return "DoctorClinicResp{" +
                "doctor=" + doctor +
                ", coopDocs=" + coopDocs +
                ", coopExperts=" + coopExperts +
                '}';
    }


    /**
     * As a non-static inner class, each LinPriceBean holds a reference to an enclosing
     * DoctorClinicResp and can only be built directly through one, as in resp.new LinPriceBean().
     */
    public class LinPriceBean implements Serializable {
        private String FansNo;
        /**
         * Price is kept as a String, while the group open and charge flags are ints. The field
         * names start with capitals, and when read with Gson's default naming they must match the
         * reply's keys exactly.
         */
        private String Price;
        private int GroupLinConsOpen;
        private int GroupLinConsCharge;
        private String ClassName;
        private String ClassId;

        public String getFansNo() {
            return FansNo;
        }

        public void setFansNo(String fansNo) {
            FansNo = fansNo;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public int getGroupLinConsOpen() {
            return GroupLinConsOpen;
        }

        public void setGroupLinConsOpen(int groupLinConsOpen) {
            GroupLinConsOpen = groupLinConsOpen;
        }

        public int getGroupLinConsCharge() {
            return GroupLinConsCharge;
        }

        public void setGroupLinConsCharge(int groupLinConsCharge) {
            GroupLinConsCharge = groupLinConsCharge;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String classId) {
            ClassId = classId;
        }
    }
}
