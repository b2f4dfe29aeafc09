/*
 * Carries the TotalNumber value and the mytiebas list of PublishPostBean entries parsed from the
 * post query reply, with plain getters and setters.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.PublishPostBean;

import java.util.List;

public class PublishPostResp {

	private int TotalNumber;
	private List<PublishPostBean> mytiebas;

	public int getTotalNumber() {
		return TotalNumber;
	}

	public void setTotalNumber(int TotalNumber) {
		this.TotalNumber = TotalNumber;
	}

	public List<PublishPostBean> getMytiebas() {
		return mytiebas;
	}

	public void setMytiebas(List<PublishPostBean> mytiebas) {
		this.mytiebas = mytiebas;
	}

}
