package cn.com.lorravel.common.bean;

/**
 * Answer to the daily sign-in (signPayDay): a message to show and the points just earned,
 * which the screen adds to today's total.
 */
public class DoSigninBean {
    private String text;
    private int point;

    public String getText() {
        return text;
    }

    public int getPoint() {
        return point;
    }
}
