/*
 * Holds the single Info text returned when a consultation is accepted.
 */
package cn.com.lorravel.common.net.Resp;

public class AcceptConsultResp {
	private String Info;

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}
	
}
