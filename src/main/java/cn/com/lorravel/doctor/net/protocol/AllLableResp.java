/*
 * Holds the list of preset tags returned by queryAllSysLabel, which Gson reads into the field
 * LableList.
 */
package cn.com.lorravel.doctor.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.TagsBean;

import java.util.List;

/**
 * 查询预设标签的返回值
 */

public class AllLableResp {
  private List<TagsBean> LableList;

  public List<TagsBean> getLableList() {
    return LableList;
  }

  public void setLableList(List<TagsBean> lableList) {
    LableList = lableList;
  }
}
