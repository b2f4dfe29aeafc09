/*
 * Pairs one VIPInitServiceBean with a list of ServiceNameBean entries.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class VIPServiceInitRespBean {
    public VIPInitServiceBean service ;
    public List<ServiceNameBean> ServiceName ;
}
