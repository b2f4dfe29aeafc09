/*
 * Wraps the cooperation message from the reply in a public field named CoopMessage.
 */
package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.doctor.net.protocol.bean.CoopMessageBean;

public class CoopMessageResp {

  public CoopMessageBean CoopMessage;
}
