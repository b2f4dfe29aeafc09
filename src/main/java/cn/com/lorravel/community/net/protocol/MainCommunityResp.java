package cn.com.lorravel.community.net.protocol;

import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.net.protocol.bean.MainCommunityGroup;

import java.util.List;

/**
 * 社区首页 (quanzi): the banners and one page of the circles the user follows. Both lists are null
 * when the server sends none.
 */
public class MainCommunityResp {
    private List<BannerBean> banner;
    private List<MainCommunityGroup> mygroup;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<MainCommunityGroup> getMygroup() {
        return mygroup;
    }
}
