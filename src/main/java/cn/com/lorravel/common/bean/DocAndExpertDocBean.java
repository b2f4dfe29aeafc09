/*
 * Holds id, name and head strings for a doctor and for an expert doctor, as two parallel sets of
 * three plain fields, each with a getter and setter. The class is Serializable and every field is
 * a String, so Java serialization can carry its whole state. Each field stays null until set, and
 * neither set depends on the other.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

public class DocAndExpertDocBean implements Serializable {

    private String docId;
    private String docName;
    private String docHead;
    private String expertDocId;
    private String expertDocName;
    private String expertDocHead;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHead() {
        return docHead;
    }

    public void setDocHead(String docHead) {
        this.docHead = docHead;
    }

    public String getExpertDocId() {
        return expertDocId;
    }

    public void setExpertDocId(String expertDocId) {
        this.expertDocId = expertDocId;
    }

    public String getExpertDocName() {
        return expertDocName;
    }

    public void setExpertDocName(String expertDocName) {
        this.expertDocName = expertDocName;
    }

    public String getExpertDocHead() {
        return expertDocHead;
    }

    public void setExpertDocHead(String expertDocHead) {
        this.expertDocHead = expertDocHead;
    }
}
