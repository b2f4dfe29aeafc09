/*
 * Holds outpatient settings: a doctor address, an int open flag, ordinary and expert prices, a
 * count num and a list of WeekEntity open times, each with a plain getter and setter.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class OutpatientEntity {
    public String getDoctorAddress() {
        return doctorAddress;
    }

    public void setDoctorAddress(String doctorAddress) {
        this.doctorAddress = doctorAddress;
    }

    private String doctorAddress;
   public int getOpen() {
      return open;
   }

   public void setOpen(int open) {
      this.open = open;
   }

   public int getOrdinaryPrice() {
      return ordinaryPrice;
   }

   public void setOrdinaryPrice(int ordinaryPrice) {
      this.ordinaryPrice = ordinaryPrice;
   }

   public int getExpertPrice() {
      return expertPrice;
   }

   public void setExpertPrice(int expertPrice) {
      this.expertPrice = expertPrice;
   }

   public List<WeekEntity> getOpenTimes() {
      return openTimes;
   }

   public void setOpenTimes(List<WeekEntity> openTimes) {
      this.openTimes = openTimes;
   }

   public int getNum() {
      return num;
   }

   public void setNum(int num) {
      this.num = num;
   }

   private int open;
   /**
    * Prices are ints with no unit or bounds enforced, so zero or negative values are stored as
    * given.
    */
   private int ordinaryPrice;
   private int expertPrice;
   /**
    * openTimes is null until set, and setOpenTimes stores the list reference itself, so later
    * changes to the caller's list show through getOpenTimes.
    */
   private List<WeekEntity> openTimes;
   private int num;

}
