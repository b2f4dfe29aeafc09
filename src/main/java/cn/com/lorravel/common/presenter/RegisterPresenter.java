package cn.com.lorravel.common.presenter;

/**
 * @描述：RegisterPresenter
 */
public interface RegisterPresenter {

    /**
     * 注册接口
     *
     * @param requestCode
     */
    public void doRegister(int requestCode, String phone, String code);

}
