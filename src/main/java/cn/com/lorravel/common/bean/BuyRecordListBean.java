/*
 * Wraps the list of purchase records under the field myrecords.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * 显示当前渲果币对应的订单记录
 */

public class BuyRecordListBean {

    public List<BuyRecordBean> myrecords;


}
