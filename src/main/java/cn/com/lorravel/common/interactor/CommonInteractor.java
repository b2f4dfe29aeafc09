/*
 * Declares data requests for messages, app update checks, tasks, news and albums, check-in and
 * points, clinical pathways, case files, service packages, VIP binding and cards, rankings, doctor
 * search, videos and password change. Every method returns void, so no result comes back through a
 * return value. Nearly all take the int tag as the first parameter; videoIndex is the exception,
 * with isRefresh first and tag second. Paging is passed in several forms: currentPage, page,
 * pageNum, or page together with size. queryClass and one queryLinChuangDoctor overload take an
 * isLoadMore flag instead.
 */
package cn.com.lorravel.common.interactor;

import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;

/**
 * A class implementing this interface must supply every method, since none has a default body, so
 * adding or changing a signature here breaks each implementation until it is updated.
 * queryLinChuangDoctor is overloaded and calls resolve by argument types. An int followed by two
 * Strings and a boolean picks the is_recommend form; an int followed by one String picks the page
 * form. Identifiers also change type between methods: hospitalId is an int in queryExpertDoctor
 * and queryDoctorsByYiYuan but a String in searchMyMembers and queryDoctorsByBingZhong, so callers
 * must convert values to match each signature.
 */
public interface CommonInteractor {

    /**
     * 获取最新推送的一条消息
     */
    void queryNoReadMessage(int tag);

    /**
     * 更新消息为已读状态
     *
     * @param messageId 消息ID
     */
    void updateIsRead(int tag, String messageId);

    /**
     * 获取历史消息
     *
     * @param type 1:声明；2：更新
     */
    void getHistoryMessage(int tag, String type);

    /**
     * 查询消息详情
     *
     * @param messageId 消息ID
     */
    void queryIsRead(int tag, String messageId);

    /**
     * Identifies the message by the same String messageId that updateIsRead and queryIsRead take.
     * Like them it returns nothing and declares no checked exception, so whether the deletion
     * worked cannot be learned from this call itself. Type-style arguments are not uniform across
     * the interface either: getHistoryMessage takes its type as a String, while getTaskList takes
     * an int.
     */
    void deleteMessage(int tag, String messageId);

    /**
     * 检查更新
     */
    void checkAppUpdate(int tag, String version);

    /**
     * 获取我的任务列表
     *
     * @param type 0：待完成； 1：已经完成
     */
    void getTaskList(int tag, int type);

    /**
     * 获取资讯列表
     *
     * @param currentPage 当前页，首页为1
     */
    void getTouTiaoList(int tag, int currentPage);

    /**
     * 获取图集列表(4个固定ID， 推荐， 首次， 平台，试用)
     */
    void getTujiList(int tag, String topicId, int currentPage);

    /**
     * 获取头条简介，新闻ID
     */
    void getToutiaoInfo(int tag, String newsId);

    /**
     * 查询首颗激活产品列表
     */
    void queryProducts(int tag, int point);

    /**
     * 查询产品详情
     */
    void queryProductById(int tag, String productId);

    /**
     * 获取签到数据
     */
    void getActTrain(int tag);

    /**
     * 领取各天签到的积分
     */
    void receiveDayAwards(int tag, int day);

    /**
     * 获取当前用户的主页信息
     */
    void getHomePageData(int tag);

    /**
     * 获取学会列表信息
     */
    void getHistoryActList(int tag, int type);

    /**
     * 获取学会项目详情信息
     */
    void getHistoryActInfo(int tag, String projectId);

    /**
     * 获取可编辑的科室信息
     */
    void loadDepartment(int tag);

    /**
     * 获取可编辑的省份信息
     */
    void loadCity(int tag, int provinceCode, int initType);

    /**
     * 获取素材科室信息
     */
    void queryClass(int tag, boolean isLoadMore, String classId);

    /**
     * 查询省份
     */
    void queryCity(int tag, int cityCode, int initType);


    /**
     * 获取职称可编辑信息
     */
    void loadJobTitle(int tag);

    /**
     * 获取教职可编辑信息
     */
    void loadTeachingTitle(int tag);

    /**
     * 获取学历可编辑信息
     */
    void loadEducation(int tag);

    /**
     * 获取积分数和等级和排名
     */
    void queryMyPoints(int tag, String userId);

    /**
     * 获取附近人列表
     */
    void getNear(int tag, int page, String lng, String lat, int range);

    /**
     * 临床路径意见反馈
     */
    void sendOpinionFeedBack(int tag, String feedBackContent);

