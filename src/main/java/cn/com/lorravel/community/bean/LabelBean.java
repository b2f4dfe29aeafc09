/*
 * Holds one label as an LId and LName string pair. It implements Serializable, so instances can be
 * written out with Java serialization.
 */
package cn.com.lorravel.community.bean;

import java.io.Serializable;

/**
 * 标签
 */

public class LabelBean implements Serializable {
    /**
     * LId : 163
     * LName : sdds
     */
    private String LId;
    private String LName;

    public String getLId() {
        return LId;
    }

    public void setLId(String LId) {
        this.LId = LId;
    }

    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }
}
