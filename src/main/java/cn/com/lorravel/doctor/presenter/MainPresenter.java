/*
 * Declares one load call for each main-screen section, each taking only a requestId.
 */
package cn.com.lorravel.doctor.presenter;

public interface MainPresenter
{

    //查询功能
    void loadFunctionItem(int requestId);

    //更新搜索
    void loadSearchItem(int requestId);

    //加载医生
    void loadDoctorItem(int requestId);

    //我的
    void loadMyItem(int requestId);

    //邀请
    void loadInviteDoctorItem(int requestId);
}
