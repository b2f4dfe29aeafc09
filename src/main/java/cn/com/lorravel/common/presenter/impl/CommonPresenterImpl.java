/*
 * Presenter behind many screens' shared requests, covering accounts, points, patient files,
 * clinical doctors, videos, activities, doctor searches, products, tasks and VIP member services.
 * Almost every method shows the view's loading indicator and then forwards its arguments to a
 * CommonInteractor created in the constructor. Some calls skip the indicator and only forward: the
 * job title, education and teaching title loads, the unread message query, share counting and the
 * mobile phone query. checkAppUpdate shows the indicator only when asked. The presenter holds no
 * state other than the interactor, and the view comes from BasePresenterImpl.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.interactor.CommonInteractor;
import cn.com.lorravel.common.interactor.impl.CommonInteractorImpl;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.view.BaseView;

/**
 * 功能：页面一些常用的接口
 */
public class CommonPresenterImpl extends BasePresenterImpl implements CommonPresenter {

    /**
     * Interactor that performs every forwarded request; one instance per presenter, created in the
     * constructor and never reassigned.
     */
    private CommonInteractor ci;

    public CommonPresenterImpl(Context mContext, BaseView view) {
        super(mContext, view);
        // Built after super(...) returns, so this presenter is fully past its superclass
        // constructor when it is handed to the interactor.
        ci = new CommonInteractorImpl(mContext, this);
    }

    /**
     * Both read-status methods follow the same pattern: show loading, then pass the id and token
     * through unchanged.
     */
    @Override
    public void queryIsRead(int id, String token) {
        view.showLoading();
        ci.queryIsRead(id, token);
    }

    @Override
    public void updateIsRead(int id, String token) {
        view.showLoading();
        ci.updateIsRead(id, token);
    }

    /**
     * All three password fields go to the interactor as given; this layer does not compare
     * newPassword with confirmNewPassword.
     */
    @Override
    public void updatePassWord(int user_id, String token, String oldPassword, String newPassword, String confirmNewPassword) {
        view.showLoading();
        ci.updatePassWord(user_id, token, oldPassword, newPassword, confirmNewPassword);
    }

    /**
     * The name, ticket type and certificate number are forwarded as raw strings, with no format or
     * blank check before the request.
     */
    @Override
    public void shenqingPoint(int user_id, String token, String userName, String ticketType, String certNumber) {
        view.showLoading();
        ci.shenqingPoint(user_id, token, userName, ticketType, certNumber);
    }

    @Override
    public void queryMyPoints(int user_id, String token) {
        view.showLoading();
        ci.queryMyPoints(user_id, token);
    }

    @Override
    public void changjianwentijieda(int user_id) {
        view.showLoading();
        ci.changjianwentijieda(user_id);
    }

    @Override
    public void recordSuifang(int userId, String utoken, String guid, String patientName) {
        view.showLoading();
        ci.recordSuifang(userId, utoken, guid, patientName);
    }

    @Override
    public void uploadXGFY(int userId, String utoken, String tubercle, String backFatThickness, String additionalDrug) {
        view.showLoading();
        ci.uploadXGFY(userId, utoken, tubercle, backFatThickness, additionalDrug);
    }

    @Override
    public void clickSignMR(int userId, String utoken, String mrUrl, String name, String IdNo, String manageDoc) {
        view.showLoading();
        ci.clickSignMR(userId, utoken, mrUrl, name, IdNo, manageDoc);
    }

    /**
     * The bean is passed by reference together with patientType; the presenter neither reads nor
     * copies it.
     */
    @Override
    public void saveNuohuaPatFile(int userId, NuoHuaPatFileBean nuoHuaPatFileBean, int patientType) {
        view.showLoading();
        ci.saveNuohuaPatFile(userId, nuoHuaPatFileBean, patientType);
    }

    /**
     * Shows loading before the phone check, unlike queryMobilePhone, which skips it.
     */
    @Override
    public void checkPatPhone(int userId, String token, String phoneNumber) {
        view.showLoading();
        ci.checkPatPhone(userId, token, phoneNumber);
    }

    /**
     * Same shape as saveNuohuaPatFile: one bean plus an int type, forwarded unchanged.
     */
    @Override
    public void saveQFPatFile(int user_id, QFPatFileBean patFileBean, int type) {
        view.showLoading();
        ci.saveQFPatFile(user_id, patFileBean, type);
    }

