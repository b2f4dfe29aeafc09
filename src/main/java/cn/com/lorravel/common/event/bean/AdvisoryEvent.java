/*
 * Event object carrying one flag, read by isShow and written by setIsShow; the flag starts as
 * false.
 */
package cn.com.lorravel.common.event.bean;

/**
 * 咨询页面跳转事件
 */
public class AdvisoryEvent {

    /**
     * 是否切换到咨询页面
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
