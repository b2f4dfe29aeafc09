/*
 * Holds a single string, Confirm, which is read and written through one getter and setter pair
 * with no checks.
 */
package cn.com.lorravel.common.bean;

public class ClinicalPatientFileConfirmBean {
    private String Confirm;

    public String getConfirm() {
        return Confirm;
    }

    public void setConfirm(String confirm) {
        Confirm = confirm;
    }
}
