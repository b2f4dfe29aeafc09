/*
 * Text for one case history row: name, case type, gender, age, time and four further string slots.
 */
package cn.com.lorravel.common.bean;

/**
 * Fragment2 的listview要显示的内容
 */

public class CaseHistoryItemBean {
    public String name;
    public String caseType;
    public String gender;
    public String age;
    public String time;
    public String str1;
    public String str2;
    public String str3;
    public String str4;


}
