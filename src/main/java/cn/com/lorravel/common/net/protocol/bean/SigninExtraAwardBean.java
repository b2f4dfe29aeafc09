package cn.com.lorravel.common.net.protocol.bean;

/**
 * The four extra sign-in rewards: Day1..Day4 name the streak, Bei1..Bei4 the reward text, shown as
 * given.
 */
public class SigninExtraAwardBean {
    private String Day1;
    private String Bei1;
    private String Day2;
    private String Bei2;
    private String Day3;
    private String Bei3;
    private String Day4;
    private String Bei4;

    public String getDay1() {
        return Day1;
    }

    public String getBei1() {
        return Bei1;
    }

    public String getDay2() {
        return Day2;
    }

    public String getBei2() {
        return Bei2;
    }

    public String getDay3() {
        return Day3;
    }

    public String getBei3() {
        return Bei3;
    }

    public String getDay4() {
        return Day4;
    }

    public String getBei4() {
        return Bei4;
    }
}
