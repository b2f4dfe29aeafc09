package cn.com.lorravel.common.net.protocol.bean;

/**
 * Receives the answer of queryCanCoopDoctors. No screen reads the doctor list, so no field is
 * declared; like NothingBean it accepts any JSON object.
 */
public class TotalConsoDoctorBean {
}
