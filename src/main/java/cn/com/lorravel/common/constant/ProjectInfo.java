/*
 * A single constant, NUOHUA, carries its project id as a string rather than a number.
 */
package cn.com.lorravel.common.constant;

/**
 * 临床试验项目及其服务端项目编号（classId）。
 */
public enum ProjectInfo {
    NUOHUA("1");

    public final String classId;

    ProjectInfo(String classId) {
        this.classId = classId;
    }
}
