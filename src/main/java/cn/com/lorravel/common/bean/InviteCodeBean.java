/*
 * Carries two Strings, info and invCode, each read and written directly with no format checks;
 * both read null until set.
 */
package cn.com.lorravel.common.bean;

public class InviteCodeBean {
    private String info;
    private String invCode;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInvCode() {
        return invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }
}
