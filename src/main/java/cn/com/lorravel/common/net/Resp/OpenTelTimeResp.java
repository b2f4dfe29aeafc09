/*
 * Carries a list of TelTimeBean entries under openList, which stays null until set.
 */
package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.net.protocol.bean.TelTimeBean;

import java.util.List;

public class OpenTelTimeResp {

	private List<TelTimeBean> openList;

	public List<TelTimeBean> getOpenList() {
		return openList;
	}

	public void setOpenList(List<TelTimeBean> openList) {
		this.openList = openList;
	}

	
}
