/*
 * Fetches one doctor topic by its id: loadData sends TopicId to the queryTopicById endpoint, and
 * the reply is read as a Result of DoctorTopicBean before it reaches the callback. One instance is
 * shared, created on the first getInstance call with that call's context.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.DoctorTopicBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetDoctorTopic extends BaseApi {
    private static GetDoctorTopic instance;
    /**
     * Keeps the first caller's context alongside the one given to BaseApi.
     */
    private Context context;
    private GetDoctorTopic(Context context) {
        super(context);
        this.context = context;
    }

    public static GetDoctorTopic getInstance(Context context) {
        if (instance == null) {
            instance = new GetDoctorTopic(context);
        }
        return instance;
    }

    public void loadData(String topicId, ApiCallback<DoctorTopicBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("TopicId", topicId);
        Type type = new TypeToken<Result<DoctorTopicBean>>() {
        }.getType();
        get(mixInterface("queryTopicById"), map, type, listener);
    }
}
