/*
 * Declares doctor-side data requests, each returning void and taking an int tag first.
 * doctorQuerySelf and loadClinicSet take an isRefresh flag. queryPatientsBySatisfy and
 * queryAlreadyCooperationDoctors page by currentPage, while loadAdvisory takes a deletePosition
 * and a size.
 */
package cn.com.lorravel.common.interactor;

import cn.com.lorravel.common.bean.OutpatientEntity;

/**
 * 医生Fragment数据获取
 */
public interface DoctorInteractor {

    /**
     * 获取自建病人信息(后台返回json格式)
     *
     * @param isRefresh   是否刷新，如果是刷新不使用缓存
     */
    void doctorQuerySelf(int tag, String doctorId, boolean isRefresh);

    /**
     * 自建病人随访情况
     */
    void queryPatientsBySatisfy(int tag, String type, String doctor_id, int has_news, int currentPage);

    /**
     * 获取自建病人的帖子数据
     */
    void loadAdvisory(int tag, int operatorId, int deletePosition, int size);

    /**
     * 医生查询已开通
     */
    void queryDoctorApproved(int tag, String doctorId);

    /**
     * Takes only the tag and a doctor ID, the same shape as queryDoctorApproved.
     */
    void queryDoctorOpenTelTime(int tag, String doctorId);

    /**
     * 获取模型病人信息,因为模型病人只有一个，所以页面显示为一般不需要分页，所以只有指定请求参数，没有分页和删除位置
     */
    void loadNetDoctorAddNumber(int tag, String doctorId);

    /**
     * 获取缓存模型医生的页面数据
     */
    void loadCacheDoctor(int tag, String doctorId);

    /**
     * 获取缓存模型医生的页面头像数据
     */
    void uploadDetailsImage(int tag, String dictorId, String backAlbum, String headPic);

    /**
     * 查看医生陪护 医生的信息
     */
    void queryDoctorInfo(int tag, String doctorId, String patentId);

    /**
     * 医生查看陪护
     */
    void queryConsociationDoctor(int tag, String doctorId, int starStatus);

    /**
     * 保存陪护
     */
    void operateConsociationDoctor(int tag, String doctor_id, String subDoctorphone, String stats, int myid, String sign);

    /**
     * 随访 记录
     */
    void queryTelOrderTime(int tag, String telTime, String caseNumber, String advisoryId, String stats);

    /**
     * 记录
     */
    void queryTelConsultTime(int tag, String MR, String patient_phone, String createNumber, String stats);

    /**
     * Isuse and time are ints, while is_over, plan and remark are adjacent Strings the compiler
     * cannot tell apart, so arguments must follow the declared order exactly.
     */
    void changeCallAdvisoryTime(int tag, String advisory_id, int Isuse, int time, String is_over, String plan, String remark);

    /**
     * Five Strings in a row follow the tag, so a swapped price and time still compiles; callers
     * must keep the declared order.
     */
    void changeCaseConsultSet(int tag, String doctor_id, String consult_price, String start_time, String end_time, String consult_doc_field);

    /**
     * The outpatient settings travel as a single OutpatientEntity instead of separate fields.
     */
    void changeOutpatientSet(int tag, String doctorId, OutpatientEntity outpatientEntity);

    /**
     * 获取门诊设置
     */
    void loadClinicSet(int tag, String doctorId, boolean isRefresh);

    /**
     * 获取医生话题
     */
    void loadDoctorTopic(int tag, String doctorId);

    /**
     * 查询合作过的医生
     */
    void queryAlreadyCooperationDoctors(int tag, int currentPage, int starStatus, String patientId);

    /**
     * Takes only a doctor ID, with no paging parameter, unlike queryAlreadyCooperationDoctors.
     */
    void queryCoopDoctorAndExpert(int tag, String doctorId);
}
