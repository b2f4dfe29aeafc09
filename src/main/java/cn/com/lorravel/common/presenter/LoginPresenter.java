package cn.com.lorravel.common.presenter;

/**
 * @描述：LoginPresenter
 */
public interface LoginPresenter {

    /**
     * 登录接口
     *
     * @param requestCode
     * @param userType
     */
    public void login(int requestCode, int userType);


    /**
     * 后台登录接口
     */
    public void backLogin();

    /**
     * 登出接口
     *
     * @param requestCode
     */
    public void logout(int requestCode);

    /**
     * 验证码接口
     *
     * @param requestCode
     */
    public void securityCode(int requestCode);

    /**
     * 是否首次登录
     */
    boolean isFirstLogin();

}
