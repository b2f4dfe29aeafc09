/*
 * Requests posts for a latitude, longitude and tp, tagged with eventFlag.
 */
package cn.com.lorravel.community.interactor;

public interface UnAttentionPostsInteractor {
    void getUnAttenPosts(int eventFlag, String lat, String lng, int tp);
}
