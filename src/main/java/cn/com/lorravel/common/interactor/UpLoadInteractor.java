package cn.com.lorravel.common.interactor;

import java.util.List;

/**
 * 图片、音频上传服务器M层
 */
public interface UpLoadInteractor {

    /**
     * 上传头像
     *
     * @param userId   用户ID
     * @param domain   云服务空间
     */
    void upLoadAvatar(int requestFlag, String uuid, String userId, String domain);

    /**
     * 上传资格认证图片
     */
    void upLoadCreifiedImage(int requestFlag, String uuid);

    /**
     * The file is identified by uuid, with requestFlag in place of tag. Unlike upLoadAvatar, no
     * domain is passed.
     */
    void upLoadCaseHistoryImage(int requestFlag, String uuid, String userId);

    /**
     * 保存留言图片
     * @param requestFlag 请求标志
     * @param opinionId 意见反馈Id
     * @param visitPhone 访客手机号码
     * @param userId 用户Id
     */
    void updataOpinionImages(int requestFlag,String opinionId, String visitPhone,String userId);

    /**
     * 保存病例图片
     */
    void updataOpinionImages(int requestFlag,String requestBody,String patientId,List<String> pictures);

    /**
     * 保存病例图片
     */
    void upDataCaseHistoryImages(int requestFlag,int caseHistoryId,String doctorName,String expertName,String doctorTel,List<String> size,List<String> imgUrlArray);

    /**
     * 离线病例保存图片
     */
    void updataOfflinePatientRecordImages(int requestFlag, String recordId, String patientId, String phoneType,List<String> images);

    /**
     * This has the same signature as upLoadCaseHistoryImage, so a swapped call still compiles.
     * Choose by name.
     */
    void upDataVoice(int requestFlag, String uuid, String userId);
}
