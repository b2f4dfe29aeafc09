/*
 * Declares the broad set of requests the app makes: lookups of doctors, hospitals, regions,
 * services, videos, articles and patient files, plus saves, purchases, messages and update checks.
 * Every method returns void, so no result comes back from the call itself. Each takes an int
 * request code (named what, requestCode or nextRequestCode), first in the list for all but
 * videoIndex, where it comes second after a boolean. Several saves and service calls take a whole
 * bean from the common bean package, such as VIPCardParmasBean or QFPatFileBean, instead of loose
 * fields. Paging is passed as an int page or pageIndex, except in queryMyLinChuangDoctor, which
 * takes its page as a String.
 */
package cn.com.lorravel.common.presenter;

import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;

/**
 * @描述:CommonPresenter
 */
public interface CommonPresenter {
    //视频列表
    void videoIndex(boolean start,int nextRequestCode);

    //问题解答
    void changjianwentijieda(int nextRequestCode);

    //意见反馈
    void sendOpinionFeedBack(int nextRequestCode, String content);

    /**
     * 服务套餐列表查询
     *
     * @param doctorId 医生id
     * @param page     页号
     */
    public void queryServiceList(int nextRequestCode, String doctorId,
                                 int page);


    /**
     * 产品查询
     */
    public void queryProducts(int nextRequestCode, int flag);

    /**
     * 产品详细信息查询
     *
     * @param productId 产品id
     */
    public void queryProductById(int nextRequestCode, String productId);

    /**
     * @param what
     */
    public void getHomePageData(int what);

    /**
     * 查询省列表
     *
     * @param nextRequestCode
     */
    public void queryCity(int nextRequestCode, int range,
                          int pid);

    /**
     * 查询地市列表
     *
     * @param nextRequestCode
     */
    public void loadCity(int nextRequestCode, int range,
                         int provinceId);

    /**
     * 查询医院列表
     *
     * @param nextRequestCode
     */
    void loadHospitalByCity(int nextRequestCode, int range,
                            int top, String level1);

    /**
     * 查询职称
     *
     * @param nextRequestCode
     */
    public void loadJobTitle(int nextRequestCode);

    /**
     * 查询科室
     *
     * @param nextRequestCode
     */
    public void loadDepartment(int nextRequestCode);

    /**
     * 查询最高学历
     *
     * @param nextRequestCode
     */
    public void loadEducation(int nextRequestCode);

    /**
     * 查询专家医生
     *
     * @param nextRequestCode
     */
    public void queryExperts(int nextRequestCode, int level,
                             int provinceId, int pageIndex, String hosId, String depar);

    /**
     * 通过专家id查询合作医生
     *
     * @param nextRequestCode
     */
    public void queryCoopDocByExpertId(int nextRequestCode, String expertId,
                                       String doctorId);

    /**
     * 查询专家合作医生
     *
     * @param nextRequestCode
     */
    public void queryCoopDocExp(int nextRequestCode, int level, int page,
                                String doctorId, String hosId);

    /**
     * 查询专家合作医生
     *
     * @param nextRequestCode
     */
    public void queryLinChuangDoctor(int nextRequestCode, int level, String city,
                                     String doctorId, boolean pageNumberIsDouble);

    /**
     * 查询专家合作医生
     *
     * @param nextRequestCode
     */
    public void queryLinChuangDoctor(int nextRequestCode, int level,
                                     String doctorId);

    /**
     * 查询签约医生
     *
     * @param nextRequestCode
     */
    public void queryMyLinChuangDoctor(int nextRequestCode, String doctorId, int type,
                                       String key, String page);

    /**
     * 临床路径密码
     *
     * @param nextRequestCode
     */
    public void linChuangPassWord(int nextRequestCode, String ConveneDoctorId, String pnumber);

    /**
     * 查询专家医生
     *
     * @param nextRequestCode
     */
    public void queryExpertDoctor(int nextRequestCode, int level);

