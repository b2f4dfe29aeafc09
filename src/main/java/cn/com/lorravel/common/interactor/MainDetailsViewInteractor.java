package cn.com.lorravel.common.interactor;

/**
 * 筛选页面数据获取M层
 */
public interface MainDetailsViewInteractor {

    /**
     * 加载每一个模块的按钮、图标、名字的数据
     */
    void loadDetailsView(int tag);

    /**
     * 加载推荐能量站的数据
     */
    void loadSearchItem(int tag);

    /**
     * 加载推荐医生的数据
     */
    void loadDoctorItem(int tag);

    /**
     * 加载推荐规则的数据
     */
    void loadFunctionItem(int tag);

    /**
     * 加载邀请医生的数据
     */
    void loadInviteDoctorItem(int tag);

    /**
     * 加载个人中心的数据
     */
    void loadMyItem(int tag);

}
