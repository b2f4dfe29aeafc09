package cn.com.lorravel.common.bean;

public class BannerBean {

    //                "TId"    给出“条目ID”就能一键转到对应的会议和直播页面
    //                "Type"   类型1:会议；2:直播
    //                "GroupId"   直播室ID
    //                "GroupIndex"   类型
    //                "GroupIndexImage"   封面
    //                "Title"   标题
    //                "GroupName"   直播室名称
    //                "CommentAmount"   评论数量
    //                "ViewAmount"   观看人数
    //                "CreateTime"   发布日期

    public String TId, GroupId, GroupIndex, GroupIndexImage, Title, GroupName, CommentAmount, ViewAmount, CreateTime, VideoURL, FansSex, NickName;
    /**
     * Type reads 0 when unset, which matches neither 1 nor 2.
     */
    public int Type;
}
