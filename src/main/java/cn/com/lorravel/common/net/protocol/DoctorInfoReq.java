/*
 * Sends the doctor-side profile and settings requests: doctor and self info, reading and changing
 * clinic settings, satisfaction lists, consultation fees, phone booking times, consultation lists,
 * image upload, phone return-visit times, cooperating doctors and approval status. Each call
 * builds a string map, picks an endpoint name through mixInterface and hands get a TypeToken for a
 * Result of the reply bean. The image upload is the exception: it goes through uploadFiles with
 * mixUploadParams. Paged calls turn a page index into a start offset by multiplying it by the page
 * size. One instance is shared, created on the first getInstance call.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.SetClinicCaseTime;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.DoctorInfoResp;
import cn.com.lorravel.common.net.Resp.OpenTelTimeResp;
import cn.com.lorravel.common.net.Resp.OrderTimeResp;
import cn.com.lorravel.common.net.Resp.SatisfactionListResp;
import cn.com.lorravel.common.net.Resp.TelConsultTimeResp;
import cn.com.lorravel.common.net.protocol.bean.ConsultInfo;
import cn.com.lorravel.common.net.protocol.bean.DoctorAllInfoBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorIntroBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorInfoReq extends BaseApi {

    private static DoctorInfoReq instance;

    private DoctorInfoReq(Context context) {
        super(context);
    }

    /**
     * The first call's context is kept; later calls get the same instance, and their context
     * argument is not used.
     */
    public
    static DoctorInfoReq getInstance(Context context) {
        if (instance == null) {
            instance = new DoctorInfoReq(context);
        }
        return instance;
    }

    /**
     * 查询医生信息
     *
     * @param fansNo
     * @param listener
     */
    public void queryDoctorInfo(String fansNo,String myFansNo,ApiCallback<DoctorAllInfoBean> listener) {
        // The target doctor's number and the caller's own number go as separate keys; a null
        // myFansNo is stored in the HashMap as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("fansNo", fansNo);
        map.put("myFansNo", myFansNo);
        Type type = new TypeToken<Result<DoctorAllInfoBean>>() {
        }.getType();
        get(mixInterface("queryDoctorInfo"), map, type, listener);
    }

    /**
     * 查询医生个人信息--设置界面
     *
     * @param fansNo
     * @param listener
     */
    public void doctorQuerySelf(String fansNo, ApiCallback<DoctorInfoResp> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("fansNo", fansNo);
        Type type = new TypeToken<Result<DoctorInfoResp>>() {
        }.getType();
        get(mixInterface("doctorQuerySelf"), map, type, listener);
    }

    /**
     * 医生查询门诊设置
     *
     * @param fansNo
     * @param listener
     */
    public void getClinicSet(String fansNo, ApiCallback<DoctorClinicResp> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("fansNo", fansNo);
        // The reply is decoded as DoctorClinicResp, the same type that queryCoopDoctorAndExpert
        // uses, although the endpoint name differs.
        Type type = new TypeToken<Result<DoctorClinicResp>>() {
        }.getType();
        get(mixInterface("doctorQuerySelfMenzhen"), map, type, listener);
    }

    /**
     * 医生设置门诊
     *
     * @param fansNo
     * @param open
     * @param commonFee
     * @param expertFee
     * @param weekMenzhenCount
     * @param caseTimes
     * @param listener
     */
    public void changeOutpatientSet(String fansNo, int open, int commonFee, int expertFee,
                                    int weekMenzhenCount, List<SetClinicCaseTime> caseTimes,
                                    ApiCallback<NothingBean> listener) {
        Map<String, String> map = new HashMap<>();
        // A fresh Gson serializes caseTimes into one JSON string under times; a null list becomes
        // the text "null" and an empty one becomes "[]".
        Gson gson = new Gson();
        map.put("fansNo", fansNo);
        // Numeric settings are converted with String.valueOf, so the fees travel as whole-number
        // text such as "50".
        map.put("open", String.valueOf(open));
        map.put("commonFee", String.valueOf(commonFee));
        map.put("expertFee", String.valueOf(expertFee));
        map.put("weekMenzhenCount", String.valueOf(weekMenzhenCount));
        map.put("times", gson.toJson(caseTimes));
        Type type = new TypeToken<Result<NothingBean>>() {
                }.getType();
        get(mixInterface("doctorUpdateClinicTime"), map, type, listener);
    }

    /**
     * 医生查询满意度
     *
     * @param fansNo
     * @param commentType
     * @param tag
     * @param number
     * @param listener
     */
    public void querySatisfactionList(String fansNo, String commentType, int tag, int number,
                                      ApiCallback<SatisfactionListResp> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("fansNo", fansNo);
        map.put("commentType", commentType);
        // The start offset is number times tag, where tag is the page index: tag 2 with number 10
        // gives beginIndex 20, and tag 0 starts at 0. The int product wraps if it passes
        // Integer.MAX_VALUE.
        map.put("beginIndex", number * tag + "");
        map.put("number", number + "");
        Type type = new TypeToken<Result<SatisfactionListResp>>() {
        }.getType();
        get(mixInterface("doctorQueryPatientsBySatisfy"), map, type, listener);
    }

    /**
     * 医生更新免费咨询、付费咨询信息
     *
     * @param fansNo
     * @param ConsType
     * @param IsSale
     * @param isCharge 是否收费
     * @param money    金额
     * @param callback
     */
    public void upDataCaseConsult(String fansNo, String ConsType, String IsSale,
                                  String isCharge, String money, ApiCallback<NothingBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        // ConsType is sent as type, and the remaining three values are passed through unchanged as
        // strings.
        params.put("type", ConsType);
        params.put("charge", IsSale); //服务是否对外开放
        params.put("open", isCharge); //是否收费
        params.put("fee", money); //费用
        Type type = new TypeToken<Result<NothingBean>>() {
        }.getType();
        get(mixInterface("doctorUpdateCons"), params, type, callback);
    }

    /**
     * 查询医生预约电话时间
     *
     * @param doctorId
     * @param listener
     */
    public void queryTelConsultTime(String doctorId, String queryType, String beginTime, String endTime, ApiCallback<TelConsultTimeResp> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        // The queryType argument is sent under the key date, not under a key of its own.
        map.put("date", queryType);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        Type type = new TypeToken<Result<TelConsultTimeResp>>() {
        }.getType();
        get(mixInterface("queryDoctorOrderTel"), map, type, listener);
    }

    /**
     * 设置医生预约电话时间
     *
     * @param fansNo   医生的 FansNo
     * @param weekType 更改日期的类型(1为单日,2周一到周末)
     * @param week     weekType 为 1 代表具体的 星期几如（周四）,weekType 为 2 时 ,week字段表示要改变的日期 如(01-29)
     * @param beginDay 需要更改设置的具体时间 如 00:00
     * @param endDay   需要更改设置的具体时间 如 00:00
     * @param type     ( type)表示类型(1、开启设置  0 取消全天设置  )
     * @param listener
     */
    public void changeCallTime(String fansNo, int weekType, String week, String beginDay,
                               String endDay, int type, ApiCallback<NothingBean> listener) {

        Map<String, String> param = new HashMap<>();
        param.put("fansNo", fansNo);
        // The int type and weekType go out through String.valueOf. The local holding the TypeToken
        // is named type_json because the parameter already takes the name type.
        param.put("type", String.valueOf(type));
        param.put("weekType", String.valueOf(weekType));
        param.put("week", week);
        param.put("beginTime", beginDay);
        param.put("endTime", endDay);

        Type type_json=new TypeToken<Result<NothingBean>>() {
        }.getType();
        get(mixInterface("doctorSetTelTime"), param, type_json, listener);
    }

    /**
     * 医生获取新的咨询
     *
     * @param fansNo
     * @param type             查询类型(1、新的咨询  2、追问  3、 结束的咨询 )
     * @param pageCount        每页查询的数量
     * @param pageIndex        第几页(从0开始)
     * @param advisoryCallback
     */
    public void getAdvisory(String fansNo, int type, int pageCount, int pageIndex, ApiCallback
            <DoctorAdvisoryResp> advisoryCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        // The same fansNo goes under both fansNo and doctorId.
        params.put("doctorId", fansNo);
        params.put("type", type + "");
        params.put("number", pageCount + "");
        // The offset is pageIndex times pageCount: page 0 starts at 0, and page 3 with 20 per page
        // starts at 60.
        params.put("beginIndex", pageIndex * pageCount + "");
        Type type_json = new TypeToken<Result<DoctorAdvisoryResp>>() {
        }.getType();
        get(mixInterface("doctorCons"), params, type_json, advisoryCallback);

    }

    /**
     * 上传治疗照片
     *
     * @param fansNo
     * @param images     图片sql
     * @param imageBeans bean
     * @param callback   返回json
     */
    public void updataDoctorInfroImages(String fansNo, String images, List<ImageBean> imageBeans, ApiCallback<DoctorIntroBean> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("fansNo", fansNo);
        param.put("images", images);
        // files stays null when imageBeans is null, and the upload call below then sends an empty
        // list.
        List<FileUploadBean> files = null;
        if (imageBeans != null) {
            files = new ArrayList<>();
            for (int i = 0; i < imageBeans.size(); i++) {
                String url = imageBeans.get(i).getUrl();
                // Only entries whose URL contains a slash are treated as local files and uploaded;
                // the others are skipped. The part name keeps the original index, so for [no
                // slash, slash, slash] the parts are image1 and image2. A null URL throws
                // NullPointerException here.
                if (url.contains("/")) { //本地图片
                    files.add(new FileUploadBean("image" + i, new File(url)));
                }
            }
        }
        Type type_json = new TypeToken<Result<DoctorIntroBean>>() {
        }.getType();
        // Always hands uploadFiles a new list: an empty one when files is null, otherwise a copy.
        // The images string goes as a plain parameter.
        uploadFiles(mixUploadParams("doctorImageUpload"), param, files == null ? new ArrayList<FileUploadBean>() : new ArrayList<FileUploadBean>(files), type_json, callback);
    }


    //查询医生电话复诊设置

    /**
     * 查询医生端是否开放电话复诊
     * @param fansNo
     * @param callback
     */
    public void queryDoctorOpenTelTime(String fansNo,
                                       ApiCallback<OpenTelTimeResp> callback){
        Map<String, String> param = new HashMap<>();
        param.put("fansNo", fansNo);
        Type type_json = new TypeToken<Result<OpenTelTimeResp>>() {
        }.getType();
        get(mixInterface("queryDoctorOpenTelTime"), param, type_json, callback);
    }


    /**
     * 查询医生电话复诊时间
     * @param doctorId 医生FansNo
     * @param reconsDay 查询时间戳
     * @param callback
     */
    public void queryTelOrderTime(String doctorId, String reconsDay,
                                                  String caseId,String consNumber,
                                                  ApiCallback<OrderTimeResp> callback){
        Map<String, String> param = new HashMap<>();
        // The doctor's number is sent as fansNo and reconsDay as date, while caseId and consNumber
        // go under the keys beginTime and endTime.
        param.put("fansNo", doctorId);
        param.put("date", reconsDay);
        param.put("beginTime", caseId);
        param.put("endTime", consNumber);
        Type type_json = new TypeToken<Result<OrderTimeResp>>() {
        }.getType();
        get(mixInterface("patientQueryTelOrderTime"), param, type_json, callback);

    }


    /**
     * 查询已合作医生列表
     * @param fansNo
     * @param number
     * @param beginIndex
     * @param callback
     */
    public void queryAlreadyCooperationDoctors(String fansNo,int number,int beginIndex,
                                               ApiCallback<CooperationDoctorsResp> callback){
        Map<String, String> param = new HashMap<>();
        param.put("fansNo", fansNo);
        // beginIndex here is a page number that gets multiplied by number, so beginIndex 2 with
        // number 15 sends 30.
        param.put("beginIndex", String.valueOf(beginIndex*number));
        param.put("number", String.valueOf(number));
        Type type_json = new TypeToken<Result<CooperationDoctorsResp>>() {
        }.getType();
        get(mixInterface("queryCoopDoctor"), param, type_json, callback);
    }

    /**
     * Asks the queryDoctorAuth endpoint with only the doctor's number and decodes the reply as
     * ConsultInfo.
     */
    public void queryDoctorApproved(String fansNo,
                                       ApiCallback<ConsultInfo> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("fansNo", fansNo);
        Type type_json = new TypeToken<Result<ConsultInfo>>() {
        }.getType();
        get(mixInterface("queryDoctorAuth"), param, type_json, callback);
    }
    /**
     * 获取联合会诊成员信息
     * @param fansNo
     * @param callback
     */
    public void queryCoopDoctorAndExpert(String fansNo,
                                   ApiCallback<DoctorClinicResp> callback){
        Map<String, String> param = new HashMap<>();
        // Sends only fansNo and decodes into DoctorClinicResp, the same type that getClinicSet
        // uses.
        param.put("fansNo", fansNo);
        Type type_json = new TypeToken<Result<DoctorClinicResp>>() {
        }.getType();
        get(mixInterface("queryCoopDoctorAndExpert"), param, type_json, callback);

    }
}
