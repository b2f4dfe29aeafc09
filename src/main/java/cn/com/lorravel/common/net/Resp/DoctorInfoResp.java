/*
 * Wraps one DoctorBaseEntity under the field fans, which is null until set.
 */
package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.bean.DoctorBaseEntity;

public class DoctorInfoResp {
	private DoctorBaseEntity fans = null;

	public DoctorBaseEntity getFans() {
		return fans;
	}

	public void setFans(DoctorBaseEntity fans) {
		this.fans = fans;
	}

}
