/*
 * Pairs a phone string with a confirm flag. The constructor overwrites the "" default, so passing
 * null leaves phone null.
 */
package cn.com.lorravel.common.bean;

public class NuohuaConfirmBean {
    public String phone = "";
    public boolean confirm;

    public NuohuaConfirmBean(String phone ,boolean confirm){
        this.phone = phone;
        this.confirm = confirm;
    }
}
