/*
 * Holds the Id and Name returned by doctorInsertMedicalLabel, in capitalised fields that Gson
 * fills by name.
 */
package cn.com.lorravel.doctor.net.protocol;

/**
 * 添加自己的标签
 */

public class DoctorAddLableResp {
  private String Id;
  private String Name;

  public String getId() {
    return Id;
  }

  public void setId(String id) {
    Id = id;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }
}
