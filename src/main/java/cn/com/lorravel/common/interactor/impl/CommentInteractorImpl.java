/*
 * Sends calls that post and list comments through the CommentReq singleton and reports each
 * outcome to the shared LoadListener under the caller's eventTag. Both posting methods also show
 * the returned point text as a long Toast when it is non-empty. The listing methods only forward
 * the page they receive.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.CommentInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CommentReq;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;

public class CommentInteractorImpl extends BaseInteractorImpl implements CommentInteractor {

    public CommentInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * The listener is told first and the Toast comes after, the reverse of patientDoComment, so if
     * the listener throws, the Toast line is never reached.
     */
    @Override
    public void doComment(final int eventTag, int commentType, String targetId, String comment, String score) {
        CommentReq.getInstance(context).doComment(commentType, targetId, comment, score, new ApiCallback<DoCommentBean>() {
            @Override
            public void onSuccess(DoCommentBean doCommentBean) {
                listener.onSuccess(eventTag, doCommentBean);
                // A null or empty point string skips the Toast. Toast.makeText needs a thread with
                // a Looper, normally the main thread, so this callback has to arrive on such a
                // thread.
                if (!TextUtils.isEmpty(doCommentBean.getPoint())) {
                    Toast.makeText(context, doCommentBean.getPoint(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Result<DoCommentBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * pageNo is passed exactly as given; no bounds or starting page are checked here.
     */
    @Override
    public void getComment(final int eventTag, int commentType, String targetId, int pageNo) {
        CommentReq.getInstance(context).getComment(commentType, targetId, pageNo, new ApiCallback<CommentListBean>() {
            @Override
            public void onSuccess(CommentListBean commentBean) {
                listener.onSuccess(eventTag, commentBean);
            }

            @Override
            public void onFailure(Result<CommentListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Lists one patient's comments by patientId instead of by commentType and target, and returns
     * the same CommentListBean type as getComment.
     */
    @Override
    public void getPatientComment(final int eventTag, String patientId, int pageNo) {
        CommentReq.getInstance(context).getPatientComment(patientId, pageNo, new ApiCallback<CommentListBean>() {
            @Override
            public void onSuccess(CommentListBean commentBean) {
                listener.onSuccess(eventTag, commentBean);
            }

            @Override
            public void onFailure(Result<CommentListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Here the Toast is shown before the listener is called, so the point message appears even if
     * the listener's handler then fails; star is sent as a raw string.
     */
    @Override
    public void patientDoComment(final int eventTag, String patientId, String comment, String star) {
        CommentReq.getInstance(context).patientDoComment(patientId, comment, star, new ApiCallback<DoCommentBean>() {
            @Override
            public void onSuccess(DoCommentBean doCommentBean) {
                if (!TextUtils.isEmpty(doCommentBean.getPoint())) {
                    Toast.makeText(context, doCommentBean.getPoint(),Toast.LENGTH_LONG).show();
                }
                listener.onSuccess(eventTag, doCommentBean);
            }

            @Override
            public void onFailure(Result<DoCommentBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }
}
