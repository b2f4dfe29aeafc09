/*
 * Holds a reply that lists groups as GroupItem entries, along with class tags as TagBean entries
 * and a count read from TotalNumberl. The accessors only store and return these fields.
 */
package cn.com.lorravel.community.bean;

import cn.com.lorravel.common.net.protocol.bean.GroupItem;
import cn.com.lorravel.common.net.protocol.bean.TagBean;

import java.util.List;

/**
 * 非我关注的帖子
 */

public class UnAttentionPostsResp {

    /**
     * classList : [{"ClassId":"1","ClassName":"演讲"},{"ClassId":"2","ClassName":"艺术"},{"ClassId":"3","ClassName":"技能"},{"ClassId":"4","ClassName":"组队"},{"ClassId":"5","ClassName":"自由搏击"},{"ClassId":"6","ClassName":"出赛"},{"ClassId":"7","ClassName":"多元"}]
     * TotalNumberl : 6
     */

    private int TotalNumberl;
    /**
     * Entries carry ClassId and ClassName pairs, as in the sample above, and the list is stored as
     * given.
     */
    private List<TagBean> classList;
    private List<GroupItem> groups;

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
     * The trailing l is part of the field and accessor names, matching the TotalNumberl key in the
     * sample. It is not TotalNumber.
     */
    public int getTotalNumberl() {
        return TotalNumberl;
    }

    public void setTotalNumberl(int TotalNumberl) {
        this.TotalNumberl = TotalNumberl;
    }
}
