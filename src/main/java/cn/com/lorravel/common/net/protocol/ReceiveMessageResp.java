/*
 * Carries the TotalNumber value and the myComments list of ReceiveMessageBean entries parsed from
 * the message query reply, with plain getters and setters.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.ReceiveMessageBean;

import java.util.List;

public class ReceiveMessageResp {

	private int TotalNumber;
	private List<ReceiveMessageBean> myComments;

	public int getTotalNumber() {
		return TotalNumber;
	}

	public void setTotalNumber(int TotalNumber) {
		this.TotalNumber = TotalNumber;
	}

	public List<ReceiveMessageBean> getMyComments() {
		return myComments;
	}

	public void setMyComments(List<ReceiveMessageBean> mycomments) {
		this.myComments = mycomments;
	}

}
