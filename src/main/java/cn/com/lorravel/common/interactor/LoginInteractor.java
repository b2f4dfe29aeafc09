package cn.com.lorravel.common.interactor;

/**
 * 登录M层
 */
public interface LoginInteractor {

    /**
     * 登录
     *
     * @param userName    用户名
     * @param password    密码
     * @param isAutoLogin 是否自动登录
     */
    void login(int tag, String userName, String password, double latitude, double longitude, int isBind, boolean isAutoLogin);

    /**
     * 退出登录
     */
    void logout(int tag, String userName);

    /**
     * 获取验证码
     *
     * @param phoneNumber 手机号
     */
    void securityCode(int tag, String phoneNumber);

    /**
     * 是否第一次登录
     */
    boolean isFirstLogin();
}
