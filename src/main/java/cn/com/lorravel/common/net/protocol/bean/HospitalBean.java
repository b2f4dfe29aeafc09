/*
 * Holds one hospital entry with a code, a name and a doctor count. The constructor fills all three
 * with non-null defaults, so reads give 0, an empty string and 0 until setters replace them. The
 * setters still accept null.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class HospitalBean {

	private Integer HospitalCode;
	private String Hospital;
	private Integer DoctorNumber;

	/**
	 * Setting defaults here means that unboxing HospitalCode or DoctorNumber right after
	 * construction does not throw.
	 */
	public HospitalBean() {
		HospitalCode = 0;
		Hospital = "";
		DoctorNumber = 0;
	}

	public Integer getHospitalCode() {
		return HospitalCode;
	}

	public void setHospitalCode(Integer hospitalCode) {
		HospitalCode = hospitalCode;
	}

	public String getHospital() {
		return Hospital;
	}

	public void setHospital(String hospital) {
		Hospital = hospital;
	}

	public Integer getDoctorNumber() {
		return DoctorNumber;
	}

	public void setDoctorNumber(Integer doctorNumber) {
		DoctorNumber = doctorNumber;
	}

	/**
	 * Prints values without quotes, so a name containing ", " blends into the field separators.
	 */
	@Override
	public String toString() {
		return "HospitalBean [HospitalCode=" + HospitalCode + ", Hospital="
				+ Hospital + ", DoctorNumber=" + DoctorNumber + "]";
	}

}