    /**
     * 签到
     */
    void signLinChuang(int tag, String userId, String doctorId);

    /**
     * 签到
     */
    void clickSignMR(int tag, String userId, String name, String doctorId, String caseId, String is_over);

    /**
     * 上传图片病例
     */
    void uploadXGFY(int tag, String doctorId, String caseId, String userId, String content);

    /**
     * 我的申请记录
     */
    void queryMyRecord(int tag, int pageNum);

    /**
     * 图集转发
     */
    void shareCountAdd(int tag, String topicId, String userId);

    /**
     * 上传病例
     *
     * @param client_id 客户端区别id
     */
    void saveQFPatFile(int tag, QFPatFileBean requestBean, int client_id);

    /**
     * 保存病例
     *
     * @param requestBean 病例信息
     * @param client_id   客户端区别id
     */
    void saveNuohuaPatFile(int tag, NuoHuaPatFileBean requestBean, int client_id);

    /**
     * 保存病例
     *
     * @param requestBean 病例信息
     * @param client_id   客户端区别id
     */
    void savePatFile(int tag, ClinicalFileInfoRequestBean requestBean, int client_id);

    /**
     * 查看病例
     */
    void queryQFPatFile(int tag, String caseId);

    /**
     * 查看我的病例
     */
    void queryMyPatFile(int tag, String title, String hospitalName, String patientName, int page);

    /**
     * 查看病例详情
     *
     * @param userId 用户ID
     */
    void queryPatFile(int tag, String caseId, String userId);

    /**
     * 查看病例详情
     *
     * @param userId 用户ID
     */
    void queryPatFileByPatNumber(int tag, String pat_number, String userId);

    /**
     * 查询离线病例记录
     */
    void queryOffLinePatientRecord(int tag, long recordId);

    /**
     * 查询个人服务包
     *
     * @param userId 用户ID
     * @param page   分页
     */
    void queryServiceList(int tag, String userId, int page);

    /**
     * 服务包详情
     */
    void queryServiceById(int tag, String serviceId);

    /**
     * 查询服务包患者
     */
    void queryServicePatList(int tag, String servicePackageId, String name, int page);

    /**
     * 查看服务包已用完患者列表
     */
    void indexMemberService(int tag, int page, String keyword);


    /**
     * 邀请码
     */
    void getInviteCode(int tag);

    /**
     * 导入邀请码
     */
    void importInviteCode(int tag, String inviteCode);

    /**
     * 医生端-随访记录(需要登录)
     */
    void recordSuifang(int tag, String caseNum, String advisoryId, String type);

    /**
     * 医生端-临床路径-管理中心（需要登录）
     */
    void queryMyLinChuangDoctor(int tag, String isPassStr, int isTuiJian, String keyword, String classId);

    /**
     * 临床路径学术文章（需要登录）
     */
    void queryLinChuangClass(int tag, String userId);

    /**
     * 申请临床路径（需要登录）
     */
    void linChuangPassWord(int tag, String userTel, String doctorId);

    /**
     * 临床路径-申请首页（需要登录）
     */
    void queryLinChuangDoctor(int tag, int is_recommend, String part_id, String keyword, boolean isLoadMore);

    /**
     * 临床路径-申请页面（需要登录）
     */
    void queryLinChuangDoctor(int tag, int page, String keyword);

    /**
     * 临床路径信息(需要登录)
     */
    void queryLinChuangInfo(int tag, String userId);

    /**
     * 随访提醒(需要登录)
     */
    void changjianwentijieda(int tag);

    /**
     * 购买文章(需要登录)
     */
    void buyRes(int tag, String content, String userId, String caseNumber, String advisoryId, String hospitalName, String doctorName, String doctorTel);

    /**
     * 查询是否绑定过该医生
     */
    void queryBangDoctor(int tag, String userId, String cityId);

    /**
     * All binding data travels in one VIPDoctorBindRequestBean rather than loose parameters, so
     * adding a request field means changing the bean, not this signature. The same bean style is
     * used by saveCard, saveProgram and the case-file save methods, the last three of which also
     * take an int client_id beside the bean. The interface sets no rule for a null bean, so that
     * case is left to each implementation.
     */
    void bindDoctor(int tag, VIPDoctorBindRequestBean requestBean);

    /**
     * sendService takes a VIPInitServiceRequestBean, while sendServiceNoCard takes a
     * ServiceRequestBean. Because these are separate methods with different bean types, a caller
     * chooses the path by which method it calls, not by a flag, and one bean cannot be passed to
     * the other method without conversion.
     */
    void sendService(int tag, VIPInitServiceRequestBean requestBean);

