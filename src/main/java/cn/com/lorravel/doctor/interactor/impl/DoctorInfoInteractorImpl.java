/*
 * Connects the doctor-profile screens to the network layer and to the local greenDAO store. Every
 * outcome goes through the shared LoadListener, together with the caller's event tag. Most methods
 * send a request through the NetWork singleton and pass the response object, or an error message,
 * back unchanged. upDataBaseInfo also rebuilds the Doctor row after a successful upload, keeping
 * the stored card images and satisfaction counts, and writes that row before it notifies the
 * listener. loadCacheDoctor reads the row back synchronously and maps it to a DoctorBaseEntity.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.DoctorBaseEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.SatisfactionEntity;
import cn.com.lorravel.common.dao.DoctorDao;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.interactor.DoctorInfoInteractor;
import cn.com.lorravel.doctor.net.NetWork;
import cn.com.lorravel.doctor.net.protocol.InComesInfoResp;
import cn.com.lorravel.doctor.net.protocol.InComesResp;
import cn.com.lorravel.doctor.net.protocol.PatientManageResp;

import com.google.gson.Gson;

/**
 * The context and listener come from BaseInteractorImpl. Each call carries its own eventTag and
 * hands it back untouched, so one listener can tell apart requests that finish in any order.
 */
public class DoctorInfoInteractorImpl extends BaseInteractorImpl implements DoctorInfoInteractor {

