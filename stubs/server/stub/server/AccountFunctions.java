package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Account, sign-in, registration and app meta, plus queryDoctorAuth.
 * The form keys are those of LoginReq, RegisterReq, CommonReq and DoctorInfoReq.
 */
public class AccountFunctions {

    /**
     * fillInCode answers an accepted code with this code and a text containing "成功": the screens
     * that ask for an invite code (OffLineCreifiedActivity, SelectDoctorJobActivity) get the text
     * only on the failure path and go on only when it contains "成功"; a code-0 reply would reach
     * them as a NothingBean they cast to String.
     */
    public static final int CODE_DONE_AS_TEXT = 2;

    private static final String PHONE = "1\\d{10}";

    private final Store store;

    public AccountFunctions(Store store) {
        this.store = store;
    }

    public void register(LocalServer server) {
        server.on("sendSmsRegister", this::sendSmsRegister);
        server.on("login", this::login);
        server.on("registerAccount", this::registerAccount);
        server.on("updatePassWord", this::updatePassWord);
        server.on("queryIsRead", this::queryIsRead);
        server.on("updateIsRead", this::updateIsRead);
        server.on("insertUserOperLog", this::insertUserOperLog);
        server.on("saveFeedBack", this::saveFeedBack);
        server.on("checkAppUpdate", this::checkAppUpdate);
        server.on("generateCode", this::generateCode);
        server.on("fillInCode", this::fillInCode);
        server.on("queryDoctorAuth", this::queryDoctorAuth);
    }

    /** DesMobile, ValidateNo (the code the phone made), UserType: keeps and prints the code. */
    Object sendSmsRegister(Request r) throws Reject {
        String phone = phone(r, "DesMobile");
        String code = r.str("ValidateNo");
        if (!code.matches("\\d{4,8}")) {
            throw new Reject("验证码格式不正确");
        }
        store.putSmsCode(phone, code);
        return null;
    }

    /**
     * FansAccount, LoginType (0 SMS code: the phone checked the code, the account is made on first
     * login; 1 password: NewFansPass must match), UserType, Channel, Version, Longitude, Latitude.
     * Returns BasicInfoResp {fansInfo: CommunityInfo, fansRealInfo: ConsultInfo}.
     */
    Object login(Request r) throws Reject {
        String phone = phone(r, "FansAccount");
        int loginType = r.integer("LoginType");
        int userType = userType(r);
        Store.User u = store.userByPhone(phone);
        if (loginType == 0) {
            if (u == null) {
                u = store.addUser(phone, userType);
            }
        } else if (loginType == 1) {
            String password = r.str("NewFansPass");
            if (u == null) {
                throw new Reject("该手机号尚未注册");
            }
            if (u.password.length() == 0) {
                throw new Reject("该账号未设置密码，请使用验证码登录");
            }
            if (!u.password.equals(password)) {
                throw new Reject("密码错误");
            }
        } else {
            throw new Reject("不支持的登录方式：" + loginType);
        }
        if (u.userType != userType) {
            throw new Reject(u.userType == 1 ? "该手机号已注册为医生账号" : "该手机号已注册为患者账号");
        }
        double lon = r.optDouble(0, "Longitude");
        double lat = r.optDouble(0, "Latitude");
        if (lon != 0 || lat != 0) {
            u.lon = lon;
            u.lat = lat;
        }
        u.channel = value(r.opt("Channel"), u.channel);
        u.version = value(r.opt("Version"), u.version);
        return basicInfo(u);
    }

    /** RegFlag, FansAccount, Password, UserType, Channel, Version: RegisterRespBean. */
    Object registerAccount(Request r) throws Reject {
        String phone = phone(r, "FansAccount");
        String password = r.str("Password");
        if (store.userByPhone(phone) != null) {
            throw new Reject("该手机号已注册");
        }
        if (password.length() < 6) {
            throw new Reject("密码至少6位");
        }
        Store.User u = store.addUser(phone, userType(r));
        u.password = password;
        u.channel = value(r.opt("Channel"), "");
        u.version = value(r.opt("Version"), "");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", String.valueOf(u.fansNo));
        m.put("jsessionid", UUID.randomUUID().toString().replace("-", ""));
        m.put("Os", r.optInt(0, "OS"));
        m.put("Channel", u.channel);
        m.put("Version", u.version);
        return m;
    }

