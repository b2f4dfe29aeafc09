/*
 * Holds a single public int, isRead, which is 0 until assigned.
 */
package cn.com.lorravel.common.bean;

public class ConfirmIsReadBean {
    public int isRead;
}
