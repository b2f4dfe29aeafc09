/*
 * Carries a list of topics together with a total count and a CommonHeadBean header. TotalNumber is
 * stored on its own and is not derived from the list's size, so the two can differ.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TopicBean;

import java.util.List;

/**
 * 医生参加话题列表
 */

public class DoctorTopicListBean {

    /**
     * Primitive, so when never set it reads 0, the same as an explicit zero.
     */
    private int TotalNumber;
    private CommonHeadBean func;
    private List<TopicBean> topics;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        TotalNumber = totalNumber;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    public CommonHeadBean getFunc() {
        return func;
    }

    public void setFunc(CommonHeadBean func) {
        this.func = func;
    }
}
