/*
 * Carries a list of OrderTimeBean entries under list, which stays null until set.
 */
package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.net.protocol.bean.OrderTimeBean;

import java.util.List;

public class OrderTimeResp {
	private List<OrderTimeBean> list;

	public List<OrderTimeBean> getList() {
		return list;
	}

	public void setList(List<OrderTimeBean> list) {
		this.list = list;
	}
	
}
