/*
 * Holds a list of hospitals together with the count returned with them.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.HospitalBean;

import java.util.List;

public class HospitalListResp {

	/**
	 * Starts at 0, so an instance whose data never sets the count reports 0 instead of null,
	 * though the setter can still store null.
	 */
	private Integer hospitalCount = 0;
	private List<HospitalBean> hospitals;

	public Integer getHospitalCount() {
		return hospitalCount;
	}

	public void setHospitalCount(Integer hospitalCount) {
		this.hospitalCount = hospitalCount;
	}

	public List<HospitalBean> getHospitals() {
		return hospitals;
	}

	public void setHospitals(List<HospitalBean> hospitals) {
		this.hospitals = hospitals;
	}

	@Override
	public String toString() {
		return "HospitalListResp [hospitalCount=" + hospitalCount
				+ ", hospitals=" + hospitals + "]";
	}

}
