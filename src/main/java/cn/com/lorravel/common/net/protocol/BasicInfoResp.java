/*
 * Holds two parts of a fan's basic profile: a ConsultInfo under fansRealInfo and a CommunityInfo
 * under fansInfo. Both stay null until set.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.CommunityInfo;
import cn.com.lorravel.common.net.protocol.bean.ConsultInfo;

public class BasicInfoResp {

    private ConsultInfo fansRealInfo;   //会员信息
    private CommunityInfo fansInfo;

    public ConsultInfo getFansRealInfo() {
        return fansRealInfo;
    }

    public void setFansRealInfo(ConsultInfo fansRealInfo) {
        this.fansRealInfo = fansRealInfo;
    }

    public CommunityInfo getFansInfo() {
        return fansInfo;
    }

    public void setFansInfo(CommunityInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    /**
     * The printed text is labelled LoginResp, so log output shows that label for this class.
     */
    @Override
    public String toString() {
        return "LoginResp{" +
                "fansRealInfo=" + fansRealInfo +
                ", fansInfo=" + fansInfo +
                '}';
    }
}
