/*
 * Wraps the app's server calls as one method per endpoint. Each method copies its arguments into a
 * string-to-string map and picks an endpoint name through mixInterface or mixUploadParams, both
 * inherited from BaseApi. It then hands the map, a Gson TypeToken for Result<T> and the caller's
 * ApiCallback to get or uploadFiles. One shared instance is created lazily by getInstance and
 * keeps the first Context it receives, which later steps read as mContext or instance.mContext.
 * Paged queries start from getBaseParams(beginIndex) before adding their own keys. Saves that
 * carry pictures build their request on a new thread: they compress or copy local images, join
 * already-uploaded URLs into comma-separated fields, and three of them report early failures
 * through postFailure on the main thread.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.ProductListBean;
import cn.com.lorravel.common.bean.BangDoctorsBean;
import cn.com.lorravel.common.bean.BuyRecordListBean;
import cn.com.lorravel.common.bean.CardInfoListBean;
import cn.com.lorravel.common.bean.ChangjianwentiJiedaBean;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.ClinicalFileInfoBean;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileConfirmBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileListBean;
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.bean.ClinicalPhoneValidateBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataInfoBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.bean.ConfirmIsReadBean;
import cn.com.lorravel.common.bean.DoSigninBean;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.IDBean;
import cn.com.lorravel.common.bean.InviteCodeBean;
import cn.com.lorravel.common.bean.LiveInfo;
import cn.com.lorravel.common.bean.MyJifenBean;
import cn.com.lorravel.common.bean.NoReadMsgBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.ProductInfoOutBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.bean.ReceiveAwardsBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.SigninDataBean;
import cn.com.lorravel.common.bean.TaskOnLineListBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.bean.VIPExpertListBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPMyMemberListBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.bean.VIPServiceBean;
import cn.com.lorravel.common.bean.VIPServiceInitRespBean;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.bean.VideoWonderfulInfoBean;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.bean.VideoWonderfulListByClassBean;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.ConsultTypeDoctorListResp;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.protocol.bean.ActTrainBean;
import cn.com.lorravel.common.net.protocol.bean.AppUpdateBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorTopicListBean;
import cn.com.lorravel.common.net.protocol.bean.FamousDoctorListBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryListActBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryMessageBean;
import cn.com.lorravel.common.net.protocol.bean.HomePageBean;
import cn.com.lorravel.common.net.protocol.bean.NearByListBean;
import cn.com.lorravel.common.net.protocol.bean.OfflineRecordBean;
import cn.com.lorravel.common.net.protocol.bean.TaskListBean;
import cn.com.lorravel.common.net.protocol.bean.TotalConsoDoctorBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoContentBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoListBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiListBean;
import cn.com.lorravel.common.net.protocol.bean.UpdataOlineItem;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.imagecompress.Luban;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton facade over BaseApi. Every public method returns void, and any reply is routed to the
 * ApiCallback argument that is passed on to get or uploadFiles.
 */
public class CommonReq extends BaseApi
{
    /**
     * Null until the first getInstance call. picExec and savePatFile reach the Context through
     * this field as instance.mContext, which works because they can only run on an instance that
     * getInstance has already created.
     */
    private static CommonReq instance = null;

