/*
 * Submits a reply to a post in one of two ways. With images it goes to the fansCommentTiebaUpload
 * upload interface; without them it goes as text to saveTiebaComment. getInstance creates one
 * instance on first use and reuses it, and sendReplyPost builds the shared parameters before
 * hasImage picks the path.
 */
package cn.com.lorravel.community.bean;

import android.content.Context;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendReplyPostReq extends BaseApi {
    private Context context;
    public static SendReplyPostReq instance;

    private SendReplyPostReq(Context mContext) {
        super(mContext);
        context = mContext;
    }


    /**
     * Once instance is set, later calls return it and ignore their context argument.
     */
    public static SendReplyPostReq getInstance(Context context) {
        if (instance == null) {
            instance = new SendReplyPostReq(context);
        }
        return instance;
    }

    /**
     * 获取评论回复提交
     *
     * @param hasImage 是否有图片
     * @param tId      帖子ID
     * @param gid      小组ID
     * @param ToFackNo 访客号(回复楼主不填，回复评论填评论人的号码)
     * @param cback    内容：可以为图文、图片、文字
     * @param images   要上传的图片
     * @param callback 结果回调
     */
    public void sendReplyPost(boolean hasImage, String tId, String gid, String ToFackNo, String cback, List<ImageBean> images, ApiCallback<NothingBean> callback) {
        // TId, GroupId, ToFansNo and the current user's FansNo are sent on both paths, with
        // ToFackNo sent under the key ToFansNo. gid + "" yields the text "null" when gid is null.
        HashMap<String, String> params = new HashMap<>();
        params.put("TId", tId);
        params.put("GroupId", gid + "");
        params.put("ToFansNo", ToFackNo);
        params.put("FansNo", Account.getUserId());

        // hasImage alone picks the path; images is never looked at when hasImage is false.
        if (hasImage) {
            List<FileUploadBean> uploadBeans = null;
            // When images is null, uploadBeans stays null and is passed on to uploadFiles as null.
            if (images != null) {
                uploadBeans = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    String path = images.get(i).getUrl();
                    // Only urls that contain a slash become uploads: "/sdcard/a.jpg" is sent and
                    // "a.jpg" is skipped. The part name keeps the original index, so skipping item
                    // 1 of three gives image0 and image2.
                    if (path.contains("/")) {
                        uploadBeans.add(new FileUploadBean("image" + i, new File(path)));
                    }
                }
            }
            try {
                params.put("TopicBody", cback);
            } catch (Exception e) {
            }

            Type type = new TypeToken<Result<NothingBean>>() {
            }.getType();
            // On the upload path, the address is built by mixUploadParams rather than
            // mixInterface.
            uploadFiles(mixUploadParams("fansCommentTiebaUpload"), params, uploadBeans, type, callback);
        } else {
            params.put("TopicBody", cback);

            Type type = new TypeToken<Result<NothingBean>>() {
            }.getType();
            get(mixInterface("saveTiebaComment"), params, type, callback);
        }
    }

}
