/*
 * Stores a city code and name as Strings that both start empty, so the getters and toString give
 * empty text rather than null unless a setter passes null.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**省市信息类*/
public class CityBean {
    /**城市编码*/
    private String CityCode="";
    /**城市名称*/
    private String CityName="";
    public String getCityCode() {
        return CityCode;
    }
    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }
    public String getCityName() {
        return CityName;
    }
    public void setCityName(String cityName) {
        CityName = cityName;
    }
    @Override
    public String toString() {
        return "CityBean [CityCode=" + CityCode + ", CityName=" + CityName
                + "]";
    }

}
