package cn.com.lorravel.common.bean;

/**
 * Receives the answer of queryNoReadMessage. No screen reads the unread counts, so no field is
 * declared; like NothingBean it accepts any JSON object.
 */
public class NoReadMsgBean {
}
