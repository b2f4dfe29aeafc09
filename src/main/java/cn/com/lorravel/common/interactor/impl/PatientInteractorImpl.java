/*
 * Loads patient data for the listener, either straight from server requests or through a cached
 * database row. patientQuerySelf with isLocal true fetches the current user from the server and
 * stores a User and a Patient row keyed by the fans number, then calls loadCacheInfo; with isLocal
 * false it calls loadCacheInfo at once. loadCacheInfo drives the activity's support LoaderManager
 * with this object as the callbacks: onCreateLoader builds a cursor over Patient rows for one user
 * id, and onLoadFinished converts the first row and reports it under the loader id, so the event
 * tag doubles as the loader id. The remaining queries pass server responses straight to the
 * listener.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.PatientEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.PatientDao;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.PatientInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.loader.CursorLoader;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.Resp.PatientInfoResp;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;
import cn.com.lorravel.common.net.protocol.PatientInfoReq;
import cn.com.lorravel.common.net.protocol.bean.PatientProjectInfoWithClasId;
import cn.com.lorravel.common.net.protocol.bean.PatientQuerySelfBean;
import cn.com.lorravel.common.net.protocol.bean.QueryPatientConsDoctorBean;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.FilterUtils;

/**
 * Serves as its own LoaderCallbacks, so every loader started by loadCacheInfo reports back to this
 * instance and, through it, to the listener.
 */
