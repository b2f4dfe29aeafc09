package cn.com.lorravel.common.presenter;

/**
 * queryPatientSelf is overloaded on its third argument, a String phone or a boolean isEditCache.
 * The argument's static type picks the overload at compile time.
 */
public interface PatientPresenter {

    /**
     * 查询自己信息，初始化用
     *
     * @param nextRequestCode
     * @param patientId
     * @param phone
     */
    public void queryPatientSelf(int nextRequestCode,
                                 String patientId, String phone);

    /**
     * 查询自己信息，初始化用
     *
     * @param nextRequestCode
     * @param patientId
     * @param isEditCache
     */
    public void queryPatientSelf(int nextRequestCode,
                                 String patientId, boolean isEditCache);
    /**
     * 获取患者推荐医生
     *
     * @param nextRequestCode
     */
    public void queryPatientConsDoctor(int nextRequestCode);

    /**
     * 医生查看患者信息
     *
     * @param nextRequestCode
     */
    public void doctorQueryPatientInfo(int nextRequestCode, String doctorId, String patientId);

    /**
     * 查询手机对应是否有绑定患者，无绑定，绑定
     *
     * @param nextRequestCode
     */
    void queryPatientInfo(int nextRequestCode, String myPatNum, String phone);

}
