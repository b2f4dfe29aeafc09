package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TaskBean;

import java.util.List;

/**
 * One page of campaign tasks (queryTasks) with the header text and picture. tasks is null when
 * the server sends none.
 */
public class TaskListBean {
    private CommonHeadBean func;
    private List<TaskBean> tasks;

    public CommonHeadBean getFunc() {
        return func;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }
}
