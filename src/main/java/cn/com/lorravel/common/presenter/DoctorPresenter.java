package cn.com.lorravel.common.presenter;

import cn.com.lorravel.common.bean.OutpatientEntity;

/**
 * @描述：DoctorPresenter
 * 医生操作接口
 */
public interface DoctorPresenter {

    /**
     * 查询医生自己接口，初始化用。
     *
     * @param nextRequestCode
     * @param doctorId
     * @param cache           true代表查询编辑页面缓存
     */
    public void doctorQuerySelf(int nextRequestCode, String doctorId, boolean cache);

    /**
     * 修改门诊设置
     *
     * @param nextRequestCode
     * @param doctorId
     * @param entity
     */
    public void changeOutpatientSet(int nextRequestCode, String doctorId, OutpatientEntity entity);

    /**
     * 加载门诊设置
     *
     * @param nextRequestCode
     * @param doctorId
     */
    public void loadClinicSet(int nextRequestCode, String doctorId, boolean cache);

    /**
     * 加载微信信息手机实名
     *
     * @param nextRequestCode
     * @param doctorId
     */
    public void querDoctorInfo(int nextRequestCode, String doctorId, String oldPhone);

    /**
     * 加载医生实时动态
     *
     * @param requestCode
     * @param doctorId
     */
    void loadDoctorTopic(int requestCode, String doctorId);

    /**
     * 加载缓存医生
     *
     * @param requestCode
     * @param doctorId
     */
    void loadCacheDoctor(int requestCode, String doctorId);

    /**
     * 上传详情图片连接
     */
    void uploadDetailsImage(int what, String doctorId, String imageUrl, String isselect);

    /**
     * 查询医生开通电话咨询的时间
     */
    void queryDoctorOpenTelTime(int what, String doctorId);

    // 修改无网络时候的电话录音设置
    void changeCaseConsultSet(int what, String doctorId, String caseConsultTime, String isAutoProcess, String isAutoHangup, String isIncomingCall);

    // 查询电话预约时间
    void queryTelOrderTime(int what, String doctorId, String consulType, String startTime, String week);

    // 查询电话咨询时间
    void queryTelConsultTime(int what, String recordTime, String doctorId, String gzappId, String unifiedOrderUrl);

    // 医生添加CallAdvisoryTime
    void changeCallAdvisoryTime(int what, String doctorId, int isAutoProcess, int isAutoHangup, String isIncomingCall,String state,String currentTime);

    // 医生认证
    void queryDoctorApproved(int what, String doctorId);

    // 操作合作医生
    void operateConsociationDoctor(int what, String doctorId, String cooperationlasthospital, String posttitle, int isOptimal, String oId);

    // 加载日交流
    void loadAdvisory(int what, int page, int size, int type);

    // 查询已经合作医生
    void queryConsociationDoctor(int what, String doctorId, int isAssociation);

    // 按满意度查询患者
    void queryPatientsBySatisfy(int what, String doctorId, String isAdd, int level, int page);

    // 加载医生加号信息
    void loadNetDoctorAddNumber(int requestCode, String doctorId);

    // 查询已经合作医生
    void queryAlreadyCooperationDoctors(int requestCode, int needpage, int itemcount, String doctorId);

    //查询已经合作的专家，非医生
    void queryCoopDoctorAndExpert(int requestCode, String phoneOrWeixin);

}
