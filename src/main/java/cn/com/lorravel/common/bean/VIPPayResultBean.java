/*
 * Holds one int status for a payment result, which reads 0 until assigned.
 */
package cn.com.lorravel.common.bean;

public class VIPPayResultBean {
    public int status ;
}
