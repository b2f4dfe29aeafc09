/*
 * Holds a consultation's number and application time from a consultation request.
 */
package cn.com.lorravel.common.net.Resp;

/**
 * Filled as the payload of Result in both applyConsult and applyConsultNew of CaseHistoryReq.
 */
public class ApplyConsultResp {
	private String consulationNumber;
	private String ApplyTime;

	public String getConsulationNumber() {
		return consulationNumber;
	}

	public void setConsulationNumber(String consulationNumber) {
		this.consulationNumber = consulationNumber;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

}
