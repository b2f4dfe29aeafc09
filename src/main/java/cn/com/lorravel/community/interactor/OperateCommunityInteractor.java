/*
 * Runs a community operation on one id, tagged with eventFlag.
 */
package cn.com.lorravel.community.interactor;

public interface OperateCommunityInteractor {
    void OperateCommunity(int eventFlag, String id);
}