    public DoctorInfoInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void upDataBaseInfo(final int eventTag, final DoctorBaseInfoEntity entity) {
        // The local row is rewritten only inside onSuccess, so a failed upload leaves the cached
        // Doctor as it was.
        NetWork.getInstance(context).upDataDoctorBaseInfo(entity, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean bean) {
                // A new Doctor is built rather than the stored one being edited, so columns not
                // set below, such as the avatar that transform reads, hold whatever a new Doctor
                // holds when it is written.
                Doctor doctor = new Doctor();
                // Both user id and owner id come from fansNo, the same value that the lookups
                // below match against UserId.
                doctor.setUserId(String.valueOf(entity.getFansNo()));
                doctor.setOwnerId(String.valueOf(entity.getFansNo()));
                doctor.setName(entity.getName());
                doctor.setGender(entity.getSex());
                doctor.setAddress(entity.getCity());
                doctor.setHospital(entity.getHospitalTitle());
                doctor.setJob(entity.getTitle());
                doctor.setDetails(entity.getIntro());
                doctor.setSpecialty(entity.getExpert());
                doctor.setEducation(entity.getXueLi());
                // For example, a medicalYears of 12 becomes "12年", with the year unit appended. A
                // null count stays null instead of becoming "null年".
                doctor.setWorkingTime((entity.getMedicalYears() == null) ? null : entity.getMedicalYears() + "年");
                doctor.setSections(entity.getDepartment());
                doctor.setEducation(entity.getXueLi());
                // The name cached in Account is updated as well, so the name shown elsewhere
                // follows a successful upload.
                Account.setName(entity.getName());
                //如果不删除图片,就从数据库获取已经保存的名片图片
                if (entity.isDelImages()) {
                    // When the images were deleted, the entity's own images value is stored as it
                    // is.
                    doctor.setDetailsImage(entity.getImages());
                } else {
                    // Without this lookup the rebuilt row would carry no card images and would
                    // drop the saved ones. If no row exists yet, the field stays unset.
                    Doctor localDoctor = DBUtils.getDoctorDao(context).queryBuilder().
                            where(DoctorDao.Properties.UserId.eq(entity.getFansNo())).build().unique();
                    if (localDoctor != null) {
                        doctor.setDetailsImage(localDoctor.getDetailsImage());
                    }
                }
                doctor.setTeachingTitle(entity.getTeachTitle());
                // Satisfaction is stored as one JSON string. A null openEvaluation skips this
                // block, which leaves the field unset on the new row.
                if (entity.getOpenEvaluation() != null) {
                    Gson gson = new Gson();
                    Doctor localDoctor = DBUtils.getDoctorDao(context).queryBuilder()
                            .where(DoctorDao.Properties.UserId.eq(entity.getFansNo()))
                            .unique();
                    SatisfactionEntity satisfactionEntity = new SatisfactionEntity();
                    // Counts are copied from the stored JSON so that changing only the open flag
                    // keeps the advisory, patient and rating tallies. For example, stored counts
                    // 10 and 4 with open false, plus an incoming open of true, produce JSON with
                    // 10, 4 and open true.
                    if (localDoctor != null && localDoctor.getSatisfaction() != null) {
                        SatisfactionEntity localSatis = gson.fromJson(localDoctor.getSatisfaction(), SatisfactionEntity.class);
                        satisfactionEntity.setAdvisoryNum(localSatis.getAdvisoryNum());
                        satisfactionEntity.setPatientNum(localSatis.getPatientNum());
                        satisfactionEntity.setVerySatisfy(localSatis.getVerySatisfy());
                        satisfactionEntity.setSatisfy(localSatis.getSatisfy());
                        satisfactionEntity.setGeneral(localSatis.getGeneral());
                        satisfactionEntity.setDisSatisfy(localSatis.getDisSatisfy());
                    }
                    satisfactionEntity.setOpen(entity.getOpenEvaluation());
                    doctor.setSatisfaction(gson.toJson(satisfactionEntity));
                }
                // The row is written before the listener fires, so a screen that reloads from the
                // cache on success sees the new values.
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                // result.text is the failure message handed to the listener.
                listener.onFailed(eventTag, result.text);
            }
        });
    }


    @Override
    public void queryDoctorIncomes(final int eventTag, String doctorId) {
        NetWork.getInstance(context).queryDoctorIncome(doctorId, new ApiCallback<InComesResp>() {
            @Override
            public void onSuccess(InComesResp inComesResp) {
                listener.onSuccess(eventTag, inComesResp);
            }

            @Override
            public void onFailure(Result<InComesResp> result) {
                // Unlike most methods here, this one passes the whole Result's toString() rather
                // than its text field, so the message format depends on Result.
                listener.onFailed(eventTag, result.toString());
            }
        });
    }

    @Override
    public void queryPatientManageList(final int eventTag, String wxBindId, String searchKey, int type, int pageIndex) {
        NetWork.getInstance(context).queryPatientManageList(wxBindId, searchKey, type, pageIndex, new ApiCallback<PatientManageResp>() {
            @Override
            public void onSuccess(PatientManageResp patientManageResp) {
                listener.onSuccess(eventTag,patientManageResp);
            }

            @Override
            public void onFailure(Result<PatientManageResp> result) {
                // This method also passes result.toString() instead of result.text.
                listener.onFailed(eventTag,result.toString());
            }
        });
    }

    @Override
    public void loadCacheDoctor(final int eventTag,String doctorId) {
        // Runs synchronously on the caller's thread against the local database. limit(1) restricts
        // the query to at most one row before unique() reads it.
        Doctor model = (Doctor) DBUtils.getDao(context, Doctor.class).queryBuilder().where(DoctorDao.Properties.UserId.eq(doctorId)).limit(1).build().unique();
        if(model!=null){
            listener.onSuccess(eventTag,transform(model));
        }else {
            // On a cache miss, the doctorId itself is passed as the failure message.
            listener.onFailed(eventTag, doctorId);
        }
    }

    /**
     * Copies only avatar, name, gender, city, hospital and job title. The other fields keep
     * whatever a new DoctorBaseEntity holds.
     */
    private DoctorBaseEntity transform(Doctor doctor){
        DoctorBaseEntity baseEntity = new DoctorBaseEntity();
        baseEntity.setFansFace(doctor.getAvatar());
        baseEntity.setName(doctor.getName());
        baseEntity.setFansSex(doctor.getGender());
        baseEntity.setCity(doctor.getAddress());
        baseEntity.setHospital(doctor.getHospital());
        baseEntity.setTitle(doctor.getJob());
        return baseEntity;
    }


    @Override
    public void queryDoctorMonthIncomeDetail(final int eventTag, String doctorId, String time, int beginIndex, int pageSize) {
        // time, beginIndex and pageSize go into the request unchanged. No paging state is kept in
        // this class.
        NetWork.getInstance(context).queryDoctorMonthIncomeDetail(doctorId, time, beginIndex, pageSize, new ApiCallback<InComesInfoResp>() {
            @Override
            public void onSuccess(InComesInfoResp inComesInfoResp) {
                listener.onSuccess(eventTag, inComesInfoResp);
            }

            @Override
            public void onFailure(Result<InComesInfoResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void queryPatientLableManageList(final int eventTag, String wxBindId, String lableID, int index) {
        NetWork.getInstance(context).queryPatientLableIDManageList(wxBindId, lableID, index, new ApiCallback<PatientManageResp>() {
            @Override
            public void onSuccess(PatientManageResp patientManageResp) {
                listener.onSuccess(eventTag,patientManageResp);
            }

            @Override
            public void onFailure(Result<PatientManageResp> result) {
                listener.onFailed(eventTag,result.text);
            }
        });
    }

    @Override
    public void queryOfflinePatientByLabel(final int stateId, String docInfoId, String labelId, int pageNumber) {
        // stateId plays the role that eventTag plays in the other methods and is returned with
        // either outcome.
        NetWork.getInstance(context).queryOfflinePatientByLabel(docInfoId, labelId, pageNumber, new ApiCallback<PatientManageResp>() {
            @Override
            public void onSuccess(PatientManageResp patientManageResp) {
                listener.onSuccess(stateId,patientManageResp);
            }

            @Override
            public void onFailure(Result<PatientManageResp> result) {
                listener.onFailed(stateId,result.text);
            }
        });
    }
}