    /**
     * Check-then-create without a lock. The Context given on the very first call is the one stored
     * for the rest of the process, and any Context passed on later calls is ignored.
     */
    public static CommonReq getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CommonReq(context);
        }
        return instance;
    }

    /**
     * Private, so the only way to get an instance is getInstance. The Context goes straight to the
     * BaseApi constructor, and this class later reads it as mContext, for example in
     * CommonUtils.getUserType(mContext).
     */
    private CommonReq(Context context)
    {
        super(context);
    }

    /**
     * 更新已经阅读“在线会诊须知”
     * @param fansNo
     * @param callback
     */
    public void updateIsRead(String fansNo, ApiCallback<NothingBean> callback) {
        // The account comes from the fansNo argument, not from Account.getUserId(). The anonymous
        // TypeToken subclass below captures Result<NothingBean> at runtime so Gson can rebuild the
        // generic reply; every method in this class uses the same pattern with its own response
        // type.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansAccount", fansNo);
        get(mixInterface("updateIsRead"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取是否已经阅读“在线会诊须知”
     * @param fansNo
     * @param callback
     */
    public void queryIsRead(String fansNo, ApiCallback<ConfirmIsReadBean> callback) {
        // Uses the same FansAccount key as updateIsRead, so the two calls address the same
        // account's flag. The reply is parsed as ConfirmIsReadBean rather than NothingBean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansAccount", fansNo);
        get(mixInterface("queryIsRead"), params, new TypeToken<Result<ConfirmIsReadBean>>() {
        }.getType(), callback);
    }

    /**
     * 修改密码
     * @param fansNo
     * @param oldPassWord
     * @param newPassword1
     * @param newPassword2
     * @param callback
     */
    public void updatePassWord(String fansNo, String oldPassWord, String newPassword1, String newPassword2, ApiCallback<NothingBean> callback) {
        // Neither new-password copy is compared with the other or checked for null here. All four
        // values are sent unchanged under the capitalised keys the endpoint expects, so any
        // matching rule is outside this method.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansAccount", fansNo);
        params.put("OldPassWord", oldPassWord);
        params.put("NewPassword1", newPassword1);
        params.put("NewPassword2", newPassword2);
        get(mixInterface("updatePassWord"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * SuifangType 随访类型，0：代表 医生规定随访日期  1：代表 医生已经做过随访，提醒配置过阿里的随访日期
     *
     */
    public void recordSuifang(String RId,String suifang,String SuifangType, ApiCallback<NothingBean> callback) {
        // The three strings are forwarded as given, including null or empty values. SuifangType is
        // a string, so the caller supplies "0" or "1" as text rather than a number.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RId", RId);
        params.put("Suifang", suifang);
        params.put("SuifangType", SuifangType);
        get(mixInterface("recordSuifang"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 验证手机号
     */
    public void checkPatPhone(String ClassId,String PatPhone, ApiCallback<NothingBean> callback) {
        // No format check is done on PatPhone. The number and ClassId are forwarded unchanged, and
        // the NothingBean reply tells the callback only whether the server accepted the request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ClassId", ClassId);
        params.put("PatPhone", PatPhone);
        get(mixInterface("checkPatPhone"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 修改医生会诊费用、开关、费用归类
     */
    public void doctorUpdateLinCons(String classId,String fee,String open,String charge, ApiCallback<NothingBean> callback) {
        // fansNo is not a parameter. It is read from Account.getUserId() at call time, so the
        // update is made under whichever user is signed in when the method runs, together with the
        // four caller-supplied settings.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("classId", classId);
        params.put("fee", fee);
        params.put("open", open);
        params.put("charge", charge);
        params.put("fansNo", Account.getUserId());
        get(mixInterface("doctorUpdateLinCons"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获得患者服务信息列表
     * @param patientId  患者Id
     * @param beginIndex 分页开始的索引
     * @param callback   回调
     */
    public void queryServiceList(String patientId, int beginIndex, ApiCallback<ServicePatientListBean> callback) {
        // The map starts from getBaseParams(beginIndex), which every paged query in this class
        // uses for its page position. Only PatientId is added on top.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("PatientId", patientId);
        get(mixInterface("queryServiceList"), params, new TypeToken<Result<ServicePatientListBean>>() {
        }.getType(), callback);
    }

    /**
     * 医生接单后 获得 需要手机号验证的患者列表
     * @param name      需要模糊搜索的字段
     * @param DoctorId  医生ID
     * @param beginIndex 分页开始的索引
     * @param callback   回调
     */
    public void queryServicePatList(String name,String DoctorId, int beginIndex, ApiCallback<PatListBean> callback) {
        // name goes under PatName with no emptiness check, unlike queryVideoList, which drops
        // empty filters. DoctorId is likewise sent as given.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("PatName", name);
        params.put("DoctorId", DoctorId);
        get(mixInterface("queryServicePatList"), params, new TypeToken<Result<PatListBean>>() {
        }.getType(), callback);
    }

    /**
     * 根据我的临床试验ID获得入组申请状态
     * @param ClassId
     * @param callback
     */
    public void queryConfirm(String ClassId, ApiCallback<ClinicalPatientFileConfirmBean> callback) {
        // A single ClassId key is sent. The reply is read as ClinicalPatientFileConfirmBean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ClassId", ClassId);
        get(mixInterface("queryConfirm"), params, new TypeToken<Result<ClinicalPatientFileConfirmBean>>() {
        }.getType(), callback);
    }


    /**
     * 发送临床服务
     */
    public void sendServiceNoCard(final ServiceRequestBean bean, final ApiCallback<NothingBean> callback) {
        // Runs on a new Thread because preparing the images can read and write files through
        // CommonUtils.save. The callback is handed to uploadFiles from this background thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The four optional fields are blanked to "" on the caller's bean object
                    // itself, so the bean stays changed after the call. All the other fields are
                    // put as they are, null or not.
                    if (bean.DocNeed == null) {
                        bean.DocNeed = "";
                    }
                    if (bean.PatNeed == null) {
                        bean.PatNeed = "";
                    }
                    if (bean.ExpNeed == null) {
                        bean.ExpNeed = "";
                    }
                    if (bean.PatinetId == null) {
                        bean.PatinetId = "";
                    }
                    params.put("DoctorId", bean.DoctorId);
                    params.put("DocNeed", bean.DocNeed);
                    params.put("DoctorName", bean.DoctorName);
                    params.put("PatientName", bean.PatientName);
                    params.put("PatNeed", bean.PatNeed);
                    params.put("PatinetId", bean.PatinetId);
                    params.put("ExpNeed", bean.ExpNeed);
                    params.put("ExpertId", bean.ExpertId);
                    params.put("ExpertName", bean.ExpertName);
                    params.put("Age", bean.Age);
                    params.put("Gender", bean.Gender);
                    params.put("Description", bean.Description);
                    params.put("Need", bean.Need);
                    // The upload list starts empty. If the bean has no ilBingqing or no imgList,
                    // the request is still sent, with only the text fields.
                    ArrayList<FileUploadBean> files = new ArrayList<FileUploadBean>();
                    if (bean.ilBingqing != null) {
                        if (bean.ilBingqing.imgList != null) {
                            // Only entries containing '/' are treated as file paths; others are
                            // skipped. The loop index i is still used in the part name, so skipped
                            // entries leave gaps: for ['x', '/a.jpg'] the single file is sent as
                            // image1.
                            for (int i = 0; i < bean.ilBingqing.imgList.size(); i++) {
                                String imgPath = bean.ilBingqing.imgList.get(i);
                                if (imgPath.contains("/")) {
                                    // A path without the text small_ is passed through
                                    // CommonUtils.save, and the path it returns is uploaded
                                    // instead, unless the list is flagged isOriginal. Paths that
                                    // already contain small_ are uploaded unchanged.
                                    if (!imgPath.contains("small_") && !bean.ilBingqing.isOriginal) {
                                        imgPath = CommonUtils.save(imgPath);
                                    }
                                    files.add(new FileUploadBean("image" + i, new File(imgPath)));
                                }
                            }
                        }
                    }
                    // Multipart sends take their address from mixUploadParams rather than
                    // mixInterface. saveCard and the patient-file saves follow the same split
                    // between get and uploadFiles.
                    uploadFiles(mixUploadParams("sendServiceNoCard"), params, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        }).start();

    }

    /**
     * 获得视频列表
     */
    public void queryVideoList(int beginIndex, String ClassId,String Type,String VideoName, ApiCallback<VideoWonderfulListByClassBean> callback) {
        // Paged from getBaseParams. Type is sent on every call. ClassId and VideoName are added
        // only when TextUtils.isEmpty is false, meaning the value is neither null nor zero length.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("Type", Type);
        // a search from the video home has no class; the request can't carry null
        if(!TextUtils.isEmpty(ClassId)){
            params.put("ClassId", ClassId);
        }
        // An empty search box therefore sends no VideoName key at all, instead of an empty value.
        if(!TextUtils.isEmpty(VideoName)){
            params.put("VideoName", VideoName);
        }
        get(mixInterface("queryVideoList"), params, new TypeToken<Result<VideoWonderfulListByClassBean>>() {
        }.getType(), callback);
    }

    /**
     * 获得视频分类，bol为true时按类型查询专家分类，否则按父分类查询
     */
    public void queryClass(boolean bol, String id, ApiCallback<VideoClassListBean> callback) {
        // One id argument serves two endpoints. With bol true, id goes as Type to
        // queryExpertClass; with bol false, it goes as PId to queryClassByClass. Both replies
        // parse as VideoClassListBean.
        HashMap<String, String> params = new HashMap<String, String>();
        if(bol){
            params.put("Type", id);
            get(mixInterface("queryExpertClass"), params, new TypeToken<Result<VideoClassListBean>>() {
            }.getType(), callback);
        }else{
            params.put("PId", id);
            get(mixInterface("queryClassByClass"), params, new TypeToken<Result<VideoClassListBean>>() {
            }.getType(), callback);
        }

    }

    /**
     * 根据视频Id查询
     */
    public void queryVideoById(String TId,String Type, ApiCallback<VideoWonderfulInfoBean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("TId", TId);
        params.put("Type", Type);
        get(mixInterface("queryVideoById"), params, new TypeToken<Result<VideoWonderfulInfoBean>>() {
        }.getType(), callback);
    }

    /**
     * 获得7条推荐视频、3个专家视频、5条消化内科视频、6肝胆胰外科视频、4条肝病中西医结合科
     */
    public void videoIndex(final boolean bol, ApiCallback<VideoWonderfulListBean> callback) {
        // No parameters are sent: null is passed in place of a map. bol picks queryExpertVideo
        // over videoIndex, and both replies are parsed as VideoWonderfulListBean.
        if(bol){
            get(mixInterface("queryExpertVideo"), null, new TypeToken<Result<VideoWonderfulListBean>>() {
            }.getType(), callback);
        }else{
            get(mixInterface("videoIndex"), null, new TypeToken<Result<VideoWonderfulListBean>>() {
            }.getType(), callback);
        }
    }

    /**
     * 记录病历报告提醒签到
     * @param RId
     * @param PatNumber
     * @param FansNo
     * @param callback
     */
    public void clickSignMR(String ClassId, String RId, String PatNumber,String FansNo,String PatPhone, ApiCallback<NothingBean> callback) {
        // All five values are forwarded unchecked. ClassId and PatPhone are sent as well, even
        // though the javadoc lists only three of the parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ClassId", ClassId);
        params.put("RId", RId);
        params.put("PatNumber", PatNumber);
        // 医生ID
        params.put("FansNo", FansNo);
        // 已填写手机号的手机号码
        params.put("PatPhone", PatPhone);
        get(mixInterface("clickSignMR"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 医生录入患者复查信息
     * @param RId
     * @param PatNumber
     * @param XGFYInfo
     * @param callback
     */
    public void uploadXGFY(String ClassId, String RId, String PatNumber,String XGFYInfo, ApiCallback<NothingBean> callback) {
        // A plain get with the follow-up exam text in XGFYInfo. No files are attached here, unlike
        // the patient-file saves that go through uploadFiles.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ClassId", ClassId);
        params.put("RId", RId);
        params.put("PatNumber", PatNumber);
        //复查化验检查信息
        params.put("XGFYInfo", XGFYInfo);
        get(mixInterface("uploadXGFY"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }
    /**
     * 常见问题接待
     * @param callback
     */
    public void changjianwentijieda(ApiCallback<ChangjianwentiJiedaBean> callback) {
        // An empty map is passed rather than null, unlike videoIndex and queryCardType, which pass
        // null for their parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        get(mixInterface("changjianwentijieda"), params, new TypeToken<Result<ChangjianwentiJiedaBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取我的积分
     * @param callback
     */
    public void queryMyPoints(String fansNo,ApiCallback<MyJifenBean> callback) {
        // The account is taken from the fansNo argument rather than from Account.getUserId(), so
        // the caller decides whose points are requested.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", fansNo);
        get(mixInterface("queryMyPoints"), params, new TypeToken<Result<MyJifenBean>>() {
        }.getType(), callback);
    }

    /**
     * 申请积分
     * @param callback
     */
    public void shenqingPoint(String FansNo,String FansAccount,String Point,String docName,ApiCallback<NothingBean> callback) {
        // Point travels as a string, so the caller must format the number. The docName argument is
        // sent under the capitalised key DocName.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", FansNo);
        params.put("FansAccount", FansAccount);
        params.put("Point", Point);
        params.put("DocName", docName);
        get(mixInterface("shenqingPoint"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 记录用户操作搜集用户数据
     * @param b
     */
    public void insertUserOperLog(EventInfo b) {
        // Fire-and-forget: null is passed as the callback, so the caller gets nothing back.
        // phoneSystem is fixed at the text "0", and eventID is turned into a string by
        // concatenating it with "".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", Account.getUserId());
        params.put("phoneSystem", 0+"");
        params.put("eventCode", b.eventID+"");
        get(mixInterface("insertUserOperLog"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), null);
    }

    /**
     * 上传患者信息
     * @param bean
     * @param callback
     */
    public void saveNuohuaPatFile(final NuoHuaPatFileBean bean, final int updateType, final ApiCallback<NothingBean> callback) {
        // Moves to a new Thread because picExec compresses images with Luban's get(), which does
        // its file work on the calling thread. Every exception raised while the request is built
        // ends in postFailure.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();

                    // Each field is copied as is, null included. Only Suifang, further down, is
                    // given a default value.
                    params.put("RId", bean.RId);
                    params.put("ClassId", bean.ClassId);
                    params.put("DoctorId", bean.DoctorId);
                    params.put("PatNumber", bean.PatNumber);
                    params.put("MedicalNumber", bean.MedicalNumber);
                    params.put("PatName", bean.PatName);
                    params.put("Birthday", bean.Birthday);
                    params.put("IdCard", bean.IdCard);
                    params.put("PatPhone", bean.PatPhone);
                    params.put("Sex", bean.Sex);
                    params.put("Education", bean.Education);
                    params.put("Income", bean.Income);
                    params.put("Medicare", bean.Medicare);
                    params.put("Height", bean.Height);
                    params.put("Weight", bean.Weight);
                    params.put("HeartRate", bean.HeartRate);
                    params.put("BloodPressure", bean.BloodPressure);
                    params.put("DiagnosisTime", bean.DiagnosisTime);
					/* 既往身体情况 */
                    params.put("History", bean.History);
                    params.put("HistoryShifou", bean.HistoryShifou);
                    params.put("ShifouYaowuguomin", bean.ShifouYaowuguomin);
                    params.put("Yaowuguominxinxi", bean.Yaowuguominxinxi);
                    params.put("Hebingqitajibing", bean.Hebingqitajibing);
                    params.put("HebingqitajibingShifou", bean.HebingqitajibingShifou);
                    params.put("Pizangdaxiao", bean.Pizangdaxiao);
					/* 首次诊断时相关信息 */
                    params.put("Linchuangfenqi", bean.Linchuangfenqi);
                    params.put("Sokal", bean.Sokal);
                    params.put("Euro", bean.Euro);
                    params.put("EUTOS", bean.EUTOS);
                    params.put("Zhiliaoyaowumingcheng", bean.Zhiliaoyaowumingcheng);
                    params.put("Zhiliaoyaowujiliang", bean.Zhiliaoyaowujiliang);
                    params.put("Shifouhebingyongyao", bean.Shifouhebingyongyao);
                    params.put("Hebingyongyaoxinxi", bean.Hebingyongyaoxinxi);
                    params.put("Hebingyongyaojiliang", bean.Hebingyongyaojiliang);
                    //是否更改过用药
                    params.put("Shifougenghuanyongyao", bean.Shifougenghuanyongyao);
                    params.put("Genghuanyongyaoyuanyin", bean.Genghuanyongyaoyuanyin);
                    params.put("Phranseti", bean.Phranseti);
                    params.put("Shifouranseti", bean.Shifouranseti);
                    params.put("Ransetiyichangjieguo", bean.Ransetiyichangjieguo);
                    params.put("ShifouBCR", bean.ShifouBCR);
                    params.put("Jiancejiyinleixing", bean.Jiancejiyinleixing);
                    params.put("Jiyintupianleixing", bean.Jiyintupianleixing);

                    params.put("TingyaoInfo", bean.TingyaoInfo);
                    params.put("BLFYInfo", bean.BLFYInfo);
                    //下次提醒时间
                    params.put("NextTime", bean.NextTime);
                    // The values appended to "" are sent as their text form. If one of them is a
                    // null reference, concatenation turns it into the four letters null.
                    params.put("SuifangType", bean.SuifangType+"");
                    params.put("patientType", bean.patientType+"");
                    params.put("tkiDrugName", bean.tkiDrugName+"");
                    params.put("tkiDrugNameOther", bean.tkiDrugNameOther);
                    params.put("tkiDrugDose", bean.tkiDrugDose);
                    params.put("tkiDrugDateYear", bean.tkiDrugDateYear+"");
                    params.put("tkiDrugDateMonth", bean.tkiDrugDateMonth+"");
                    params.put("molecularReaction", bean.molecularReaction);
                    params.put("tkiReason", bean.tkiReason);
                    params.put("tkiSubjectContext", bean.tkiSubjectContext);
                    // The default is written onto the caller's bean, so a null Suifang becomes ""
                    // in the caller's object as well as in the request.
                    if (bean.Suifang == null) {
                        bean.Suifang = "";
                    }
                    params.put("Suifang", bean.Suifang);

                    // Six image groups, each with its own starting index (0, 6, 12, 18, 24, 30)
                    // for part names. Names stay distinct while each group has at most six local
                    // images. With updateType 1, a group's remote URLs go under ServerImage1 to
                    // ServerImage6 instead of being uploaded.
                    ArrayList<FileUploadBean> files = new ArrayList<FileUploadBean>();
                    picExec(bean.imgXueyexue, updateType, params, files, "ServerImage1", "image", 0);
                    picExec(bean.imgXueshenghua, updateType, params, files, "ServerImage2", "image", 6);
                    picExec(bean.imgXibaoyichuan, updateType, params, files, "ServerImage3", "image", 12);
                    picExec(bean.imgGusuixibao, updateType, params, files, "ServerImage4", "image", 18);
                    picExec(bean.imgXindiantu, updateType, params, files, "ServerImage5", "image", 24);
                    picExec(bean.imgFenzixue, updateType, params, files, "ServerImage6", "image", 30);
                    String postUrl = "";
                    // updateType 1 is the edit path and goes to updateNuohuaPatFile; any other
                    // value creates a record through saveNuohuaPatFile. The same flag already told
                    // picExec whether to split out URLs.
                    if (updateType == 1) {
                        //修改
                        postUrl = mixUploadParams("updateNuohuaPatFile");
                    } else {
                        postUrl = mixUploadParams("saveNuohuaPatFile");
                    }
                    uploadFiles(postUrl, params, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    // This catch receives any failure raised while building the request, including
                    // a Luban IOException that picExec rethrows as RuntimeException. postFailure
                    // then reports it on the main thread.
                    System.out.println(e.getMessage());
                    postFailure(callback);
                }
            }
        }).start();

    }
    /**
     * 上传患者信息 曲妥珠
     * @param bean
     * @param callback
     */
    public void saveQFPatFile(final QFPatFileBean bean, final int updateType, final ApiCallback<NothingBean> callback) {
        // Same shape as saveNuohuaPatFile with a different set of fields. It builds the map,
        // gathers images with picExec, picks the update or save endpoint by updateType, uploads,
        // and reports exceptions through postFailure.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();

                    // Fields are copied unchanged. Unlike the other saves, no field is given a
                    // default here, so nulls reach the map as nulls.
                    params.put("RId", bean.RId);
                    params.put("ClassId", bean.ClassId);
                    params.put("DoctorId", bean.DoctorId);
                    params.put("PatNumber", bean.PatNumber);
                    params.put("PatName", bean.PatName);
                    params.put("MedicalNumber", bean.MedicalNumber);
                    params.put("PatPhone", bean.PatPhone);
                    params.put("IdCard", bean.IdCard);
                    params.put("Sex", bean.Sex);
                    params.put("PregnantOrNot", bean.PregnantOrNot);
                    params.put("Birthday", bean.Birthday);
                    params.put("BloodPressure", bean.BloodPressure);
                    params.put("Weight", bean.Weight);
                    params.put("Height", bean.Height);
                    params.put("BMI", bean.BMI);
                    //确诊HER2状态
                    params.put("Diagnosis", bean.Diagnosis);
                    params.put("DiagnosisMethod", bean.DiagnosisMethod);
                    //现病史和治疗经过
                    params.put("DiagnosisHistory", bean.DiagnosisHistory);
                    params.put("ClinicalStages", bean.ClinicalStages);
                    params.put("ChildPughPoint", bean.ChildPughPoint);
                    //内容 ALBUM ，ASCITES，ENCEPHAI，INR，TBIL
                    params.put("ChildPughContent", bean.ChildPughContent);
                    //诊断时间
                    params.put("DiagnosisTime", bean.DiagnosisTime);
                    params.put("Hepatitis_BInfection", bean.Hepatitis_BInfection);
                    params.put("Co_infection", bean.Co_infection);
                    params.put("Co_infectionContent", bean.Co_infectionContent);
                    params.put("DrinkOrNot", bean.DrinkOrNot);
                    //饮酒量
                    params.put("DrinkingUnit", bean.DrinkingUnit+"");
                    params.put("StopDrinking", bean.StopDrinking);
                    params.put("StopDrinkingTime", bean.StopDrinkingTime);
                    params.put("DrugAllergy", bean.DrugAllergy);
                    params.put("DrugAllergyName", bean.DrugAllergyName);

                    params.put("OTherDisease", bean.OTherDisease);
                    params.put("OTherDiseaseName", bean.OTherDiseaseName);
                    params.put("OTherDiseaseDrugName", bean.OTherDiseaseDrugName);
                    params.put("AntiviralOrNot", bean.AntiviralOrNot);
                    params.put("AntiviralDrugName", bean.AntiviralDrugName);
                    params.put("AntiviralTime", bean.AntiviralTime);
                    params.put("ResistantOrNot", bean.ResistantOrNot);
                    params.put("ResistantName", bean.ResistantName);
                    params.put("HepatoprotectiveDrugOrNot", bean.HepatoprotectiveDrugOrNot);
                    params.put("HepatoprotectiveDrug", bean.HepatoprotectiveDrug);
                    params.put("HepatoprotectiveDrugTime", bean.HepatoprotectiveDrugTime);
                    //在用恩替卡韦情况
                    params.put("EntecavirFollow", bean.EntecavirFollow);
                    params.put("EntecavirMeasurement", bean.EntecavirMeasurement);
                    params.put("EntecavirTime", bean.EntecavirTime);
                    //在用其他药物情况
                    params.put("FollowDrugOrNot", bean.FollowDrugOrNot);
                    params.put("FollowDrugName", bean.FollowDrugName);
                    params.put("FollowDrugMeasurement", bean.FollowDrugMeasurement);
                    params.put("FollowDrugTime", bean.FollowDrugTime);
                    //之前是否输血
                    params.put("PatBloodOrNot", bean.PatBloodOrNot);
                    //下次提醒时间
                    params.put("NextTime", bean.NextTime);
                    // RecordTimes is sent as text through concatenation with "", like DrinkingUnit
                    // above.
                    params.put("RecordTimes", bean.RecordTimes+"");
                    params.put("NaiyaoweidianOrNot", bean.NaiyaoweidianOrNot);
                    params.put("NaiyaoweidianOne", bean.NaiyaoweidianOne);
                    params.put("NaiyaoweidianTwo", bean.NaiyaoweidianTwo);
                    params.put("NaiyaoweidianThree", bean.NaiyaoweidianThree);
                    params.put("NaiyaoweidianFour", bean.NaiyaoweidianFour);
                    params.put("NaiyaoweidianFive", bean.NaiyaoweidianFive);


                    // The prescription group uses the prefix chufangimage with offset 1, so its
                    // first local file is sent as chufangimage1. The other groups use image with
                    // offsets 1, 2, 8 and 14. With updateType 1, remote URLs go under ServerImage0
                    // to ServerImage4.
                    ArrayList<FileUploadBean> files = new ArrayList<FileUploadBean>();
                    picExec(bean.imgListChufang, updateType, params, files, "ServerImage0", "chufangimage", 1);
                    picExec(bean.imgListTongyishu, updateType, params, files, "ServerImage1", "image", 1);
                    picExec(bean.imgListJianchadan1, updateType, params, files, "ServerImage2", "image", 2);
                    picExec(bean.imgListJianchadan2, updateType, params, files, "ServerImage3", "image", 8);
                    picExec(bean.imgListJianchadan3, updateType, params, files, "ServerImage4", "image", 14);
                    String postUrl = "";
                    // updateType 1 selects updateQFPatFile; any other value selects saveQFPatFile.
                    if (updateType == 1) {
                        //修改
                        postUrl = mixUploadParams("updateQFPatFile");
                    } else {
                        postUrl = mixUploadParams("saveQFPatFile");
                    }
                    uploadFiles(postUrl, params, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    postFailure(callback);
                }
            }
        }).start();

    }

    /**
     * 上传患者信息
     * @param bean
     * @param ispush
     * @param callback
     */
    public void savePatFile(final ClinicalFileInfoRequestBean bean, final int ispush, final ApiCallback<NothingBean> callback) {

        // Runs on a new Thread like the other saves, but handles its four image groups inline
        // instead of calling picExec. ispush picks the endpoint and decides whether the blood,
        // prescription and lab groups list their remote URLs. The consent group always lists its
        // URLs, whatever ispush is.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The identity and measurement fields are copied unchanged, null included.
                    params.put("DoctorId", bean.DoctorId);
                    params.put("NewDiagnosisSup", bean.NewDiagnosisSup);
                    params.put("Pregnant", bean.Pregnant);
                    params.put("Confirm", bean.Confirm);
                    params.put("Infection", bean.Infection);
                    params.put("ClassId", bean.ClassId);
                    params.put("PatNumber", bean.PatNumber);
                    params.put("RId", bean.RId);
                    params.put("PatName", bean.PatName);
                    params.put("MobilePhone", bean.MobilePhone);
                    params.put("IdCard", bean.IdCard);
                    params.put("Age", bean.Age);
                    params.put("Sex", bean.Sex);
                    params.put("High", bean.High);
                    params.put("BodyWeight", bean.BodyWeight);
                    //去除前缀
                    if (bean.InfectTime != null && bean.InfectTime.contains("感染时间：\n")) {
                        bean.InfectTime = bean.InfectTime.replace("感染时间：\n", "");
                    }
                    if (bean.InfectWay != null && bean.InfectWay.contains("感染方式：\n")) {
                        bean.InfectWay = bean.InfectWay.replace("感染方式：\n", "");
                    }
                    if (bean.TreatmentPro != null && bean.TreatmentPro.contains("治疗方案：\n")) {
                        bean.TreatmentPro = bean.TreatmentPro.replace("治疗方案：\n", "");
                    }
                    if (bean.TreatmentHistory != null && bean.TreatmentHistory.contains("治疗史：\n")) {
                        bean.TreatmentHistory = bean.TreatmentHistory.replace("治疗史：\n", "");
                    }
                    if (bean.ConditionAdd != null && bean.ConditionAdd.contains("病情补充：\n")) {
                        bean.ConditionAdd = bean.ConditionAdd.replace("病情补充：\n", "");
                    }
                    params.put("InfectTime", bean.InfectTime);
                    params.put("InfectWay", bean.InfectWay);
                    params.put("TreatmentPro", bean.TreatmentPro);
                    params.put("TreatmentHistory", bean.TreatmentHistory);
                    params.put("ConditionAdd", bean.ConditionAdd);
                    params.put("NewConditionDes", bean.NewConditionDes);
                    params.put("NextTime", bean.NextTime);
                    params.put("tingyaoOrNot", bean.tingyaoOrNot);
                    params.put("tingyaoReason", bean.tingyaoReason);
                    // Part names for local files come in blocks: consent from image0, blood from
                    // image6, prescription from image12 and lab from image18.
                    ArrayList<FileUploadBean> files = new ArrayList<FileUploadBean>();
                    if (bean.imgListTongyishu != null) {
                        if (bean.imgListTongyishu.imgList != null) {
                            // Works on a copy, so removing URLs leaves the bean's own imgList
                            // untouched.
                            ArrayList<String> listTemp = new ArrayList<String>();
                            listTemp.addAll(bean.imgListTongyishu.imgList);
                            String serverImage = "";
                            // Removing at i shifts the next item into slot i, and the i-- makes
                            // the loop look at it again; without it, two URLs in a row would skip
                            // the second. For example, [u1, u2, /a] gives serverImage ',u1,u2' and
                            // leaves [/a].
                            for (int i = 0; i < listTemp.size(); i++) {
                                String imgPath = listTemp.get(i);
                                if (imgPath.startsWith("https://") || imgPath.startsWith("http://")) {
                                    serverImage += "," + imgPath;
                                    listTemp.remove(i);
                                    i--;
                                }
                            }
                            // Each append adds a comma in front, so the string always starts with
                            // one, which is cut here: ',u1,u2' becomes 'u1,u2'. If no URL was
                            // found, nothing is put.
                            if (!TextUtils.isEmpty(serverImage)) {
                                if (serverImage.startsWith(",")) {
                                    serverImage = serverImage.substring(1);
                                }
                                params.put("serverImage", serverImage);
                            }

                            for (int i = 0; i < listTemp.size(); i++) {

                                String imgPath = listTemp.get(i);
                                // The index in the part name is the position in the shortened
                                // copy, so the first local file after the URLs above is sent as
                                // image0.
                                if (!imgPath.startsWith("http")) {
                                    FileUploadBean fileBean = new FileUploadBean("image" + i, null);
                                    // isOriginal uploads the picked file as it is. Otherwise Luban
                                    // compresses it synchronously and the compressed File is
                                    // attached. A Luban IOException reaches the outer catch and
                                    // becomes postFailure.
                                    if (bean.imgListTongyishu.isOriginal) {
                                        fileBean.setFile(new File(imgPath));
                                    } else {
                                        fileBean.setFile(Luban.with(instance.mContext).load(new File(imgPath)).get());
                                    }
                                    files.add(fileBean);
                                }
                            }
                        }
                    }
                    if (bean.imgListXueye != null) {
                        if (bean.imgListXueye.imgList != null) {
                            ArrayList<String> listTemp = new ArrayList<String>();
                            listTemp.addAll(bean.imgListXueye.imgList);
                            // Blood images: URLs are split out under serverImage1 only when ispush
                            // is 1. On a new record they stay in the copy, are skipped by the
                            // 'http' test below, and still use up an index.
                            if (ispush == 1) {
                                String serverImage = "";
                                for (int i = 0; i < listTemp.size(); i++) {
                                    String imgPath = listTemp.get(i);
                                    if (imgPath.startsWith("https://") || imgPath.startsWith("http://")) {
                                        serverImage += "," + imgPath;
                                        listTemp.remove(i);
                                        i--;
                                    }
                                }
                                if (!TextUtils.isEmpty(serverImage)) {
                                    if (serverImage.startsWith(",")) {
                                        serverImage = serverImage.substring(1);
                                    }
                                    params.put("serverImage1", serverImage);
                                }
                            }
                            for (int i = 0; i < listTemp.size(); i++) {

                                String imgPath = listTemp.get(i);
                                if (!imgPath.startsWith("http")) {
                                    // The offset 6 keeps these names apart from the consent block.
                                    // For example, the second local file here is image7.
                                    FileUploadBean fileBean = new FileUploadBean("image" + (i + 6), null);
                                    if (bean.imgListXueye.isOriginal) {
                                        fileBean.setFile(new File(imgPath));
                                    } else {
                                        fileBean.setFile(Luban.with(instance.mContext).load(new File(imgPath)).get());
                                    }
                                    files.add(fileBean);
                                }
                            }
                        }
                    }
                    if (bean.imgListChufang != null) {
                        if (bean.imgListChufang.imgList != null) {
                            ArrayList<String> listTemp = new ArrayList<String>();
                            listTemp.addAll(bean.imgListChufang.imgList);
                            // Prescription images follow the blood-group rule, with URLs under
                            // serverImage2 and part names starting at image12.
                            if (ispush == 1) {
                                String serverImage = "";
                                for (int i = 0; i < listTemp.size(); i++) {
                                    String imgPath = listTemp.get(i);
                                    if (imgPath.startsWith("https://") || imgPath.startsWith("http://")) {
                                        serverImage += "," + imgPath;
                                        listTemp.remove(i);
                                        i--;
                                    }
                                }
                                if (!TextUtils.isEmpty(serverImage)) {
                                    if (serverImage.startsWith(",")) {
                                        serverImage = serverImage.substring(1);
                                    }
                                    params.put("serverImage2", serverImage);
                                }
                            }
                            for (int i = 0; i < listTemp.size(); i++) {
                                String imgPath = listTemp.get(i);
                                if (!imgPath.startsWith("http")) {
                                    FileUploadBean fileBean = new FileUploadBean("image" + (i + 12), null);
                                    if (bean.imgListChufang.isOriginal) {
                                        fileBean.setFile(new File(imgPath));
                                    } else {
                                        fileBean.setFile(Luban.with(instance.mContext).load(new File(imgPath)).get());
                                    }
                                    files.add(fileBean);
                                }
                            }
                        }
                    }
                    if (bean.imgListHuayan != null) {
                        if (bean.imgListHuayan.imgList != null) {

                            ArrayList<String> listTemp = new ArrayList<String>();
                            listTemp.addAll(bean.imgListHuayan.imgList);
                            // Lab images follow the same rule again, with URLs under serverImage3
                            // and part names starting at image18.
                            if (ispush == 1) {
                                String serverImage = "";
                                for (int i = 0; i < listTemp.size(); i++) {
                                    String imgPath = listTemp.get(i);
                                    if (imgPath.startsWith("https://") || imgPath.startsWith("http://")) {
                                        serverImage += "," + imgPath;
                                        listTemp.remove(i);
                                        i--;
                                    }
                                }
                                if (!TextUtils.isEmpty(serverImage)) {
                                    if (serverImage.startsWith(",")) {
                                        serverImage = serverImage.substring(1);
                                    }
                                    params.put("serverImage3", serverImage);
                                }
                            }
                            for (int i = 0; i < listTemp.size(); i++) {

                                String imgPath = listTemp.get(i);
                                if (!imgPath.startsWith("http")) {
                                    FileUploadBean fileBean = new FileUploadBean("image" + (i + 18), null);
                                    if (bean.imgListHuayan.isOriginal) {
                                        fileBean.setFile(new File(imgPath));
                                    } else {
                                        fileBean.setFile(Luban.with(instance.mContext).load(new File(imgPath)).get());
                                    }
                                    files.add(fileBean);
                                }
                            }
                        }
                    }
                    String postUrl = "";
                    // ispush 1 sends the request to updatePatFile; any other value sends it to
                    // savePatFile. The same flag decided above whether URLs were split out of the
                    // blood, prescription and lab groups.
                    if (ispush == 1) {
                        //修改
                        postUrl = mixUploadParams("updatePatFile");
                    } else {
                        postUrl = mixUploadParams("savePatFile");
                    }
                    uploadFiles(postUrl, params, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    postFailure(callback);
                }
            }
        }).start();
    }

    /** A save that stops before its upload is reported as a failed request, on the main thread. */
    private static void postFailure(final ApiCallback<NothingBean> callback) {
        // A Handler on the main Looper is needed because callers are worker threads. onFailure
        // receives a new, empty Result, since no server reply exists. callback must be non-null,
        // or the posted Runnable throws on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new Result<NothingBean>());
            }
        });
    }

    /**
     * 整理图片：修改时把已上传的网络图片拼成逗号分隔串放入params，本地图片（按需压缩）加入上传列表
     */
    private void picExec(ClinicalFileInfoRequestBean.ImageList teamList, int updateType, HashMap<String, String> params, ArrayList<FileUploadBean> files,
                         String kString, String imageString, int n) {
        // A null group or a null list adds nothing. An IOException from Luban is wrapped in a
        // RuntimeException so the worker's catch (Exception) can turn it into postFailure.
        try {
            if (teamList != null) {
                if (teamList.imgList != null) {
                    String serverImage = "";
                    // Working on a copy keeps the caller's imgList intact while URLs are removed.
                    ArrayList<String> imgListTemp = new ArrayList<String>();
                    imgListTemp.addAll(teamList.imgList);
                    if (updateType == 1) {
                        for (int i = 0; i < imgListTemp.size(); i++) {
                            String tempPic = imgListTemp.get(i);
                            if (tempPic.startsWith("https://") || tempPic.startsWith("http://")) {
                                serverImage += "," + tempPic;
                                imgListTemp.remove(i);
                                i--;
                            }
                        }
                        if (!TextUtils.isEmpty(serverImage)) {
                            if (serverImage.startsWith(",")) {
                                serverImage = serverImage.substring(1);
                            }
                            params.put(kString, serverImage);
                        }
                    }
                    for (int i = 0; i < imgListTemp.size(); i++) {
                        String str = imgListTemp.get(i);
                        if (!str.startsWith("http")) {
                            FileUploadBean bean = new FileUploadBean(imageString + (i + n), null);
                            // isOriginal uploads the picked file unchanged. Otherwise Luban.get()
                            // compresses it on this thread and returns the new File to attach.
                            if (teamList.isOriginal) {
                                bean.setFile(new File(str));
                            } else {
                                bean.setFile(Luban.with(instance.mContext).load(new File(str)).get());
                            }
                            files.add(bean);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 获取鼻化核病历信息
     */
    public void queryPatFile(String RId,String ClassId, ApiCallback<NuoHuaPatFileBean.NuoHuaPatFileServerBean> callback) {
        // queryPatFile and queryClinicalPatFile call the same endpoint with the same two keys.
        // Only the TypeToken differs, so the caller's choice of method decides how the reply is
        // parsed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RId", RId);
        params.put("ClassId", ClassId);
        get(mixInterface("queryPatFile"), params, new TypeToken<Result<NuoHuaPatFileBean.NuoHuaPatFileServerBean>>() {
        }.getType(), callback);
    }
    /**
     * 获取通用临床病历信息（ClinicalCreatePatientFileActivity 的表单）
     */
    public void queryClinicalPatFile(String RId, String ClassId, ApiCallback<ClinicalFileInfoBean> callback) {
        // Same request as queryPatFile, but parsed as ClinicalFileInfoBean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RId", RId);
        params.put("ClassId", ClassId);
        get(mixInterface("queryPatFile"), params, new TypeToken<Result<ClinicalFileInfoBean>>() {
        }.getType(), callback);
    }
    /**
     * 获取曲妥珠病历信息
     */
    public void queryQFPatFile(String rId, ApiCallback<QFPatFileBean.QFPatFileServerBean> callback) {
        // Only RId is sent. There is no ClassId, unlike queryPatFile.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RId", rId);
        get(mixInterface("queryQFPatFile"), params, new TypeToken<Result<QFPatFileBean.QFPatFileServerBean>>() {
        }.getType(), callback);
    }



    /**
     * 获取病人资料
     * @param callback
     */
    public void queryPatFileByPatNumber(String PatNumber,String ClassId, ApiCallback<ClinicalPatientFileListBean> callback) {
        // PatNumber and ClassId are forwarded unchanged; the reply is a
        // ClinicalPatientFileListBean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatNumber", PatNumber);
        params.put("ClassId", ClassId);
        get(mixInterface("queryPatFileByPatNumber"), params, new TypeToken<Result<ClinicalPatientFileListBean>>() {
        }.getType(), callback);
    }

    /**
     * 我的患者
     *
     * @param PatName    搜索
     * @param FansNo     医生fansNo
     * @param ClassId    临床ID
     * @param beginIndex 分页
     */
    public void queryMyPatFile(String PatName, String FansNo, String ClassId, int beginIndex, ApiCallback<ClinicalPatientListBean> callback) {
        // Paged from getBaseParams(beginIndex). PatName, FansNo and ClassId are added even when
        // null or empty.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("PatName", PatName);
        params.put("FansNo", FansNo);
        params.put("ClassId", ClassId);
        get(mixInterface("queryMyPatFile"), params, new TypeToken<Result<ClinicalPatientListBean>>() {
        }.getType(), callback);
    }

    /**
     * 验证手机号
     *
     * @param MobilePhone
     * @param callback
     */
    public void queryMobilePhone(String MobilePhone, String ClassId, ApiCallback<ClinicalPhoneValidateBean> callback) {
        // The phone number and ClassId go unchanged to queryMobilePhone; any validation is done by
        // the endpoint.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MobilePhone", MobilePhone);
        params.put("ClassId", ClassId);
        get(mixInterface("queryMobilePhone"), params, new TypeToken<Result<ClinicalPhoneValidateBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取入组患者人数
     *
     * @param RId
     * @param callback
     */
    public void queryPatNumber(String RId, ApiCallback<ClinicalPatNumberBean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The argument named RId is sent under the key ClassId.
        params.put("ClassId", RId);
        get(mixInterface("queryPatNumber"), params, new TypeToken<Result<ClinicalPatNumberBean>>() {
        }.getType(), callback);
    }

    /**
     * 获得我的临床医生
     */
    public void queryMyLinChuangDoctor(String ClassId, int beginIndex, String DocName, String HospitalCode, ApiCallback<ClinicalAdminViewDocBean> callback) {
        // FansNo is the signed-in user, read from Account at call time. The hospital filter uses
        // the lower-case key hospitalCode, whereas queryLinChuangDoctor's hospital mode uses
        // HospitalCode.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("ClassId", ClassId);
        params.put("DocName", DocName);
        params.put("hospitalCode", HospitalCode);
        params.put("FansNo", Account.getUserId());
        get(mixInterface("queryMyLinChuangDoctor"), params, new TypeToken<Result<ClinicalAdminViewDocBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取医生
     *
     * @param DocName    搜索
     * @param ClassId    ID
     * @param beginIndex 分页
     */
    public void queryLinChuangDoctor(String DocName, String ClassId, boolean FindBY, int beginIndex, ApiCallback<ClinicalAdminViewDocBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("ClassId", ClassId);
        String mixInface = "";
        // FindBY changes what DocName means. When true, it is sent as HospitalCode to
        // queryDocFileByYiYuan; when false, it is sent as DocName to queryLinChuangDoctor. Both
        // replies parse as ClinicalAdminViewDocBean.
        if (FindBY) {
            params.put("HospitalCode", DocName);
            mixInface = mixInterface("queryDocFileByYiYuan");
        } else {
            params.put("DocName", DocName);
            mixInface = mixInterface("queryLinChuangDoctor");
        }

        get(mixInface, params, new TypeToken<Result<ClinicalAdminViewDocBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取医生
     *
     * @param DocName    搜索
     * @param beginIndex 分页
     */
    public void queryLinChuangDoctor(String DocName, int beginIndex, ApiCallback<ClinicalAdminViewDocBean> callback) {
        // Overload without ClassId or the hospital mode. It always calls queryLinChuangDoctor with
        // DocName added to the paged map.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("DocName", DocName);
        get(mixInterface("queryLinChuangDoctor"), params, new TypeToken<Result<ClinicalAdminViewDocBean>>() {
        }.getType(), callback);
    }

    /**
     * 继续签到
     * @param MobilePhone
     * @param callback
     */
    public void signLinChuang(String MobilePhone,String ClassId,ApiCallback<NothingBean> callback){
        // FansNo comes from Account, and UserType from CommonUtils.getUserType with the Context
        // the singleton stored.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MobilePhone", MobilePhone);
        params.put("FansNo", Account.getUserId());
        params.put("ClassId", ClassId);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("signLinChuang"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 更新密码
     * @param password
     * @param ClassId
     * @param callback
     */
    public void linChuangPassWord(String password,String ClassId,ApiCallback<NothingBean> callback){
        HashMap<String, String> params = new HashMap<String, String>();
        // The same password string is sent under both AdminPassWord and ClassPassword, to the
        // queryAdminPassWordByClassId endpoint.
        params.put("AdminPassWord", password);
        params.put("ClassPassword", password);
        params.put("FansNo", Account.getUserId());
        params.put("ClassId", ClassId);
        get(mixInterface("queryAdminPassWordByClassId"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取我参加的临床试验信息
     * @param ClassId
     * @param callback
     */
    public void queryLinChuangInfo(String ClassId,ApiCallback<ClinicalTrialDataInfoBean> callback){
        // Returns before any request when no user id is stored. The callback is then never called,
        // so a caller waiting on it receives no answer.
        if(TextUtils.isEmpty(Account.getUserId())){
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("ClassId", ClassId);
        get(mixInterface("queryLinChuangInfo"), params, new TypeToken<Result<ClinicalTrialDataInfoBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取我的临床试验列表
     * @param callback
     */
    public void queryLinChuangClass(String FansNo, ApiCallback<ClinicalTrialDataListBean> callback){
        HashMap<String, String> params = new HashMap<String, String>();
        // When FansNo is null or empty the key is left out, and only UserType is sent.
        if(!TextUtils.isEmpty(FansNo)){
            params.put("FansNo", FansNo);
        }
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryLinChuangClass"), params, new TypeToken<Result<ClinicalTrialDataListBean>>() {
        }.getType(), callback);
    }


    /**
     * Sends ServiceId and the Satisfaction score to saveSatisfaction. The int is turned into text
     * by concatenation with "".
     */
    public void saveSatisfaction(String ServiceId, int Satisfaction, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ServiceId", ServiceId);
        params.put("Satisfaction", Satisfaction + "");
        get(mixInterface("saveSatisfaction"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }


    /**
     * 获取VIP急诊 我的会员列表
     *
     * @param callback
     */
    public void searchMyMembers(String DoctorId, String PatientName,ApiCallback<VIPMyMemberListBean> callback) {
        // The DoctorId argument goes out under the key FansNo, together with the PatientName
        // search text.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", DoctorId);
        params.put("PatientName", PatientName);
        get(mixInterface("searchMyMembers"), params, new TypeToken<Result<VIPMyMemberListBean>>() {
        }.getType(), callback);
    }

    /**
     * 按名字搜索合作医生
     *
     * @param fansNo
     * @param name       搜索
     * @param type       类型
     * @param beginIndex 分页
     * @param callback
     */
    public void queryDoctorsByNameDupRemove(String fansNo, String name, int type, int beginIndex, ApiCallback<CooperationDoctorsResp> callback) {
        // Paged from getBaseParams. type is converted with String.valueOf, and the endpoint name
        // is queryPartnerDocByName.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("fansNo", fansNo);
        params.put("name", name);
        params.put("type", String.valueOf(type));
        get(mixInterface("queryPartnerDocByName"), params, new TypeToken<Result<CooperationDoctorsResp>>() {
        }.getType(), callback);
    }

    /**
     * 保存方案及复诊时间、复诊建议
     */
    public void saveProgram(VIPSaveProgramRequestBean bean, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Id is always sent. Every other field is added only when non-empty, so blank program text
        // or unused follow-up slots 1 to 4 are left out rather than sent empty.
        params.put("Id", bean.Id);
        if (!TextUtils.isEmpty(bean.Program)) {
            params.put("Program", bean.Program);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime1)) {
            params.put("ReconsTime1", bean.ReconsTime1);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime2)) {
            params.put("ReconsTime2", bean.ReconsTime2);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime3)) {
            params.put("ReconsTime3", bean.ReconsTime3);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime4)) {
            params.put("ReconsTime4", bean.ReconsTime4);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest1)) {
            params.put("ReconsSuggest1", bean.ReconsSuggest1);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest2)) {
            params.put("ReconsSuggest2", bean.ReconsSuggest2);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest3)) {
            params.put("ReconsSuggest3", bean.ReconsSuggest3);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest4)) {
            params.put("ReconsSuggest4", bean.ReconsSuggest4);
        }
        get(mixInterface("saveProgram"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 根据服务Id获取服务信息
     */
    public void queryServiceById(String serviceId, ApiCallback<VIPServiceInitRespBean> callback) {
        // serviceId goes under ServiceId; the reply is parsed as VIPServiceInitRespBean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ServiceId", serviceId);
        get(mixInterface("queryServiceById"), params, new TypeToken<Result<VIPServiceInitRespBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取VIP急诊 专家列表
     * @param word 关键字
     * @param callback
     */
    public void queryCoopDocByExpertId(String ExpertId,String word, ApiCallback<CooperationDoctorsResp> callback) {
        // ExpertId and the keyword go unchanged under ExpertId and word.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ExpertId", ExpertId);
        params.put("word", word);
        get(mixInterface("queryCoopDocByExpertId"), params, new TypeToken<Result<CooperationDoctorsResp>>() {
        }.getType(), callback);
    }

    /**
     * 绑定医生、专家
     *
     */
    public void bindDoctor(VIPDoctorBindRequestBean bean, ApiCallback<VIPExpertListBean> callback) {
        // CardType is converted to text by concatenation. DoctorId and PatientId are sent
        // unchecked.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CardType", bean.CardType + "");
        params.put("DoctorId", bean.DoctorId);
        // a doctor card binds the doctor alone, without an expert
        if (bean.ExpertId != null) {
            params.put("ExpertId", bean.ExpertId);
        }
        params.put("PatientId", bean.PatientId);
        get(mixInterface("bindDoctor"), params, new TypeToken<Result<VIPExpertListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取VIP急诊 合作医生 专家接口
     *
     * @param callback diseaseType 病种
     */
    public void queryCoopDocExp(String FansNo, int beginIndex, int vip, String diseaseType, ApiCallback<DoctorClinicResp> callback) {
        // FansNo and diseaseType are added to the paged map from getBaseParams.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", FansNo);
        params.put("diseaseType", diseaseType);
        get(mixInterface("queryCoopDocExp"), params, new TypeToken<Result<DoctorClinicResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取我的会员列表
     *
     * @param callback
     */
    public void queryMyMembers(int queryType, int beginIndex, ApiCallback<VIPMyMemberListBean> callback) {
        // DoctorId is the signed-in user; queryType goes out as MemberType in text form.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("DoctorId", Account.getUserId());
        params.put("MemberType", queryType + "");
        get(mixInterface("queryMyMembers"), params, new TypeToken<Result<VIPMyMemberListBean>>() {
        }.getType(), callback);
    }

    /**
     * 远程会诊
     *
     * @param bean
     * @param callback
     */
    public void sendService(VIPInitServiceRequestBean bean, ApiCallback<NothingBean> callback) {
        // Unlike sendServiceNoCard, this sends no files and runs on the calling thread. Optional
        // names and needs are left out when null instead of being blanked on the bean.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("Age", bean.Age);
            if (bean.DocNeed != null) {
                params.put("DocNeed", bean.DocNeed);
            }
            if (bean.DoctorName != null) {
                params.put("DoctorName", bean.DoctorName);
            }
            if (bean.ExpertName != null) {
                params.put("ExpertName", bean.ExpertName);
            }
            if (bean.DocNeed != null) {
                params.put("DocNeed", bean.DocNeed);
            }
            if (bean.PatientName != null) {
                params.put("PatientName", bean.PatientName);
            }
            if (bean.PatNeed != null) {
                params.put("PatNeed", bean.PatNeed);
            }
            if (bean.Gender != null) {
                params.put("Gender", bean.Gender);
            }
            // The four id fields are put on every call, even when null.
            params.put("DoctorId", bean.DoctorId);
            params.put("ExpertId", bean.ExpertId);
            params.put("Ids", bean.Ids);
            params.put("PatinetId", bean.PatinetId);
            get(mixInterface("sendService"), params, new TypeToken<Result<NothingBean>>() {
            }.getType(), callback);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 回复
     *
     * @param id         服务Id
     * @param beginIndex 分页开始的索引
     * @param callback   回调
     */
    public void indexMemberService(int beginIndex, String id, ApiCallback<VIPServiceBean> callback) {
        // Paged. FansNo is the signed-in user and Id the service id argument.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        params.put("Id", id);
        get(mixInterface("indexMemberService"), params, new TypeToken<Result<VIPServiceBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取VIP急诊 合作医生 医院Tab数据
     * @param hosp_code   医院code
     * @param callback
     */
    public void queryDoctorsByYiYuan(int beginIndex,String hosp_code, ApiCallback<CooperationDoctorsResp> callback) {
        // hosp_code goes under HospitalCode on the paged map.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("HospitalCode", hosp_code);
        get(mixInterface("queryDoctorsByYiYuan"), params, new TypeToken<Result<CooperationDoctorsResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取VIP急诊 合作医生 病种Tab数据
     * @param beginIndex 请求分页
     * @param disease   病种
     * @param DiseaseType 病种类型
     * @param callback
     */
    public void queryDoctorsByBingZhong(int beginIndex,String disease,String DiseaseType, ApiCallback<DoctorListWithDiseaseBean> callback) {
        // disease and DiseaseType are both put, even when empty, unlike queryExperts, which skips
        // empty ones.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("disease", disease);
        params.put("DiseaseType", DiseaseType);
        get(mixInterface("queryDoctorsByBingZhong"), params, new TypeToken<Result<DoctorListWithDiseaseBean>>() {
        }.getType(), callback);
    }

    /**
     * 保存就诊卡接口
     */
    public void saveCard(VIPCardParmasBean bean, ApiCallback<IDBean> callback) {
        // MyFansNo is the signed-in user. FansNo, ExpertId and ExpertName come from the bean and
        // are sent only when non-empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientMobile", bean.PatientMobile);
        params.put("Age", bean.Age);
        params.put("DoctorId", bean.DoctorId);
        params.put("MyFansNo", Account.getUserId());
        params.put("DoctorName", bean.DoctorName);
        if(!TextUtils.isEmpty(bean.FansNo)){
            params.put("FansNo", bean.FansNo);
        }
        if(!TextUtils.isEmpty(bean.ExpertId)){
            params.put("ExpertId", bean.ExpertId);
        }
        if(!TextUtils.isEmpty(bean.ExpertName)){
            params.put("ExpertName", bean.ExpertName);
        }
        params.put("CardType", bean.CardType);
        ArrayList<FileUploadBean> files =null;
        // files stays null when the bean has no image list. Entries whose URL has no '/' are
        // skipped but keep their index in the name, so entry 2 is sent as image2.
        if(bean.imgList!=null){
            files = new ArrayList<FileUploadBean>();
            for(int i=0;i<bean.imgList.size();i++){
                String imgPath = bean.imgList.get(i).getUrl();
                if(imgPath.contains("/")){
                    files.add(new FileUploadBean("image" + i,new File(imgPath)));
                }
            }
        }
        // With at least one file the card goes multipart through uploadFiles; otherwise the same
        // fields go through a plain get to saveCard. Need, Name, Gender and Description are added
        // in both branches.
        if(files!=null && files.size()>0){
            try {
                params.put("Need", bean.Need);
                params.put("Name", bean.Name);
                params.put("Gender", bean.Gender);
                params.put("Description", bean.Description);
            } catch (Exception e) {
            }
            uploadFiles(mixUploadParams("saveCard"), params, files, new TypeToken<Result<IDBean>>() {
            }.getType(), callback);
        }else{
            params.put("Need", bean.Need);
            params.put("Name", bean.Name);
            params.put("Gender", bean.Gender);
            params.put("Description", bean.Description);
            get(mixInterface("saveCard"), params, new TypeToken<Result<IDBean>>() {
            }.getType(), callback);
        }
    }

    /**
     * 获取就诊卡类型接口
     */
    public void queryCardType(ApiCallback<CardInfoListBean> callback) {
        get(mixInterface("queryCardType"), null, new TypeToken<Result<CardInfoListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取VIP急诊 合作医生 活跃栏目数据
     *
     * @param callback
     */
    public void queryDoctorsByHuoYue(int beginIndex, int queryType, ApiCallback<CooperationDoctorsResp> callback) {
        // queryType goes out as Type in text form; FansNo is the signed-in user.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        params.put("Type", queryType + "");
        get(mixInterface("queryDoctorsByHuoYue"), params, new TypeToken<Result<CooperationDoctorsResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取VIP急诊 合作医生 距离栏目数据
     *
     * @param callback Type 1 合作医生 2 合作专家
     */
    public void queryDoctorsByDistance(int beginIndex, int queryType, ApiCallback<CooperationDoctorsResp> callback) {
        // Same keys as queryDoctorsByHuoYue, sent to queryDoctorsByDistance instead.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        params.put("Type", queryType + "");
        get(mixInterface("queryDoctorsByDistance"), params, new TypeToken<Result<CooperationDoctorsResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取我关注的医生列表 new
     *
     * @param callback
     */
    public void queryBangDoctor(String attention, String classId, ApiCallback<BangDoctorsBean> callback) {
        // PatientId is the signed-in user, and attention is the search text under Name. ClassId is
        // added only when non-empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientId", Account.getUserId());
        params.put("Name", attention);
        if (!TextUtils.isEmpty(classId)) {
            params.put("ClassId", classId);
        }
        get(mixInterface("queryBangDoctor"), params, new TypeToken<Result<BangDoctorsBean>>() {
        }.getType(), callback);
    }




    /**
     * 远程会诊 获取医生列表
     *
     * @param name       搜索
     * @param beginIndex 分页
     */
    public void queryDoctors(int beginIndex, String name, ApiCallback<DoctorListWithDiseaseBean> callback) {
        // Paged search with Name and the signed-in FansNo.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("Name", name);
        params.put("FansNo", Account.getUserId());

        get(mixInterface("queryDoctors"), params, new TypeToken<Result<DoctorListWithDiseaseBean>>() {
        }.getType(), callback);
    }



    /**
     * 远程会诊 获取专家列表
     */
    public void queryExperts(int beginIndex, int queryType,int vip, String disease, String DiseaseType, ApiCallback<DoctorListWithDiseaseBean> callback) {
        // disease and DiseaseType are added only when non-empty, and queryType is sent as Type.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        if (!TextUtils.isEmpty(disease)) {
            params.put("disease", disease);
        }
        if (!TextUtils.isEmpty(DiseaseType)) {
            params.put("DiseaseType", DiseaseType);
        }
        params.put("Type", queryType + "");
        get(mixInterface("queryExperts"), params, new TypeToken<Result<DoctorListWithDiseaseBean>>() {
        }.getType(), callback);
    }


    /**
     * 获取购买记录
     *
     * @param callback
     */
    public void queryMyRecord(int beginIndex, ApiCallback<BuyRecordListBean> callback) {
        // Paged purchase records for the signed-in user.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        get(mixInterface("queryMyRecord"), params, new TypeToken<Result<BuyRecordListBean>>() {
        }.getType(), callback);
    }

    /**
     * 领取每日任务、周任务奖励
     *
     * @param type 0 每日任务  1周任务
     */
    public void receiveDayAwards(int type, ApiCallback<ReceiveAwardsBean> callback) {
        // Any type other than 0 goes to receiveWeekAwards, so values besides 0 and 1 are treated
        // as weekly.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        if (type == 0) {
            get(mixInterface("receiveDayAwards"), params, new TypeToken<Result<ReceiveAwardsBean>>() {
            }.getType(), callback);
        } else {
            get(mixInterface("receiveWeekAwards"), params, new TypeToken<Result<ReceiveAwardsBean>>() {
            }.getType(), callback);
        }
    }

    /**
     * 获取每日任务、和周任务
     *
     * @param type 0 每日任务  1周任务
     * @param callback
     */
    public void taskIndex(int type, ApiCallback<TaskOnLineListBean> callback) {
        // Same switch as receiveDayAwards: 0 calls taskIndex and any other value calls
        // taskIndexWeek.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        if (type == 0) {
            get(mixInterface("taskIndex"), params, new TypeToken<Result<TaskOnLineListBean>>() {
            }.getType(), callback);
        } else {
            get(mixInterface("taskIndexWeek"), params, new TypeToken<Result<TaskOnLineListBean>>() {
            }.getType(), callback);
        }
    }


    /**
     * 购买商品
     *
     * @param ProductId   商品Id
     * @param FansAddress 地址
     * @param FansName    购买人名字
     * @param FansTelphone
     * @param ProductColor
     * @param ProductSize
     * @param proNumber
     * @param callback
     */
    public void buyRes(String ProductId, String FansAddress, String FansName, String FansTelphone, String ProductColor, String ProductSize, String proNumber, ApiCallback<NothingBean> callback) {
        // proNumber goes under the lower-case key pronumber. The buyer's FansNo is read from
        // Account, not passed in.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ProductId", ProductId);
        params.put("FansNo", Account.getUserId());
        params.put("FansAddress", FansAddress);
        params.put("FansName", FansName);
        params.put("FansTelphone", FansTelphone);
        params.put("ProductColor", ProductColor);
        params.put("ProductSize", ProductSize);
        params.put("pronumber", proNumber);
        get(mixInterface("buyRes"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取商品详情
     *
     * @param ProductId   商品Id
     * @param callback
     */
    public void queryProductById(String ProductId, ApiCallback<ProductInfoOutBean> callback) {
        // FansNo is sent with the product id, so the request carries the signed-in user.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ProductId", ProductId);
        params.put("FansNo", Account.getUserId());
        get(mixInterface("queryProductById"), params, new TypeToken<Result<ProductInfoOutBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取商城列表
     *
     * @param callback
     */
    public void queryProducts(int beginIndex, ApiCallback<ProductListBean> callback) {
        // Paged list carrying both UserType and the signed-in FansNo.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("FansNo", Account.getUserId());
        get(mixInterface("queryProducts"), params, new TypeToken<Result<ProductListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取未读消息
     *
     * @param callback
     */
    public void queryNoReadMessage(ApiCallback<NoReadMsgBean> callback) {
        // As in queryLinChuangInfo, no request is made and the callback is not called when no user
        // id is stored.
        String userId = Account.getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", userId);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryNoReadMessage"), params, new TypeToken<Result<NoReadMsgBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取首页热点区域
     *
     * @param callback
     */
    public void getHomePageData(ApiCallback<HomePageBean> callback) {
        // Calls mainPageQuanNew. No sign-in check is made here, so FansNo is whatever Account
        // returns.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("mainPageQuanNew"), params, new TypeToken<Result<HomePageBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取历史配套活动列表
     */
    public void getHistoryActList(int beginIndex, ApiCallback<HistoryListActBean> callback) {
        // Paged from getBaseParams with UserType; the endpoint is queryActs.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryActs"), params, new TypeToken<Result<HistoryListActBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取医生话题列表
     */
    public void getDoctorTopicList(int beginIndex, int type, ApiCallback<DoctorTopicListBean> callback) {
        // type goes out as TopicType in text form.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("TopicType", type + "");
        get(mixInterface("queryTopics"), params, new TypeToken<Result<DoctorTopicListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取任务列表
     */
    public void getTaskList(int beginIndex, ApiCallback<TaskListBean> callback) {
        // Paged task list filtered only by UserType.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryTasks"), params, new TypeToken<Result<TaskListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取头条列表
     */
    public void getTouTiaoList(int beginIndex, ApiCallback<TouTiaoListBean> callback) {
        // Paged list from queryShowsNew with UserType.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryShowsNew"), params, new TypeToken<Result<TouTiaoListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取历史配套活动详情
     *
     * @param callback
     */
    public void getHistoryActInfo(String id, ApiCallback<HistoryActInfoBean> callback) {
        // Not paged: only UserType and ActId are sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("ActId", id);
        get(mixInterface("historyActQuanNew"), params, new TypeToken<Result<HistoryActInfoBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取图集列表
     */
    public void getTujiList(String id, int beginIndex, ApiCallback<TuJiListBean> callback) {
        // Paged pictures for the activity id, fetched from livePicks.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("ActId", id);
        get(mixInterface("livePicks"), params, new TypeToken<Result<TuJiListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取签到数据
     */
    public void getSigninData(ApiCallback<SigninDataBean> callback) {
        // Calls payDay with UserType and the signed-in FansNo.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("FansNo", Account.getUserId());
        get(mixInterface("payDay"), params, new TypeToken<Result<SigninDataBean>>() {
        }.getType(), callback);
    }

    /**
     * 签到
     */
    public void doSignin(ApiCallback<DoSigninBean> callback) {
        // Only FansNo is sent to signPayDay; unlike getSigninData, no UserType is included.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        get(mixInterface("signPayDay"), params, new TypeToken<Result<DoSigninBean>>() {
        }.getType(), callback);
    }

    /**
     * 得未来配套活动
     */
    public void getActTrain(ApiCallback<ActTrainBean> callback) {
        // Calls futureActQuanNew with UserType and FansNo.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("FansNo", Account.getUserId());
        get(mixInterface("futureActQuanNew"), params, new TypeToken<Result<ActTrainBean>>() {
        }.getType(), callback);
    }

    /**
     * 得到 历史消息
     */
    public void getHistoryMessage(String startDay,ApiCallback<HistoryMessageBean> callback) {
        // startDay is forwarded unchanged under StartDay.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("FansNo", Account.getUserId());
        params.put("StartDay", startDay);
        get(mixInterface("historyNoActIndexQuanNew"), params, new TypeToken<Result<HistoryMessageBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取直播信息
     *
     * @param callback
     */
    public void getLiveInfo(ApiCallback<LiveInfo> callback) {
        // Calls liveInfo with the signed-in FansNo and UserType.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("liveInfo"), params, new TypeToken<Result<LiveInfo>>() {
        }.getType(), callback);
    }

    /**
     * 报名直播活动
     */
    public void joinAct(String numberLiu, String actId, ApiCallback<NothingBean> callback) {
        // numberLiu is sent as FansTelphone, with the activity id under ActId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansTelphone", numberLiu);
        params.put("FansNo", Account.getUserId());
        params.put("ActId", actId);
        get(mixInterface("signUp"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取在线人数
     */
    public void updataOnlineCount(ApiCallback<UpdataOlineItem> callback) {
        // Calls queryOnLineFans with FansNo and UserType; the reply parses as UpdataOlineItem.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryOnLineFans"), params, new TypeToken<Result<UpdataOlineItem>>() {
        }.getType(), callback);
    }

    /**
     * 根据距离获取用户或医生
     */
    public void getNear(int QueryUserType, String Longitude, String Latitude, int BeginIndex, ApiCallback<NearByListBean> callback) {
        // Builds its own map instead of using getBaseParams. BeginIndex comes from the argument
        // and Number is fixed at 50, so each request asks for a page of 50. The coordinates are
        // passed as strings unchanged.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext) + "");
        params.put("QueryUserType", QueryUserType + "");
        params.put("Longitude", Longitude);
        params.put("Latitude", Latitude);
        params.put("BeginIndex", BeginIndex + "");
        params.put("Number", "50");
        get(mixInterface("queryNearPeople"), params, new TypeToken<Result<NearByListBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取愛上名医
     *
     * @param beginIndex
     * @param callback
     */
    public void getFamousDoctor(int beginIndex, ApiCallback<FamousDoctorListBean> callback) {
        // Only the base paged map is sent, with no filters.
        HashMap<String, String> params = getBaseParams(beginIndex);
        get(mixInterface("queryMingyiSort"), params, new TypeToken<Result<FamousDoctorListBean>>() {
        }.getType(), callback);
    }

    /**
     * 发送意见反馈
     *
     * @param callback
     */
    public void sendOpinionFeedBack(String content, ApiCallback<NothingBean> callback) {
        // The content is sent unchanged with the signed-in FansNo to saveFeedBack.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("Content", content);
        get(mixInterface("saveFeedBack"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取app版本信息
     *
     * @param callback
     */
    public void checkAppUpdate(String verionName, ApiCallback<AppUpdateBean> callback) {
        // The verionName argument goes out under versionName, along with UserType.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("versionName", verionName);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("checkAppUpdate"), params, new TypeToken<Result<AppUpdateBean>>() {
        }.getType(), callback);
    }

    /**
     * 填写邀请码
     *
     * @param callback
     */
    public void importInviteCode(String inviterCode, ApiCallback<NothingBean> callback) {
        // inviterCode goes under InvCode to fillInCode.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        params.put("InvCode", inviterCode);
        get(mixInterface("fillInCode"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取邀请码信息
     *
     * @param callback
     */
    public void getInviteCode(ApiCallback<InviteCodeBean> callback) {
        // Only FansNo is sent; the endpoint is generateCode.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FansNo", Account.getUserId());
        get(mixInterface("generateCode"), params, new TypeToken<Result<InviteCodeBean>>() {
        }.getType(), callback);
    }

    /**
     * 头条内容
     */
    public void getToutiaoInfo(String showId, ApiCallback<TouTiaoContentBean> callback) {
        // showId goes under ShowId to queryShowById.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ShowId", showId);
        get(mixInterface("queryShowById"), params, new TypeToken<Result<TouTiaoContentBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取临床转介服务按医生或医院搜索列表
     *
     * @param beginIndex 分页开始的索引
     * @param number     每页多少条
     * @param type       搜索类型
     * @param callback   回调
     */
    public void queryByNameDoctorList(String name, int beginIndex, int number, int type, ApiCallback<ConsultTypeDoctorListResp> callback) {
        // Paging is built by hand: beginIndex and number, the page size, go as lower-case keys
        // together with type, instead of coming from getBaseParams.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("beginIndex", beginIndex + "");
        params.put("number", number + "");
        params.put("type", type + "");
        get(mixInterface("queryDoctorByName"), params, new TypeToken<Result<ConsultTypeDoctorListResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取接口流程 城市列表
     */
    public void queryCityList(int beginIndex, int number, ApiCallback<CityListResp> callback) {
        // Same hand-built paging as queryByNameDoctorList, with no filters.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("beginIndex", beginIndex + "");
        map.put("number", number + "");
        get(mixInterface("queryCityList"), map, new TypeToken<Result<CityListResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取接口流程 医院列表
     */
    public void queryHospitalList(String cityCode, int beginIndex, int number, ApiCallback<HospitalListResp> callback) {
        // Adds cityCode to the hand-built paging keys.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cityCode", cityCode);
        map.put("beginIndex", beginIndex + "");
        map.put("number", number + "");
        get(mixInterface("queryHospitalList"), map, new TypeToken<Result<HospitalListResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取接口流程必须合作的医生列表
     */
    public void queryConsociationDoctor(String fansNo, int beginIndex, ApiCallback<TotalConsoDoctorBean> callback) {
        // fansNo + "" turns a null argument into the text null rather than leaving it out.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("fansNo", fansNo + "");
        get(mixInterface("queryCanCoopDoctors"), params, new TypeToken<Result<TotalConsoDoctorBean>>() {
        }.getType(), callback);
    }

    /**
     * 新增、删除合作医生
     *
     * @param type
     * @param myFansNo
     * @param toFansNo
     * @param partnerType 1合作医生，2转会诊申请,3申请转诊,4合作专家,5导诊员
     * @param requestContent
     * @param callback
     */
    public void operateConsociationDoctor(String type, String myFansNo, String toFansNo, int partnerType, String requestContent, ApiCallback<NothingBean> callback) {
        // type and requestContent are passed unchanged; partnerType is turned into text with
        // String.valueOf.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("myFansNo", myFansNo);
        params.put("toFansNo", toFansNo);
        params.put("partnerType", String.valueOf(partnerType));
        params.put("requestContent", requestContent);
        get(mixInterface("operCoopDoctor"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 加载医生网络门诊时间
     *
     * @param callback
     * @param doctorId
     */
    public void loadNetDoctorClinicTime(ApiCallback<ClinicTimeResp> callback, String doctorId) {
        // The callback comes first in this signature, unlike the other methods; doctorId is sent
        // as doctorId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctorId", doctorId);
        get(mixInterface("queryDoctorClinicTime"), params, new TypeToken<Result<ClinicTimeResp>>() {
        }.getType(), callback);
    }

    /**
     * 加载所有科室
     *
     * @param callback
     */
    public void loadDepartment(ApiCallback<DepartmentResp> callback) {
        // An empty map is sent to queryAllDepartment.
        HashMap<String, String> params = new HashMap<String, String>();
        get(mixInterface("queryAllDepartment"), params, new TypeToken<Result<DepartmentResp>>() {
        }.getType(), callback);
    }


    /**
     * 获取名医医生
     */
    public void queryExpertDoctor(int beginIndex, ApiCallback<ConsultTypeDoctorListResp> callback) {
        // Only the base paged map is sent, to queryDocAllMingyi.
        HashMap<String, String> params = getBaseParams(beginIndex);
        get(mixInterface("queryDocAllMingyi"), params, new TypeToken<Result<ConsultTypeDoctorListResp>>() {
        }.getType(), callback);
    }



    /**
     * 分享增加积分
     *
     * @param id
     * @param shareType 1 首页
     *                  2 行业资讯
     *                  3 历史配套活动
     *                  4 活动提醒
     *                  5 头条
     *                  6 直播
     * @param callback
     */
    public void shareCountAdd(String id, String shareType, ApiCallback<NothingBean> callback) {
        // Besides the share id and type, FansNo and NickName of the signed-in user are read from
        // Account.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Id", id);
        params.put("ShareType", shareType);
        params.put("FansNo", Account.getUserId());
        params.put("NickName", Account.getNickName());
        get(mixInterface("shareCountAdd"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }


    /**
     * 上传语音
     *
     * @param amrName
     * @param consNumber
     * @param callback
     */
    public void upDataVoice(String amrName, String consNumber, ApiCallback<UpDataVoiceResp> callback) {
        // Sends the recording at path amrName as a single part named voice, with fileName fixed to
        // voice.amr whatever the local file is called. Unlike the image saves, it runs on the
        // caller's thread.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consNumber", consNumber);
        params.put("fileName", "voice.amr");
        ArrayList<FileUploadBean> files = new ArrayList<FileUploadBean>();
        files.add(new FileUploadBean("voice", new File(amrName)));
        uploadFiles(mixUploadParams("doctorVoiceUpload"), params, files, new TypeToken<Result<UpDataVoiceResp>>() {
        }.getType(), callback);
    }

    /**
     * 获取某一类型下面的专家列表
     *
     * @param beginIndex 分页开始索引
     * @param consType   类型值
     * @param callback
     */
    public void queryCategoryExpertDoctor(int beginIndex, String consType, ApiCallback<ConsultTypeDoctorListResp> callback) {
        // consType is added to the paged map and sent to queryExpertsByConsType.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("consType", consType);
        get(mixInterface("queryExpertsByConsType"), params, new TypeToken<Result<ConsultTypeDoctorListResp>>() {
        }.getType(), callback);
    }

    /**
     * 删除消息
     *
     * @param mId      消息Id
     * @param callback
     */
    public void deleteMessage(String mId, ApiCallback<NothingBean> callback) {
        // MId is the message id; FansNo is the signed-in user.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MId", mId);
        params.put("FansNo", Account.getUserId());
        get(mixInterface("deleteMessage"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 更改意见截图
     *
     * @param fansNo
     * @param requestId
     * @param imgs      用逗号隔开
     * @param callback
     */
    public void changeOpinionImages(String fansNo, String requestId, String imgs, ApiCallback<NothingBean> callback) {
        // requestId is sent under recordId. imgs must already be comma-joined by the caller.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("recordId", requestId);
        params.put("imgs", imgs);
        get(mixInterface("expertUploadAnsImsg"), params, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取接口流程 获取医生录过的病历
     */
    public void queryOfflinePatientByDoctor(String doctorId, String patientId, ApiCallback<OfflineRecordBean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each id is sent only when non-empty, so either one, or both, may be left out.
        if (!TextUtils.isEmpty(doctorId)) {
            params.put("doctorId", doctorId);
        }
        if (!TextUtils.isEmpty(patientId)) {
            params.put("patientId", patientId);
        }
        get(mixInterface("queryOfflinePatientByDoctor"), params, new TypeToken<Result<OfflineRecordBean>>() {
        }.getType(), callback);
    }

    /**
     * 获取下线病历列表
     */
    public void queryOffLineRecord(long offlineId, ApiCallback<OfflineRecordBean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // offlineId is a long converted with String.valueOf; the endpoint is viewOfflinePatient.
        params.put("offlineId", String.valueOf(offlineId));
        get(mixInterface("viewOfflinePatient"), params, new TypeToken<Result<OfflineRecordBean>>() {
        }.getType(), callback);
    }

}
