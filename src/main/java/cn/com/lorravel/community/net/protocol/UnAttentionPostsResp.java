/*
 * Holds the parsed reply of queryGroups: the tag list, the groups under the chosen tag and a total
 * count.
 */
package cn.com.lorravel.community.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.GroupItem;
import cn.com.lorravel.common.net.protocol.bean.TagBean;

import java.util.List;

/**
 * 返回的数据是标签列表和标签帖子的列表
 */

public class UnAttentionPostsResp {
    private List<TagBean> classList;
    private List<GroupItem> groups;
    private int TotalNumber;

    public List<TagBean> getClassList() {
        return classList;
    }

    public void setClassList(List<TagBean> classList) {
        this.classList = classList;
    }

    public List<GroupItem> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }

    /**
     * Gson reads and writes the TotalNumber field directly, so these accessor names do not affect
     * parsing.
     */
    public int getTotalNumberl() {
        return TotalNumber;
    }

    public void setTotalNumberl(int totalNumber) {
        TotalNumber = totalNumber;
    }
}
