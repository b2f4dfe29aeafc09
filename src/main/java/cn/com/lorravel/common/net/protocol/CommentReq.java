/*
 * Builds and sends comment requests: general comments on topics, consultations and news, patient
 * comments about a doctor, and a patient's rating of a consultation. Each method fills a string
 * map, names the endpoint through mixInterface and passes a Gson TypeToken, so the reply is read
 * as a Result of the expected bean before it reaches the callback. One shared instance is kept
 * once getInstance has created it.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CommentReq extends BaseApi {
    private static CommentReq instance;

    private CommentReq(Context context) {
        super(context);
    }

    /**
     * The first call creates the instance with its context; later calls return that same object
     * and ignore the context they pass.
     */
    public
    static CommentReq getInstance(Context context) {
        if (instance == null) {
            instance = new CommentReq(context);
        }
        return instance;
    }


    /**
     * 评论相关
     * type:(Integer,1、查询评论信息  2、点赞  3、查询点赞信息  4、删除评论)
     * LId 话题、会诊、资讯 Id
     * Id 点赞或删除评论用到
     * FansNo 操作人的 FansNo
     * Content 评论内容
     *
     * @param type
     * @param LId
     * @param Id
     * @param content
     * @param listener
     */
    public void doComment(int type, String LId, String Id, String content, ApiCallback<DoCommentBean> listener) {
        // Starts from an empty map rather than getBaseParams, so no paging fields are sent, and
        // the acting user is always the current account.
        Map<String, String> map = new HashMap<>();
        map.put("Type", type + "");
        // LId, the topic, consultation or news id, goes under the key "Id", while the Id parameter
        // travels as "CId".
        map.put("Id", LId);
        map.put("CId", Id);
        map.put("FansNo", Account.getUserId());
        map.put("Content", content);
        // Named type_json because the int parameter already uses the name type; the anonymous
        // TypeToken subclass keeps the generic Result<DoCommentBean> type, which erasure would
        // otherwise drop.
        Type type_json = new TypeToken<Result<DoCommentBean>>() {
        }.getType();
        get(mixInterface("saveComment"), map, type_json, listener);
    }


    public void getComment(int type, String id, int pageIndex, ApiCallback<CommentListBean> listener) {
        // The paging fields come from getBaseParams for the page index, and mContext is the field
        // inherited from BaseApi.
        Map<String, String> map = getBaseParams(pageIndex);
        map.put("Type", type + "");
        map.put("Id", id);
        map.put("UserType", CommonUtils.getUserType(mContext));
        Type type_json = new TypeToken<Result<CommentListBean>>() {
        }.getType();
        get(mixInterface("queryComment"), map, type_json, listener);
    }

    /**
     * 查询患者评论信息
     * @param doctorId 医生融云
     * @param page
     * @param callback
     */
    public void getPatientComment(String doctorId, int page, ApiCallback<CommentListBean> callback) {
        Map<String, String> map = getBaseParams(page);
        map.put("doctorId", doctorId);
        Type type_json = new TypeToken<Result<CommentListBean>>() {
        }.getType();
        get(mixInterface("queryPatientComment"), map, type_json, callback);
    }

    /**
     * 患者对医生进行评论
     * @param cons_number 会话id--要评价的咨询中的consNumber
     * @param comment     反馈内容
     * @param score       分数
     * @param callback
     */
    public void patientDoComment(String cons_number, String comment, String score, ApiCallback<DoCommentBean> callback) {

        Map<String, String> map = new HashMap<>();
        map.put("fansNo", Account.getUserId());
        map.put("consNumber", cons_number);
        map.put("comment", comment);
        // The score is sent under the key commentType.
        map.put("commentType", score);
        Type type_json = new TypeToken<Result<DoCommentBean>>() {
        }.getType();
        get(mixInterface("patientCommentCons"), map, type_json, callback);
    }
}
