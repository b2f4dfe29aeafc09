/*
 * Declares upload requests for avatars, certification images, case history images, offline record
 * images, voice and opinion images, each void with an int request code first. Batches of images
 * are passed as List<String> values, while single uploads pass one String.
 */
package cn.com.lorravel.common.presenter;

import java.util.List;

/**
 * The two updataOpinionImages overloads differ only in their last parameter, String or
 * List<String>, so a call that passes a bare null there will not compile as ambiguous until the
 * null is cast to one type.
 */
public interface UpLoadPresenter {

    /**
     * 上传头像
     *
     * @param param
     */
    void upLoadAvatar(int requestCode, String param, String imageType, String url);


    /**
     * 上传认证信息
     *
     * @param param
     */
    void upLoadCreifiedImage(int requestCode, String param);

    /**
     * 上传病历图片
     *
     * @param param
     */
    void upLoadCaseHistoryImage(int requestCode, String param, String consultId);

    /**
     * 上传病历图片
     *
     * @param imageurl
     */
    void upDataCaseHistoryImages(int requestCode, int status, String family, String number, String speciellPas, List<String> imageurl, List<String> microTime);

    /**
     * 上传问诊记录图片
     *
     * @param imageurl
     */
    void updataOfflinePatientRecordImages(int requestCode, String consultId, String doctorId, String patienId, List<String> imageurl);

    /**
     * 上传语音
     *
     * @param path
     */
    void upDataVoice(int requestCode, String path, String isTXYun);

    /**
     * 上传意见图片
     *
     * @param opinionsDate
     */
    void updataOpinionImages(int requestCode, String opinionsDate, String opinionsContentStr, String isOpinionsStr);

    /**
     * 上传意见图片
     *
     * @param images
     */
    void updataOpinionImages(int requestCode, String opinionsDate, String opinionsContentStr, List<String> images);
}
