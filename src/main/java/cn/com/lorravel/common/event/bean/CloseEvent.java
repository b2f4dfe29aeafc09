package cn.com.lorravel.common.event.bean;

/**
 * 关闭页面事件
 * Asks listening screens to close. flag names the screen that sent it (its class name), so each
 * listener closes only for the sender it waits for.
 */
public class CloseEvent {

    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
