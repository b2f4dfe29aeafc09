/*
 * Holds sign-in data as plain properties: a text value lianxu, a point value carried as an
 * ImageSomeBean, a today text and an int todayType. Each property has its own getter and setter,
 * and none of them holds any logic.
 */
package cn.com.lorravel.common.bean;

public class SigninSomeBean {
    private String lianxu;//连续
    private ImageSomeBean point;//积分
    private String today;
    private int todayType;

    public ImageSomeBean getPoint() {
        return point;
    }

    public void setPoint(ImageSomeBean point) {
        this.point = point;
    }

    public String getLianxu() {
        return lianxu;
    }

    public void setLianxu(String lianxu) {
        this.lianxu = lianxu;
    }

    public int getTodayType() {
        return todayType;
    }

    public void setTodayType(int todayType) {
        this.todayType = todayType;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
