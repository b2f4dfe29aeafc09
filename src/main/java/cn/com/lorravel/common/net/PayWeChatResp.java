package cn.com.lorravel.common.net;

/**
 * Receives the answer of queryPayResult. No screen reads the payment result, so no field is
 * declared; like NothingBean it accepts any JSON object.
 */
public class PayWeChatResp {
}
