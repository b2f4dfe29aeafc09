package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One page of the videos of a class (queryVideoList). videoList is null when the server sends
 * none; totalNumber counts all videos of the class.
 */
public class VideoWonderfulListByClassBean {
    private int totalNumber;
    private List<VideoWonderfulListBean.Video> videoList;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<VideoWonderfulListBean.Video> getVideoList() {
        return videoList;
    }
}
