/*
 * Adapts the community request singleton to the LoadListener callbacks used by its callers. Each
 * method builds an ApiCallback and hands it to CommunityReq, which is fetched on every call from
 * the inherited context. On success the parsed bean goes to listener.onSuccess, and on failure the
 * result's text goes to listener.onFailed. Both carry the caller's eventFlag, so one listener can
 * tell the requests apart. getGroup and doUploadTiezi act on the data before passing it on, and
 * the other methods forward it unchanged.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;
import cn.com.lorravel.community.bean.CircleSearchResultBean;
import cn.com.lorravel.community.bean.CircleThirdBean;
import cn.com.lorravel.community.bean.FansTalentListBean;
import cn.com.lorravel.community.interactor.CommunityInteractor;
import cn.com.lorravel.community.net.protocol.CommunityReq;

import java.util.List;

public class CommunityInteractorImpl extends BaseInteractorImpl implements CommunityInteractor {
    public CommunityInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getGroup(final int eventFlag, String groupId, int page, int pageSize, int tp) {
        CommunityReq.getInstance(context).getGroup(groupId, page, pageSize, tp, new ApiCallback<CircleThirdBean>() {
            @Override
            public void onSuccess(CircleThirdBean data) {
                // Pinned posts come in their own list, and each one is flagged as top before
                // delivery so consumers can tell them from ordinary posts. A null or empty list is
                // skipped.
                List<TieziBean> topTieba = data.getTopTieba();
                if (topTieba != null && topTieba.size() > 0) {
                    for (int i = 0; i < topTieba.size(); i++) {
                        TieziBean tieziBean = topTieba.get(i);
                        tieziBean.setTop(true);
                    }
                }
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<CircleThirdBean> result) {
                // Only the failure text reaches the listener, and any other field of the failed
                // result is dropped.
                listener.onFailed(eventFlag, result.text);
            }
        });
    }

    @Override
    public void doTieziOperate(final int eventFlag, String tieziId, String type) {
        // eventFlag also goes to the request itself, besides being passed back to the listener.
        CommunityReq.getInstance(context).doTieziOperate(eventFlag, tieziId, type, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }

    @Override
    public void searchTieziByKey(final int eventFlag, String key, String groupId, int page) {
        CommunityReq.getInstance(context).searchTieziByKey(key, groupId, page, new ApiCallback<CircleSearchResultBean>() {
            @Override
            public void onSuccess(CircleSearchResultBean data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<CircleSearchResultBean> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }

    @Override
    public void doUploadTiezi(final int eventFlag, String groupId, String title, String content,
                              String lng, String lat,
                              List<ImageBean> imgList) {
        CommunityReq.getInstance(context).doUploadTiezi(groupId, title, content, lng, lat, imgList, new ApiCallback<DoCommentBean>() {
            @Override
            public void onSuccess(DoCommentBean data) {
                // A non-empty point message from the server is shown as a long toast before the
                // listener is notified. A null or empty message skips the toast.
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

    @Override
    public void getCommunityTalent(final int eventFlag, int page) {
        CommunityReq.getInstance(context).getCommunityTalent(page, new ApiCallback<FansTalentListBean>() {
            @Override
            public void onSuccess(FansTalentListBean data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<FansTalentListBean> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