    /** FansAccount (mobile), OldPassWord, NewPassword1, NewPassword2. */
    Object updatePassWord(Request r) throws Reject {
        Store.User u = byPhone(r);
        String old = value(r.opt("OldPassWord"), "");
        String p1 = r.str("NewPassword1");
        String p2 = r.str("NewPassword2");
        if (u.password.length() > 0 && !u.password.equals(old)) {
            throw new Reject("原密码错误");
        }
        if (!p1.equals(p2)) {
            throw new Reject("两次输入的新密码不一致");
        }
        if (p1.length() < 6) {
            throw new Reject("新密码至少6位");
        }
        u.password = p1;
        return null;
    }

    /** FansAccount (mobile): ConfirmIsReadBean {isRead} of the online-consultation notice. */
    Object queryIsRead(Request r) throws Reject {
        Store.User u = byPhone(r);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("isRead", u.noticeRead);
        return m;
    }

    /** FansAccount (mobile): marks the notice read. */
    Object updateIsRead(Request r) throws Reject {
        byPhone(r).noticeRead = 1;
        return null;
    }

    /** userId (empty when signed out), phoneSystem, eventCode: one usage-log row. */
    Object insertUserOperLog(Request r) throws Reject {
        long userId = r.optId(0, "userId");
        if (userId != 0) {
            store.requireUser(userId);
        }
        store.logOperation(userId, r.optInt(0, "phoneSystem"), r.integer("eventCode"));
        return null;
    }

    /** FansNo, Content: keeps the feedback. */
    Object saveFeedBack(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        String content = r.opt("Content");
        if (content == null || content.trim().length() == 0) {
            throw new Reject("反馈内容不能为空");
        }
        store.addFeedback(u.fansNo, content.trim());
        return null;
    }

    /** versionName, UserType: AppUpdateBean {VersionName, DownloadUrl, Content} of the newest version. */
    Object checkAppUpdate(Request r) throws Reject {
        r.str("versionName");
        Map<String, Object> v = store.appVersion(userType(r));
        if (v == null) {
            throw new Reject("没有该类型客户端的版本信息");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("VersionName", v.get("VersionName"));
        m.put("DownloadUrl", store.fileUrl(String.valueOf(v.get("apk"))));
        m.put("Content", v.get("Content"));
        return m;
    }

    /** FansNo: InviteCodeBean {info, invCode}; the code is made on first call and then kept. */
    Object generateCode(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("invCode", store.inviteCode(u));
        m.put("info", store.inviteText(u));
        return m;
    }

    /** FansNo, InvCode: records who invited the user (once; not one's own code). */
    Object fillInCode(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        String code = r.str("InvCode").trim();
        if (u.invitedBy != 0) {
            throw new Reject("您已填写过邀请码");
        }
        Store.User inviter = store.userByInviteCode(code);
        if (inviter == null) {
            throw new Reject("邀请码不存在");
        }
        if (inviter == u) {
            throw new Reject("不能填写自己的邀请码");
        }
        u.invitedBy = inviter.fansNo;
        throw new Reject(CODE_DONE_AS_TEXT, "邀请码填写成功");
    }

    /** fansNo: ConsultInfo of that account (Approved, DoctorType ...). */
    Object queryDoctorAuth(Request r) throws Reject {
        return Shapes.consultInfo(store.requireUser(r.id("fansNo", "FansNo")));
    }

    // ------------------------------------------------------------------

    private Map<String, Object> basicInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("fansInfo", Shapes.communityInfo(store, u));
        m.put("fansRealInfo", Shapes.consultInfo(u));
        return m;
    }

    private Store.User byPhone(Request r) throws Reject {
        Store.User u = store.userByPhone(phone(r, "FansAccount"));
        if (u == null) {
            throw new Reject("用户不存在");
        }
        return u;
    }

    private static String phone(Request r, String key) throws Reject {
        String phone = r.str(key).trim();
        if (!phone.matches(PHONE)) {
            throw new Reject("请输入正确的手机号");
        }
        return phone;
    }

    /** UserType: 1 doctor (default), 0 patient. */
    private static int userType(Request r) throws Reject {
        int t = r.optInt(1, "UserType");
        if (t != 0 && t != 1) {
            throw new Reject("用户类型不正确");
        }
        return t;
    }

    private static String value(String v, String def) {
        return v == null ? def : v;
    }
}
