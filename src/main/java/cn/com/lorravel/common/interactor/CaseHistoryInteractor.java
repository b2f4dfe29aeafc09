package cn.com.lorravel.common.interactor;

import cn.com.lorravel.common.bean.ApplyConsultBean;
import cn.com.lorravel.common.bean.CaseHistoryInfoBean;

/**
 * 病理信息M层
 */
public interface CaseHistoryInteractor {

    /**
     * 创建病理
     *
     * @param requestBean 病理请求参数
     */
    void saveCaseHistory(int tag, CaseHistoryInfoBean requestBean);

    /**
     * 删除病例信息
     *
     * @param caseHistoryId 病例ID
     * @param userId        当前用户ID
     */
    void deleteCaseHistory(int tag, String caseHistoryId, String userId);

    /**
     * 查询病例信息
     *
     * @param caseHistroyId 病例ID
     */
    void queryCaseHistory(int tag, String caseHistroyId);

    /**
     * 咨询会诊
     */
    void applyConsult(int tag, ApplyConsultBean requestBean);

    /**
     * 咨询会诊new接口
     */
    void applyConsultNew(int tag, ApplyConsultBean requestBean);

    /**
     * 医生审核
     */
    void processConsult(int tag, String consultId, String doctorId, String consultStatus, String remark);

    /**
     * 医生查询价格
     */
    void queryDoctorPrice(int tag, String doctorId);

    /**
     * 患者查询价格
     */
    void queryDoctorConsPrice(int tag, String caseInforId, String expertId, String hospitalId, String departmentId, String province, String city);

    /**
     * 专家接受邀请
     */
    void acceptConsult(int tag, String consultId, String expertId, String patientId, String startTime, String endTime);

    /**
     * 发起追问
     */
    void pumpConsult(int tag, String consultId, String expertId, String patientId, String content, String price);

    /**
     * 专家答复追问
     */
    void pumpAnswerConsult(int tag, String consultId, String expertId, String patientId, String content, String price);

    /**
     * 患者答复补充
     */
    void patientSupplyCons(int tag, String consultId, String doctorId);
}
