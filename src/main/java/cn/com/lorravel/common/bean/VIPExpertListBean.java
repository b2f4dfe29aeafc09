/*
 * Wraps a public list of VIPExpertBean entries, which is null until assigned.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class VIPExpertListBean {
    public List<VIPExpertBean> experts;
}
