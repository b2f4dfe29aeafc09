/*
 * Holds earlier-period content: a task, a location entry, a list of headline items, a list of
 * posts and four topic lists. These fields repeat a subset of HomePageBean's fields with the same
 * names and types. Every field is null until set, and the list getters return the stored lists
 * themselves.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.NearBean;
import cn.com.lorravel.common.bean.TaskBean;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.bean.TopicBean;
import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

/**
 * @Description: 往期信息实体
 */

public class HistoryMessageBean {
    /**
     * The only field here that starts with a capital letter, so its accessors getTasking and
     * setTasking match it only after the first letter's case changes.
     */
    private TaskBean Tasking;
    private NearBean location;
    private List<TouTiaoBean> show;
    private List<TieziBean> tieba;
    private List<TopicBean> todayTopic;
    /**
     * The three todayTopic lists are separate fields of the same element type. Nothing here merges
     * them or keeps their contents apart, so the same TopicBean object may appear in more than
     * one.
     */
    private List<TopicBean> todayTopic1;
    private List<TopicBean> todayTopic2;
    private List<TopicBean> topic;


    public List<TopicBean> getTodayTopic1() {
        return todayTopic1;
    }

    public void setTodayTopic1(List<TopicBean> todayTopic1) {
        this.todayTopic1 = todayTopic1;
    }

    public List<TopicBean> getTodayTopic2() {
        return todayTopic2;
    }

    public void setTodayTopic2(List<TopicBean> todayTopic2) {
        this.todayTopic2 = todayTopic2;
    }

    public List<TopicBean> getTodayTopic() {
        return todayTopic;
    }

    public void setTodayTopic(List<TopicBean> todayTopic) {
        this.todayTopic = todayTopic;
    }


    /**
     * Set independently of the three todayTopic lists; the bean does not relate this list to them.
     */
    public List<TopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicBean> topic) {
        this.topic = topic;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }

    public void setTieba(List<TieziBean> tieba) {
        this.tieba = tieba;
    }

    public NearBean getLocation() {
        return location;
    }

    public void setLocation(NearBean location) {
        this.location = location;
    }

    public List<TouTiaoBean> getShow() {
        return show;
    }

    public void setShow(List<TouTiaoBean> show) {
        this.show = show;
    }

    public TaskBean getTasking() {
        return Tasking;
    }

    public void setTasking(TaskBean tasking) {
        Tasking = tasking;
    }
}
