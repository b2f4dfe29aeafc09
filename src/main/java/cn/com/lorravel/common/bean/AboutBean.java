package cn.com.lorravel.common.bean;

/**
 * @Title: AboutBean
 * @Package cn.com.lorravel.common.bean
 */
public class AboutBean {
    /**
     * Plain holder. Both fields stay null until assigned.
     */
    public String TopicTitle;
    public String TopicId;
}
