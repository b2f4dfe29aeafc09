/*
 * Holds members, a total count and RedDot. showDot(i) is true only when i equals 1.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class VIPMyMemberListBean {
    public int RedDot;
    public boolean showDot(int i){
        return i==1;
    }
    public List<VIPMyMemberBean> members;
    public int totalNumber;
}
