package cn.com.lorravel.common.presenter;

import cn.com.lorravel.common.bean.ApplyConsultBean;

/**
 * @描述：CaseHistoryPresenter
 */
public interface CaseHistoryPresenter {

    /**
     * 新宠开发   --- 接受咨询
     * @param consultId
     * @param doctorId
     * @param patientId
     * @param status
     */
    public void acceptConsult(int what,String consultId,String doctorId,String patientId,String status,String remark);

    /**
     * 新宠开发   --- 拒绝、取消、结束
     * @param consultId
     * @param doctorId
     * @param patientId
     * @param status
     */
    public void processConsult(int what,String consultId,String doctorId,String patientId,String status);

    /**
     * 新宠开发   --- 回答追问
     * @param consultId
     * @param doctorId
     * @param patientId
     * @param status
     */
    public void pumpAnswerConsult(int what,String consultId,String doctorId,String patientId,String answer,String status);

    /**
     * 新宠开发   --- 追问
     * @param consultId
     * @param doctorId
     * @param patientId
     * @param status
     */
    public void pumpConsult(int what,String consultId,String doctorId,String patientId,String content,String status);

    /**
     * 新宠开发   --- 咨询 病例补充
     * @param consultId
     * @param patientId
     */
    public void patientSupplyCons(int what,String consultId,String patientId);

    /**
     * 申请咨询
     * @param applyConsult
     */
    public void applyConsult(int what,ApplyConsultBean applyConsult);

    /**
     * 申请咨询 新版本
     * @param applyConsult
     */
    public void applyConsultNew(int what,ApplyConsultBean applyConsult);

    /**
     * 获取医生价格
     * @param patientId
     */
    public void queryDoctorPrice(int what,String patientId);

    /**
     * 获取医生咨询价格
     * @param patientId
     */
    public void queryDoctorConsPrice(int what,String doctorId,String consMode,String type,String patientId,String tid,String mode);

    /**
     * 查询病例
     * @param patientId
     */
    public void queryCaseHistory(int what,String patientId);

    /**
     * 删除我的病例
     * @param patientId
     */
    public void deleteCaseHistory(int what,String caseHistoryId,String patientId);

}
