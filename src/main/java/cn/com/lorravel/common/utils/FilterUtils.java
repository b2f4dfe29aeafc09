/*
 * Copies profile fields between server records (CommunityInfo, ConsultInfo) and local models
 * (Doctor, Patient, DoctorBaseEntity). The public Doctor and Patient entry points take an untyped
 * info object and pick a private overload by its runtime class. That overload updates the given
 * entity in place and returns the same instance. In those overloads, text fields are overwritten
 * only when the source value is non-empty, so blank server values keep what the entity already
 * had. The remaining fields are copied without a check. The DoctorBaseEntity conversions build new
 * objects instead of updating existing ones.
 */
package cn.com.lorravel.common.utils;

import android.text.TextUtils;

import cn.com.lorravel.common.bean.DoctorBaseEntity;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;
import cn.com.lorravel.common.net.protocol.bean.CommunityInfo;
import cn.com.lorravel.common.net.protocol.bean.ConsultInfo;

/**
 * 用于过滤字段的工具类
 *
 */
public class FilterUtils {
	/**
	 * 过滤患者字段，除好友界面其余界面展示过滤后的字段。
	 */
	public static Patient filterPatientInfo(Patient patient, Object infoObject){
		// Dispatch depends on the runtime class; any other type, or null, returns the patient
		// untouched.
		if(infoObject instanceof CommunityInfo){//过滤“粉”字段
			return filterPatientInfo(patient, (CommunityInfo)infoObject);
		}
		if(infoObject instanceof ConsultInfo){//过滤“咨询”字段
			return filterPatientInfo(patient, (ConsultInfo)infoObject);
		}
		return patient;
	}

	/**
	 * DoctorBaseEntity转化为BasicInfoResp
	 * @param doctorBase 医生基本信息
	 * @return 包含社区信息的BasicInfoResp
	 */
	public static BasicInfoResp filterDoctorInfo(DoctorBaseEntity doctorBase) {
		// Builds a new response whose only filled part is the fans info; hospital, city, name and
		// title from the entity are not carried over, and doctorBase must be non-null.
		BasicInfoResp basicInfoResp = new BasicInfoResp();
		CommunityInfo communityInfo = new CommunityInfo();
		communityInfo.setActAmount(doctorBase.getActAmount());
		communityInfo.setActAmount(doctorBase.getActAmount());
		communityInfo.setD(doctorBase.getD());
		communityInfo.setExpValue(doctorBase.getExpValue());
		communityInfo.setFansAddress(doctorBase.getFansAddress());
		communityInfo.setFansFace(doctorBase.getFansFace());
		communityInfo.setFansLevel(doctorBase.getFansLevel());
		communityInfo.setFansNo(doctorBase.getFansNo());
		communityInfo.setFansSex(doctorBase.getFansSex());
		communityInfo.setFansSogan(doctorBase.getFansSogan());
		communityInfo.setFootAmount(doctorBase.getFootAmount());
		communityInfo.setHuDongAmount(doctorBase.getHuDongAmount());
		communityInfo.setLeveLImage(doctorBase.getLeveLImage());
		communityInfo.setLeveLName(doctorBase.getLeveLName());
		communityInfo.setMedal(doctorBase.getMedal());
		communityInfo.setNextExpValue(doctorBase.getNextExpValue());
		communityInfo.setNickName(doctorBase.getNickName());
		communityInfo.setPointAmount(doctorBase.getPointAmount());
		communityInfo.setStatus(doctorBase.getStatus());

		basicInfoResp.setFansInfo(communityInfo);
		return basicInfoResp;
	}

	/**
	 * CommunityInfo,ConsultInfo转化为DoctorBaseEntity
	 * @param communityInfo 社区字段
	 * @param consultInfo 咨询字段
	 * @return 任一参数为null时返回null
	 */
	public static DoctorBaseEntity filterDoctorInfo(CommunityInfo communityInfo, ConsultInfo consultInfo) {
		// Both records are needed because the entity mixes fields from each; if either is missing,
		// the result is null rather than a partly filled entity.
		if (communityInfo ==null || consultInfo == null){
			return null;
		}
		DoctorBaseEntity doctorBase = new DoctorBaseEntity();
		doctorBase.setActAmount(communityInfo.getActAmount());
		doctorBase.setCity(consultInfo.getCity());
		// The consultation avatar is kept apart as ConsFace, separate from the community FansFace
		// set below.
		doctorBase.setConsFace(consultInfo.getFansFace());
		doctorBase.setD(communityInfo.getD());
		doctorBase.setExpValue(communityInfo.getExpValue());
		doctorBase.setFansAddress(communityInfo.getFansAddress());
		doctorBase.setFansFace(communityInfo.getFansFace());
		doctorBase.setFansLevel(communityInfo.getFansLevel());
		doctorBase.setFansNo(communityInfo.getFansNo());
		doctorBase.setFansSex(communityInfo.getFansSex());
		doctorBase.setFansSogan(communityInfo.getFansSogan());
		doctorBase.setHospital(consultInfo.getHospital());
		doctorBase.setHuDongAmount(communityInfo.getHuDongAmount());
		doctorBase.setLeveLImage(communityInfo.getLeveLImage());
		doctorBase.setLeveLName(communityInfo.getLeveLName());
		doctorBase.setName(consultInfo.getName());
		doctorBase.setNextExpValue(communityInfo.getNextExpValue());
		doctorBase.setNickName(communityInfo.getNickName());
		// The ranking is stored on the entity as text, converted by string concatenation.
		doctorBase.setPaiMing(communityInfo.getPaiMing()+"");
		doctorBase.setPointAmount(communityInfo.getPointAmount());
		doctorBase.setTitle(consultInfo.getTitle());
		return doctorBase;
	}

