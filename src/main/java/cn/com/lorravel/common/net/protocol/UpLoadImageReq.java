/*
 * Sends images and their form fields through the inherited uploadFiles. It receives an interface
 * name resolved by mixUploadParams, a HashMap of text fields, a list of FileUploadBean parts that
 * may be null, and a TypeToken for the expected Result. Each method wraps paths as File parts
 * named image, image0, or image0, image1 and so on, and adds its ids. The network transfer and
 * callback delivery are left to the base class. The cached instance is created on the first
 * getInstance call.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.UpLoadCallBackBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpLoadImageReq extends BaseApi {
    private static UpLoadImageReq instance;

    private UpLoadImageReq(Context context) {
        super(context);
    }

    public static UpLoadImageReq getInstance(Context context) {
        if (instance == null) {
            instance = new UpLoadImageReq(context);
        }
        return instance;
    }

    /**
     * 会诊时上传图片
     **/
    public void upLoadConsultAvatar(String filePath, ApiCallback<UpLoadCallBackBean> callback) {
        // With an empty or null path the list stays null and no file part is sent. Otherwise one
        // part named image wraps the file at that path.
        ArrayList<FileUploadBean> fileUploadBeans = null;
        if (!TextUtils.isEmpty(filePath)) {
            fileUploadBeans = new ArrayList<>();
            FileUploadBean fileUploadBean = new FileUploadBean("image", new File(filePath));
            fileUploadBeans.add(fileUploadBean);
        }
        // No text fields go with this upload, only an empty map.
        HashMap<String, String> params = new HashMap<>();
        uploadFiles(mixUploadParams("approveImageUpload"), params, fileUploadBeans,
                new TypeToken<Result<UpLoadCallBackBean>>() {
                }.getType(), callback);
    }

    /**
     * 上传个人头像
     **/
    public void upLoadPersonAvatar(String fansNo, String type, String filePath, ApiCallback<UpLoadCallBackBean> callback) {
        ArrayList<FileUploadBean> fileUploadBeans = null;
        if (!TextUtils.isEmpty(filePath)) {
            fileUploadBeans = new ArrayList<>();
            // Here the single part is named image0, not image as in upLoadConsultAvatar, and
            // fansNo and type go along as text fields.
            FileUploadBean fileUploadBean = new FileUploadBean("image0", new File(filePath));
            fileUploadBeans.add(fileUploadBean);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        params.put("type", type);
        uploadFiles(mixUploadParams("mobileFansImageUploads"), params, fileUploadBeans,
                new TypeToken<Result<UpLoadCallBackBean>>() {
                }.getType(), callback);
    }

    /**
     * 上传病例
     * */
    public void upLoadCaseHistoryImage(String fansNo, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        // Posts only fansNo to the same interface as the personal avatar upload, with a null file
        // list.
        uploadFiles(mixUploadParams("mobileFansImageUploads"), params, null,
                new TypeToken<Result<NothingBean>>() {
                }.getType(), callback);
    }

    public void upLoadCaseHistoryImages(int fansRole, String fansNo, String recordId, String type,
                                        List<String> inImgs, List<String> imgUrls, ApiCallback<UpLoadImagesResp> callback) {
        // Each entry is passed through CommonUtils.save, and the returned path is wrapped as a
        // part named image plus its index, so three entries give image0, image1 and image2. A null
        // or empty list leaves the parts null.
        ArrayList<FileUploadBean> fileUploadBeans = null;
        if (imgUrls != null && imgUrls.size() > 0) {
            fileUploadBeans = new ArrayList<>();
            for (int i = 0; i < imgUrls.size(); i++) {
                String url = imgUrls.get(i);
                File file = new File(CommonUtils.save(url));
                FileUploadBean fileUploadBean = new FileUploadBean("image" + i, file);
                fileUploadBeans.add(fileUploadBean);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        params.put("recordId", recordId);
        params.put("type", type);
        // The inImgs entries are joined with commas and no trailing comma, so [a, b, c] gives
        // "a,b,c". A null or empty list sends an empty string.
        String imgUrlList = "";
        if (inImgs != null) {
            for (int i = 0; i < inImgs.size(); i++) {
                if (i < inImgs.size() - 1) {
                    imgUrlList += (inImgs.get(i) + ",");
                } else {
                    imgUrlList += inImgs.get(i);
                }
            }
        }
        params.put("inImgs", imgUrlList);
        String interfaceGenericName;
        // The patient package, or a fansRole of 1, selects caseImageUpload. Any other role outside
        // the patient package uses caseDoctorImageUpload.
        if (LiverUtils.isPatientPackage(mContext) || fansRole == 1) {
            interfaceGenericName = "caseImageUpload";
        } else {
            interfaceGenericName = "caseDoctorImageUpload";
        }
        uploadFiles(mixUploadParams(interfaceGenericName), params,
                fileUploadBeans, new TypeToken<Result<UpLoadImagesResp>>() {
                }.getType(), callback);
    }

    /**
     * 上传意见反馈图片
     **/
    public void updataLoadOpinionImages(String fansNo, String recordId, List<String> imgUrls, ApiCallback<UpLoadImagesResp> callback) {
        // Parts are built the same way as in upLoadCaseHistoryImages: image0, image1 and so on,
        // from the paths CommonUtils.save returns.
        ArrayList<FileUploadBean> fileUploadBeans = null;
        if (imgUrls != null && imgUrls.size() > 0) {
            fileUploadBeans = new ArrayList<>();
            for (int i = 0; i < imgUrls.size(); i++) {
                String url = imgUrls.get(i);
                File file = new File(CommonUtils.save(url));
                FileUploadBean fileUploadBean = new FileUploadBean("image" + i, file);
                fileUploadBeans.add(fileUploadBean);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        params.put("recordId", recordId);
        // No inImgs field is sent here, only fansNo and recordId, to expertUpload.
        uploadFiles(mixUploadParams("expertUpload"), params, fileUploadBeans,
                new TypeToken<Result<UpLoadImagesResp>>() {
                }.getType(), callback);
    }

    /**
     * 添加图片到线下记录
     **/
    public void updataOfflinePatientRecordImages(String doctorId, String offlineId, String filepath, List<String> imgUrls, ApiCallback<UpLoadImagesResp> callback) {
        // Parts are named the same way as in the other multi-image uploads, image plus the index
        // of each entry.
        ArrayList<FileUploadBean> fileUploadBeans = null;
        if (imgUrls != null && imgUrls.size() > 0) {
            fileUploadBeans = new ArrayList<>();
            for (int i = 0; i < imgUrls.size(); i++) {
                String url = imgUrls.get(i);
                File file = new File(CommonUtils.save(url));
                FileUploadBean fileUploadBean = new FileUploadBean("image" + i, file);
                fileUploadBeans.add(fileUploadBean);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("offlineId", offlineId);
        // One trailing comma is cut from filepath, so "a,b," is sent as "a,b". An empty or null
        // value, or one without a trailing comma, is put unchanged.
        if (!TextUtils.isEmpty(filepath) && filepath.endsWith(",")) {
            params.put("inImgs", filepath.substring(0, filepath.length() - 1));
        } else {
            params.put("inImgs", filepath);
        }
        uploadFiles(mixUploadParams("offlinePatientImageUpload"), params, fileUploadBeans,
                new TypeToken<Result<UpLoadImagesResp>>() {
                }.getType(), callback);
    }
}
