/*
 * Wraps one LiveInfoItem in act, which stays null until setAct is called, so callers of getAct
 * must handle null.
 */
package cn.com.lorravel.common.bean;

public class LiveInfo {
    public LiveInfoItem getAct() {
        return act;
    }

    public void setAct(LiveInfoItem act) {
        this.act = act;
    }

    private LiveInfoItem act;


}
