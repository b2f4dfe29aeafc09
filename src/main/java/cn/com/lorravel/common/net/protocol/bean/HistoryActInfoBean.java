/*
 * Groups the pieces of one activity review: a list of posts, a summary object, a list of WonBean,
 * a list of ActFansBean and a video object. Each field is null until set. Each getter returns the
 * stored object itself, so changes made through a returned list show in this bean.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.bean.VideoBean;

import java.util.List;

/**
 * @Description: 活动回顾实体
 */

public class HistoryActInfoBean {

    private List<TieziBean> tieba;
    private ActSumBean actsum;
    private List<WonBean> won;
    /**
     * The field name is lower case with no word breaks, so its accessor is getActfans, not
     * getActFans.
     */
    private List<ActFansBean> actfans;
    private VideoBean video;


    public List<TieziBean> getTieba() {
        return tieba;
    }

    public void setTieba(List<TieziBean> tieba) {
        this.tieba = tieba;
    }

    public ActSumBean getActsum() {
        return actsum;
    }

    public void setActsum(ActSumBean actsum) {
        this.actsum = actsum;
    }

    public List<WonBean> getWon() {
        return won;
    }

    public void setWon(List<WonBean> won) {
        this.won = won;
    }

    public List<ActFansBean> getActfans() {
        return actfans;
    }

    public void setActfans(List<ActFansBean> actfans) {
        this.actfans = actfans;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
