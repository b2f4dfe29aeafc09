/*
 * Wraps a single OnlineFans value, held as a String, behind a plain getter and setter.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class UpdataOlineItem {
    private String OnlineFans;

    public String getOnlineFans() {
        return OnlineFans;
    }

    public void setOnlineFans(String onlineFans) {
        OnlineFans = onlineFans;
    }
}
