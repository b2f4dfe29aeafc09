package cn.com.lorravel.common.bean;

/**
 * Answer to claiming a daily or weekly task reward: the message about the points received,
 * shown as given.
 */
public class ReceiveAwardsBean {
    private String point;

    public String getPoint() {
        return point;
    }
}
