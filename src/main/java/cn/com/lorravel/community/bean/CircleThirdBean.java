/*
 * Holds one circle page reply: the circle's GroupBean, its LabelBean list, the tieba and topTieba
 * post lists, a total count and the qiandaoType value. Each field only stores what its setter is
 * given, so every list stays null until it is set.
 */
package cn.com.lorravel.community.bean;

import cn.com.lorravel.common.bean.TieziBean;

import java.util.List;

public class CircleThirdBean {

    /**
     * qiandaoType : 0
     * TotalNumber:0
     * topTieba:[]
     * label : [{"LId":"163","LName":"sdds"},{"LId":"165","LName":"dsdsd"},{"LId":"167","LName":"呵呵"}]
     */

    private int qiandaoType;
    /**
     * The field is capitalised like the TotalNumber key in the sample above. Its setter's
     * parameter is lower case, so the bare assignment still reaches the field.
     */
    private int TotalNumber;
    private GroupBean group;
    private List<TieziBean> tieba;
    private List<TieziBean> topTieba;
    /**
     * Each entry is an LId and LName pair, as in the label sample above.
     */
    private List<LabelBean> label;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        TotalNumber = totalNumber;
    }

    public List<TieziBean> getTopTieba() {
        return topTieba;
    }

    public void setTopTieba(List<TieziBean> topTieba) {
        this.topTieba = topTieba;
    }

    public int getQiandaoType() {
        return qiandaoType;
    }

    public void setQiandaoType(int qiandaoType) {
        this.qiandaoType = qiandaoType;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }

    public void setTieba(List<TieziBean> tieba) {
        this.tieba = tieba;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }


}
