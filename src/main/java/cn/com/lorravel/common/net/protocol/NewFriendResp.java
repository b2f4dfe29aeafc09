/*
 * Carries the replys list of NewFriendBean entries parsed from a reply, with plain accessors and a
 * toString that prints the list inside NewFriendResp{...}.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.net.protocol.bean.NewFriendBean;

import java.util.List;

public class NewFriendResp {

    private List<NewFriendBean> replys;

    public List<NewFriendBean> getReplys() {
        return replys;
    }

    public void setReplys(List<NewFriendBean> replys) {
        this.replys = replys;
    }

    @Override
    public String toString() {
        return "NewFriendResp{" +
                "replys=" + replys +
                '}';
    }
}
