/*
 * Connects the doctor screens to the server requests and to the local greenDAO Doctor table. Most
 * interface methods send one request through DoctorInfoReq, CommonReq or GetDoctorTopic and report
 * the outcome to the inherited LoadListener under the caller's event tag. Several success handlers
 * first turn the response into Doctor rows, storing nested settings as Gson JSON text and partner
 * doctors as comma-terminated id lists. They then either answer directly or go through
 * loadCacheDoctor, which runs a support Loader keyed by the event tag; its onLoadFinished reads
 * the stored row back. That path needs the context to be a FragmentActivity, and it shares the
 * loader bundle, the clinic event tag and the price list across calls.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.bean.CallAdvisoryEntity;
import cn.com.lorravel.common.bean.CallTimeEntity;
import cn.com.lorravel.common.bean.CaseAdvisoryEntity;
import cn.com.lorravel.common.bean.CaseHistoryEntity;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.bean.ConsultationEntity;
import cn.com.lorravel.common.bean.DoctorAdvisoryEntity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.DoctorTopicBean;
import cn.com.lorravel.common.bean.HoursEntity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.SatisfactionEntity;
import cn.com.lorravel.common.bean.SetClinicCaseTime;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.bean.WeekEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.DoctorDao;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.DoctorInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.loader.CursorLoader;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.DoctorInfoResp;
import cn.com.lorravel.common.net.Resp.OpenTelTimeResp;
import cn.com.lorravel.common.net.Resp.OrderTimeResp;
import cn.com.lorravel.common.net.Resp.SatisfactionListResp;
import cn.com.lorravel.common.net.Resp.TelConsultTimeResp;
import cn.com.lorravel.common.net.protocol.ClinicTimeResp;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.net.protocol.DoctorAdvisoryResp;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.net.protocol.DoctorInfoReq;
import cn.com.lorravel.common.net.protocol.GetDoctorTopic;
import cn.com.lorravel.common.net.protocol.bean.ClinicCaseTime;
import cn.com.lorravel.common.net.protocol.bean.ConsultInfo;
import cn.com.lorravel.common.net.protocol.bean.DoctorAdvisoryBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorAllInfoBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorClinicBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorIntroBean;
import cn.com.lorravel.common.net.protocol.bean.TelTimeBean;
import cn.com.lorravel.common.net.protocol.bean.TimeBean;
import cn.com.lorravel.common.net.protocol.bean.TotalConsoDoctorBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.FilterUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.PictureUtil;
import cn.com.lo.utils.LoLog;

import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.CursorQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生模块逻辑接口实现类
 */
public class DoctorInteractorImpl extends BaseInteractorImpl implements DoctorInteractor, LoaderManager.LoaderCallbacks<Cursor> {
    private final String TAG = DoctorInteractorImpl.class.getSimpleName();
    /**
     * Assigned in onCreateLoader and used in onLoadFinished to read the cursor row back into a
     * Doctor, so results can only be converted after a loader has been created on this instance.
     */
    private DoctorDao mDoctorDao;
    /**
     * A single argument bundle shared by every loader this instance starts. loadCacheDoctor reads
     * the previous user id from it before overwriting it, and that earlier value is how it notices
     * that a loader must be restarted for another doctor.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Holds the event tag of the latest loadClinicSet call. onLoadFinished compares loader ids
     * with it to choose between delivering a ClinicEntity and a plain Doctor. Before loadClinicSet
     * has run it holds 0, so a loader with id 0 would also be treated as the clinic load.
     */
    private int EVENT_CLINIC;
    /**
     * Price entries from the last successful clinic request. Each network load of loadClinicSet
     * starts a new list; a cache-only load returns whatever the previous request left, possibly
     * nothing. getClinic hands out the current list instance.
     */
    private List<DoctorClinicResp.LinPriceBean> linPrice = new ArrayList<DoctorClinicResp.LinPriceBean>();

