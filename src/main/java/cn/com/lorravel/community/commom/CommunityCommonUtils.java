/*
 * Keeps one static string flag, "0" by default, shared by every caller in the process and changed
 * only through the setter.
 */
package cn.com.lorravel.community.commom;

public class CommunityCommonUtils {

    private static String isCommunityLabel = "0";//1、是否是在关注红点时点击社区（默认不是）的情况

    public static String getIsCommunityLabel() {
        return isCommunityLabel;
    }

    public static void setIsCommunityLabel(String isCommunityLabel) {
        CommunityCommonUtils.isCommunityLabel = isCommunityLabel;
    }
}