    @Override
    public void doctorUpdateLinCons(int userId, String token, String linchuangDoctorId, String doctorNumber, String guid) {
        view.showLoading();
        ci.doctorUpdateLinCons(userId, token, linchuangDoctorId, doctorNumber, guid);
    }

    /**
     * type goes through as an int alongside the token; queryServicePatList takes the same values
     * plus a serviceGuid.
     */
    @Override
    public void queryServiceList(int userId, String token, int type) {
        view.showLoading();
        ci.queryServiceList(userId, token, type);
    }

    @Override
    public void queryServicePatList(int userId, String token, String serviceGuid, int type) {
        view.showLoading();
        ci.queryServicePatList(userId, token, serviceGuid, type);
    }

    /**
     * pageIndex and cityId are forwarded unchanged; type is a String here, unlike the int type in
     * queryServiceList.
     */
    @Override
    public void queryMyLinChuangDoctor(int userId, String token, int pageIndex, String type, String cityId) {
        view.showLoading();
        ci.queryMyLinChuangDoctor(userId, token, pageIndex, type, cityId);
    }

    @Override
    public void queryConfirm(int userId, String token) {
        view.showLoading();
        ci.queryConfirm(userId, token);
    }

    /**
     * Request beans for services, cards, bindings and programs are each forwarded as a single
     * object, leaving all field handling to the interactor.
     */
    @Override
    public void sendServiceNoCard(int userId, ServiceRequestBean srb) {
        view.showLoading();
        ci.sendServiceNoCard(userId, srb);
    }

    /**
     * classId and the card and certificate numbers are passed in one call, in this exact order, so
     * reordering them at the call site changes what the interactor receives.
     */
    @Override
    public void queryVideoList(int userId, int classId, String uToken, String cardNo, String certificateNo) {
        view.showLoading();
        ci.queryVideoList(userId, classId, uToken, cardNo, certificateNo);
    }

    /**
     * isSubStage is forwarded as given; this method does not branch on it.
     */
    @Override
    public void queryClass(int mId, boolean isSubStage, String token) {
        view.showLoading();
        ci.queryClass(mId, isSubStage, token);
    }

    @Override
    public void queryVideoById(int id, String token, String vid) {
        view.showLoading();
        ci.queryVideoById(id, token, vid);
    }

    /**
     * isLimit is handed on unchanged; the presenter adds no paging or limit logic of its own.
     */
    @Override
    public void videoIndex(boolean isLimit, int id) {
        view.showLoading();
        ci.videoIndex(isLimit, id);
    }

    @Override
    public void savePatFile(int userId, ClinicalFileInfoRequestBean clinicalFileInfoRequestBean, int type) {
        view.showLoading();
        ci.savePatFile(userId, clinicalFileInfoRequestBean, type);
    }

    @Override
    public void queryPatFile(int userId, String utoken, String patId) {
        view.showLoading();
        ci.queryPatFile(userId, utoken, patId);
    }

    @Override
    public void queryQFPatFile(int userId, String utoken) {
        view.showLoading();
        ci.queryQFPatFile(userId, utoken);
    }

    @Override
    public void queryPatFileByPatNumber(int userId, String utoken, String patientNumber) {
        view.showLoading();
        ci.queryPatFileByPatNumber(userId, utoken, patientNumber);
    }

    /**
     * pageIndex is passed as received, with no range check, so callers fully control paging.
     */
    @Override
    public void queryMyPatFile(int userId, String utoken, String cardNo, String certificationNo, int pageIndex) {
        view.showLoading();
        ci.queryMyPatFile(userId, utoken, cardNo, certificationNo, pageIndex);
    }

    /**
     * Unlike the methods around it, this lookup does not show the loading indicator, so the view
     * gets no loading feedback from this call.
     */
    @Override
    public void queryMobilePhone(int userId, String utoken, String phoneNumber) {
        ci.queryMobilePhone(userId, utoken, phoneNumber);
    }

    @Override
    public void queryPatNumber(int userId, String utoken) {
        view.showLoading();
        ci.queryPatNumber(userId, utoken);
    }

