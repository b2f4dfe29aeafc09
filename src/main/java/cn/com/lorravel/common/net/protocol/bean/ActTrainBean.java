/*
 * Groups one ActBean, a list of TieziBean and an int baoType into a single holder; the setters
 * store the given references, so callers share the list rather than a copy.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ActBean;
import cn.com.lorravel.common.bean.TieziBean;

import java.util.List;

public class ActTrainBean {
    private ActBean actwill;
    private List<TieziBean> tieba;
    /**
     * Being a primitive int, it reads 0 until set.
     */
    private int baoType;
    public int getBaoType() {
        return baoType;
    }

    public void setBaoType(int baoType) {
        this.baoType = baoType;
    }

    public ActBean getActwill() {
        return actwill;
    }

    public void setActwill(ActBean actwill) {
        this.actwill = actwill;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }

    public void setTieba(List<TieziBean> tieba) {
        this.tieba = tieba;
    }

}
