/*
 * Carries one int, Type, which reads as 0 until setType is called.
 */
package cn.com.lorravel.common.bean;

public class ClinicalPhoneValidateBean {
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
