package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * A doctor topic (queryTopicById) with the related topics listed under it. about is null when
 * the server sends none.
 */
public class DoctorTopicBean {
    private TopicContentBean topic;
    private List<AboutBean> about;

    public TopicContentBean getTopic() {
        return topic;
    }

    public List<AboutBean> getAbout() {
        return about;
    }
}
