/*
 * Plain activity or meeting record with public fields and no logic. Every value is a string except
 * Flag, d and h, which are ints and read 0 when never set.
 */
package cn.com.lorravel.common.bean;

public class ActBean {
    public String ActId;
    public String ActName;
    public int Flag; //活动状态标识
    public String ActAddress;
    public String StartDate;
    public String ActCommAmount;
    public String EndTime;
    public String ActBanner;
    public String StartTime;
    public String ActReadAmount;
    public String Bnumber; //招募进行时
    public String TrainContent; //会议内容
    public String TrainTitle; //会议主题
    public String Info; //会议简介
    public String Ynumber; //会议进入链接
    public String Cnumber; //获取收藏状态
    public String buttonName;
    public String baoming1; //联系人
    public String baoming2; //联系电话

    public int d;//活动结束  /天
    public int h;// /时

    public String ComingVideoURL;//预告中视频地址
    public String ComingVideoImage;//预告中视频图片
}
