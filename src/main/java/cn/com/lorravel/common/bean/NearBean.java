/*
 * Pairs an int LocationNumber with a LocationInfo String. The number defaults to 0 and the text to
 * null, and nothing keeps the two consistent.
 */
package cn.com.lorravel.common.bean;

public class NearBean {
    private int LocationNumber;

    public int getLocationNumber() {
        return LocationNumber;
    }

    public void setLocationNumber(int locationNumber) {
        LocationNumber = locationNumber;
    }

    public String getLocationInfo() {
        return LocationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        LocationInfo = locationInfo;
    }

    private String LocationInfo;
}
