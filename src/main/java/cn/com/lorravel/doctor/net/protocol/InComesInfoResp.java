/*
 * Holds one page of income detail entries and a TotalNumber count, as parsed by Gson. Both fields
 * have no default, so each stays null when the reply omits it.
 */
package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.doctor.bean.IncomesInfoEntity;

import java.util.List;

/**
 * 医生的收入明细
 */
public class InComesInfoResp {
  private List<IncomesInfoEntity> Details;
  private Integer TotalNumber;

  public List<IncomesInfoEntity> getDetails() {
    return Details;
  }

  public void setDetails(List<IncomesInfoEntity> details) {
    Details = details;
  }

  public Integer getTotalNumber() {
    return TotalNumber;
  }

  public void setTotalNumber(Integer totalNumber) {
    TotalNumber = totalNumber;
  }
}