public class PatientInteractorImpl extends BaseInteractorImpl implements PatientInteractor, LoaderManager
        .LoaderCallbacks<Cursor> {

    /**
     * Assigned in onCreateLoader; onLoadFinished reads rows through it, so it relies on this
     * instance having created the loader.
     */
    private PatientDao mPatientDao;
    /**
     * One bundle shared by all loaders; it holds the key from the last loadCacheInfo call, which
     * the next call compares against to choose between reloading and restarting.
     */
    private Bundle mBundle = new Bundle();

    public PatientInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void patientQuerySelf(final int eventTag, final String fansNo, boolean isLocal) {
        // With isLocal false only the database cache is read; the server is contacted only when
        // isLocal is true.
        if (!isLocal) {
            loadCacheInfo(eventTag, fansNo);
        } else {
            PatientInfoReq.getInstance(this.context).queryPatientSelf(fansNo, new ApiCallback<BasicInfoResp>() {
                @Override
                public void onSuccess(BasicInfoResp resp) {
                    AppConstant.setUser(resp);
                    User user = new User();
                    user.setUserId(resp.getFansInfo().getFansNo());
                    user.setNickAvatar(resp.getFansInfo().getFansFace());
                    // Real-name info may be absent; the User then keeps only the id and the nick
                    // avatar.
                    if (resp.getFansRealInfo() != null) {
                        user.setName(resp.getFansRealInfo().getName());
                        user.setAvatar(resp.getFansRealInfo().getHead());
                    }
                    DBUtils.insertOrUpdate(context, user);

                    Patient patient = new Patient();
                    // The patient is filled from the fans info first, then from the real-name
                    // info.
                    FilterUtils.filterPatientInfo(patient, resp.getFansInfo());
                    FilterUtils.filterPatientInfo(patient, resp.getFansRealInfo());
                    // The fans number becomes the user id of both records, so the cache lookup by
                    // fansNo below finds the row written here.
                    patient.setUserId(resp.getFansInfo().getFansNo());
                    patient.setOwnerId(resp.getFansInfo().getFansNo());
                    DBUtils.insertOrUpdate(context, patient);
                    // Success is not reported from this response directly; after the write the
                    // listener receives the entity through loadCacheInfo and onLoadFinished.
                    loadCacheInfo(eventTag, fansNo);
                }

                @Override
                public void onFailure(Result<BasicInfoResp> resp) {
                    listener.onFailed(eventTag, resp.text);
                }
            });
        }
    }

    @Override
    public void patientQuerySelf(final int eventTag, final String fansNo, String provinceId) {
        PatientInfoReq.getInstance(this.context).queryPatientSelfWithClassId(fansNo, provinceId, new ApiCallback<PatientProjectInfoWithClasId>() {
            @Override
            public void onSuccess(PatientProjectInfoWithClasId resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<PatientProjectInfoWithClasId> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void queryPatientInfo(final int eventTag, String doctorNo, String UserId) {
        PatientInfoReq.getInstance(this.context).queryPatientInfo(doctorNo, UserId, new ApiCallback<PatientInfoResp>() {
            @Override
            public void onSuccess(PatientInfoResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<PatientInfoResp> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void doctorQueryPatientInfo(final int eventTag, String doctorId, String patientId) {
        PatientInfoReq.getInstance(this.context).doctorQueryPatientInfo(doctorId, patientId, new ApiCallback<PatientQuerySelfBean>() {
            @Override
            public void onSuccess(PatientQuerySelfBean resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<PatientQuerySelfBean> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void queryPatientConsDoctor(final int eventTag) {
        PatientInfoReq.getInstance(context).queryPatientConsDoctor(new ApiCallback<QueryPatientConsDoctorBean>() {
            @Override
            public void onSuccess(QueryPatientConsDoctorBean resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<QueryPatientConsDoctorBean> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void loadCacheInfo(int loaderId, String key) {
        // An empty or null key fails at once with a null message and leaves the bundle and the
        // loaders untouched.
        if (TextUtils.isEmpty(key)) {
            listener.onFailed(loaderId, null);
            return;
        }
        // Read before the put below, so this is the key from the previous call; for example a call
        // with "A" followed by one with "B" gives query "A" and leads to a restart.
        String query = mBundle.getString(UserConstant.EXTRA_USER_ID);

        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        mBundle.putString(UserConstant.EXTRA_USER_ID, key);

        Loader<Cursor> loader = activity.getSupportLoaderManager().getLoader(loaderId);
        // The first use of an id creates the loader with the shared bundle as its arguments.
        if (null == loader) {
            activity.getSupportLoaderManager().initLoader(loaderId, mBundle, this);
        } else {
            // The same key, or no previous key, keeps the loader and only marks its content
            // changed so it reloads; a different key restarts it, so onCreateLoader builds a query
            // for the new id.
            if (TextUtils.isEmpty(query) || query.equals(key)) {
                activity.getSupportLoaderManager().getLoader(loaderId).onContentChanged();
            } else {
                // query changed
                activity.getSupportLoaderManager().restartLoader(loaderId, mBundle, this);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mPatientDao = DBUtils.getPatientDao(context);
        // Without args the query compares UserId against null.
        String userId = null;
        if (null != args) {
            userId = args.getString(UserConstant.EXTRA_USER_ID);
        }
        return new CursorLoader(context, mPatientDao.queryBuilder().where(PatientDao.Properties.UserId.eq
                (userId)).buildCursor());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty or null cursor produces no callback at all, and only the first matching row is
        // used even if several rows share the user id.
        if (null != data && data.moveToFirst()) {
            Patient patient = mPatientDao.readEntity(data, 0);
            PatientEntity entity = getPatient(patient);
            listener.onSuccess(loader.getId(), entity);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Copies each field of the database row into a PatientEntity, which is the type listeners
     * receive from onLoadFinished.
     */
    private PatientEntity getPatient(Patient patient) {
        PatientEntity temp = new PatientEntity();
        temp.setUserId(patient.getUserId());
        temp.setName(patient.getName());
        temp.setAge(patient.getAge());
        temp.setGender(patient.getGender());
        temp.setAvatar(patient.getAvatar());
        temp.setNickName(patient.getNickName());
        temp.setNickIntegral(patient.getNickIntegral());
        temp.setNickAddress(patient.getNickAddress());
        temp.setNickGender(patient.getNickGender());
        temp.setNickAvatar(patient.getNickAvatar());
        temp.setNickInteractive(patient.getNickInteractive());
        temp.setNickActivity(patient.getNickActivity());
        temp.setNickLevel(patient.getNickLevel());
        temp.setNickRanking(patient.getNickRanking());
        temp.setNickStay(patient.getNickStay());
        temp.setNickTitle(patient.getNickTitle());
        temp.setNickExp(patient.getNickExp());
        temp.setNickNextExp(patient.getNickNextExp());
        return temp;
    }
}
