/*
 * Builds paged doctor-search requests and sends them through the get helper inherited from
 * BaseApi. Each of the three search methods follows the same steps. It fills a string map with the
 * caller's fansNo, one filter (hospital code, doctor name, or disease plus disease type), the type
 * code and a page window. It then resolves an endpoint name with mixInterface, builds a Gson type
 * token for Result<SearchDoctorResp>, and passes the URL, map, type and the caller's ApiCallback
 * to get. Instances come from getInstance with a Context.
 */
package cn.com.lorravel.doctor.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchDoctorReq extends BaseApi {
    /**
     * Keeps the Context given at construction; the same Context also goes to BaseApi.
     */
    private Context mContext;
    private static SearchDoctorReq instance;

    /**
     * Private, so outside code obtains objects through getInstance.
     */
    private SearchDoctorReq(Context context) {
        super(context);
        mContext = context;
    }

    public static SearchDoctorReq getInstance(Context context) {
        // Returns instance when it is non-null, otherwise constructs a new SearchDoctorReq from
        // the given context.
        return instance == null ? new SearchDoctorReq(context) : instance;
    }

    /**
     * 根据医院查询肝病医生
     */
    public void searchByHospital(String fansNo, int hospitalCode, int type, int pageSize, int pageNo, ApiCallback<SearchDoctorResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        params.put("hospitalCode", String.valueOf(hospitalCode));
        params.put("type", String.valueOf(type));
        // beginIndex is the offset of the first row, pageNo times pageSize, so pageNo 0 starts at
        // row 0. For example, pageNo 2 with pageSize 10 sends beginIndex 20 and number 10.
        params.put("beginIndex", String.valueOf(pageNo * pageSize));
        params.put("number", String.valueOf(pageSize));
        String urls = mixInterface("queryPartnerDoctorByHospital");
        // The anonymous TypeToken subclass keeps the full generic type Result<SearchDoctorResp>,
        // which erasure would otherwise drop, so the response can be deserialized into that shape.
        Type type1 = new TypeToken<Result<SearchDoctorResp>>() {
        }.getType();
        get(urls, params, type1, callback);
    }

    /**
     * 根据医生名称查询肝病医生
     */
    public void searchByName(String fansNo, String name, int type, int pageSize, int pageNo, ApiCallback<SearchDoctorResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        // The name is put into the map as given; HashMap accepts a null value here.
        params.put("name", name);
        params.put("type", String.valueOf(type));
        // Same paging formula as the hospital search: offset pageNo * pageSize, count pageSize.
        params.put("beginIndex", String.valueOf(pageNo * pageSize));
        params.put("number", String.valueOf(pageSize));
        String urls = mixInterface("queryPartnerDocByName");
        Type type1 = new TypeToken<Result<SearchDoctorResp>>() {
        }.getType();
        get(urls, params, type1, callback);
    }

    /**
     * 根据疾病查询肝病医生
     */
    public void searchByDisease(String fansNo, String disease, String diseaseType, int type, int pageSize, int pageNo, ApiCallback<SearchDoctorResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fansNo", fansNo);
        params.put("disease", disease);
        // The key is spelled DiseaseType with a capital D, and map keys are case-sensitive, so it
        // is sent exactly as written.
        params.put("DiseaseType", diseaseType);
        params.put("type", String.valueOf(type));
        params.put("beginIndex", String.valueOf(pageNo * pageSize));
        params.put("number", String.valueOf(pageSize));
        // Each search method uses its own endpoint name, but all three share the parameter layout
        // and the response type.
        String urls = mixInterface("queryPartnerDoctorByDisease");
        Type type1 = new TypeToken<Result<SearchDoctorResp>>() {
        }.getType();
        get(urls, params, type1, callback);
    }
}
