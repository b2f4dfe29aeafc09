/*
 * Holds a doctor summary, a total count and a list of patient entries, with each part in its own
 * inner class of plain fields behind getters and setters. Neither nested class is static, so every
 * PatientsBean or DoctorBean belongs to an enclosing ClinicalPatientListBean and is created
 * through one, as in list.new PatientsBean(). Patient fields start as empty strings, while doctor
 * fields have no initial value.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class ClinicalPatientListBean {

	/**
	 * Stored apart from patients and not derived from the list size. Nothing here keeps the two
	 * values in step.
	 */
	private int totalNumber;
	private DoctorBean doctor;
	private List<PatientsBean> patients;

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public DoctorBean getDoctor() {
		return doctor;
	}

	public void setDoctor(DoctorBean doctor) {
		this.doctor = doctor;
	}

	public List<PatientsBean> getPatients() {
		return patients;
	}

	public void setPatients(List<PatientsBean> patients) {
		this.patients = patients;
	}

	/**
	 * Every field is a String, including PatientId and PatNumber, so numeric values come in and go
	 * out as text.
	 */
	public class PatientsBean {
		/**
		 * With empty-string defaults, callers can concatenate or compare these values before any
		 * setter runs without a null check. That holds only until a setter is given null.
		 */
		private String Height = "";//身高
		private String Weight = "";//体重
		private String Birthday = "";
		private String PatNumber = "";
		private String NextTime = "";
		private String CreateTime = "";
		private String PatientHead = "";
		private String PatientId = "";
		private String PatName = "";
		private String FilePercent = "";
        /**
         * RId has the same empty-string default as the fields above, even though its accessors are
         * declared first.
         */
        private String RId ="";
        
        public String getRId() {
			return RId;
		}

		public void setRId(String rId) {
			RId = rId;
		}

		public String getWeight() {
			return Weight;
		}

		public void setWeight(String pWeight) {
			Weight = pWeight;
		}

		public String getHeight() {
			return Height;
		}

		public void setHeight(String pHeight) {
			Height = pHeight;
		}

		public String getBirthday() {
			return Birthday;
		}

		public void setBirthday(String birthday) {
			Birthday = birthday;
		}

		public String getFilePercent() {
			return FilePercent;
		}

		public void setFilePercent(String filePercent) {
			FilePercent = filePercent;
		}

		public String getPatNumber() {
			return PatNumber;
		}

		public void setPatNumber(String patNumber) {
			PatNumber = patNumber;
		}

		public String getNextTime() {
			return NextTime;
		}

		public void setNextTime(String nextTime) {
			NextTime = nextTime;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getPatientHead() {
			return PatientHead;
		}

		public void setPatientHead(String patientHead) {
			PatientHead = patientHead;
		}

		public String getPatientId() {
			return PatientId;
		}

		public void setPatientId(String patientId) {
			PatientId = patientId;
		}

		public String getPatName() {
			return PatName;
		}

		public void setPatName(String patName) {
			PatName = patName;
		}
	}

	/**
	 * Unlike PatientsBean, these fields have no initial value and read back as null until set.
	 * LinCount and FansNo are text, not numbers, so counting or sorting by them needs parsing.
	 */
	public class DoctorBean {
		private String Name;
		private String HospitalName;
		private String Title;
		private String DoctorHead;
		private String LinCount;
		private String FansNo;

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getHospitalName() {
			return HospitalName;
		}

		public void setHospitalName(String hospitalName) {
			HospitalName = hospitalName;
		}

		public String getFansNo() {
			return FansNo;
		}

		public void setFansNo(String fansNo) {
			FansNo = fansNo;
		}

		public String getLinCount() {
			return LinCount;
		}

		public void setLinCount(String linCount) {
			LinCount = linCount;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getDoctorHead() {
			return DoctorHead;
		}

		public void setDoctorHead(String doctorHead) {
			DoctorHead = doctorHead;
		}
	}
}
