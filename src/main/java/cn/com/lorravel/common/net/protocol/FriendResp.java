/*
 * One reply shape shared by several FriendReq calls, holding a friend list, an online-fans list, a
 * nickname list and a total count. Each call reads whichever of these fields its endpoint fills.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.FriendBean;
import cn.com.lorravel.common.net.protocol.bean.OnlineFriendBean;

import java.util.List;

public class FriendResp {
	private List<FriendBean> myfriends;
	/**
	 * TotalNumber is an Integer, not an int, so it is null when never set and must be checked
	 * before unboxing.
	 */
	private Integer TotalNumber;
	private List<OnlineFriendBean> onlineFans;
	private List<FriendBean> FansNickName;

	public List<FriendBean> getMyfriends() {
		return myfriends;
	}

	public void setMyfriends(List<FriendBean> myfriends) {
		this.myfriends = myfriends;
	}

	public Integer getTotalNumber() {
		return TotalNumber;
	}

	public void setTotalNumber(Integer totalNumber) {
		TotalNumber = totalNumber;
	}

	public List<OnlineFriendBean> getOnlineFans() {
		return onlineFans;
	}

	public void setOnlineFans(List<OnlineFriendBean> onlineFans) {
		this.onlineFans = onlineFans;
	}

	public List<FriendBean> getFansNickName() {
		return FansNickName;
	}

	public void setFansNickName(List<FriendBean> fansNickName) {
		FansNickName = fansNickName;
	}

	@Override
	public String toString() {
		return "FriendResp{" +
				"myfriends=" + myfriends +
				", TotalNumber=" + TotalNumber +
				", onlineFans=" + onlineFans +
				", FansNickName=" + FansNickName +
				'}';
	}
}
