/*
 * Plain holder for one live activity listing: name, address, start and end times, today's time
 * text, online fan count, type, id and an int Flag. Each accessor reads or writes one field
 * directly. Unset Strings read as null and unset ints as 0.
 */
package cn.com.lorravel.common.bean;

public class LiveInfoBean {

    /**
     * This class gives no meaning to particular values of Flag or LiveType; both read 0 when never
     * set.
     */
    private int Flag;
    private String OnlineFans;
    private String ActName;
    /**
     * Times are kept as unparsed Strings, so comparing StartTime, EndTime and todayTime is left to
     * callers, and String order matches time order only when all three share one fixed-width
     * format.
     */
    private String EndTime;
    private String ActAddress;
    private String StartTime;
    private int m;
    private int h;
    private String todayTime;
    private int LiveType;
    private String ActId;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getOnlineFans() {
        return OnlineFans;
    }

    public void setOnlineFans(String onlineFans) {
        OnlineFans = onlineFans;
    }

    public String getActAddress() {
        return ActAddress;
    }

    public void setActAddress(String actAddress) {
        ActAddress = actAddress;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    public String getActName() {
        return ActName;
    }

    public void setActName(String actName) {
        ActName = actName;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int liveType) {
        LiveType = liveType;
    }

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }


}
