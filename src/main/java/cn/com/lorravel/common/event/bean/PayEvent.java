package cn.com.lorravel.common.event.bean;

/**
 * 微信支付结果事件
 * The outcome of a WeChat payment, posted by whatever receives the payment result. The codes are
 * the WeChat result codes: 0 paid, -1 failed, -2 cancelled by the user.
 */
public class PayEvent {

    public static final int SUCCESS = 0;

    public static final int ERROR = -1;

    public static final int CANCEL = -2;

    private final int code;

    public PayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