    /**
     * 无卡发起服务
     */
    void sendServiceNoCard(int tag, ServiceRequestBean requestBean);

    /**
     * 医生提醒患者补充initFei
     */
    void doctorUpdateLinCons(int tag, String userId, String advisoryId, String type, String doctorCode);

    /**
     * 如有有VIP服务优惠卡的标题
     */
    void queryCardType(int tag);

    /**
     * 提交用户输入的用户信息、病例信息等
     */
    void saveCard(int tag, VIPCardParmasBean requestBean);

    /**
     * 提交使用项目申请
     */
    void saveProgram(int tag, VIPSaveProgramRequestBean requestBean);

    /**
     * 查询陪护医生专家
     */
    void queryExpertDoctor(int tag, int hospitalId);

    /**
     * 查询陪护医生
     */
    void queryByNameDoctor(int tag, String keyword, int hospitalId, int page, int size);

    /**
     * 按分类查询推荐医生
     */
    void queryCategoryRecommendDoctor(int tag, String categoryId, int page);

    /**
     * 会议排行榜
     */
    void queryHospital(int tag, String cityCode, int status, int pageNum);

    /**
     * 排行榜-医院榜-医院下的医生榜接口
     */
    void queryDoctorsByYiYuan(int tag, int hospitalId, String departmentId);

    /**
     * 自建病种数字可编辑接口
     */
    void queryMyMembers(int tag, int type, int pageNum);

    /**
     * 自建病种查询接口
     */
    void searchMyMembers(int tag, String content, String hospitalId);

    /**
     * 排行榜-活跃榜-医院下的医生
     */
    void queryDoctorsByHuoYue(int tag, int hospitalId, int active);

    /**
     * 排行榜- 我的周边 -charu的区域id
     */
    void queryDoctorsByDistance(int tag, int areaId, int type);

    /**
     * 排行榜-活跃榜-医院下的医生
     */
    void queryDoctorsByBingZhong(int tag, int diseaseId, String hospitalId, String keyword);

    /**
     * 排行榜-活跃榜-医院下的医生
     */
    void queryDoctorsByNameDupRemove(int tag, String location, String keyword, int diseaseId, int hospitalId);

    /**
     * 查询多个医生的 满意度
     */
    void queryMobilePhone(int tag, String userPhoneStr, String type);

    /**
     * 查询用户手机是否是注册用户
     */
    void checkPatPhone(int tag, String name, String patPhone);

    /**
     * 查询多个医生的 满意度
     */
    void queryDoctors(int tag, int page, String doctorIdsStr);

    /**
     * 保存满意度
     */
    void saveSatisfaction(int tag, String content, int score);

    /**
     * 医生添加预约设置编号信息
     */
    void queryPatNumber(int tag, String name);

    /**
     * 查询专家分类
     */
    void queryCoopDocExp(int tag, int doc_exp, int page, String keyword, String id);

    /**
     * 医生对于专家自动推荐
     */
    void queryCoopDocByExpertId(int tag, String userId, String doctorId);

    /**
     * 专家自动合作方
     */
    void queryExperts(int tag, int currentPage, int doc_exp, int queryCity, String caseCategory, String id);

    /*
    * 满意度离线病例查询
    * */
    void queryOfflinePatientByDoctor(int tag, String datetime, String keyWord);

    /**
     * 今日参与活动
     */
    void joinAct(int tag, String userId, String actId);

    /**
     * 团队成员最后一次查看病例截图
     */
    void queryConfirm(int tag, String consultId);

    /**
     * 频道列表
     */
    void queryVideoList(int tag, int page, String keyWord, String classId, String userId);

    /**
     * 视频首页数据
     */
    void videoIndex(boolean isRefresh, int tag);

    /**
     * 内分泌-查询医院
     */
    void loadHospitalByCity(int tag, int cityCode, int initType, String flag2);

    /**
     * 视频详情数据
     */
    void queryVideoById(int tag, String videoId, String userId);

    /**
     * 推荐医生
     */
    void getFamousDoctor(int tag, int page);

    /**
     * 查询我的所有医生
     */
    void getDoctorTopicList(int tag, int page, int size);

    /**
     * 查询签到数据
     */
    void taskIndex(int tag, int type1);

    /**
     * 申请积分
     */
    void shenqingPoint(int tag, String userId, String type, String content, String remark);

    /**
     * 修改密码
     *
     * @param oldPassword     旧密码
     * @param confirmPassword 确认密码
     */
    void updatePassWord(int tag, String oldPassword, String password, String confirmPassword, String username);

}
