/*
 * Holds a circle search result: an integer GHostType value and the list of TieziBean posts found,
 * each stored and returned unchanged by a plain getter and setter.
 */
package cn.com.lorravel.community.bean;

import cn.com.lorravel.common.bean.TieziBean;

import java.util.List;

/**
 * 搜索的结果
 */

public class CircleSearchResultBean {

    /**
     * GHostType : 2
     */

    private int GHostType;
    private List<TieziBean> tieba;

    public int getGHostType() {
        return GHostType;
    }

    public void setGHostType(int GHostType) {
        this.GHostType = GHostType;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }

    public void setTieba(List<TieziBean> tieba) {
        this.tieba = tieba;
    }
}
