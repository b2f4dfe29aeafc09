/*
 * Holds an activity id, type and start time, all given together through the only constructor.
 */
package cn.com.lorravel.common.bean;

public class ActLineBean {

    public String ActId;
    public String ActType;
    public String StartTime;//开始时间

    public ActLineBean(String actId, String actType, String startTime) {
        this.ActId = actId;
        this.ActType = actType;
        this.StartTime = startTime;
    }
}