    /**
     * First of two queryLinChuangDoctor overloads; this one takes paging, city and certification
     * filters, while the other takes a type and a search key.
     */
    @Override
    public void queryLinChuangDoctor(int mId, int pageIndex, String uToken, String cityId, boolean isCertified) {
        view.showLoading();
        ci.queryLinChuangDoctor(mId, pageIndex, uToken, cityId, isCertified);
    }

    /**
     * Java picks this overload for (int, int, String) arguments, so swapping userId and type at
     * the call site still compiles but sends the values in the wrong slots.
     */
    @Override
    public void queryLinChuangDoctor(int userId, int type, String key) {
        view.showLoading();
        ci.queryLinChuangDoctor(userId, type, key);

    }

    @Override
    public void signLinChuang(int userId, String userToken, String doctorNumber) {
        view.showLoading();
        ci.signLinChuang(userId, userToken, doctorNumber);
    }

    @Override
    public void linChuangPassWord(int userId, String userToken, String password) {
        view.showLoading();
        ci.linChuangPassWord(userId, userToken, password);
    }

    @Override
    public void queryLinChuangInfo(int userId, String userToken) {
        view.showLoading();
        ci.queryLinChuangInfo(userId, userToken);
    }

    @Override
    public void queryLinChuangClass(int userId, String userToken) {
        view.showLoading();
        ci.queryLinChuangClass(userId, userToken);
    }

    @Override
    public void getHistoryActList(int userId, int page) {
        view.showLoading();
        ci.getHistoryActList(userId, page);
    }


    @Override
    public void getDoctorTopicList(int userId, int tag, int pageNum) {
        view.showLoading();
        ci.getDoctorTopicList(userId, tag, pageNum);
    }

    @Override
    public void getTaskList(int userId, int pageIndex) {
        view.showLoading();
        ci.getTaskList(userId, pageIndex);
    }

    @Override
    public void getTouTiaoList(int mId, int pageNum) {
        view.showLoading();
        ci.getTouTiaoList(mId, pageNum);
    }

    @Override
    public void getHistoryActInfo(int user_id, String uToken) {
        view.showLoading();
        ci.getHistoryActInfo(user_id, uToken);
    }

    @Override
    public void getTujiList(int userId, String classId, int pageNum) {
        view.showLoading();
        ci.getTujiList(userId, classId, pageNum);
    }

    @Override
    public void getActTrain(int user_id) {
        view.showLoading();
        ci.getActTrain(user_id);
    }

    @Override
    public void getHistoryMessage(int userId, String token) {
        view.showLoading();
        ci.getHistoryMessage(userId, token);
    }

    @Override
    public void joinAct(int userId, String uToken, String treatId) {
        view.showLoading();
        ci.joinAct(userId, uToken, treatId);
    }

    @Override
    public void getNear(int id, int pageNum, String token, String lat, int lon) {
        view.showLoading();
        ci.getNear(id, pageNum, token, lat, lon);
    }



    @Override
    public void getFamousDoctor(int doctorId, int pageNum) {
        view.showLoading();
        ci.getFamousDoctor(doctorId, pageNum);
    }

    @Override
    public void sendOpinionFeedBack(int userId, String form) {
        view.showLoading();
        ci.sendOpinionFeedBack(userId, form);
    }

    @Override
    public void getHomePageData(int userId) {
        view.showLoading();
        ci.getHomePageData(userId);
    }

    /**
     * The flag only gates the indicator. For example, true shows loading before the check and
     * false goes straight to ci.checkAppUpdate. The flag itself is not forwarded.
     */
    @Override
    public void checkAppUpdate(int userId, boolean showLoading, String appName) {
        if (showLoading)
            view.showLoading();
        ci.checkAppUpdate(userId, appName);
    }

    @Override
    public void importInviteCode(int userId, String inviteCode) {
        view.showLoading();
        ci.importInviteCode(userId, inviteCode);
    }

    @Override
    public void getInviteCode(int userId) {
        view.showLoading();
        ci.getInviteCode(userId);
    }

    @Override
    public void getToutiaoInfo(int userId, String toutiaoId) {
        view.showLoading();
        ci.getToutiaoInfo(userId, toutiaoId);
    }

