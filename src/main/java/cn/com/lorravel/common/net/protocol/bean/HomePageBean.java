/*
 * Gathers what a home screen reads into one object: banners, topic lists, posts, the current
 * activity and live item, location, headlines, a task, two doctor lists, an activity timeline, a
 * real-info object and several status values. Each field is set independently, and each list
 * getter returns the stored list itself. Most fields are private with accessors, but LinApproved
 * is public with no getter or setter, so it is read and written directly. Status values such as
 * approved, LinApproved and DoctorType are ints that default to 0, while quee and point are
 * Strings that stay null until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ActBean;
import cn.com.lorravel.common.bean.ActLineBean;
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.LiveInfoBean;
import cn.com.lorravel.common.bean.NearBean;
import cn.com.lorravel.common.bean.TaskBean;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.bean.TopicBean;
import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

/**
 * 主页 View
 */

public class HomePageBean {

    private String quee;// 排队人数
    /**
     * Public with no accessor, unlike approved below. A tool that works through getters and
     * setters will not see it; direct field access will.
     */
    public int LinApproved;// 是否认证临床医生
    private List<BannerBean> banner;
    /**
     * Held as text, so showing it needs no parsing, but doing arithmetic on it does.
     */
    private String point;// 我的积分
    private List<TopicBean> topic; // 顶上的话题，
    private List<TopicBean> todayTopic;// 医生所有的
    private List<TopicBean> todayTopic1;// 门诊
    private List<TopicBean> todayTopic2;//商务
    /**
     * A separate int from LinApproved; the two are set independently, and nothing here ties one to
     * the other.
     */
    private int approved;// 是否认证医生
    private VIPFansRealInfoBean fansRealInfo;
    /**
     * Uses the same element type as the tieba list in HistoryActInfoBean and HistoryMessageBean.
     */
    private List<TieziBean> tieba;  // 顶上的话题下面，真正的左右滚。
    private ActBean Act; // 活动详细信息。描述，直播地址，视频网址
    private LiveInfoBean Acting;    // 直播
    private NearBean location;  // 附近信息
    private List<TouTiaoBean> show; // 系统头条
    private TaskBean Tasking;   // 任务
    /**
     * Primitive int, so an unset type reads 0 and there is no null case to handle. This class
     * defines no constants for its values.
     */
    private int DoctorType; // 大牛或者专家（工作室人员）

    private String huanzhetongyishu;
    /**
     * Both doctor lists use DoctorEntity as their element type and are filled independently
     * through their own setters.
     */
    private List<DoctorEntity> mingyi;   // 名医

    private List<DoctorEntity> linchuang;   // 临床专家

    /**
     * The field name is capitalized, so the accessors getTimeline and setTimeline match it only
     * after the first letter's case changes.
     */
    private List<ActLineBean> Timeline; // 活动时间轴信息

    public String getHuanzhetongyishu() {
        return huanzhetongyishu;
    }

    public void setHuanzhetongyishu(String huanzhetongyishu) {
        this.huanzhetongyishu = huanzhetongyishu;
    }

    public List<DoctorEntity> getLinchuang() {
        return linchuang;
    }

    public void setLinchuang(List<DoctorEntity> linchuang) {
        this.linchuang = linchuang;
    }

    public VIPFansRealInfoBean getFansRealInfo() {
        return fansRealInfo;
    }

    public void setFansRealInfo(VIPFansRealInfoBean fansRealInfo) {
        this.fansRealInfo = fansRealInfo;
    }

    public String getQuee() {
        return quee;
    }

    public void setQuee(String quee) {
        this.quee = quee;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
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

    public void setTodayTopic1(List<TopicBean> todayTopic1) {
        this.todayTopic1 = todayTopic1;
    }

    public List<TopicBean> getTodayTopic1() {
        return todayTopic1;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public List<DoctorEntity> getMingyi() {
        return mingyi;
    }

    public void setMingyi(List<DoctorEntity> mingyi) {
        this.mingyi = mingyi;
    }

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

    public ActBean getAct() {
        return Act;
    }

    public void setAct(ActBean act) {
        Act = act;
    }

    public LiveInfoBean getActing() {
        return Acting;
    }

    public void setActing(LiveInfoBean acting) {
        Acting = acting;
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

    public List<ActLineBean> getTimeline() {
        return Timeline;
    }

    public void setTimeline(List<ActLineBean> timeline) {
        Timeline = timeline;
    }

    public int getDoctorType() {
        return DoctorType;
    }

    public void setDoctorType(int doctorType) {
        DoctorType = doctorType;
    }
}
