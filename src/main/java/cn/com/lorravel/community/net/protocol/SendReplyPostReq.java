/*
 * Posts a reply to a post, either as a multipart upload with images to fansCommentTiebaUpload or
 * as a GET to saveTiebaComment. The caller's isPictureAdded flag picks the route, not the image
 * list itself. Both routes share the same parameter map and parse the reply as Result of
 * DoCommentBean.
 */
package cn.com.lorravel.community.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendReplyPostReq extends BaseApi {

    private Context context;

    /**
     * Public and static, so other code can read or replace the cached object directly.
     */
    public static SendReplyPostReq instance;
    private SendReplyPostReq(Context context){
        super(context);
        this.context = context;

    }

    /**
     * The first Context passed is kept for the life of the cached object.
     */
    public static SendReplyPostReq getInstance(Context context) {
        if(instance == null){
            instance = new SendReplyPostReq(context);
        }
        return instance;
    }

    public void sendReplyPost(boolean isPictureAdded , String tid , String groupId , String toFansNo , String topicBody ,
                              String recommId  , List<ImageBean> imageList  , ApiCallback<DoCommentBean> apiCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("TId", tid);
        // Appending "" turns groupId into text, so a null groupId is sent as the string "null".
        params.put("GroupId",groupId+"");
        params.put("ToFansNo", toFansNo);
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("ReCommId", recommId);

        // Only the flag decides the route; a true flag with no local paths still uses the upload
        // endpoint.
        if (isPictureAdded){
            ArrayList<FileUploadBean> uploadBeans = null;
            if (imageList != null){
                uploadBeans = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    String imgPath = imageList.get(i).getUrl();
                    // Images whose url lacks "/" are left out of the upload, and part names keep
                    // the original index, e.g. image0 then image2 when the middle entry is
                    // skipped.
                    if (imgPath.contains("/")){//添加和删除图片是在图片的路径和，添加图片的时候使用处理过的本地图片路径就会有"/"。
                        FileUploadBean bean = new FileUploadBean("image" + i, new File(imgPath));
                        uploadBeans.add(bean);
                    }

                }
            }

            params.put("TopicBody", topicBody);
            String url = mixUploadParams("fansCommentTiebaUpload");
            uploadFiles(url, params, uploadBeans, new TypeToken<Result<DoCommentBean>>(){}.getType(),apiCallback);
        }else{
            params.put("TopicBody", topicBody);
            get(mixInterface("saveTiebaComment"), params, new TypeToken<Result<DoCommentBean>>() {
            }.getType(), apiCallback);
        }
    }
}
