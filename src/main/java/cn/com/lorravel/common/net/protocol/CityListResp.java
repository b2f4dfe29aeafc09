package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.CityBean;

import java.util.List;

/**
 * One page of cities (queryCityList). citys is null when the server sends none;
 * totalCityCount counts all matching cities.
 */
public class CityListResp {
    private int totalCityCount;
    private List<CityBean> citys;

    public int getTotalCityCount() {
        return totalCityCount;
    }

    public List<CityBean> getCitys() {
        return citys;
    }
}
