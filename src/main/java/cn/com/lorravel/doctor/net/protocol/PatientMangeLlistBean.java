/*
 * Holds a page of patients, the total count and an OfflineId, as Gson parses them from the reply.
 * The two primitive fields stay 0 when the reply omits them, and patients stays null.
 */
package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.doctor.bean.PatientManageBean;

import java.util.List;

public class PatientMangeLlistBean {
  private List<PatientManageBean> patients;
  private int totalNumber;
  private long OfflineId;


  public List<PatientManageBean> getPatients() {
    return patients;
  }

  public void setPatients(List<PatientManageBean> patients) {
    this.patients = patients;
  }

  public int getTotalNumber() {
    return totalNumber;
  }

  public void setTotalNumber(int totalNumber) {
    this.totalNumber = totalNumber;
  }

  public long getOfflineId() {
    return OfflineId;
  }

  public void setOfflineId(long offlineId) {
    OfflineId = offlineId;
  }
}
