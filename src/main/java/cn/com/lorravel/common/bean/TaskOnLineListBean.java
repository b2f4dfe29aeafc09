/*
 * Groups a list of TaskOnLineBean entries with a reward point text and an int reward type.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class TaskOnLineListBean {
    private String RewardPoint;
    private int RewardType;
    /**
     * Null until setTask is called. The getter returns this same list object, so changes made
     * through it change the bean.
     */
    private List<TaskOnLineBean> task;

    public String getRewardPoint() {
        return RewardPoint;
    }

    public void setRewardPoint(String rewardPoint) {
        RewardPoint = rewardPoint;
    }

    public List<TaskOnLineBean> getTask() {
        return task;
    }

    public void setTask(List<TaskOnLineBean> task) {
        this.task = task;
    }

    public int getRewardType() {
        return RewardType;
    }

    public void setRewardType(int rewardType) {
        RewardType = rewardType;
    }
}
