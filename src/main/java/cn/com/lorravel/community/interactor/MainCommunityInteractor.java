/*
 * Requests main community data for a user, tagged with eventFlag.
 */
package cn.com.lorravel.community.interactor;

public interface MainCommunityInteractor {
    void getMainCommunityData(int eventFlag, String userId, int PosId);
}
