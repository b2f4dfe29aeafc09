package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * A voice note: the recorded file (localUrl) and/or its uploaded copy (remoteUrl), its length as
 * the recorder reports it, the date it belongs to and the recording time. Serializable, because it
 * travels in intents.
 */
public class VoiceEntity implements Serializable {
    private String localUrl;
    private String remoteUrl;
    private int length;
    private String date;
    private String time;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
