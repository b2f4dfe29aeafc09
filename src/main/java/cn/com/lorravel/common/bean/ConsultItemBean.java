/*
 * Holds a consultation item's display strings and counts, each behind a getter and setter, with
 * GroupCount's pair declared after toString. Strings start empty and counts start at a boxed 0, so
 * nothing reads null unless a setter is given null.
 */
package cn.com.lorravel.common.bean;

public class ConsultItemBean {
	private String Name = "";
	private String Head = "";
	private String Hospital = "";
	private String Title = "";
	/**
	 * Integer rather than int, so a setter can store null, and unboxing that value later throws
	 * NullPointerException.
	 */
	private Integer CaseCount = 0;
	private Integer TelCount = 0;
	private Integer ClinicCount = 0;
	private Integer FansNo = 0;
	private Integer PatientId = 0;
	private Integer GroupCount = 0;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public String getHospital() {
		return Hospital;
	}

	public void setHospital(String hospital) {
		Hospital = hospital;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public Integer getCaseCount() {
		return CaseCount;
	}

	public void setCaseCount(Integer caseCount) {
		CaseCount = caseCount;
	}

	public Integer getTelCount() {
		return TelCount;
	}

	public void setTelCount(Integer telCount) {
		TelCount = telCount;
	}

	public Integer getClinicCount() {
		return ClinicCount;
	}

	public void setClinicCount(Integer clinicCount) {
		ClinicCount = clinicCount;
	}

	public Integer getFansNo() {
		return FansNo;
	}

	public void setFansNo(Integer fansNo) {
		FansNo = fansNo;
	}

	public Integer getPatientId() {
		return PatientId;
	}

	public void setPatientId(Integer patientId) {
		PatientId = patientId;
	}

	/**
	 * Builds the text from only the nine fields Name through PatientId, in declaration order. For
	 * example, Name "Li" and CaseCount 2 appear as "ConsultItemBean [Name=Li, ..., CaseCount=2,
	 * ...]".
	 */
	@Override
	public String toString() {
		return "ConsultItemBean [Name=" + Name + ", Head=" + Head + ", Hospital=" + Hospital + ", Title=" + Title
				+ ", CaseCount=" + CaseCount + ", TelCount=" + TelCount + ", ClinicCount=" + ClinicCount + ", FansNo="
				+ FansNo + ", PatientId=" + PatientId + "]";
	}

	public Integer getGroupCount() {
		return GroupCount;
	}

	public void setGroupCount(Integer groupCount) {
		GroupCount = groupCount;
	}

}