    /**
     * 查询微信和手机号绑定的信息
     *
     * @param nextRequestCode
     */
    public void queryMobilePhone(int nextRequestCode, String phone, String doctorId);


    /**
     * 导入邀请码
     *
     * @param nextRequestCode
     */
    public void importInviteCode(int nextRequestCode, String inviteCode);

    /**
     * 查询临床路径
     */
    public void queryLinChuangInfo(int requestCode, String linChuangId);

    /**
     * 查询临床路径的分类
     */
    public void queryLinChuangClass(int requestCode, String key);

    /**
     * 查询确认状态
     */
    public void queryConfirm(int requestCode, String TargetDoctorId);

    /**
     * 查询是否已读
     */
    public void queryIsRead(int requestCode, String TargetDoctorId);

    /**
     * 查询我的会员
     *
     * @param nextRequestCode
     */
    public void queryMyMembers(int nextRequestCode, int page, int pagesize);

    //搜索我的会员
    void searchMyMembers(int requestCode, String doctorId, String key);

    //查询home服务信息
    void indexMemberService(int requestCode, int page, String doctorId);

    //查询所有医生信息
    void queryDoctors(int requestCode, int page, String patientId);

    //根据姓名查询医生
    void queryByNameDoctor(int requestCode, String name, int page, int sex, int province);

    //根据疾病查询医生
    void queryByDiseaseDoctor(int requestCode, String name, int page, int province);

    //根据病种查询医生
    void queryDoctorsByBingZhong(int requestCode, int page, String bingzhong, String doctorId);

    //根据距离查询医生
    void queryDoctorsByDistance(int requestCode, int page, int distance);

    //根据活跃度查询医生
    void queryDoctorsByHuoYue(int requestCode, int page, int huoyue);

    //根据医院查询医生
    void queryDoctorsByYiYuan(int requestCode, int page, String hosId);

    //根据姓名查询医生（去重）
    void queryDoctorsByNameDupRemove(int requestCode, String name, String wechat, int page, int areaId);

    //按分类查询推荐医生
    void queryCategoryRecommendDoctor(int requestCode, String category, int page);

    //查询绑定的医生
    void queryBangDoctor(int requestCode, String patientId, String doctorId);

    /**
     * Each value is passed as its own String rather than in a request bean, so a caller must keep
     * PatientId, FamilyId, FamilyPwd and patNumber in this order; because all four share one type,
     * the compiler cannot catch two of them being swapped.
     */
    void uploadXGFY(int requestCode, String PatientId, String FamilyId, String FamilyPwd, String patNumber);

    /**
     * Takes only the request code and no user id, so the caller has no say over whose unread
     * messages are queried.
     */
    void queryNoReadMessage(int requestCode);


    //查询商城服务列表
    void queryServicePatList(int requestCode, String doctorId, String serviceId, int PageIndex);

    //购买服务
    void buyRes(int requestCode, String patientId, String num, String doctorId, String serviceId, String savePoint, String codeId, String parmasId);

    //购买服务
    void sendService(int requestCode, VIPInitServiceRequestBean originalData);

    //购买服务
    void sendServiceNoCard(int requestCode, ServiceRequestBean originalData);

    //查询服务详情
    void queryServiceById(int requestCode, String serviceId);

    //查询卡类型
    void queryCardType(int requestCode);

    //编辑卡
    void saveCard(int requestCode, VIPCardParmasBean originalData);

    //保存方案
    void saveProgram(int requestCode, VIPSaveProgramRequestBean originalData);

