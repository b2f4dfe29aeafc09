package cn.com.lorravel.common.net.protocol.bean;

/**
 * A category (of circles, of doctors): its id and name, e.g. {"ClassId":"1","ClassName":"..."}.
 */
public class TagBean {
    private String ClassId;
    private String ClassName;

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }
}
