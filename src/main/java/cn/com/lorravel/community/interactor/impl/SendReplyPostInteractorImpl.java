/*
 * Sends a reply, with optional images, to a TiebaId through SendReplyPostReq and reports the
 * outcome to the inherited listener. Every argument except eventFlag goes to the request in the
 * same order, isAppend first. On success, a non-empty point message from the server is shown as a
 * toast before the listener gets the DoCommentBean. On failure only the result's text is
 * forwarded.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;
import cn.com.lorravel.community.interactor.SendReplyPostInteractor;
import cn.com.lorravel.community.net.protocol.SendReplyPostReq;

import java.util.List;

public class SendReplyPostInteractorImpl extends BaseInteractorImpl implements SendReplyPostInteractor {
    public SendReplyPostInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void SendReplyPost(boolean isAppend, final int eventFlag, String TiebaId, String body, String toFloor, String toReplyId, String toUserId, List<ImageBean> imgList) {
        SendReplyPostReq.getInstance(context).sendReplyPost(isAppend, TiebaId,body,toFloor,toReplyId,toUserId,imgList, new ApiCallback<DoCommentBean>() {
            @Override
            public void onSuccess(DoCommentBean data) {
                // TextUtils.isEmpty treats null and "" alike, so either one skips the toast and
                // only the listener is notified.
                if (!TextUtils.isEmpty(data.getPoint())) {
                    Toast.makeText(context, data.getPoint(), Toast.LENGTH_LONG).show();
                }
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<DoCommentBean> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
