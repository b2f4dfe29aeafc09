/*
 * Groups one TouTiaoBean as show with a list of TouTiaoAboutBean entries as about; the setter
 * stores the list reference as given, so later changes to that list show through getAbout.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

public class TouTiaoContentBean {


  private List<TouTiaoAboutBean> about;
  private TouTiaoBean show;

  public List<TouTiaoAboutBean> getAbout() {
    return about;
  }

  public void setAbout(List<TouTiaoAboutBean> about) {
    this.about = about;
  }

  public TouTiaoBean getShow() {
    return show;
  }

  public void setShow(TouTiaoBean show) {
    this.show = show;
  }
}
