/*
 * Holds a viewed case history: the CaseHistoryLookBean record and a PatImgBean of image lists
 * grouped by kind. queryCaseHistory in CaseHistoryReq asks for it as its Result payload.
 */
package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;

import java.util.List;

public class lookCaseHistoryResp {
	private CaseHistoryLookBean record;
	private PatImgBean pat;

	public PatImgBean getPat() {
		return pat;
	}

	public void setPat(PatImgBean pat) {
		this.pat = pat;
	}

	public CaseHistoryLookBean getRecord() {
		return record;
	}

	public void setRecord(CaseHistoryLookBean record) {
		this.record = record;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing lookCaseHistoryResp. Its
	 * four ImageBean lists are null until set.
	 */
	public class PatImgBean {
		private List<ImageBean> BloodItems;
		private List<ImageBean> PatPrescriptionRecord;
		private List<ImageBean> NewConditionData;
		private List<ImageBean> LaboratoryReport;

		public List<ImageBean> getBloodItems() {
			return BloodItems;
		}

		public void setBloodItems(List<ImageBean> bloodItems) {
			BloodItems = bloodItems;
		}

		public List<ImageBean> getPatPrescriptionRecord() {
			return PatPrescriptionRecord;
		}

		public void setPatPrescriptionRecord(
				List<ImageBean> patPrescriptionRecord) {
			PatPrescriptionRecord = patPrescriptionRecord;
		}

		public List<ImageBean> getNewConditionData() {
			return NewConditionData;
		}

		public void setNewConditionData(List<ImageBean> newConditionData) {
			NewConditionData = newConditionData;
		}

		public List<ImageBean> getLaboratoryReport() {
			return LaboratoryReport;
		}

		public void setLaboratoryReport(List<ImageBean> laboratoryReport) {
			LaboratoryReport = laboratoryReport;
		}

	}

	/**
	 * Prints only record; the image lists in pat never appear in this text.
	 */
	@Override
	public String toString() {
		return "lookCaseHistoryResp [record=" + record + "]";
	}

}
