/*
 * Pairs a floor owner's data, a ReplyFloorerInfo under comment, with that floor's ReplyFloorItem
 * replies under recomment and a TotalNumber count.
 */
package cn.com.lorravel.community.bean;

import java.util.List;

/**
 * 楼层回复
 */

public class ReplyFloorResp {

    /**
     * TotalNumber : 1
     */

    private int TotalNumber;
    /**
     * comment and recomment are public as well as having accessors, so other code can change them
     * without going through the setters.
     */
    public ReplyFloorerInfo comment;
    public List<ReplyFloorItem> recomment;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int TotalNumber) {
        this.TotalNumber = TotalNumber;
    }

    public List<ReplyFloorItem> getRecomment() {
        return recomment;
    }

    public void setRecomment(List<ReplyFloorItem> recomment) {
        this.recomment = recomment;
    }

    public ReplyFloorerInfo getComment() {
        return comment;
    }

    public void setComment(ReplyFloorerInfo comment) {
        this.comment = comment;
    }

}
