/*
 * Wraps a PayBean together with an int status that is 0 until set. Its toString nests PayBean's
 * own toString, so the output also includes every payment field.
 */
package cn.com.lorravel.common.bean;

/**
 * 请求支付返回的数据
 */
public class PayResp {

    private PayBean payResult;
    private int status;

    public PayBean getPayResult() {
        return payResult;
    }

    public void setPayResult(PayBean payResult) {
        this.payResult = payResult;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "PayResp{" +
                "payResult=" + payResult +
                ", status=" + status +
                '}';
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
