package cn.com.lorravel.common.interactor;

/**
 * 注册M层
 */
public interface RegisterInteractor {

    /**
     * 注册
     *
     * @param phoneNumber    手机号
     * @param securityCode   验证码
     */
    void doRegister(int tag, String phoneNumber, String securityCode);
}
