package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.net.protocol.bean.SatisfactionBean;

import java.util.List;

/**
 * One page of patient ratings of the doctor. records is null when the server sends none;
 * totalNumber counts all ratings.
 */
public class SatisfactionListResp {
    private int totalNumber;
    private List<SatisfactionBean> records;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<SatisfactionBean> getRecords() {
        return records;
    }
}
