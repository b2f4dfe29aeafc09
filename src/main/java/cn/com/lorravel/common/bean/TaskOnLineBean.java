/*
 * Holds one online task line: a name, two int counters Number and YNumber, an int Type and a
 * reminder text in Tips, all through plain getters and setters.
 */
package cn.com.lorravel.common.bean;

public class TaskOnLineBean {
    private String Name;
    /**
     * Int fields read 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int Number;
    private int Type;
    private int YNumber;
    private String Tips;//提醒文字

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getYNumber() {
        return YNumber;
    }

    public void setYNumber(int YNumber) {
        this.YNumber = YNumber;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
