/*
 * Holds a patient's face, name, sex and age, together with a page of that patient's case records
 * and a total count, as Gson parses them from the reply. The text fields start as "" and the
 * numbers as 0, so they keep those values when the reply leaves a key out; records has no default
 * and stays null in that case.
 */
package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.common.bean.CaseBean;

import java.util.List;

/**
 * 查询某个患者的病历列表
 */
public class CaseListResp {
  private String face = "";
  private String Name = "";
  private Integer totalNumber = 0;
  private String Sex = "";
  private Integer Age = 0;
  private List<CaseBean> records;

  public String getFace() {
    return face;
  }

  public void setFace(String face) {
    this.face = face;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

  public Integer getTotalNumber() {
    return totalNumber;
  }

  public void setTotalNumber(Integer totalNumber) {
    this.totalNumber = totalNumber;
  }

  public String getSex() {
    return Sex;
  }

  public void setSex(String sex) {
    Sex = sex;
  }

  public Integer getAge() {
    return Age;
  }

  public void setAge(Integer age) {
    Age = age;
  }

  public List<CaseBean> getRecords() {
    return records;
  }

  public void setRecords(List<CaseBean> records) {
    this.records = records;
  }
}
