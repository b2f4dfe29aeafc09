/*
 * Connects the doctor app's patient management screens to PatientManagerReq. Each network method
 * passes its arguments to the request singleton obtained with the context, and its ApiCallback
 * forwards the outcome to the inherited listener under the caller's eventTag: onSuccess with the
 * response data or onFailed with result.text. loadPatient instead fills a list in memory and
 * reports it at once. Saving an offline record also turns the record's tag list into a
 * comma-separated id string before sending.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.PatientEntity;
import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.doctor.interactor.PatientManageInteractor;
import cn.com.lorravel.doctor.net.protocol.PatientManagerReq;
import cn.com.lorravel.doctor.net.protocol.PatientMangeLlistBean;

import java.util.ArrayList;
import java.util.List;

public class PatientManageInteractorImpl extends BaseInteractorImpl implements PatientManageInteractor {
    public PatientManageInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    // Builds locally generated placeholder patients
    @Override
    public void loadPatient(final int eventTag, int page, int pageSize) {
        List<PatientEntity> result = new ArrayList<>();
        PatientEntity entity;
        for (int i = 0; i < page; i++) {
            entity = new PatientEntity();
            entity.setName("Test Name" + i);

            if (i % 2 == 0) {
                entity.setGender("男");
            } else {
                entity.setGender("女");
            }

            entity.setAge(i);
            result.add(entity);
        }

        listener.onSuccess(eventTag, result);
    }

    @Override
    public void queryOnOffLinePatient(final int eventTag, int pageIndex, int pageSize, String userId, String name) {
        PatientManagerReq.getInstance(context).queryOnOffLinePatient(pageIndex, pageSize, userId, name, new ApiCallback<PatientMangeLlistBean>() {
            @Override
            public void onSuccess(PatientMangeLlistBean patientBean) {
                // The PatientMangeLlistBean response is passed on unchanged; pageIndex, pageSize,
                // userId and the name filter only shape the request.
                listener.onSuccess(eventTag, patientBean);
            }

            @Override
            public void onFailure(Result<PatientMangeLlistBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void saveOffLinePatientRecord(final int eventTag, PatientRecordEntity entity) {
        // Collects the ids of the selected tags as a comma-separated string that ends in a comma,
        // skipping any tag whose name equals the custom tag text, which is sent on its own as
        // cusTags. Example: tags (3, "A") and (5, "B") with cusTags "B" give "3,"; a null tag list
        // gives an empty builder.
        StringBuilder sb = new StringBuilder();
        if (entity.getTags() != null) {
            for (TagsBean tagsBean : entity.getTags()) {
                if (!tagsBean.getName().equals(entity.getCusTags())) {
                    sb.append(tagsBean.getId());
                    sb.append(",");
                }
            }
        }
        // The voice URL and voice length come from the record's voice entity, and the length is
        // converted to a String for the request.
        PatientManagerReq.getInstance(context).saveOffLineRecord(entity.getRecordId(), entity.getPhone(), entity.getName(), entity.getGender(), entity.getAge(), entity.getRemark()
                , entity.getImages(), 1, entity.getDate(), entity.getSuggest(), entity.getVoiceEntity().getRemoteUrl(), String.valueOf(entity.getVoiceEntity().getLength()), sb.toString(), entity.getCusTags(), new ApiCallback<PatientMangeLlistBean>() {
                    @Override
                    public void onSuccess(PatientMangeLlistBean patientBean) {
                        // Only the offline id read from the response is reported, not the whole
                        // bean, so the caller receives that id as its result.
                        listener.onSuccess(eventTag, patientBean.getOfflineId());
                    }

                    @Override
                    public void onFailure(Result<PatientMangeLlistBean> result) {
                        listener.onFailed(eventTag, result.text);
                    }
                });
    }

    @Override
    public void removeOfflinePatient(final int eventTag, String offlineId) {
        PatientManagerReq.getInstance(context).removeOfflinePatient(offlineId, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean object) {
                // The NothingBean response is forwarded as it is, so the caller still gets
                // onSuccess for its eventTag.
                listener.onSuccess(eventTag, object);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

}
