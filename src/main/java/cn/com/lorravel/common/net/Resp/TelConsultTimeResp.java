/*
 * Carries a list of TelConsultTImeBean entries under tels, which is null until set.
 */
package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.net.protocol.bean.TelConsultTImeBean;

import java.util.List;

public class TelConsultTimeResp {

	private List<TelConsultTImeBean> tels = null;

	public List<TelConsultTImeBean> getTels() {
		return tels;
	}

	public void setTels(List<TelConsultTImeBean> tels) {
		this.tels = tels;
	}

}