    //查询积分
    void queryMyPoints(int requestCode,  String patientId);
    //查询视频列表
    void queryVideoList(int requestCode,  int page , String keyword, String firstClass, String secondClass);
    //查询视频
    void queryVideoById(int requestCode,  String videoId, String consultId);
    //查询图集列表
    void getTujiList(int requestCode,  String footId,int page );
    //查询头条列表
    void getTouTiaoList(int requestCode,   int page);
    //查询我的脚印
    void queryMyRecord(int requestCode,   int page);
    //发送分享
    void shareCountAdd(int requestCode,  String footId ,String shareType);
    //发送赞
    void shenqingPoint(int requestCode,  String id ,String praisePoint,String commentType,String AwardsType);
    //查询字典信息
    void queryClass(int requestCode,  boolean withChild ,String dictinctionCode);
    //查询任务列表
    void getTaskList(int requestCode, int page);
    //查询文章信息
    void getToutiaoInfo(int requestCode,   String patientId);
    //查询名医
    void getFamousDoctor(int requestCode,  int page );
    //患者签到
    void taskIndex(int requestCode,  int page);
    //患者签到操作
    void clickSignMR(int requestCode, String mid, String pid, String type, String content, String fee);
    //发现
    void getNear(int what,int pageIndex,String x,String y,int distance);
    //接口组--获取邀请码
    void getInviteCode(int what);
    //获取历史活动列表
    void getHistoryActList(int what,int pageIndex);
    //获取历史活动
    void getHistoryActInfo(int what,String hisId);
    //获取历史消息
    void getHistoryMessage(int what,String userId);
    /**
     * Like getInviteCode and queryCardType, it carries nothing but the request code, so no filter
     * or paging can be passed in.
     */
    void getActTrain(int what);
    //参加活动
    void joinAct(int what,String pid,String aid);
    //查询患者档案
    void queryQFPatFile(int requestCode, String ConsultId);
    //我要发布-获取大咖图集
    void getDoctorTopicList(int what,int pageIndex,int num);

    //查询线下患者记录
    void queryOffLinePatientRecord(int requestCode, long recordTime);
    //查询医生的线下患者
    void queryOfflinePatientByDoctor(int requestCode, String doctorId, String consultId);
    //查询我的患者档案
    void queryMyPatFile(int requestCode, String ConsultId, String doctorId, String serviceId, int page);
    //查询患者档案
    void queryPatFile(int requestCode, String ConsultId, String doctorId);
    //根据患者编号查询患者档案
    void queryPatFileByPatNumber(int requestCode, String doctorId, String patNumber);
    //记录随访
    void recordSuifang(int requestCode, String patientId, String key, String doctorId);
    //医生更新临床路径咨询
    void doctorUpdateLinCons(int requestCode, String oldConsultId, String newConsId, String DoctorId, String patientId);
    //修改密码
    void updatePassWord(int requestCode, String DoctorId, String password, String lastPass,String userType);
    //保存患者档案
    void saveQFPatFile(int requestCode, QFPatFileBean originalData, int status);
    //保存满意度
    void saveSatisfaction(int requestCode,String DoctorId ,int satisfaction);
    //保存患者档案
    void saveNuohuaPatFile(int requestCode, NuoHuaPatFileBean originalData, int status);
    //保存患者档案
    void savePatFile(int requestCode, ClinicalFileInfoRequestBean originalData, int status);
    //签约临床路径
    void signLinChuang(int requestCode, String consId, String leval);
    //领取每日奖励
    void receiveDayAwards(int requestCode, int type);
    //查询患者编号
    void queryPatNumber(int requestCode,String ConsultId);
    //校验患者手机号
    void checkPatPhone(int requestCode, String patientId, String phone);

    //更新已读状态
    void updateIsRead(int what,String messageId);

    /**
     * Like updateIsRead above, it names the message only by its String messageId and passes no
     * user id.
     */
    void deleteMessage(int what,String messageId);

    /**
     * The whole binding request travels as one VIPDoctorBindRequestBean, so adding a field means
     * changing that bean rather than this signature and every implementation of it.
     */
    void bindDoctor(int what,VIPDoctorBindRequestBean requestBean);

    /**
     * Has the same shape as loadJobTitle, loadDepartment and loadEducation: a request code and
     * nothing else.
     */
    void loadTeachingTitle(int what);

    //检查更新
    void checkAppUpdate(int what,boolean checkAll,String versionName);
}
