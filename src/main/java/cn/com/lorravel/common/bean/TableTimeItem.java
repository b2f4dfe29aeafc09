/*
 * Describes one cell of a time table: its date and weekday text, whether it falls in the morning
 * or afternoon, how it is shown and what can be done with it, plus its text and clinic type. It is
 * Serializable, so it can be passed on as a serialized object. The nested enums are serializable
 * by the language, and so are the String fields.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

public class TableTimeItem implements Serializable {
    public enum Time{
        AM, PM
    }

    public enum  TextType{
        EXPERT, ORDINARY, NONE

    }

    public enum OperateType{
        BLANK,
        DISPLAY,
        OPERATE
    }

    public enum Display{
        BLANK,
        GROUNDING
    }

    /**
     * Starts false, and only setServerType changes it.
     */
    private boolean serverType = false;
    private String date;

    /**
     * No default is given, so this field, disDesign and timeType all read null until set, and
     * callers must handle that null.
     */
    private OperateType operateType;
    private String itemText;
    private String clinicType;

    private Display disDesign;
    private String inWeek;
    private Time timeType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Display getDisDesign() {
        return disDesign;
    }

    public void setDisDesign(Display disDesign) {
        this.disDesign = disDesign;
    }

    public String getInWeek() {
        return inWeek;
    }

    public void setInWeek(String inWeek) {
        this.inWeek = inWeek;
    }

    public Time getTimeType() {
        return timeType;
    }

    public void setTimeType(Time timeType) {
        this.timeType = timeType;
    }

    public OperateType getOperateType() {
        return operateType;
    }

    public void setOperateType(OperateType operateType) {
        this.operateType = operateType;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public boolean isServerType() {
        return serverType;
    }

    public void setServerType(boolean serverType) {
        this.serverType = serverType;
    }
}