    /**
     * sotedId is forwarded as named, as the last argument after page.
     */
    @Override
    public void queryByNameDoctor(int userId, String doctorName, int areaId, int page, int sotedId) {
        view.showLoading();
        ci.queryByNameDoctor(userId, doctorName, areaId, page, sotedId);
    }

    /**
     * Job title, education and teaching title loads skip the loading indicator and forward only
     * the tag.
     */
    @Override
    public void loadJobTitle(int tag) {
        ci.loadJobTitle(tag);
    }

    @Override
    public void loadEducation(int tag) {
        ci.loadEducation(tag);
    }

    @Override
    public void loadDepartment(int mId) {
        view.showLoading();
        ci.loadDepartment(mId);
    }

    @Override
    public void loadCity(int id, int type, int provinceId) {
        view.showLoading();
        ci.loadCity(id, type, provinceId);
    }

    /**
     * page comes first here, ahead of the type and region ids; callers must follow this order.
     */
    @Override
    public void loadHospitalByCity(int page, int type, int provinceId, String cityId) {
        view.showLoading();
        ci.loadHospitalByCity(page, type, provinceId, cityId);
    }


    @Override
    public void queryExpertDoctor(int areaId, int page) {
        view.showLoading();
        ci.queryExpertDoctor(areaId, page);

    }

    /**
     * The unread message query runs without the loading indicator, so the view gets no feedback
     * from this call.
     */
    @Override
    public void queryNoReadMessage(int mId) {
        ci.queryNoReadMessage(mId);
    }

    @Override
    public void queryCity(int area, int type, int page) {
        view.showLoading();
        ci.queryCity(area, type, page);
    }

    @Override
    public void queryByDiseaseDoctor(int areaId, String disease, int page, int experId) {
        view.showLoading();

    }

    /**
     * Share counting forwards its three values with no loading indicator.
     */
    @Override
    public void shareCountAdd(int id, String typeName, String target_id) {
        ci.shareCountAdd(id, typeName, target_id);
    }

    /**
     * Like loadJobTitle, no indicator is shown and only tag is forwarded.
     */
    @Override
    public void loadTeachingTitle(int tag) {
        ci.loadTeachingTitle(tag);
    }

    @Override
    public void queryCategoryRecommendDoctor(int doctorId, String doctorType, int page) {
        view.showLoading();
        ci.queryCategoryRecommendDoctor(doctorId, doctorType, page);
    }

    /**
     * Deletion uses the same loading-then-forward pattern; the presenter does not remove anything
     * from the view itself.
     */
    @Override
    public void deleteMessage(int id, String token) {
        view.showLoading();
        ci.deleteMessage(id, token);

    }

    @Override
    public void queryOfflinePatientByDoctor(int doctorId, String token, String type) {
        view.showLoading();
        ci.queryOfflinePatientByDoctor(doctorId, token, type);

    }

    /**
     * patientid is a long, unlike the int ids elsewhere, and is passed on without narrowing.
     */
    @Override
    public void queryOffLinePatientRecord(int doctorId, long patientid) {
        view.showLoading();
        ci.queryOffLinePatientRecord(doctorId, patientid);

    }

    @Override
    public void queryProducts(int userId, int page) {
        view.showLoading();
        ci.queryProducts(userId, page);
    }

    @Override
    public void queryProductById(int userId, String id) {
        view.showLoading();
        ci.queryProductById(userId, id);
    }

    /**
     * The eight purchase parameters are forwarded by position. Six are Strings, so swapping two of
     * them at the call site compiles but puts the values in the wrong slots.
     */
    @Override
    public void buyRes(int userId, String token, String ResourceType, String ProductType, String ProductID, String ClinicalCardNO, String IdentityType, String IdentityNo) {
        view.showLoading();
        ci.buyRes(userId, token, ResourceType, ProductType, ProductID, ClinicalCardNO, IdentityType, IdentityNo);
    }

    /**
     * taskIndex, receiveDayAwards and queryMyRecord share one shape: a user id and an int type,
     * both forwarded as received.
     */
    @Override
    public void taskIndex(int userId, int type) {
        view.showLoading();
        ci.taskIndex(userId, type);
    }

    @Override
    public void receiveDayAwards(int userId, int type) {
        view.showLoading();
        ci.receiveDayAwards(userId, type);
    }