	/**
	 * 过滤医生字段，除好友界面其余界面展示过滤后的字段。
	 */
	public static Doctor filterDoctorInfo(Doctor doctor, Object infoObject){
		// Same dispatch as filterPatientInfo: only CommunityInfo and ConsultInfo change the
		// doctor, and anything else, including null, returns it unchanged.
		if(infoObject instanceof CommunityInfo){//过滤“粉”字段
			return filterDoctorInfo(doctor, (CommunityInfo)infoObject);
		}
		if(infoObject instanceof ConsultInfo){//过滤“咨询”字段
			return filterDoctorInfo(doctor, (ConsultInfo)infoObject);
		}
		return doctor;
	}

	/**
	 * 适配社区字段
	 */
	private static Doctor filterDoctorInfo(Doctor doctor, CommunityInfo communityInfo){
		// Community values go into the Nick fields, which are separate from the name, avatar,
		// gender, hospital, job and address set by the ConsultInfo overload, so applying both
		// overloads keeps each set intact.
		if(!TextUtils.isEmpty(communityInfo.getNickName())){
			doctor.setNickName(communityInfo.getNickName());
		}
		if(!TextUtils.isEmpty(communityInfo.getFansSex())){
			doctor.setNickGender(communityInfo.getFansSex());
		}
		if(!TextUtils.isEmpty(communityInfo.getFansAddress())){
			doctor.setNickAddress(communityInfo.getFansAddress());
		}

		if(!TextUtils.isEmpty(communityInfo.getFansFace())){
			doctor.setNickAvatar(communityInfo.getFansFace());
		}
		// Ranking, activity, stats, level and experience are copied without an emptiness check, so
		// whatever CommunityInfo holds replaces the doctor's values.
		doctor.setNickRanking(communityInfo.getPaiMing());
		doctor.setNickActivity(communityInfo.getActAmount());
		doctor.setNickInteractive(communityInfo.getHuDongAmount());
		doctor.setNickStay(communityInfo.getD());
		doctor.setNickLevel(communityInfo.getFansLevel());
		doctor.setNickIntegral(communityInfo.getPointAmount());
		doctor.setNickTitle(communityInfo.getLeveLName());
		doctor.setNickExp(communityInfo.getExpValue());
		doctor.setNickNextExp(communityInfo.getNextExpValue());
		return doctor;
	}

	/**
	 * 适配咨询字段
	 */
	private static Doctor filterDoctorInfo(Doctor doctor, ConsultInfo consultInfo){
		// Doctors take their avatar from the consult record's FansFace, while patients take theirs
		// from getHead.
		if(!TextUtils.isEmpty(consultInfo.getFansFace())){
			doctor.setAvatar(consultInfo.getFansFace());
		}
		if(!TextUtils.isEmpty(consultInfo.getName())){
			doctor.setName(consultInfo.getName());
		}
		if(!TextUtils.isEmpty(consultInfo.getSex())){
			doctor.setGender(consultInfo.getSex());
		}
		if(!TextUtils.isEmpty(consultInfo.getHospital())){
			doctor.setHospital(consultInfo.getHospital());
		}
		if(!TextUtils.isEmpty(consultInfo.getTitle())){
			// The consult title goes into the doctor's job field, and the consult city goes into
			// its address.
			doctor.setJob(consultInfo.getTitle());
		}
		if(!TextUtils.isEmpty(consultInfo.getCity())){
			doctor.setAddress(consultInfo.getCity());
		}
		// Approval and doctor type are copied without an emptiness check.
		doctor.setApproved(consultInfo.getApproved());
		doctor.setDoctorType(consultInfo.getDoctorType());
		return doctor;
	}

	/**
	 * 适配社区字段
	 */
	private static Patient filterPatientInfo(Patient patient, CommunityInfo communityInfo) {
		// Mirrors the doctor community mapping field for field, onto the patient's Nick fields.
		if(!TextUtils.isEmpty(communityInfo.getNickName())){
			patient.setNickName(communityInfo.getNickName());
		}
		if(!TextUtils.isEmpty(communityInfo.getFansSex())){
			patient.setNickGender(communityInfo.getFansSex());
		}
		if(!TextUtils.isEmpty(communityInfo.getFansAddress())){
			patient.setNickAddress(communityInfo.getFansAddress());
		}

		if(!TextUtils.isEmpty(communityInfo.getFansFace())){
			patient.setNickAvatar(communityInfo.getFansFace());
		}
		// As with doctors, these stats replace the patient's values unconditionally.
		patient.setNickRanking(communityInfo.getPaiMing());
		patient.setNickActivity(communityInfo.getActAmount());
		patient.setNickInteractive(communityInfo.getHuDongAmount());
		patient.setNickStay(communityInfo.getD());
		patient.setNickLevel(communityInfo.getFansLevel());
		patient.setNickIntegral(communityInfo.getPointAmount());
		patient.setNickTitle(communityInfo.getLeveLName());
		patient.setNickExp(communityInfo.getExpValue());
		patient.setNickNextExp(communityInfo.getNextExpValue());
		return patient;
	}

	/**
	 * 适配咨询字段
	 */
	private static Patient filterPatientInfo(Patient patient, ConsultInfo consultInfo) {
		if(!TextUtils.isEmpty(consultInfo.getHead())){
			patient.setAvatar(consultInfo.getHead());
		}
		if(!TextUtils.isEmpty(consultInfo.getName())){
			patient.setName(consultInfo.getName());
		}
		if(!TextUtils.isEmpty(consultInfo.getSex())){
			patient.setGender(consultInfo.getSex());
		}
		// Age is always copied, even when the other consult fields were empty and skipped.
		patient.setAge(consultInfo.getAge());
		return patient;
	}
}
