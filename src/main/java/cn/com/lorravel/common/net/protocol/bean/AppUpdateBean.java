package cn.com.lorravel.common.net.protocol.bean;

/**
 * Receives the answer of checkAppUpdate. No screen reads the version information, so no field is
 * declared; like NothingBean it accepts any JSON object.
 */
public class AppUpdateBean {
}
