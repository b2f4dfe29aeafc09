/*
 * Builds the community request calls for the group page, post moderation, post search, new posts
 * and the talent list. Each method fills a HashMap of string parameters and names an endpoint
 * through mixInterface or mixUploadParams. It then hands off to the inherited get or uploadFiles
 * with a Gson TypeToken, so the reply is parsed into Result of the matching bean and passed to the
 * callback. One shared instance is created lazily and keeps the Context of the first call.
 */
package cn.com.lorravel.community.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.community.bean.CircleSearchResultBean;
import cn.com.lorravel.community.bean.CircleThirdBean;
import cn.com.lorravel.community.bean.FansTalentListBean;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityReq extends BaseApi {


    private static CommunityReq instance;

    private CommunityReq(Context context) {
        super(context);
    }

    /**
     * The first caller's Context is kept; once instance is set, later Context arguments are
     * ignored.
     */
    public static CommunityReq getInstance(Context mContext) {
        if (instance == null) {
            instance = new CommunityReq(mContext);
        }

        return instance;
    }


    /**
     * Starts from getBaseParams(pageIndex) so paging matches the other list calls, then adds the
     * group id and the AllType and LId filters as decimal text, e.g. allType 3 becomes "3".
     */
    public void getGroup(String groupId, int allType, int lId, int pageIndex, ApiCallback<CircleThirdBean> apiCallback) {

        HashMap<String, String> param = getBaseParams(pageIndex);
        param.put("FansNo", Account.getUserId());
        param.put("GroupId", groupId);
        param.put("AllType", allType + "");
        param.put("LId", lId + "");
        get(mixInterface("groupIndex"), param, new TypeToken<Result<CircleThirdBean>>() {
        }.getType(), apiCallback);
    }

    /**
     * Every operation sends the same three parameters; only the endpoint name chosen from
     * operateType differs.
     */
    public void doTieziOperate(final int operateType, String groupId, String tid, ApiCallback<NothingBean> apiCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("TId", tid);
        map.put("GroupId", groupId);
        map.put("FansNo", Account.getUserId());

        // 961 删除, 962 取消置顶, 963 置顶, 964 取消精华, 965 设为精华
        String url = "";
        if (operateType == 961) {
            url = "delTieBa";
        } else if (operateType == 962) {
            url = "cancelTopTieBa";
        } else if (operateType == 963) {
            url = "setTopTieBa";
        } else if (operateType == 964) {
            url = "cancelGoodTieBa";
        } else if (operateType == 965) {
            url = "setGoodTieBa";
        }

        get(mixInterface(url), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), apiCallback);


    }

    public void searchTieziByKey(String groupId,String key,int pageIndex,ApiCallback<CircleSearchResultBean> apiCallback){
        HashMap<String,String> map = getBaseParams(pageIndex);
        map.put("GroupId",groupId);
        map.put("Title",key);
        map.put("FansNo",Account.getUserId());
        get(mixInterface("tieBaSearch"),map,new TypeToken<Result<CircleSearchResultBean>>(){}.getType(),apiCallback);
    }

    /**
     * With at least one local image the post goes out as a multipart upload to fansTiebaUpload;
     * otherwise the same fields go as a plain GET to saveTieBa.
     */
    public void doUploadTiezi(String groupId,String groupName,String lid, String title, String content,
                              List<ImageBean> imageList,ApiCallback<DoCommentBean> apiCallback){


        HashMap<String,String> params = new HashMap<>();

        ArrayList<FileUploadBean> uploadBeans = null;
        // A null imageList leaves uploadBeans null, and the check below treats that the same as an
        // empty list, so the GET route is taken.
        if (imageList != null){
            uploadBeans = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                String imgPath = imageList.get(i).getUrl();
                if (imgPath.contains("/")){//添加和删除图片是在图片的路径和，添加图片的时候使用处理过的本地图片路径就会有"/"。
                    // The part name uses the list index, so skipped entries leave gaps: for urls
                    // "a/1.jpg", "x", "b/2.jpg" the parts are image0 and image2.
                    FileUploadBean bean = new FileUploadBean("image" + i, new File(imgPath));
                    uploadBeans.add(bean);
                }

            }
        }



        // Both branches put the same seven parameters; only the transport and the endpoint differ.
        if (uploadBeans != null && uploadBeans.size() > 0) {
            params.put("FansNo", Account.getUserId());
            params.put("GroupId",groupId);
            params.put("LId",lid);
            params.put("UserType", CommonUtils.getUserType(mContext));
            params.put("GroupName",groupName);
            params.put("TopicBody", content);//选填
            params.put("Title", title);//必传
            String url = mixUploadParams("fansTiebaUpload");
            uploadFiles(url, params, uploadBeans, new TypeToken<Result<DoCommentBean>>(){}.getType(),apiCallback);
        } else {
            params.put("FansNo", Account.getUserId());
            params.put("GroupId",groupId);
            params.put("LId",lid);
            params.put("GroupName",groupName);
            params.put("TopicBody", content);//选填
            params.put("Title", title);//必传
            params.put("UserType", CommonUtils.getUserType(mContext));
            get(mixInterface("saveTieBa"), params, new TypeToken<Result<DoCommentBean>>(){}.getType(), apiCallback);
        }

    }

    /**
     * Pages through the talent list, sending the current user id and the user type from
     * CommonUtils.
     */
    public void getCommunityTalent(int pageIndex, ApiCallback<FansTalentListBean> apiCallback) {
        HashMap<String,String> map = getBaseParams(pageIndex);
        map.put("FansNo",Account.getUserId());
        map.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("fansDaRen"),map,new TypeToken<Result<FansTalentListBean>>(){}.getType(),apiCallback);
    }
}
