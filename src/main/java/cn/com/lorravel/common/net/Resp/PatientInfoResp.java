/*
 * Pairs a CommunityInfo under fans with an Integer isFriend flag. Either may be null.
 */
package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.net.protocol.bean.CommunityInfo;

public class PatientInfoResp {
	private CommunityInfo fans;
	/**
	 * Boxed Integer, so it is null when never set and needs a null check before unboxing.
	 */
	private Integer isFriend;

	public CommunityInfo getFans() {
		return fans;
	}

	public void setFans(CommunityInfo fans) {
		this.fans = fans;
	}

	public Integer getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}
}