    @Override
    public void queryMyRecord(int userId, int type) {
        view.showLoading();
        ci.queryMyRecord(userId, type);
    }

    /**
     * categoryId and areaId are ints while hospitalId and departmentId are Strings; all six go
     * through unchanged.
     */
    @Override
    public void queryExperts(int userId, int categoryId, int areaId, int page, String hospitalId, String departmentId) {
        view.showLoading();
        ci.queryExperts(userId, categoryId, areaId, page, hospitalId, departmentId);

    }

    @Override
    public void queryDoctors(int userId, int areaId, String departmentId) {
        view.showLoading();
        ci.queryDoctors(userId, areaId, departmentId);
    }

    @Override
    public void queryBangDoctor(int userId, String token, String doctorId) {
        view.showLoading();
        ci.queryBangDoctor(userId, token, doctorId);

    }

    @Override
    public void queryDoctorsByDistance(int userId, int areaId, int page) {
        view.showLoading();
        ci.queryDoctorsByDistance(userId, areaId, page);

    }

    @Override
    public void queryDoctorsByHuoYue(int userId, int areaId, int page) {
        view.showLoading();
        ci.queryDoctorsByHuoYue(userId, areaId, page);

    }

    @Override
    public void queryCardType(int userId) {
        view.showLoading();
        ci.queryCardType(userId);
    }

    @Override
    public void saveCard(int userId, VIPCardParmasBean params) {
        view.showLoading();
        ci.saveCard(userId, params);
    }

    @Override
    public void queryDoctorsByBingZhong(int userId, int page, String key, String keyId) {
        view.showLoading();
        ci.queryDoctorsByBingZhong(userId, page, key, keyId);
    }

    @Override
    public void indexMemberService(int userId, int pageNum, String token) {
        view.showLoading();
        ci.indexMemberService(userId, pageNum, token);
    }

    @Override
    public void sendService(int userId, VIPInitServiceRequestBean srb) {
        view.showLoading();
        ci.sendService(userId, srb);
    }

    /**
     * Passes typeName before pageNum, the reverse of this method's own parameter order, so any
     * change to either signature must keep the two values lined up.
     */
    @Override
    public void queryMyMembers(int userId, int pageNum, int typeName) {
        view.showLoading();
        ci.queryMyMembers(userId, typeName, pageNum);
    }

    @Override
    public void queryCoopDocExp(int userId, int tag, int pageNum, String token, String id) {
        view.showLoading();
        ci.queryCoopDocExp(userId, tag, pageNum, token, id);
    }

    @Override
    public void queryDoctorsByYiYuan(int userId, int pageNum, String hospitalId) {
        view.showLoading();
        ci.queryDoctorsByYiYuan(userId, pageNum, hospitalId);
    }

    @Override
    public void bindDoctor(int userId, VIPDoctorBindRequestBean srb) {
        view.showLoading();
        ci.bindDoctor(userId, srb);
    }

    @Override
    public void queryCoopDocByExpertId(int userId, String token, String id) {
        view.showLoading();
        ci.queryCoopDocByExpertId(userId, token, id);
    }

    @Override
    public void queryServiceById(int userId, String kyeId) {
        view.showLoading();
        ci.queryServiceById(userId, kyeId);
    }

    @Override
    public void saveProgram(int userId, VIPSaveProgramRequestBean srb) {
        view.showLoading();
        ci.saveProgram(userId, srb);
    }

    /**
     * areaId is a String here, while other doctor searches take an int, and it is forwarded
     * without conversion.
     */
    @Override
    public void queryDoctorsByNameDupRemove(int userId, String areaId, String doctorName, int tag, int doNum) {
        view.showLoading();
        ci.queryDoctorsByNameDupRemove(userId, areaId, doctorName, tag, doNum);
    }

    @Override
    public void searchMyMembers(int userId, String utoken, String patientName) {
        view.showLoading();
        ci.searchMyMembers(userId, utoken, patientName);
    }

    /**
     * mId, token and id go through unchanged; the presenter keeps no record of what was saved.
     */
    @Override
    public void saveSatisfaction(int mId, String token, int id) {
        view.showLoading();
        ci.saveSatisfaction(mId, token, id);
    }
}