    /**
     * Context and listener go to BaseInteractorImpl, which supplies the context and listener
     * fields that every callback in this class uses.
     */
    public DoctorInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * Fetches a doctor's full profile. On success a User row keyed by fansNo is written with the
     * doctor's name and head image, and then the whole DoctorAllInfoBean reaches the listener.
     * otherId only goes into the request; nothing stored depends on it.
     */
    @Override
    public void queryDoctorInfo(final int eventTag, final String fansNo, String otherId) {
        DoctorInfoReq.getInstance(context).queryDoctorInfo(fansNo, otherId, new ApiCallback<DoctorAllInfoBean>() {

            @Override
            public void onFailure(Result<DoctorAllInfoBean> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(DoctorAllInfoBean data) {
                // The User built here sets only the id, name and avatar. How the fields left unset
                // are treated on update is up to DBUtils.insertOrUpdate.
                User user = new User();
                user.setUserId(fansNo);
                user.setName(data.getDoctor().getName());
                user.setAvatar(data.getDoctor().getHead());
                DBUtils.insertOrUpdate(context, user);
                listener.onSuccess(eventTag, data);
            }
        });
    }

    /**
     * 查询医生个人详细信息
     * @param eventTag      事件标识
     */
    @Override
    public void doctorQuerySelf(final int eventTag, final String fansNo, boolean isNetWork) {
        // With isNetWork false no request is made, and the answer comes only from the stored row
        // through the loader under the same event tag.
        if (!isNetWork) {
            loadCacheDoctor(eventTag, fansNo);
            return;
        }
        DoctorInfoReq.getInstance(context).doctorQuerySelf(fansNo, new ApiCallback<DoctorInfoResp>() {
            @Override
            public void onSuccess(DoctorInfoResp data) {
                // The profile is always handed to AppConstant as the doctor info. It becomes the
                // current user only when no user is set yet, so an existing user object is not
                // replaced by this call.
                AppConstant.setDoctorInfo(data.getFans());
                if (AppConstant.getUser() == null) {
                    AppConstant.setUser(FilterUtils.filterDoctorInfo(data.getFans()));
                }

                // The row is keyed by fansNo and owned by that same id. Both avatar fields take
                // the consultation face image, so nick avatar and avatar are equal after this
                // write.
                Doctor doctor = new Doctor();
                doctor.setUserId(fansNo);
                doctor.setOwnerId(fansNo);
                doctor.setAvatar(data.getFans().getConsFace());
                doctor.setNickAvatar(data.getFans().getConsFace());
                doctor.setName(data.getFans().getName());
                doctor.setGender(data.getFans().getFansSex());
                doctor.setAddress(data.getFans().getCity());
                doctor.setHospital(String.valueOf(data.getFans().getHospital()));
                doctor.setJob(data.getFans().getTitle());
                doctor.setNickLevel(data.getFans().getFansLevel());
                doctor.setNickIntegral(data.getFans().getPointAmount());
                doctor.setNickRanking(Integer.valueOf(data.getFans().getPaiMing()));
                doctor.setNickStay(data.getFans().getD());
                doctor.setNickActivity(data.getFans().getActAmount());
                doctor.setNickInteractive(data.getFans().getHuDongAmount());
                doctor.setNickTitle(data.getFans().getLeveLName());
                doctor.setNickNextExp(data.getFans().getNextExpValue());
                // Writing first and then calling loadCacheDoctor means the caller receives the
                // Doctor as read back from the database through onLoadFinished, not the network
                // bean.
                DBUtils.insertOrUpdate(context, doctor);
                loadCacheDoctor(eventTag, fansNo);
            }

            @Override
            public void onFailure(Result<DoctorInfoResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 获取医生的话题
     * @param eventTag
     * @param userId
     */
    @Override
    public void loadDoctorTopic(final int eventTag, String userId) {
        // A pass-through: the topic bean is handed to the listener unchanged and nothing is
        // cached.
        GetDoctorTopic.getInstance(context).loadData(userId, new ApiCallback<DoctorTopicBean>() {
            @Override
            public void onSuccess(DoctorTopicBean robotEntities) {
                listener.onSuccess(eventTag, robotEntities);
            }

            @Override
            public void onFailure(Result<DoctorTopicBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 加载诊所信息
     */
    @Override
    public void loadClinicSet(final int eventTag, final String userId, boolean isNetWork) {
        // The tag is recorded before the branch, so a cache-only call also makes onLoadFinished
        // build a ClinicEntity for this tag.
        EVENT_CLINIC = eventTag;
        if (!isNetWork) {
            // Without a request, the entity delivered for this tag is built from whatever row the
            // table already holds for userId.
            loadCacheDoctor(eventTag, userId);
            return;
        }
        // A new list is started before the request so that prices from an earlier doctor are not
        // mixed into this result, and entities already delivered keep theirs.
        linPrice = new ArrayList<DoctorClinicResp.LinPriceBean>();
        DoctorInfoReq.getInstance(context).getClinicSet(userId, new ApiCallback<DoctorClinicResp>() {
            @Override
            public void onSuccess(DoctorClinicResp doctorClinicResp) {
                LoLog.d(TAG, doctorClinicResp.toString());
                // Prices are kept only in memory, not in the Doctor row. That is why getClinic
                // takes them from the field instead of from the cursor.
                linPrice.addAll(doctorClinicResp.getLinPrice());
                Gson gson = new Gson();
                Doctor doctor = new Doctor();
                doctor.setUserId(userId);
                doctor.setOwnerId(userId);
                doctor.setName(doctorClinicResp.getDoctor().getName());
                doctor.setJob(doctorClinicResp.getDoctor().getTitle());
                doctor.setTeachingTitle(doctorClinicResp.getDoctor().getTeachTitle());
                doctor.setSections(doctorClinicResp.getDoctor().getDepartment());
                doctor.setHospital(doctorClinicResp.getDoctor().getHospital());
                doctor.setEducation(doctorClinicResp.getDoctor().getXueLi());
                doctor.setWorkingTime(doctorClinicResp.getDoctor().getMedicalYears());
                doctor.setSpecialty(doctorClinicResp.getDoctor().getExpert());
                doctor.setDetails(doctorClinicResp.getDoctor().getIntro());
                doctor.setDetailsImage(doctorClinicResp.getDoctor().getImages());
                // The outpatient entity is built only when clinic open times exist. Otherwise Gson
                // serializes null as the text null, which getClinic later parses back to a null
                // OutpatientEntity.
                OutpatientEntity outpatientEntity = doctorClinicResp.getDoctor().getClinicOpenTimes() != null ? getOutpatientEntity(doctorClinicResp.getDoctor()) : null;
                doctor.setOutpatient(gson.toJson(outpatientEntity));
                // Each partner doctor is stored as its own row owned by this doctor. The owner row
                // lists the partners as ids, each followed by a comma; for example partners A1 and
                // B2 give "A1,B2,". getClinic splits that text and looks each id up again.
                StringBuilder doctors = new StringBuilder();
                if (doctorClinicResp.getCoopDocs() != null) {
                    for (DoctorEntity doctorEntity : doctorClinicResp.getCoopDocs()) {
                        Doctor d = new Doctor();
                        d.setUserId(doctorEntity.getFansNo());
                        d.setOwnerId(userId);
                        d.setName(doctorEntity.getName());
                        d.setAvatar(doctorEntity.getHead());
                        d.setNickAvatar(doctorEntity.getFace());
                        d.setHospital(doctorEntity.getHospital());
                        d.setJob(doctorEntity.getTitle());
                        doctors.append(doctorEntity.getFansNo()).append(",");
                        DBUtils.insertOrUpdate(context, d);
                    }
                }
                doctor.setCooperationDoctors(doctors.toString());
                // Experts use the same scheme as partner doctors, with their own rows owned by
                // userId and a separate comma-terminated id list.
                StringBuilder experts = new StringBuilder();
                if (doctorClinicResp.getCoopExperts() != null) {
                    for (DoctorEntity doctorEntity : doctorClinicResp.getCoopExperts()) {
                        Doctor d = new Doctor();
                        d.setUserId(doctorEntity.getFansNo());
                        d.setOwnerId(userId);
                        d.setName(doctorEntity.getName());
                        d.setAvatar(doctorEntity.getHead());
                        d.setNickAvatar(doctorEntity.getFace());
                        d.setHospital(doctorEntity.getHospital());
                        d.setJob(doctorEntity.getTitle());
                        experts.append(doctorEntity.getFansNo()).append(",");
                        DBUtils.insertOrUpdate(context, d);
                    }
                }
                doctor.setCooperationExpert(experts.toString());
                // Each service setting (group consultation, case advisory, satisfaction, call
                // advisory) is converted by its helper and stored as its own JSON column.
                doctor.setConsultation(gson.toJson(getConsultationEntity(doctorClinicResp.getDoctor())));
                doctor.setCaseAdvisory(gson.toJson(getCaseAdvisoryEntity(doctorClinicResp.getDoctor())));
                doctor.setSatisfaction(gson.toJson(getSatisfactionEntity(doctorClinicResp.getDoctor())));
                doctor.setCallAdvisory(gson.toJson(getCallAdvisoryEntity(doctorClinicResp.getDoctor())));
                // The owner row is written after its partners and experts, so the loader reload
                // that follows can resolve every listed id into a DoctorEntity.
                DBUtils.insertOrUpdate(context, doctor);
                loadCacheDoctor(eventTag, userId);
            }

            @Override
            public void onFailure(Result<DoctorClinicResp> result) {
                // The failure is logged only in debug builds; the listener receives the server
                // text either way.
                if (AppConstant.isDebug()) {
                    LoLog.d(TAG, "获取数据失败");
                }
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 把网络数据转化为数据库存储实体
     *
     * @param doctor  网络获取的医生实体
     * @return ConsultationEntity
     */
    private ConsultationEntity getConsultationEntity(DoctorClinicBean doctor) {
        // Copies the group consultation switch, charge flag and fee with no conversion.
        ConsultationEntity entity = new ConsultationEntity();
        entity.setOpen(doctor.getGroupConsOpen());
        entity.setCharge(doctor.getGroupConsCharge());
        entity.setPrice(doctor.getGroupFee());
        return entity;
    }

    /**
     * 把网络数据转化为数据库存储实体
     *
     * @param doctor  网络获取的医生实体
     * @return SatisfactionEntity
     */
    private SatisfactionEntity getSatisfactionEntity(DoctorClinicBean doctor) {
        // Copies the evaluation switch, the four rating counts, and the patient and consultation
        // totals.
        SatisfactionEntity satisfactionEntity = new SatisfactionEntity();
        satisfactionEntity.setOpen(doctor.getOpenEvaluation());
        satisfactionEntity.setVerySatisfy(doctor.getVerySatisfy());
        satisfactionEntity.setSatisfy(doctor.getSatisfy());
        satisfactionEntity.setGeneral(doctor.getGeneral());
        satisfactionEntity.setDisSatisfy(doctor.getDisSatisfy());
        satisfactionEntity.setPatientNum(doctor.getPatientNumber());
        satisfactionEntity.setAdvisoryNum(doctor.getConsNumber());
        return satisfactionEntity;
    }

    /**
     * 把网络数据转化为数据库存储实体
     *
     * @param doctor  网络获取的医生实体
     * @return CaseAdvisoryEntity
     */
    private CaseAdvisoryEntity getCaseAdvisoryEntity(DoctorClinicBean doctor) {
        CaseAdvisoryEntity entity = new CaseAdvisoryEntity();
        entity.setOpen(doctor.getCaseConsOpen());
        entity.setCharge(doctor.getCaseConsCharge());
        entity.setPrice(doctor.getCaseConsFee());
        return entity;
    }

    /**
     * 把网络数据转化为数据库存储实体
     *
     * @param doctor  网络获取的医生实体
     * @return CallAdvisoryEntity
     */
    private CallAdvisoryEntity getCallAdvisoryEntity(DoctorClinicBean doctor) {
        // Copies the call switch, charge flag and fee, then turns each open day into a
        // CallTimeEntity that keeps separate morning and afternoon hour lists.
        CallAdvisoryEntity entity = new CallAdvisoryEntity();
        entity.setOpen(doctor.getTelConsOpen());
        entity.setCharge(doctor.getTelConsCharge());
        entity.setPrice(doctor.getTelConsFee());
        List<CallTimeEntity> timeEntities = new ArrayList<CallTimeEntity>();
        for (ClinicCaseTime caseTime : doctor.getTelOpenTimes()) {
            List<HoursEntity> haEntities = new ArrayList<HoursEntity>();
            List<HoursEntity> maEntities = new ArrayList<HoursEntity>();
            CallTimeEntity timeEntity = new CallTimeEntity();
            timeEntity.setWeekType(caseTime.getWeekType());
            timeEntity.setWeek(caseTime.getWeek());
            timeEntity.setDate(caseTime.getDate());
            // Each open time is text with an hour before 点 on each side of a dash. Splitting on
            // the dash and then on 点 yields the whole begin and end hours; for example "8点-11点"
            // gives 8 and 11.
            for (String string : caseTime.getOpenTime()) {
                String[] array = string.split("-");
                String begin = array[0];
                String end = array[1];
                int beginTime = Integer.valueOf(begin.split("点")[0]);
                int endTime = Integer.valueOf(end.split("点")[0]);
                // A range that starts at or before 12 goes to the morning list, cut into one-hour
                // slots. A range that starts after 12 stays whole in the afternoon list. For
                // example 8-11 gives 8:00-9:00, 9:00-10:00 and 10:00-11:00, while 14-17 stays one
                // 14:00-17:00 entry.
                if (beginTime <= 12) {
                    // A range of exactly one hour is stored as a single entry, with no loop.
                    if ((beginTime + 1) == endTime) {
                        HoursEntity hoursEntity = new HoursEntity();
                        hoursEntity.setWeek(caseTime.getWeek());
                        hoursEntity.setBeginTime(beginTime + ":00");
                        hoursEntity.setEndTime(endTime + ":00");
                        haEntities.add(hoursEntity);
                    } else {
                        // The loop stops after adding the slot that ends at endTime: for 8-11, i
                        // runs 8, 9, 10 and breaks because 10 equals 11 - 1. j only bounds the
                        // loop at 23 slots, and that bound is what ends it when endTime is not
                        // after beginTime.
                        for (int i = beginTime, j = 1; j < 24; i++, j++) {
                            HoursEntity hoursEntity = new HoursEntity();
                            hoursEntity.setWeek(caseTime.getWeek());
                            hoursEntity.setBeginTime(i + ":00");
                            hoursEntity.setEndTime((i + 1) + ":00");
                            haEntities.add(hoursEntity);
                            if (i == (endTime - 1)) {
                                break;
                            }
                        }
                    }
                } else {
                    // Afternoon ranges keep the server hours as one entry written as H:00 text.
                    HoursEntity hoursEntity = new HoursEntity();
                    hoursEntity.setWeek(caseTime.getWeek());
                    hoursEntity.setBeginTime(beginTime + ":00");
                    hoursEntity.setEndTime(endTime + ":00");
                    maEntities.add(hoursEntity);
                }
            }
            // The lists are created fresh for each day, so days never share hour entries.
            timeEntity.setAm(haEntities);
            timeEntity.setPm(maEntities);
            timeEntities.add(timeEntity);
        }
        entity.setTimeEntity(timeEntities);
        return entity;
    }

    /**
     * 把网络数据转化为数据库存储实体
     *
     * @param doctor  网络获取的医生实体
     * @return OutpatientEntity
     */
    private OutpatientEntity getOutpatientEntity(DoctorClinicBean doctor) {
        // Copies the clinic switch, the ordinary and expert fees and the weekly clinic count.
        OutpatientEntity entity = new OutpatientEntity();
        entity.setOpen(doctor.getClinicConsOpen());
        entity.setOrdinaryPrice(doctor.getClinicConsCommFee());
        entity.setExpertPrice(doctor.getClinicConsExpertFee());
        entity.setNum(doctor.getWeekMenzhenCount());
        List<WeekEntity> weeks = new ArrayList<WeekEntity>();
        List<HoursEntity> hoursEntities = new ArrayList<HoursEntity>();
        List<HoursEntity> jobEntities = new ArrayList<HoursEntity>();
        // The result always holds exactly two WeekEntity objects, type 1 first and then type 2. A
        // type with no times keeps its default type and hours, and times of any other week type
        // are dropped.
        WeekEntity local = new WeekEntity();
        WeekEntity job = new WeekEntity();
        for (ClinicCaseTime caseTime : doctor.getClinicOpenTimes()) {
            if (caseTime.getWeekType() == 1) {
                local.setType(caseTime.getWeekType());
                HoursEntity hoursEntity = new HoursEntity();
                hoursEntity.setWeek(caseTime.getWeek());
                hoursEntity.setAmType(caseTime.getMorningType());
                hoursEntity.setPmType(caseTime.getAfternoonType());
                hoursEntities.add(hoursEntity);
                // setHours is called again each time with the same growing list, so the final list
                // holds every type-1 day in server order. Type 2 below works the same way.
                local.setHours(hoursEntities);
            } else if (caseTime.getWeekType() == 2) {
                job.setType(caseTime.getWeekType());
                HoursEntity hour = new HoursEntity();
                hour.setWeek(caseTime.getWeek());
                hour.setAmType(caseTime.getMorningType());
                hour.setPmType(caseTime.getAfternoonType());
                jobEntities.add(hour);
                job.setHours(jobEntities);
            }
        }
        weeks.add(local);
        weeks.add(job);
        entity.setOpenTimes(weeks);
        return entity;
    }

    /**
     * 修改门诊出诊信息
     *
     * @param fansNo          医生ID
     * @param outpatientEntity 门诊信息实体
     */
    @Override
    public void changeOutpatientSet(final int eventTag, final String fansNo, final OutpatientEntity outpatientEntity) {
        // Flattens every day entry of every week into SetClinicCaseTime rows that carry the week
        // type, day, and morning and afternoon clinic types, which is the shape the request takes.
        List<SetClinicCaseTime> setClinicCaseTime = new ArrayList<SetClinicCaseTime>();
        if (outpatientEntity != null) {
            List<WeekEntity> weekEntities = outpatientEntity.getOpenTimes();
            for (WeekEntity entity : weekEntities) {
                int weekType = entity.getType();
                List<HoursEntity> hoursEntities = entity.getHours();
                for (HoursEntity hour : hoursEntities) {
                    SetClinicCaseTime time = new SetClinicCaseTime();
                    time.setWeekType(weekType);
                    time.setWeek(hour.getWeek());
                    time.setMorningType(hour.getAmType());
                    time.setAfternoonType(hour.getPmType());
                    setClinicCaseTime.add(time);
                }
            }
        }
        // The open flag, both prices and the weekly count are sent together with the flattened
        // schedule.
        DoctorInfoReq.getInstance(context).changeOutpatientSet(fansNo, outpatientEntity.getOpen(), outpatientEntity.getOrdinaryPrice(), outpatientEntity.getExpertPrice(), outpatientEntity.getNum(), setClinicCaseTime, new ApiCallback<NothingBean>() {
            @Override
            public void onFailure(Result<NothingBean> result) {
                if (AppConstant.isDebug()) {
                    LoLog.d(TAG, "修改失败");
                }
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(NothingBean data) {
                // The local copy changes only after the server has accepted the update, so a
                // failed request leaves the stored outpatient JSON as it was.
                Gson gson = new Gson();
                Doctor doctor = new Doctor();
                doctor.setUserId(fansNo);
                doctor.setOwnerId(fansNo);
                // Days with neither a morning nor an afternoon type are collected first and
                // removed afterwards, so no list is modified while it is being iterated. Removal
                // uses List.remove, which means equals, against every week's list.
                List<HoursEntity> temp = new ArrayList<HoursEntity>();
                List<WeekEntity> openTimes = outpatientEntity.getOpenTimes();
                for (WeekEntity e : openTimes) {
                    List<HoursEntity> hours = e.getHours();
                    for (HoursEntity h : hours) {
                        if (TextUtils.isEmpty(h.getAmType()) && TextUtils.isEmpty(h.getPmType())) {
                            temp.add(h);
                        }
                    }
                }
                for (WeekEntity entity : outpatientEntity.getOpenTimes()) {
                    for (HoursEntity h : temp) {
                        entity.getHours().remove(h);
                    }
                }
                // The caller's entity is changed in place, so after this callback it no longer
                // holds the emptied days; the same trimmed object becomes the stored outpatient
                // JSON.
                doctor.setOutpatient(gson.toJson(outpatientEntity));
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, data);
            }
        });
    }

    /**
     * 设置或取消电话咨询时间段
     *
     * @param eventTag        标识或第三方请求码
     * @param fansNo          医生ID
     * @param type            1：设置，其他：取消
     * @param weekType        星期类型
     * @param week            星期几
     * @param beginTime       开始时间
     * @param endTime         结束时间
     */
    @Override
    public void changeCallAdvisoryTime(final int eventTag, final String fansNo, final int type, final int weekType, final String week, final String beginTime, final String endTime) {
        // Sends the change for one slot; type 1 adds it and any other value removes it. On success
        // the stored call-advisory JSON is patched to match, without fetching the schedule again.
        DoctorInfoReq.getInstance(context).changeCallTime(fansNo, weekType, week, beginTime, endTime, type, new ApiCallback<NothingBean>() {
            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(NothingBean data) {
                Gson gson = new Gson();
                Doctor doctor = new Doctor();
                doctor.setUserId(fansNo);
                doctor.setOwnerId(fansNo);
                // The slot is wrapped in a one-day CallTimeEntity for this week type and day,
                // which is used directly when no stored day matches.
                CallTimeEntity entity = new CallTimeEntity();
                entity.setWeekType(weekType);
                entity.setWeek(week);
                // The hour before the colon decides morning or afternoon with the same 12 boundary
                // the parsers use; 12:00 goes to the morning list and 13:00 to the afternoon list.
                // The slot is kept as given and is not split into hours.
                String[] array = beginTime.split(":");
                String begin = array[0];
                List<HoursEntity> haEntities = new ArrayList<HoursEntity>();
                List<HoursEntity> maEntities = new ArrayList<HoursEntity>();
                if (Integer.valueOf(begin) <= 12) {
                    HoursEntity hoursEntity = new HoursEntity();
                    hoursEntity.setWeek(week);
                    hoursEntity.setBeginTime(beginTime);
                    hoursEntity.setEndTime(endTime);
                    haEntities.add(hoursEntity);
                } else {
                    HoursEntity hoursEntity = new HoursEntity();
                    hoursEntity.setWeek(week);
                    hoursEntity.setBeginTime(beginTime);
                    hoursEntity.setEndTime(endTime);
                    maEntities.add(hoursEntity);
                }
                entity.setAm(haEntities);
                entity.setPm(maEntities);
                List<CallTimeEntity> callTimeEntities = new ArrayList<CallTimeEntity>();
                List<HoursEntity> hoursEntities = new ArrayList<HoursEntity>();
                List<HoursEntity> hourEntities = new ArrayList<HoursEntity>();

                // Reads the stored row for fansNo. When it has call-advisory JSON, that JSON is
                // patched; otherwise a new setting holding only this slot is written.
                Doctor local = DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(fansNo)).unique();
                if (local != null && !TextUtils.isEmpty(local.getCallAdvisory())) {
                    CallAdvisoryEntity callAdvisoryEntity = gson.fromJson(local.getCallAdvisory(), CallAdvisoryEntity.class);
                    if (1 == type) {
                        // callTimeEntity starts as the new day and is replaced by any stored day
                        // with the same day and week type, the last match winning. Comparing it
                        // with entity afterwards tells whether a match was found.
                        CallTimeEntity callTimeEntity = entity;
                        for (CallTimeEntity timeEntity : callAdvisoryEntity.getTimeEntity()) {
                            if (timeEntity.getWeek().equals(week) && timeEntity.getWeekType() == weekType) {
                                callTimeEntity = timeEntity;
                            }
                        }
                        // When a stored day matched, the slot is appended to that day's existing
                        // hour lists. Otherwise the whole new day is appended to the stored days.
                        if (!callTimeEntity.equals(entity)) {
                            callTimeEntity.getAm().addAll(haEntities);
                            callTimeEntity.getPm().addAll(maEntities);
                        } else {
                            callAdvisoryEntity.getTimeEntity().add(entity);
                        }
                    } else {
                        // For the matching day, every morning and afternoon entry whose begin text
                        // differs from beginTime is kept. A slot is therefore identified only by
                        // its begin text: removing 9:00 drops 9:00-10:00, but a stored 09:00 would
                        // stay. Every day, matched or not, is copied in order into a new list.
                        for (CallTimeEntity timeEntity : callAdvisoryEntity.getTimeEntity()) {
                            if (timeEntity.getWeekType() == weekType && timeEntity.getWeek().equals(week)) {
                                for (HoursEntity hoursEntity : timeEntity.getAm()) {
                                    if (!hoursEntity.getBeginTime().equals(beginTime)) {
                                        hoursEntities.add(hoursEntity);
                                    }
                                }
                                for (HoursEntity hoursEntity : timeEntity.getPm()) {
                                    if (!hoursEntity.getBeginTime().equals(beginTime)) {
                                        hourEntities.add(hoursEntity);
                                    }
                                }
                                timeEntity.setAm(hoursEntities);
                                timeEntity.setPm(hourEntities);
                            }
                            callTimeEntities.add(timeEntity);
                        }
                        callAdvisoryEntity.setTimeEntity(callTimeEntities);
                    }
                    // The patched setting replaces the stored call-advisory JSON, keeping the
                    // switch, charge and price the stored JSON held.
                    doctor.setCallAdvisory(gson.toJson(callAdvisoryEntity));
                } else {
                    CallAdvisoryEntity callAdvisoryEntity = new CallAdvisoryEntity();
                    List<CallTimeEntity> timeEntities = new ArrayList<CallTimeEntity>();
                    timeEntities.add(entity);
                    callAdvisoryEntity.setTimeEntity(timeEntities);
                    doctor.setCallAdvisory(gson.toJson(callAdvisoryEntity));
                }
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, data);
            }
        });
    }


    /**
     * 加载缓存数据
     */
    @Override
    public void loadCacheDoctor(final int eventTag, final String fansNo) {
        // An empty id fails at once, with the id itself as the message, and no loader is touched.
        if (TextUtils.isEmpty(fansNo)) {
            listener.onFailed(eventTag, fansNo);
            return;
        }
        // The previous id has to be read before the put below, because it is the only record of
        // which doctor the existing loader was started for.
        String userId = mBundle.getString(UserConstant.EXTRA_USER_ID);
        // The cast makes this path work only when the interactor was built with a
        // FragmentActivity; any other context throws ClassCastException here.
        FragmentActivity activity = (FragmentActivity) context;
        mBundle.putString(UserConstant.EXTRA_USER_ID, fansNo);

        // There is one loader per event tag. The first call creates it, and initLoader's args
        // reach onCreateLoader. A change of doctor restarts it with the updated bundle. A repeat
        // for the same doctor calls onContentChanged, which makes a started loader load again so
        // onLoadFinished fires with the current row.
        Loader loader = activity.getSupportLoaderManager().getLoader(eventTag);
        if (loader == null) {
            activity.getSupportLoaderManager().initLoader(eventTag, mBundle, this);
        } else if (!TextUtils.isEmpty(userId) && !userId.equals(fansNo)) {
            // 参数不同,需要重启加载器,否则无法获取新参数的数据
            activity.getSupportLoaderManager().restartLoader(eventTag, mBundle, this);
        } else {
            activity.getSupportLoaderManager().getLoader(eventTag).onContentChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The DAO is kept in the field because onLoadFinished needs it to turn the cursor row back
        // into a Doctor.
        mDoctorDao = DBUtils.getDoctorDao(context);
        String userId = null;
        // args is the shared mBundle, so userId is the doctor most recently passed to
        // loadCacheDoctor.
        if (args != null) {
            userId = args.getString(UserConstant.EXTRA_USER_ID);
        }
        QueryBuilder<Doctor> queryBuilder = mDoctorDao.queryBuilder();
        // SQL and value logging are static switches on QueryBuilder. Once a debug build sets them
        // here, they stay on for every later query, not just this one.
        if (AppConstant.isDebug()) {
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }
        // The greenDAO cursor query on the user id is handed to the CursorLoader, whose cursor
        // arrives in onLoadFinished.
        CursorQuery cursor = queryBuilder.where(DoctorDao.Properties.UserId.eq(userId)).buildCursor();
        return new CursorLoader(context, cursor);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (AppConstant.isDebug()) {
            LoLog.d(DoctorInteractorImpl.class.getSimpleName(), "loaderId= " + loader.getId());
        }
        // Only the first row is read, starting at column offset 0. A null or empty cursor is
        // reported as a failure with a null message under the loader id.
        if (data != null && data.moveToFirst()) {
            Doctor doctor = mDoctorDao.readEntity(data, 0);
            Object object;
            // The loader id is the event tag, so a result under the tag last given to
            // loadClinicSet becomes a ClinicEntity, and every other tag gets the raw Doctor.
            if (EVENT_CLINIC == loader.getId()) {
                object = getClinic(doctor);
            } else {
                object = doctor;
            }
            listener.onSuccess(loader.getId(), object);
        } else {
            listener.onFailed(loader.getId(), null);
        }
    }

    /**
     * 将查询出来的Doctor实体转换成ClinicEntity实体
     *
     * @param doctor 医生实体
     * @return ClinicEntity
     */
    private ClinicEntity getClinic(Doctor doctor) {
        ClinicEntity entity = new ClinicEntity();
        // A null doctor yields an empty entity rather than null.
        if (doctor == null) {
            return entity;
        }
        Gson gson = new Gson();
        // This is the current linPrice list. Later requests start a new list, so this entity keeps
        // its prices.
        entity.setLinPrice(linPrice);
        // The remaining profile columns are copied one to one; the stored working time becomes the
        // entity's time field.
        entity.setAvatar(doctor.getAvatar());
        entity.setName(doctor.getName());
        entity.setGender(doctor.getGender());
        entity.setJob(doctor.getJob());
        entity.setTeachingTitle(doctor.getTeachingTitle());
        entity.setSections(doctor.getSections());
        entity.setHospital(doctor.getHospital());
        entity.setEducation(doctor.getEducation());
        entity.setTime(doctor.getWorkingTime());
        entity.setSpecialty(doctor.getSpecialty());
        entity.setDetails(doctor.getDetails());
        // doctorType is copied only when present, so the entity's own default stays otherwise.
        if (doctor.getDoctorType() != null) {
            entity.setDoctorType(doctor.getDoctorType());
        }
        // Detail images are stored as one comma-joined string and empty pieces are dropped, so
        // "a.jpg,,b.jpg," gives a.jpg and b.jpg.
        if (!TextUtils.isEmpty(doctor.getDetailsImage())) {
            List<String> imageList = new ArrayList<String>();
            String[] array = doctor.getDetailsImage().split(",");
            for (String str : array) {
                if (!TextUtils.isEmpty(str)) {
                    imageList.add(str);
                }
            }
            entity.setDetailsImage(imageList);
        }
        // Outpatient JSON is parsed without an emptiness check. The text null, written when there
        // were no open times, parses to null.
        entity.setOutpatient(gson.fromJson(doctor.getOutpatient(), OutpatientEntity.class));
        // String.split drops the trailing empty piece, so "A1,B2," gives two lookups. An id with
        // no stored row still adds an empty DoctorEntity, which keeps the list length equal to the
        // id count.
        if (!TextUtils.isEmpty(doctor.getCooperationDoctors())) {
            List<DoctorEntity> list = new ArrayList<DoctorEntity>();
            String[] array = doctor.getCooperationDoctors().split(",");
            for (String str : array) {
                // Each id costs one query; unique expects at most one row per user id.
                Doctor d = DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(str)).unique();
                list.add(getDoctorEntity(d));
            }
            entity.setCooperationDoctors(list);
        }
        if (!TextUtils.isEmpty(doctor.getCooperationExpert())) {
            List<DoctorEntity> list = new ArrayList<DoctorEntity>();
            String[] array = doctor.getCooperationExpert().split(",");
            for (String str : array) {
                Doctor d = DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(str)).unique();
                list.add(getDoctorEntity(d));
            }
            entity.setCooperationExpert(list);
        }
        // The remaining settings are parsed only when their JSON column is non-empty, so their
        // fields stay unset otherwise.
        if (!TextUtils.isEmpty(doctor.getSatisfaction())) {
            entity.setSatisfaction(gson.fromJson(doctor.getSatisfaction(), SatisfactionEntity.class));
        }
        if (!TextUtils.isEmpty(doctor.getCaseAdvisory())) {
            entity.setCaseAdvisory(gson.fromJson(doctor.getCaseAdvisory(), CaseAdvisoryEntity.class));
        }
        if (!TextUtils.isEmpty(doctor.getCallAdvisory())) {
            entity.setCallAdvisory(gson.fromJson(doctor.getCallAdvisory(), CallAdvisoryEntity.class));
        }
        if (!TextUtils.isEmpty(doctor.getConsultation())) {
            entity.setConsultation(gson.fromJson(doctor.getConsultation(), ConsultationEntity.class));
        }
        return entity;
    }

    /**
     * 从数据库医生表构造一个DoctorEntity
     *
     * @param d 数据库中查询出来的医生实体
     * @return DoctorEntity
     */
    private DoctorEntity getDoctorEntity(Doctor d) {
        // Reverses the mapping loadClinicSet used for partners: user id to fansNo, avatar to head,
        // nick avatar to face, job to title. A null row gives an empty entity.
        DoctorEntity entity = new DoctorEntity();
        if (d == null) {
            return entity;
        }
        entity.setFansNo(d.getUserId());
        entity.setName(d.getName());
        entity.setHead(d.getAvatar());
        entity.setFace(d.getNickAvatar());
        entity.setHospital(d.getHospital());
        entity.setTitle(d.getJob());
        return entity;
    }

    /**
     * The cursor is not kept after onLoadFinished reads its first row, so there is nothing to
     * release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * 从服务器分页查询关联医生
     *
     * @param doctorId 医生ID
     * @param pageNo   页码
     */
    @Override
    public void queryConsociationDoctor(final int eventTag, String doctorId, int pageNo) {
        // A pass-through: the paged result reaches the listener unchanged and nothing is cached.
        CommonReq.getInstance(context).queryConsociationDoctor(doctorId, pageNo, new ApiCallback<TotalConsoDoctorBean>() {
            @Override
            public void onSuccess(TotalConsoDoctorBean result) {
                listener.onSuccess(eventTag, result);
            }

            @Override
            public void onFailure(Result<TotalConsoDoctorBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 添加或删除关联医生或专家
     *
     * @param userId          用户ID
     * @param operator        操作类型
     * @param end             目的用户ID
     * @param type            关联医生类型
     * @param remark          备注
     */
    @Override
    public void operateConsociationDoctor(final int eventTag, String userId, String operator, String end, int type, String remark) {
        // The request takes operator before userId, in a different order from this method's
        // parameters; the response is passed straight through.
        CommonReq.getInstance(context).operateConsociationDoctor(operator, userId, end, type, remark, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean data) {
                listener.onSuccess(eventTag, data);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * <b>功能描述：</b>按照申请时间分页查询满意度
     *
     * @param doctorId     医生ID，必须
     * @param satisfyLevel 满意度等级
     * @param orderId      当前列表中的最后一条ID
     * @param pageNo       页码
     */
    @Override
    public void queryPatientsBySatisfy(final int eventTag, String doctorId, String satisfyLevel, int orderId,
                                       int pageNo) {
        // A pass-through: the satisfaction page reaches the listener unchanged.
        DoctorInfoReq.getInstance(context).querySatisfactionList(doctorId, satisfyLevel,orderId, pageNo, new ApiCallback<SatisfactionListResp>() {

            @Override
            public void onFailure(Result<SatisfactionListResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(SatisfactionListResp data) {
                listener.onSuccess(eventTag, data);
            }
        });
    }

    /**
     * 查询网络医生出诊信息+加号
     *
     * @param docId    医生ID
     */
    @Override
    public void loadNetDoctorAddNumber(final int eventTag, String docId) {
        // This request takes the callback before the doctor id.
        CommonReq.getInstance(context).loadNetDoctorClinicTime(new ApiCallback<ClinicTimeResp>() {
            @Override
            public void onSuccess(ClinicTimeResp data) {
                // Builds the outpatient entity directly from the response, including the clinic
                // address, which the cached version built in getOutpatientEntity does not carry.
                OutpatientEntity outpatientEntity = new OutpatientEntity();
                outpatientEntity.setOpen(data.getOpen());
                outpatientEntity.setOrdinaryPrice(data.getClinicCommFee());
                outpatientEntity.setExpertPrice(data.getClinicExpertFee());
                outpatientEntity.setDoctorAddress(data.getClinicAddr());
                outpatientEntity.setNum(data.getWeekMenzhenCount());
                List<WeekEntity> weekData = new ArrayList<WeekEntity>();
                WeekEntity local = new WeekEntity();
                // Two tables, week types 1 and 2, are built from the same time list.
                // initTableTimes applies only the times whose week type matches each table, and
                // the event tag decides which cells can be operated.
                local.setType(1);//本地、外地
                List<ClinicCaseTime> times = data.getOpenTimes();
                initTableTimes(eventTag, local, times);
                WeekEntity outLocal = new WeekEntity();
                outLocal.setType(2);//本地、外地
                initTableTimes(eventTag, outLocal, times);

                weekData.add(local);
                weekData.add(outLocal);
                outpatientEntity.setOpenTimes(weekData);
                listener.onSuccess(eventTag, outpatientEntity);
            }

            @Override
            public void onFailure(Result<ClinicTimeResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        }, docId);
    }


    /**
     * 修改病例咨询和电话咨询
     *
     * @param doctorId      医生ID
     * @param consultType   咨询类型	1：病例咨询	2：电话咨询	4：复诊提醒
     * @param charge        是否收费
     * @param open          开启状态
     * @param price         费用
     */
    @Override
    public void changeCaseConsultSet(final int eventTag, final String doctorId, final String consultType, final String charge, final String open, final String price) {
        // After the server accepts the change, only the column for the chosen consult type is
        // rewritten: 1 for case advisory, 2 for call advisory, 4 for consultation. Any other type
        // stores the row with only its id and owner set.
        DoctorInfoReq.getInstance(context).upDataCaseConsult(doctorId, consultType, charge, open, price, new ApiCallback<NothingBean>() {
            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(NothingBean data) {
                Doctor doctor = new Doctor();
                doctor.setUserId(doctorId);
                doctor.setOwnerId(doctorId);
                Gson gson = new Gson();

                // The consult type, flags and price are parsed from text. A non-numeric value
                // throws NumberFormatException inside the callback before anything is stored or
                // reported.
                if (1 == Integer.parseInt(consultType)) {
                    CaseAdvisoryEntity entity = new CaseAdvisoryEntity();
                    entity.setOpen(Integer.parseInt(open));
                    entity.setCharge(Integer.parseInt(charge));
                    entity.setPrice(Integer.parseInt(price));
                    doctor.setCaseAdvisory(gson.toJson(entity));
                } else if (2 == Integer.parseInt(consultType)) {
                    CallAdvisoryEntity entity = new CallAdvisoryEntity();
                    entity.setOpen(Integer.parseInt(open));
                    entity.setCharge(Integer.parseInt(charge));
                    entity.setPrice(Integer.parseInt(price));
                    // For call advisory the stored time slots are carried over, because this
                    // request changes only the switch, charge and price and a fresh entity would
                    // otherwise lose them. This step needs a stored row for doctorId.
                    Doctor local = DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(doctorId)).unique();
                    if (!TextUtils.isEmpty(local.getCallAdvisory())) {
                        CallAdvisoryEntity advisoryEntity = gson.fromJson(local.getCallAdvisory(), CallAdvisoryEntity.class);
                        entity.setTimeEntity(advisoryEntity.getTimeEntity());
                    }
                    doctor.setCallAdvisory(gson.toJson(entity));
                } else if (4 == Integer.parseInt(consultType)) {
                    ConsultationEntity entity = new ConsultationEntity();
                    entity.setOpen(Integer.parseInt(open));
                    entity.setCharge(Integer.parseInt(charge));
                    entity.setPrice(Integer.parseInt(price));
                    doctor.setConsultation(gson.toJson(entity));
                }
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, data);
            }
        });
    }

    /** 查询电话咨询剩余的时间
     *
     * @param doctorId      医生ID
     * @param consulType    咨询类型
     * @param serviceId     订单ID
     * @param fansNo        患者ID
     */
    @Override
    public void queryTelConsultTime(final int eventTag, String doctorId, String consulType, String serviceId, String fansNo) {
        // Only the tels part of the response reaches the listener.
        DoctorInfoReq.getInstance(context).queryTelConsultTime(doctorId, consulType, serviceId, fansNo, new ApiCallback<TelConsultTimeResp>() {
            @Override
            public void onFailure(Result<TelConsultTimeResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(TelConsultTimeResp data) {
                listener.onSuccess(eventTag, data.getTels());
            }
        });
    }

    /**
     * 加载看病提醒
     * @param eventTag          标识
     * @param pageNo            页数
     * @param pageSize          每页数量
     * @param regType           请求类型，4：复诊提醒
     */
    @Override
    public void loadAdvisory(final int eventTag, int pageNo, int pageSize, final int regType) {
        // Always queries for the account from Account.getUserId(), not a passed id. regType 4
        // switches the case names of types 1, 2 and 4 to their reminder wording.
        DoctorInfoReq.getInstance(context).getAdvisory(Account.getUserId(), regType, pageNo, pageSize, new ApiCallback<DoctorAdvisoryResp>() {
            @Override
            public void onFailure(Result<DoctorAdvisoryResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(DoctorAdvisoryResp data) {
                // Counts are copied directly, and each red-dot flag is true only when the server
                // sends 1.
                DoctorAdvisoryEntity advisoryEntity = new DoctorAdvisoryEntity();
                advisoryEntity.setNewCount(data.getNewCount());
                advisoryEntity.setAppendCount(data.getZhuiCount());
                advisoryEntity.setFinishCount(data.getFinishCount());
                advisoryEntity.setRemindersCount(data.getReconsCount());
                advisoryEntity.setServiceCount(data.getServiceCount());
                advisoryEntity.setNewTips(1 == data.getNewRedDot());
                advisoryEntity.setAppendTips(1 == data.getZhuiRedDot());
                advisoryEntity.setFinishTips(1 == data.getFinishRedDot());
                advisoryEntity.setRemindersTips(1 == data.getReconsDot());
                List<CaseHistoryEntity> caseHistoryEntities = new ArrayList<CaseHistoryEntity>();
                // Each new consultation becomes a CaseHistoryEntity. Shared fields are set before
                // and after the switch, and the switch on consType fills the name, appointment,
                // time text and labelled doctor names.
                for (DoctorAdvisoryBean advisoryBean : data.getNewConsList()) {
                    CaseHistoryEntity caseHistory = new CaseHistoryEntity();
                    caseHistory.setdName(advisoryBean.getName());
                    caseHistory.setdUserId(advisoryBean.getDoctorId());
                    caseHistory.setpHead(advisoryBean.getPatientHead());
                    caseHistory.setPatientHead(advisoryBean.getPatientHead());
                    caseHistory.setpUserId(advisoryBean.getPatientId());
                    caseHistory.setpName(advisoryBean.getPatientName());
                    caseHistory.setCaseType(advisoryBean.getConsType());
                    caseHistory.setClassName(advisoryBean.getClassName());
                    // Types 1 and 2 label the doctor name with text_expert_name when docType is 3,
                    // otherwise with text_doctor_name. Types 3 to 5 use text_basic_name or
                    // text_doctor_name for docType 1 or 2, and add a second name from expDocType 2
                    // or 3; other values leave those names unset. A consType outside 1-5 sets none
                    // of these fields.
                    switch (advisoryBean.getConsType()) {
                        case 1:
                            if (4 == regType) {
                                caseHistory.setCaseName(context.getString(R.string.text_case_advisory_reminders));
                            } else {
                                caseHistory.setCaseName(context.getString(R.string.text_case_advisory));
                            }
                            // An empty or null accept time becomes empty text, so the appointment
                            // is never null for this type.
                            if (!TextUtils.isEmpty(advisoryBean.getAcceptTime())) {
                                caseHistory.setAppointment(advisoryBean.getAcceptTime());
                            } else {
                                caseHistory.setAppointment("");
                            }
                            // Case consultations show a fixed 24-hour duration text rather than a
                            // server value.
                            caseHistory.setTime("24小时");
                            if (3 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_expert_name) + advisoryBean.getDocName());
                            } else {
                                caseHistory.setThirdDName(context.getString(R.string.text_doctor_name) + advisoryBean.getDocName());
                            }
                            break;
                        case 2:
                            if (4 == regType) {
                                caseHistory.setCaseName(context.getString(R.string.text_call_advisory_reminders));
                            } else {
                                caseHistory.setCaseName(context.getString(R.string.text_call_advisory));
                            }
                            caseHistory.setAppointment(advisoryBean.getBookTime());
                            // For calls, the time field carries the consultation count converted
                            // to text.
                            caseHistory.setTime(String.valueOf(advisoryBean.getConsulationTimes()));
                            if (3 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_expert_name) + advisoryBean.getDocName());
                            } else {
                                caseHistory.setThirdDName(context.getString(R.string.text_doctor_name) + advisoryBean.getDocName());
                            }
                            break;
                        case 3:
                            caseHistory.setCaseName(context.getString(R.string.text_outpatient));
                            caseHistory.setAppointment(advisoryBean.getPlusTime());
                            // For clinic add-number cases the time field holds the hospital name
                            // instead, and empty text when that is missing.
                            if (!TextUtils.isEmpty(advisoryBean.getClinicHospital())) {
                                caseHistory.setTime(advisoryBean.getClinicHospital());
                            } else {
                                caseHistory.setTime("");
                            }
                            if (1 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_basic_name) + advisoryBean.getDocName());
                            } else if (2 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_doctor_name) + advisoryBean.getDocName());
                            }
                            if (2 == advisoryBean.getExpDocType()) {
                                caseHistory.setThirdEName(context.getString(R.string.text_doctor_name) + advisoryBean.getExpName());
                            } else if (3 == advisoryBean.getExpDocType()) {
                                caseHistory.setThirdEName(context.getString(R.string.text_expert_name) + advisoryBean.getExpName());
                            }
                            break;
                        case 4:
                            if (4 == regType) {
                                // The reminder wording here is a literal, unlike the other cases,
                                // which read string resources.
                                caseHistory.setCaseName("复诊提醒");
                            } else {
                                caseHistory.setCaseName(context.getString(R.string.text_clinic));
                            }
                            if (!TextUtils.isEmpty(advisoryBean.getAcceptTime())) {
                                caseHistory.setAppointment(advisoryBean.getAcceptTime());
                            } else {
                                caseHistory.setAppointment("");
                            }
                            caseHistory.setTime("24小时");
                            if (1 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_basic_name) + advisoryBean.getDocName());
                            } else if (2 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_doctor_name) + advisoryBean.getDocName());
                            }
                            if (2 == advisoryBean.getExpDocType()) {
                                caseHistory.setThirdEName(context.getString(R.string.text_doctor_name) + advisoryBean.getExpName());
                            } else if (3 == advisoryBean.getExpDocType()) {
                                caseHistory.setThirdEName(context.getString(R.string.text_expert_name) + advisoryBean.getExpName());
                            }
                            break;
                        case 5:
                            caseHistory.setCaseName(context.getString(R.string.text_clinic_outpatient));
                            caseHistory.setAppointment(advisoryBean.getPlusTime());
                            if (!TextUtils.isEmpty(advisoryBean.getClinicHospital())) {
                                caseHistory.setTime(advisoryBean.getClinicHospital());
                            } else {
                                caseHistory.setTime("");
                            }
                            if (1 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_basic_name) + advisoryBean.getDocName());
                            } else if (2 == advisoryBean.getDocType()) {
                                caseHistory.setThirdDName(context.getString(R.string.text_doctor_name) + advisoryBean.getDocName());
                            }
                            if (2 == advisoryBean.getExpDocType()) {
                                caseHistory.setThirdEName(context.getString(R.string.text_doctor_name) + advisoryBean.getExpName());
                            } else if (3 == advisoryBean.getExpDocType()) {
                                caseHistory.setThirdEName(context.getString(R.string.text_expert_name) + advisoryBean.getExpName());
                            }
                            break;
                    }
                    caseHistory.setServiceId(advisoryBean.getServiceId());
                    caseHistory.setDocName(advisoryBean.getDocName());
                    caseHistory.setExpName(advisoryBean.getExpName());
                    caseHistory.setGender(advisoryBean.getPatientGender());
                    caseHistory.setAge(advisoryBean.getPatientAge());
                    caseHistory.setPrice(advisoryBean.getPrice());
                    caseHistory.setdType(advisoryBean.getDoctorType());
                    // The consultation number also defaults to empty text rather than null.
                    if (!TextUtils.isEmpty(advisoryBean.getConsNumber())) {
                        caseHistory.setNum(advisoryBean.getConsNumber());
                    } else {
                        caseHistory.setNum("");
                    }
                    caseHistory.setCaseId(advisoryBean.getRecordId());
                    caseHistory.setReadStatus(advisoryBean.getReadStatus());
                    caseHistory.setDate(advisoryBean.getUpdateTime());

                    caseHistoryEntities.add(caseHistory);
                }
                advisoryEntity.setCases(caseHistoryEntities);
                listener.onSuccess(eventTag, advisoryEntity);
            }
        });
    }


    /**
     * 上传医生简介图片
     *
     * @param fansNo   用户ID
     * @param intro 介绍
     * @param imgs  图片路径
     */
    @Override
    public void uploadDetailsImage(final int eventTag, final String fansNo, String intro, String imgs) {
        // The picked image is first recompressed by save, and that smaller file's path is
        // uploaded. If saving fails, the bean carries a null path.
        ArrayList<ImageBean> beans = new ArrayList<ImageBean>();
        beans.add(new ImageBean(save(imgs)));
        DoctorInfoReq.getInstance(context).updataDoctorInfroImages(fansNo, intro, beans, new ApiCallback<DoctorIntroBean>() {
            @Override
            public void onFailure(Result<DoctorIntroBean> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(DoctorIntroBean data) {
                Doctor doctor = new Doctor();
                doctor.setUserId(fansNo);
                doctor.setOwnerId(fansNo);
                // The stored detail images are replaced by the server's returned list, joined into
                // the comma form getClinic splits.
                doctor.setDetailsImage(ImageUtil.listConverterString(data.getImgs()));
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, data);
            }
        });
    }

    private String save(String uri) {
        // Writes a smaller JPEG at quality 40, named small_ plus the original name, into the
        // application's album directory and returns its absolute path. Any exception, including
        // the one a null bitmap causes, is printed and yields null.
        File file = new File(uri);
        File result = null;
        try {
            Bitmap bitmap = PictureUtil.getSmallBitmap(file.getAbsolutePath());
            result = new File(LiverApplication.instance.getAlbumDir(), "small_" + file.getName());
            FileOutputStream fos = new FileOutputStream(result);
            // The stream is closed in finally so it is released even when compress throws; errors
            // from close are ignored.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
            } finally {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result == null ? null : result.getAbsolutePath();
    }

    /**
     * 生成出诊时间表格的各个格子，并填入服务器返回的出诊时间
     *
     * @param eventTag  事件ID
     * @param timeItems 本地或外地的星期实体
     * @param times     服务器返回的出诊时间
     * @return 表格格子列表
     */
    public List<TableTimeItem> initTableTimes(int eventTag, WeekEntity timeItems, List<ClinicCaseTime> times) {

        // Appends 24 cells in groups of three to the entity's existing list. Cells 0-2 are the
        // blank corner and the 上午 and 下午 labels. Each later group is a day header from
        // CommonUtils.getIndexWeek(i / 3) followed by that day's morning and afternoon cells, for
        // day indexes 1 to 7. For example, i = 4 is the morning cell of index 1 and i = 23 the
        // afternoon cell of index 7.
        for (int i = 0; i < (24); i++) {
            //第1列
            if (i < 3) {
                if (i == 1) {
                    TableTimeItem item = new TableTimeItem();
                    item.setOperateType(TableTimeItem.OperateType.DISPLAY);
                    item.setItemText("上午");
                    timeItems.getTableItems().add(item);
                } else if (i == 2) {
                    TableTimeItem item = new TableTimeItem();
                    item.setOperateType(TableTimeItem.OperateType.DISPLAY);
                    item.setItemText("下午");
                    timeItems.getTableItems().add(item);
                } else {
                    TableTimeItem item = new TableTimeItem();
                    item.setOperateType(TableTimeItem.OperateType.BLANK);
                    timeItems.getTableItems().add(item);
                }

            } else {
                if (i % 3 == 0) {
                    TableTimeItem item = new TableTimeItem();
                    item.setOperateType(TableTimeItem.OperateType.DISPLAY);
                    item.setItemText(CommonUtils.getIndexWeek(i / 3));
                    timeItems.getTableItems().add(item);
                } else {
                    TableTimeItem item = new TableTimeItem();
                    //查询时间Loader和查询号源Load共用，若当前事件id为862，则默认不可操作
                    if (eventTag == 862) {
                        item.setOperateType(TableTimeItem.OperateType.BLANK);
                    } else {
                        item.setOperateType(TableTimeItem.OperateType.OPERATE);
                    }
                    // Each operable cell records its day text, which the server times below are
                    // matched against by string equality.
                    item.setInWeek(CommonUtils.getIndexWeek(i / 3));
                    if (i % 3 == 1) {
                        item.setTimeType(TableTimeItem.Time.AM);
                    } else {
                        item.setTimeType(TableTimeItem.Time.PM);
                    }
                    timeItems.getTableItems().add(item);
                }
            }
        }
        // With null times the bare grid is returned.
        if (times != null) {
            //设置服务器数据列
            for (ClinicCaseTime caseTime : times) {
                // Only times of this table's week type are applied. Each cell whose day text
                // equals the time's week is marked as server data and gets the date and the clinic
                // type for its half of the day.
                if (caseTime.getWeekType() == timeItems.getType()) {
                    for (TableTimeItem timeTable : timeItems.getTableItems()) {
                        if (caseTime.getWeek().equals(timeTable.getInWeek())) {
                            timeTable.setServerType(true);
                            timeTable.setDate(caseTime.getDate());
                            if (timeTable.getTimeType() == TableTimeItem.Time.AM) {
                                timeTable.setClinicType(caseTime.getMorningType());
                            } else {
                                timeTable.setClinicType(caseTime.getAfternoonType());
                            }
                            //事件id为862时，仅有出诊类型的格子可操作
                            if (!TextUtils.isEmpty(timeTable.getClinicType()) && eventTag == 862) {
                                timeTable.setOperateType(TableTimeItem.OperateType.OPERATE);
                            }
                        }
                    }
                }
            }
        }
        // Returns the WeekEntity's own list, the same one that was just filled, not a copy.
        return timeItems.getTableItems();
    }

    /**
     * 查询医生开通的电话咨询时间段
     *
     * @param eventTag 事件ID
     * @param doctorId 医生ID
     */
    @Override
    public void queryDoctorOpenTelTime(final int eventTag, final String doctorId) {
        // Parses open call slots with the same morning and afternoon rule as
        // getCallAdvisoryEntity, but the times arrive as H:mm text split on the colon, and each
        // entry keeps the slot's status.
        DoctorInfoReq.getInstance(context).queryDoctorOpenTelTime(doctorId, new ApiCallback<OpenTelTimeResp>() {
            @Override
            public void onFailure(Result<OpenTelTimeResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(OpenTelTimeResp data) {
                List<CallTimeEntity> callTimeEntities = new ArrayList<CallTimeEntity>();
                for (TelTimeBean timeBean : data.getOpenList()) {
                    List<HoursEntity> haEntities = new ArrayList<HoursEntity>();
                    List<HoursEntity> maEntities = new ArrayList<HoursEntity>();
                    CallTimeEntity callTimeEntity = new CallTimeEntity();
                    callTimeEntity.setWeekType(timeBean.getWeekType());
                    callTimeEntity.setWeek(timeBean.getWeek());
                    callTimeEntity.setDate(timeBean.getDate());
                    for (TimeBean time : timeBean.getOpenTime()) {
                        String beginTime = time.getBeginTime();
                        String endTime = time.getEndTime();
                        String[] beginArray = beginTime.split(":");
                        String[] endArray = endTime.split(":");
                        int begin = Integer.valueOf(beginArray[0]);
                        int end = Integer.valueOf(endArray[0]);
                        // A morning range of exactly one hour keeps the server's begin and end
                        // text, while longer ranges below are rebuilt as whole H:00 hours.
                        if (begin <= 12) {
                            if ((begin + 1) == end) {
                                HoursEntity hoursEntity = new HoursEntity();
                                hoursEntity.setWeek(timeBean.getWeek());
                                hoursEntity.setBeginTime(beginTime);
                                hoursEntity.setEndTime(endTime);
                                hoursEntity.setStatus(time.getStatus());
                                haEntities.add(hoursEntity);
                            } else {
                                // A longer morning range adds one entry per hour, so 8:00-11:00
                                // adds three. Each entry covers one hour and keeps the range's
                                // status text. j caps the count at 23.
                                for (int i = begin, j = 1; j < 24; i++, j++) {
                                    HoursEntity hoursEntity = new HoursEntity();
                                    hoursEntity.setWeek(timeBean.getWeek());
                                    hoursEntity.setBeginTime(i + ":00");
                                    hoursEntity.setEndTime((i + 1) + ":00");
                                    hoursEntity.setStatus(time.getStatus());
                                    haEntities.add(hoursEntity);
                                    if (i == (end - 1)) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Afternoon ranges stay whole, with the server text and status.
                            HoursEntity hoursEntity = new HoursEntity();
                            hoursEntity.setWeek(timeBean.getWeek());
                            hoursEntity.setBeginTime(beginTime);
                            hoursEntity.setEndTime(endTime);
                            hoursEntity.setStatus(time.getStatus());
                            maEntities.add(hoursEntity);
                        }
                    }
                    callTimeEntity.setAm(haEntities);
                    callTimeEntity.setPm(maEntities);
                    callTimeEntities.add(callTimeEntity);
                }
                // The result is written back only when LiverUtils.isDoctorPackage is true. The
                // stored call-advisory JSON keeps its switch, charge and price, but its time slots
                // are replaced wholesale; a default setting is created when none is stored. The
                // doctor's row must already exist here.
                if (LiverUtils.isDoctorPackage(context)) {
                    Doctor doctor = DBUtils.getDoctorDao(context).queryBuilder().where(DoctorDao.Properties.UserId.eq(doctorId)).build().unique();
                    Gson gson = new Gson();
                    CallAdvisoryEntity callAdvisoryEntity;
                    if (!TextUtils.isEmpty(doctor.getCallAdvisory())) {
                        callAdvisoryEntity = gson.fromJson(doctor.getCallAdvisory(), CallAdvisoryEntity.class);
                    } else {
                        callAdvisoryEntity = new CallAdvisoryEntity();
                    }
                    callAdvisoryEntity.setTimeEntity(callTimeEntities);
                    doctor.setCallAdvisory(gson.toJson(callAdvisoryEntity));
                    DBUtils.insertOrUpdate(context, doctor);
                }
                // The listener receives the parsed day list whether or not it was cached.
                listener.onSuccess(eventTag, callTimeEntities);
            }
        });
    }

    /**
     * 查询电话咨询的订单时间段
     *
     * @param eventTag 事件ID
     * @param doctorId 医生ID
     */
    @Override
    public void queryTelOrderTime(final int eventTag, String doctorId, String consulType, String startTime, String week) {
        // A pass-through: the order-time response reaches the listener unchanged.
        DoctorInfoReq.getInstance(context).queryTelOrderTime(doctorId, consulType, startTime, week, new ApiCallback<OrderTimeResp>() {
            @Override
            public void onFailure(Result<OrderTimeResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(OrderTimeResp data) {
                listener.onSuccess(eventTag, data);
            }
        });

    }

    /**
     * 查询已合作的友医
     */
    @Override
    public void queryAlreadyCooperationDoctors(final int eventTag, int doctorType, int pageNo, String fansNo) {
        // fansNo is sent first, and the page of partner doctors is passed through unchanged.
        DoctorInfoReq.getInstance(context).queryAlreadyCooperationDoctors(fansNo, doctorType, pageNo, new ApiCallback<CooperationDoctorsResp>() {
            @Override
            public void onFailure(Result<CooperationDoctorsResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(CooperationDoctorsResp data) {
                listener.onSuccess(eventTag, data);
            }
        });
    }

    /**
     * 查询医生的审核状态
     *
     * @param eventTag 事件ID
     * @param userId   用户ID
     */
    @Override
    public void queryDoctorApproved(final int eventTag, final String userId) {
        DoctorInfoReq.getInstance(context).queryDoctorApproved(userId, new ApiCallback<ConsultInfo>() {
            @Override
            public void onFailure(Result<ConsultInfo> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(ConsultInfo data) {
                // Only the approval value is cached on the doctor's row, and the listener receives
                // that value rather than the whole ConsultInfo.
                Doctor doctor = new Doctor();
                doctor.setUserId(userId);
                doctor.setOwnerId(userId);
                doctor.setApproved(data.getApproved());
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, data.getApproved());

            }
        });
    }

    /**
     * 查询关联医生
     *
     * @param eventTag 事件标识
     * @param userId   用户ID
     */
    @Override
    public void queryCoopDoctorAndExpert(final int eventTag, final String userId) {
        DoctorInfoReq.getInstance(context).queryCoopDoctorAndExpert(userId, new ApiCallback<DoctorClinicResp>() {
            @Override
            public void onFailure(Result<DoctorClinicResp> result) {
                listener.onFailed(eventTag, result.text);
            }

            @Override
            public void onSuccess(DoctorClinicResp data) {
                // Rebuilds both comma-terminated id lists on the owner row in the same format
                // loadClinicSet writes, so getClinic can resolve them. With no partners, the list
                // becomes an empty string.
                Doctor doctor = new Doctor();
                doctor.setUserId(userId);
                doctor.setOwnerId(userId);
                StringBuilder doctors = new StringBuilder();
                StringBuilder experts = new StringBuilder();
                if (data.getCoopDocs() != null) {
                    for (DoctorEntity doctorEntity : data.getCoopDocs()) {
                        doctors.append(doctorEntity.getFansNo()).append(",");
                        Doctor d = new Doctor();
                        d.setUserId(doctorEntity.getFansNo());
                        // Unlike in loadClinicSet, each partner row here is owned by its own id
                        // rather than by userId, and the face image is not copied.
                        d.setOwnerId(doctorEntity.getFansNo());
                        d.setName(doctorEntity.getName());
                        d.setAvatar(doctorEntity.getHead());
                        d.setHospital(doctorEntity.getHospital());
                        d.setJob(doctorEntity.getTitle());
                        DBUtils.insertOrUpdate(context, d);
                    }
                }
                doctor.setCooperationDoctors(doctors.toString());
                if (data.getCoopExperts() != null) {
                    for (DoctorEntity doctorEntity : data.getCoopExperts()) {
                        experts.append(doctorEntity.getFansNo()).append(",");
                        Doctor d = new Doctor();
                        d.setUserId(doctorEntity.getFansNo());
                        d.setOwnerId(doctorEntity.getFansNo());
                        d.setName(doctorEntity.getName());
                        d.setAvatar(doctorEntity.getHead());
                        d.setHospital(doctorEntity.getHospital());
                        d.setJob(doctorEntity.getTitle());
                        DBUtils.insertOrUpdate(context, d);
                    }
                }
                doctor.setCooperationExpert(experts.toString());
                DBUtils.insertOrUpdate(context, doctor);
                // The raw response is delivered, and the cache written above serves later
                // loadCacheDoctor reads.
                listener.onSuccess(eventTag, data);
            }
        });
    }
}
