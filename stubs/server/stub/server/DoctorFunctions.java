package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * The doctor's own profile, certification and service settings, income,
 * reference data (cities, hospitals, departments). The team calls (operCoopDoctor ...) are
 * TeamTrialFunctions'.
 * Form keys are those of DoctorInfoReq, NetWork, CommonReq, CommentReq, CaseHistoryReq and
 * UpLoadImageReq; reply keys those of the response classes the app parses.
 * <p>
 * The profile itself is the account (Store.User); what the settings screens change (consultation
 * switches and fees, outpatient and phone schedules, intro pictures, trial-project prices) is kept
 * here per doctor, seeded from doctors.json with the reference lists, the patients' ratings, the
 * booked phone consultations and the income records. Teams live in the Store.
 * <p>
 * Certification: doctorCommitOfflineAuth / doctorCommitOnlineAuth keep the submission and leave
 * the account "authenticating" (Approved 2); no call of the app approves a doctor (that is the
 * platform's review), so Approved becomes 1 only for the accounts seeded as certified, and a
 * certified doctor can't submit again.
 */
public class DoctorFunctions {

    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** One doctor's service settings. Field names are the seed keys. */
    static class Services {
        long fansNo;
        int caseOpen, caseCharge, caseFee;
        int telOpen, telCharge, telFee;
        int groupOpen, groupCharge, groupFee;
        int clinicOpen, commonFee, expertFee, weekCount;
        String clinicAddr = "";
        List<ClinicDay> clinicTimes = new ArrayList<ClinicDay>();
        List<TelSlot> telTimes = new ArrayList<TelSlot>();
        int openEvaluation = 1;
        List<String> images = new ArrayList<String>();
        List<LinPrice> linPrice = new ArrayList<LinPrice>();
    }

    /** Outpatient half-days of one weekday: the clinic address of the morning / afternoon, "" for none. */
    static class ClinicDay {
        int weekType;
        String week;
        String morningType = "";
        String afternoonType = "";
    }

    /** One open hour of phone consultation: weekType 1 this week, 2 next week. */
    static class TelSlot {
        int weekType;
        String week;
        int beginHour;
    }

    /** Price of the consultation within one clinical-trial project. */
    static class LinPrice {
        long classId;
        String className = "";
        int open, charge, price;
    }

    /** A patient's rating of a consultation: satisfy 1 very satisfied, 2 satisfied, 3 so-so, 4 not. */
    static class Comment {
        long id;
        long doctorId;
        long patientId;
        int consType;
        int satisfy;
        String content = "";
        String time = "";
    }

    /** A booked phone consultation in one open hour. */
    static class TelOrder {
        long doctorId;
        long patientId;
        int weekType;
        String week;
        int beginHour;
        long recordId;
        String consNumber = "";
        int status;
    }

    /** What a paid consultation earned the doctor. */
    static class Income {
        long doctorId;
        long patientId;
        int consType;
        int price;
        String time = "";
    }

    /** A certification as submitted. */
    static class Certification {
        long fansNo;
        String kind;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String time;
    }

    static class Seed {
        List<Map<String, Object>> cities;
        List<Map<String, Object>> hospitals;
        List<Map<String, Object>> departments;
        List<Services> services;
        List<Comment> comments;
        List<TelOrder> telOrders;
        List<Income> incomes;
    }

    private final Store store;
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final List<Map<String, Object>> cities;
    private final List<Map<String, Object>> hospitals;
    private final List<Map<String, Object>> departments;
    private final Map<Long, Services> services = new LinkedHashMap<Long, Services>();
    private final List<Comment> comments;
    private final List<TelOrder> telOrders;
    private final List<Income> incomes;
    private final Map<Long, Certification> certifications = new LinkedHashMap<Long, Certification>();

    public DoctorFunctions(Store store) throws IOException {
        this.store = store;
        Seed seed = gson.fromJson(gson.toJson(store.readSeed("doctors.json")), Seed.class);
        cities = seed.cities;
        hospitals = seed.hospitals;
        departments = seed.departments;
        for (Services s : seed.services) {
            services.put(s.fansNo, s);
        }
        comments = seed.comments;
        for (int i = 0; i < comments.size(); i++) {
            comments.get(i).id = i + 1;
        }
        telOrders = seed.telOrders;
        incomes = seed.incomes;
    }

    public void register(LocalServer server) {
        // 2.15 reference data
        server.on("queryCityList", this::queryCityList);
        server.on("queryHospitalList", this::queryHospitalList);
        server.on("queryAllDepartment", this::queryAllDepartment);
        // 2.2 profile and certification
        server.on("doctorQuerySelf", this::doctorQuerySelf);
        server.on("doctorUpdateInfo", this::doctorUpdateInfo);
        server.onUpload("mobileFansImageUploads", this::mobileFansImageUploads);
        server.onUpload("doctorImageUpload", this::doctorImageUpload);
        server.onUpload("approveImageUpload", this::approveImageUpload);
        server.on("doctorCommitOfflineAuth", this::doctorCommitOfflineAuth);
        server.on("doctorCommitOnlineAuth", this::doctorCommitOnlineAuth);
        server.on("queryDoctorInfo", this::queryDoctorInfo);
        server.on("queryPatientComment", this::queryPatientComment);
        // 2.2 service settings
        server.on("doctorQuerySelfMenzhen", this::doctorQuerySelfMenzhen);
        server.on("doctorUpdateCons", this::doctorUpdateCons);
        server.on("doctorUpdateLinCons", this::doctorUpdateLinCons);
        server.on("queryDoctorClinicTime", this::queryDoctorClinicTime);
        server.on("doctorUpdateClinicTime", this::doctorUpdateClinicTime);
        server.on("queryDoctorOpenTelTime", this::queryDoctorOpenTelTime);
        server.on("doctorSetTelTime", this::doctorSetTelTime);
        server.on("queryDoctorOrderTel", this::queryDoctorOrderTel);
        server.on("patientQueryTelOrderTime", this::patientQueryTelOrderTime);
        server.on("doctorQueryPatientsBySatisfy", this::doctorQueryPatientsBySatisfy);
        server.on("queryDoctorConsPrice", this::queryDoctorConsPrice);
        server.on("queryDoctorPrice", this::queryDoctorPrice);
        // 2.14 income
        server.on("doctorQueryIncome", this::doctorQueryIncome);
        server.on("queryDoctorMonthIncomeDetail", this::queryDoctorMonthIncomeDetail);
    }

    // ================================================================== reference data

    /** beginIndex, number: CityListResp {citys[{CityCode, CityName}], totalCityCount}. */
    Object queryCityList(Request r) throws Reject {
        return Shapes.reply("citys", r.page(cities), "totalCityCount", cities.size());
    }

    /** cityCode, beginIndex, number: HospitalListResp {hospitalCount, hospitals[{HospitalCode, Hospital, DoctorNumber}]}. */
    Object queryHospitalList(Request r) throws Reject {
        String cityCode = r.str("cityCode");
        if (city(cityCode) == null) {
            throw new Reject("没有该城市");
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : hospitals) {
            if (cityCode.equals(h.get("CityCode"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                long code = num(h.get("HospitalCode"));
                m.put("HospitalCode", code);
                m.put("Hospital", h.get("Hospital"));
                int doctors = 0;
                for (Store.User u : store.users()) {
                    if (u.userType == 1 && u.approved == 1 && String.valueOf(code).equals(u.hospitalCode)) {
                        doctors++;
                    }
                }
                m.put("DoctorNumber", doctors);
                all.add(m);
            }
        }
        return Shapes.reply("hospitalCount", all.size(), "hospitals", r.page(all));
    }

    /** DepartmentResp {departments[{DiseaseCode, DiseaseName}]}. */
    Object queryAllDepartment(Request r) {
        return Shapes.reply("departments", departments);
    }

    // ================================================================== profile

    /** fansNo: DoctorInfoResp {fans: DoctorBaseEntity}. */
    Object doctorQuerySelf(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo", "FansNo"));
        Map<String, Object> f = Shapes.fansProfile(store, u);
        f.put("Name", u.name);
        f.put("Title", u.title);
        f.put("Hospital", u.hospital);
        f.put("City", u.city);
        f.put("PaiMing", String.valueOf(store.rank(u)));
        f.put("ConsFace", u.face);
        f.put("FansSex", u.sex.length() > 0 ? u.sex : u.fansSex);
        return Shapes.reply("fans", f);
    }

    /**
     * fansNo and the fields that change (name, sex, age, title, hospital = hospital code,
     * department, xueLi, medicalYears, expert, intro, images ("null" clears the intro pictures),
     * openEvaluation, city, teachTitle). The whole call is checked before anything is stored.
     */
    Object doctorUpdateInfo(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        Services s = services(u);
        String sex = r.opt("sex");
        if (sex != null && !sex.equals("男") && !sex.equals("女")) {
            throw new Reject("性别只能是男或女");
        }
        int age = r.optInt(-1, "age");
        if (r.has("age") && (age < 18 || age > 100)) {
            throw new Reject("请输入正确的年龄");
        }
        int years = r.optInt(-1, "medicalYears");
        if (r.has("medicalYears") && (years < 0 || years > 70)) {
            throw new Reject("请输入正确的行医年限");
        }
        Map<String, Object> hospital = null;
        if (r.has("hospital")) {
            hospital = hospital(r.id("hospital"));
            if (hospital == null) {
                throw new Reject("没有该医院");
            }
        }
        int openEvaluation = r.optInt(-1, "openEvaluation");
        if (r.has("openEvaluation") && openEvaluation != 0 && openEvaluation != 1) {
            throw new Reject("参数格式不正确：openEvaluation");
        }
        List<String> images = null;
        if (r.has("images")) {
            images = "null".equals(r.str("images")) ? new ArrayList<String>() : urls(r.str("images"));
        }
        String name = r.opt("name");
        if (name != null && name.trim().length() == 0) {
            throw new Reject("姓名不能为空");
        }
        if (name != null) u.name = name.trim();
        if (sex != null) u.sex = sex;
        if (age >= 0) u.age = age;
        if (r.has("title")) u.title = r.str("title");
        if (hospital != null) {
            u.hospital = String.valueOf(hospital.get("Hospital"));
            u.hospitalCode = String.valueOf(num(hospital.get("HospitalCode")));
            Map<String, Object> c = city(String.valueOf(hospital.get("CityCode")));
            if (c != null) {
                u.city = String.valueOf(c.get("CityName"));
            }
        }
        if (r.has("department")) u.department = r.str("department").trim();
        if (r.has("xueLi")) u.xueLi = r.str("xueLi");
        if (years >= 0) u.medicalYears = String.valueOf(years);
        if (r.has("expert")) u.expert = r.str("expert");
        if (r.has("intro")) u.intro = r.str("intro");
        if (images != null) s.images = images;
        if (openEvaluation >= 0) s.openEvaluation = openEvaluation;
        if (r.has("city")) u.city = r.str("city");
        if (r.has("teachTitle")) u.teachTitle = r.str("teachTitle");
        return null;
    }

    /** fansNo, type (1 the photo, 0 the community avatar), file part image0: UpLoadCallBackBean {url}. */
    Object mobileFansImageUploads(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("fansNo"));
        int type = r.optInt(1, "type");
        if (type != 0 && type != 1) {
            throw new Reject("参数格式不正确：type");
        }
        String url = save(image(r.file("image0")));
        if (type == 1) {
            u.face = url;
        } else {
            u.fansFace = url;
        }
        return Shapes.reply("url", url);
    }

    /**
     * fansNo, images (the pictures kept, comma list of their addresses), file parts image{i} (the
     * new ones): DoctorIntroBean {imgs} - the kept pictures followed by the new ones, at most 6.
     */
    Object doctorImageUpload(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        List<String> kept = r.has("images") ? urls(r.str("images")) : new ArrayList<String>();
        List<Request.Part> parts = new ArrayList<Request.Part>();
        for (Request.Part p : r.files()) {
            if (p.name.startsWith("image")) {
                parts.add(image(p));
            }
        }
        if (parts.isEmpty()) {
            throw new Reject("没有收到图片");
        }
        if (kept.size() + parts.size() > 6) {
            throw new Reject("最多上传6张图片");
        }
        List<String> all = new ArrayList<String>(kept);
        for (Request.Part p : parts) {
            all.add(save(p));
        }
        services(u).images = all;
        return Shapes.reply("imgs", all);
    }

    /** File part image (a certification photo): UpLoadCallBackBean {url}. */
    Object approveImageUpload(Request r) throws Reject {
        return Shapes.reply("url", save(image(r.file("image"))));
    }

    /**
     * fansNo, name, gender, title, department, departmentPhone, hospital: keeps the submission,
     * takes its real-name data into the profile and leaves the account authenticating (2).
     */
    Object doctorCommitOfflineAuth(Request r) throws Reject {
        Store.User u = certifiable(r);
        String name = required(r, "name", "请填写姓名");
        String gender = required(r, "gender", "请选择性别");
        String title = required(r, "title", "请选择职称");
        String department = required(r, "department", "请填写科室");
        String phone = required(r, "departmentPhone", "请填写科室电话");
        String hospital = required(r, "hospital", "请填写医院");
        if (!gender.equals("男") && !gender.equals("女")) {
            throw new Reject("性别只能是男或女");
        }
        if (!phone.matches("[0-9\\-]{7,13}")) {
            throw new Reject("请输入正确的科室电话");
        }
        Certification c = certification(u, "offline");
        c.fields.put("name", name);
        c.fields.put("gender", gender);
        c.fields.put("title", title);
        c.fields.put("department", department);
        c.fields.put("departmentPhone", phone);
        c.fields.put("hospital", hospital);
        u.name = name;
        u.sex = gender;
        u.title = title;
        u.department = department;
        u.hospital = hospital;
        u.hospitalCode = "";
        u.approved = 2;
        return null;
    }

    /**
     * fansNo, workCardImg, medicalLicense (addresses approveImageUpload returned), doctorType (the
     * level asked for: 1 expert, 2 doctor, 3 basic doctor): keeps the submission and leaves the
     * account authenticating (2).
     */
    Object doctorCommitOnlineAuth(Request r) throws Reject {
        Store.User u = certifiable(r);
        String card = required(r, "workCardImg", "请上传工牌照");
        String license = required(r, "medicalLicense", "请上传资质认证照");
        for (String url : new String[]{card, license}) {
            if (!url.startsWith(store.fileUrl("")) || store.file(url.substring(store.fileUrl("").length())) == null) {
                throw new Reject("认证照片不存在，请重新上传");
            }
        }
        int level = r.integer("doctorType");
        if (level < 1 || level > 3) {
            throw new Reject("请选择医生级别");
        }
        Certification c = certification(u, "online");
        c.fields.put("workCardImg", card);
        c.fields.put("medicalLicense", license);
        c.fields.put("doctorType", String.valueOf(level));
        u.approved = 2;
        return null;
    }

    /**
     * fansNo (the doctor), myFansNo (who looks): DoctorAllInfoBean - the doctor, his community
     * profile, intro pictures, the first ratings, partners, whether the two cooperate.
     */
    Object queryDoctorInfo(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        long me = r.optId(0, "myFansNo");
        Services s = services(u);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("doctor", doctorEntity(u));
        m.put("fans", fansBean(u));
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (String url : s.images) {
            images.add(Shapes.reply("Url", url));
        }
        m.put("Images", images);
        List<Map<String, Object>> first = new ArrayList<Map<String, Object>>();
        for (Comment c : comments(u.fansNo, 0)) {
            if (first.size() < 3) {
                first.add(commentBean(c));
            }
        }
        m.put("comments", first);
        m.put("videos", new ArrayList<Object>());
        m.put("ties", new ArrayList<Object>());
        m.put("partners", new ArrayList<Object>());
        m.put("coopDocs", entities(coopDocs(u)));
        m.put("coopExperts", entities(coopExperts(u)));
        m.put("isFriend", store.areFriends(me, u.fansNo) ? 1 : 0);
        Store.Team team = store.between(me, u.fansNo);
        m.put("isCoop", team != null && team.status == Store.Team.ACCEPTED ? 1 : 0);
        return m;
    }

    /** doctorId + paging: CommentListBean {comments[CommentBean], totalNumber}, newest first. */
    Object queryPatientComment(Request r) throws Reject {
        Store.User u = doctor(r.id("doctorId"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Comment c : comments(u.fansNo, 0)) {
            all.add(commentBean(c));
        }
        return Shapes.reply("comments", r.page(all), "totalNumber", all.size());
    }

    // ================================================================== service settings

    /**
     * fansNo: DoctorClinicResp {doctor: DoctorClinicBean (profile, switches and fees, schedules,
     * rating counts), coopDocs, coopExperts, diseases, totalNumber, linPrice}.
     */
    Object doctorQuerySelfMenzhen(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        Services s = services(u);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("Name", u.name);
        d.put("Title", u.title);
        d.put("FansFace", u.face);
        d.put("Age", u.age);
        d.put("Approved", u.approved);
        d.put("Department", u.department);
        d.put("Hospital", u.hospital);
        d.put("XueLi", u.xueLi);
        d.put("MedicalYears", years(u));
        d.put("Expert", u.expert);
        d.put("Intro", u.intro);
        d.put("TeachTitle", u.teachTitle);
        d.put("WeekMenzhenCount", s.weekCount);
        putServices(d, u, s);
        d.put("ClinicOpenTimes", clinicTimes(s));
        d.put("TelOpenTimes", telDays(s, t -> t.beginHour + "点-" + (t.beginHour + 1) % 24 + "点"));
        List<Map<String, Object>> lin = new ArrayList<Map<String, Object>>();
        for (LinPrice p : s.linPrice) {
            Map<String, Object> l = new LinkedHashMap<String, Object>();
            l.put("FansNo", String.valueOf(u.fansNo));
            l.put("Price", String.valueOf(p.price));
            l.put("GroupLinConsOpen", p.open);
            l.put("GroupLinConsCharge", p.charge);
            l.put("ClassName", p.className);
            l.put("ClassId", String.valueOf(p.classId));
            lin.add(l);
        }
        List<Store.User> docs = coopDocs(u);
        return Shapes.reply("doctor", d, "coopDocs", entities(docs), "coopExperts", entities(coopExperts(u)),
                "diseases", new ArrayList<Object>(), "totalNumber", docs.size(), "linPrice", lin);
    }

    /**
     * fansNo, type (1 case consultation, 2 phone consultation, 4 group consultation - experts
     * only), open, charge (1/0), fee (whole yuan; more than 0 when charging).
     */
    Object doctorUpdateCons(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        int type = r.integer("type");
        int open = flag(r, "open");
        int charge = flag(r, "charge");
        int fee = fee(r, "fee", charge);
        Services s = services(u);
        switch (type) {
            case 1:
                s.caseOpen = open;
                s.caseCharge = charge;
                s.caseFee = fee;
                break;
            case 2:
                s.telOpen = open;
                s.telCharge = charge;
                s.telFee = fee;
                break;
            case 4:
                if (u.doctorType != 3) {
                    throw new Reject("只有专家可以设置会诊");
                }
                s.groupOpen = open;
                s.groupCharge = charge;
                s.groupFee = fee;
                break;
            default:
                throw new Reject("不支持的咨询类型：" + type);
        }
        return null;
    }

    /** fansNo, classId, open, charge, fee: the doctor's price within a trial project he belongs to. */
    Object doctorUpdateLinCons(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        long classId = r.id("classId");
        int open = flag(r, "open");
        int charge = flag(r, "charge");
        int fee = fee(r, "fee", charge);
        for (LinPrice p : services(u).linPrice) {
            if (p.classId == classId) {
                p.open = open;
                p.charge = charge;
                p.price = fee;
                return null;
            }
        }
        throw new Reject("您还没有加入该项目");
    }

    /**
     * doctorId: ClinicTimeResp {open, clinicCommFee, clinicExpertFee, weekMenzhenCount, clinicAddr,
     * openTimes[ClinicCaseTime]} of this and next week.
     */
    Object queryDoctorClinicTime(Request r) throws Reject {
        Store.User u = doctor(r.id("doctorId"));
        Services s = services(u);
        return Shapes.reply("weekMenzhenCount", s.weekCount, "open", s.clinicOpen, "clinicCommFee", s.commonFee,
                "clinicExpertFee", s.expertFee, "clinicAddr", s.clinicAddr, "openTimes", clinicTimes(s));
    }

    /**
     * fansNo, open, commonFee, expertFee, weekMenzhenCount, times (JSON list of {weekType, week,
     * morningType, afternoonType}; the clinic address of each half-day, "" for none): replaces the
     * outpatient schedule with the days that have a half-day.
     */
    Object doctorUpdateClinicTime(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        int open = flag(r, "open");
        int commonFee = fee(r, "commonFee", 0);
        int expertFee = fee(r, "expertFee", 0);
        int count = r.optInt(0, "weekMenzhenCount");
        if (count < 0 || count > 14) {
            throw new Reject("每周出诊次数应在0到14之间");
        }
        List<ClinicDay> days;
        try {
            days = gson.fromJson(r.opt("times") == null ? "[]" : r.opt("times"),
                    new TypeToken<List<ClinicDay>>() { }.getType());
        } catch (JsonParseException e) {
            throw new Reject("参数格式不正确：times");
        }
        List<ClinicDay> kept = new ArrayList<ClinicDay>();
        Set<String> seen = new LinkedHashSet<String>();
        for (ClinicDay d : days == null ? new ArrayList<ClinicDay>() : days) {
            if ((d.weekType != 1 && d.weekType != 2) || weekIndex(d.week) < 0) {
                throw new Reject("出诊时间不正确：" + d.weekType + " " + d.week);
            }
            d.morningType = d.morningType == null ? "" : d.morningType;
            d.afternoonType = d.afternoonType == null ? "" : d.afternoonType;
            if (!seen.add(d.weekType + d.week)) {
                throw new Reject("出诊时间重复：" + d.week);
            }
            if (d.morningType.length() > 0 || d.afternoonType.length() > 0) {
                kept.add(d);
            }
        }
        if (open == 1 && commonFee == 0 && expertFee == 0) {
            throw new Reject("请填写门诊费用");
        }
        Services s = services(u);
        s.clinicOpen = open;
        s.commonFee = commonFee;
        s.expertFee = expertFee;
        s.weekCount = count;
        s.clinicTimes = kept;
        for (ClinicDay d : kept) {
            s.clinicAddr = d.morningType.length() > 0 ? d.morningType : d.afternoonType;
            break;
        }
        return null;
    }

    /** fansNo: OpenTelTimeResp {openList[TelTimeBean{Date, Week, WeekType, OpenTime[{BeginTime, EndTime, Status}]}]}. */
    Object queryDoctorOpenTelTime(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        // Status 1 open, 2 booked
        return Shapes.reply("openList", telDays(services(u), t -> telHour(t, "Status", booked(u, t) ? 2 : 1)));
    }

    /**
     * fansNo, type (1 open the hour, otherwise close it), weekType (1 this week, 2 next week),
     * week (周一..周日), beginTime, endTime ("H:mm", one hour): a booked hour can't be closed.
     */
    Object doctorSetTelTime(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        int type = r.integer("type");
        int weekType = r.integer("weekType");
        String week = r.str("week");
        if ((weekType != 1 && weekType != 2) || weekIndex(week) < 0) {
            throw new Reject("请选择正确的日期");
        }
        int begin = hour(r.str("beginTime"));
        int end = hour(r.str("endTime"));
        if (end != (begin + 1) % 24) {
            throw new Reject("电话咨询时段为一小时");
        }
        Services s = services(u);
        TelSlot found = null;
        for (TelSlot t : s.telTimes) {
            if (t.weekType == weekType && t.week.equals(week) && t.beginHour == begin) {
                found = t;
            }
        }
        if (type == 1) {
            if (found != null) {
                throw new Reject("该时段已开放");
            }
            TelSlot t = new TelSlot();
            t.weekType = weekType;
            t.week = week;
            t.beginHour = begin;
            s.telTimes.add(t);
        } else {
            if (found == null) {
                throw new Reject("该时段未开放");
            }
            if (!orders(u.fansNo, weekType, week, begin).isEmpty()) {
                throw new Reject("该时段已有患者预约，不能取消");
            }
            s.telTimes.remove(found);
        }
        return null;
    }

    /**
     * doctorId, date (yyyy-MM-dd), beginTime, endTime: TelConsultTimeResp {tels[TelConsultTImeBean]}
     * - the phone consultations booked in that hour.
     */
    Object queryDoctorOrderTel(Request r) throws Reject {
        Store.User u = doctor(r.id("doctorId"));
        int[] day = day(r.str("date"));
        int begin = hour(r.str("beginTime"));
        List<Map<String, Object>> tels = new ArrayList<Map<String, Object>>();
        if (day != null) {
            for (TelOrder o : orders(u.fansNo, day[0], WEEK[day[1]], begin)) {
                Store.User p = store.user(o.patientId);
                Map<String, Object> t = headAndName(p);
                t.put("Age", p == null ? "" : String.valueOf(p.age));
                t.put("Gender", p == null ? "" : p.sex);
                t.put("BookTime", r.str("date") + " " + begin + ":00-" + (begin + 1) % 24 + ":00");
                t.put("RecordId", String.valueOf(o.recordId));
                t.put("ConsulationNumber", o.consNumber);
                t.put("ConsulationStatus", String.valueOf(o.status));
                tels.add(t);
            }
        }
        return Shapes.reply("tels", tels);
    }

    /** fansNo (the doctor), date: OrderTimeResp {list[{BeginTime, EndTime, Order}]} - the open hours of that day, Order 1 when booked. */
    Object patientQueryTelOrderTime(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        int[] day = day(r.str("date"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (day != null) {
            for (TelSlot t : services(u).telTimes) {
                if (t.weekType == day[0] && t.week.equals(WEEK[day[1]])) {
                    list.add(telHour(t, "Order", booked(u, t) ? 1 : 0));
                }
            }
        }
        return Shapes.reply("list", list);
    }

    /**
     * fansNo, commentType (1 very satisfied .. 4 not satisfied), beginIndex, number:
     * SatisfactionListResp {totalNumber, records[{FansNo, Name, Head, UpdateTime, ConsType}]}.
     */
    Object doctorQueryPatientsBySatisfy(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        int type = r.integer("commentType");
        if (type < 1 || type > 4) {
            throw new Reject("参数格式不正确：commentType");
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Comment c : comments(u.fansNo, type)) {
            Map<String, Object> b = headAndName(store.user(c.patientId));
            b.put("FansNo", String.valueOf(c.patientId));
            b.put("UpdateTime", c.time);
            b.put("ConsType", String.valueOf(c.consType));
            all.add(b);
        }
        return Shapes.reply("totalNumber", all.size(), "records", r.page(all));
    }

    /**
     * doctorId, patientId, consType (1 case, 2 phone, 3 outpatient with clinicType 1 ordinary / 2
     * expert, 4 group consultation and 5 referral with expertId), ClassId (trial project):
     * PayResp {Name, Head, Open, Price, Department} of the doctor who is paid.
     */
    Object queryDoctorConsPrice(Request r) throws Reject {
        int consType = r.integer("consType");
        Store.User u = doctor(r.id(consType == 4 || consType == 5 ? "expertId" : "doctorId"));
        Services s = services(u);
        int open;
        int price;
        switch (consType) {
            case 1:
                open = s.caseOpen;
                price = s.caseCharge == 1 ? s.caseFee : 0;
                break;
            case 2:
                open = s.telOpen;
                price = s.telCharge == 1 ? s.telFee : 0;
                break;
            case 3:
                open = s.clinicOpen;
                price = r.optInt(1, "clinicType") == 2 ? s.expertFee : s.commonFee;
                break;
            case 4:
            case 5:
                open = s.groupOpen;
                price = s.groupCharge == 1 ? s.groupFee : 0;
                if (r.has("ClassId")) {
                    LinPrice p = null;
                    for (LinPrice l : s.linPrice) {
                        if (l.classId == r.id("ClassId")) {
                            p = l;
                        }
                    }
                    if (p == null) {
                        throw new Reject("该专家没有加入此项目");
                    }
                    open = p.open;
                    price = p.charge == 1 ? p.price : 0;
                }
                break;
            default:
                throw new Reject("不支持的咨询类型：" + consType);
        }
        return payResp(u, open, price);
    }

    /** DoctorId: PayResp of the doctor's case consultation. */
    Object queryDoctorPrice(Request r) throws Reject {
        Store.User u = doctor(r.id("DoctorId"));
        Services s = services(u);
        return payResp(u, s.caseOpen, s.caseCharge == 1 ? s.caseFee : 0);
    }

    // ================================================================== income

    /** fansNo: InComesResp {incomes[{Time (yyyy-MM), ShowTime, ConsCount, PatientCount, Income}]}, newest month first. */
    Object doctorQueryIncome(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        TreeMap<String, List<Income>> months = new TreeMap<String, List<Income>>();
        for (Income i : incomes(u)) {
            months.computeIfAbsent(i.time.substring(0, 7), k -> new ArrayList<Income>()).add(i);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Income>> e : months.descendingMap().entrySet()) {
            Set<Long> patients = new LinkedHashSet<Long>();
            int sum = 0;
            for (Income i : e.getValue()) {
                patients.add(i.patientId);
                sum += i.price;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Time", e.getKey());
            m.put("ShowTime", e.getKey().substring(0, 4) + "年" + e.getKey().substring(5) + "月");
            m.put("ConsCount", e.getValue().size());
            m.put("PatientCount", patients.size());
            m.put("Income", sum);
            list.add(m);
        }
        return Shapes.reply("incomes", list);
    }

    /** doctorId, time (yyyy-MM), beginIndex, number: InComesInfoResp {Details[...], TotalNumber}. */
    Object queryDoctorMonthIncomeDetail(Request r) throws Reject {
        Store.User u = doctor(r.id("doctorId"));
        String month = r.str("time");
        if (!month.matches("\\d{4}-\\d{2}")) {
            throw new Reject("参数格式不正确：time");
        }
        List<Income> mine = new ArrayList<Income>();
        for (Income i : incomes(u)) {
            if (i.time.startsWith(month)) {
                mine.add(i);
            }
        }
        mine.sort(Comparator.comparing((Income i) -> i.time).reversed());
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Income i : mine) {
            Map<String, Object> d = headAndName(store.user(i.patientId));
            d.put("Price", String.valueOf(i.price));
            d.put("PatientId", String.valueOf(i.patientId));
            d.put("ConsType", i.consType);
            d.put("Time", i.time);
            all.add(d);
        }
        return Shapes.reply("Details", r.page(all), "TotalNumber", all.size());
    }

    // ================================================================== helpers

    /** The certified or uncertified doctor account of that id. */
    private Store.User doctor(long fansNo) throws Reject {
        Store.User u = store.user(fansNo);
        if (u == null || u.userType != 1) {
            throw new Reject("医生不存在");
        }
        return u;
    }

    private Services services(Store.User u) {
        Services s = services.get(u.fansNo);
        if (s == null) {
            s = new Services();
            s.fansNo = u.fansNo;
            services.put(u.fansNo, s);
        }
        return s;
    }

    private Store.User certifiable(Request r) throws Reject {
        Store.User u = doctor(r.id("fansNo"));
        if (u.approved == 1) {
            throw new Reject("您已通过认证，无需再次提交");
        }
        return u;
    }

    private Certification certification(Store.User u, String kind) {
        Certification c = new Certification();
        c.fansNo = u.fansNo;
        c.kind = kind;
        c.time = Store.now();
        certifications.put(u.fansNo, c);
        return c;
    }

    private static String required(Request r, String key, String text) throws Reject {
        String v = r.opt(key);
        if (v == null || v.trim().length() == 0) {
            throw new Reject(text);
        }
        return v.trim();
    }

    /** A 0/1 switch. */
    private static int flag(Request r, String key) throws Reject {
        int v = r.integer(key);
        if (v != 0 && v != 1) {
            throw new Reject("参数格式不正确：" + key);
        }
        return v;
    }

    /** A fee in whole yuan: not negative, more than 0 when charge is 1. */
    private static int fee(Request r, String key, int charge) throws Reject {
        int v = r.optInt(0, key);
        if (v < 0 || v > 100000) {
            throw new Reject("请输入正确的金额");
        }
        if (charge == 1 && v == 0) {
            throw new Reject("收费时金额须大于0");
        }
        return v;
    }

    /** Hour of "H:mm" / "HH:mm". */
    private static int hour(String time) throws Reject {
        if (!time.matches("\\d{1,2}:\\d{2}")) {
            throw new Reject("时间格式不正确：" + time);
        }
        int h = Integer.parseInt(time.substring(0, time.indexOf(':')));
        if (h > 23) {
            throw new Reject("时间格式不正确：" + time);
        }
        return h;
    }

    private static int weekIndex(String week) {
        return week == null ? -1 : Arrays.asList(WEEK).indexOf(week);
    }

    /** Monday of this week, 00:00. */
    private static Calendar monday() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c;
    }

    /** yyyy-MM-dd of a weekday of this (weekType 1) or next (2) week. */
    static String date(int weekType, String week) {
        Calendar c = monday();
        c.add(Calendar.DAY_OF_MONTH, (weekType - 1) * 7 + Math.max(0, weekIndex(week)));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** {weekType, weekday index} of a yyyy-MM-dd day of this or next week, null for other days. */
    private static int[] day(String date) throws Reject {
        Date d;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            d = f.parse(date);
        } catch (ParseException e) {
            throw new Reject("日期格式不正确：" + date);
        }
        long days = Math.round((d.getTime() - monday().getTimeInMillis()) / 86400000.0);
        if (days < 0 || days >= 14) {
            return null;
        }
        return new int[]{(int) days / 7 + 1, (int) days % 7};
    }

    /**
     * The days (weekType + week) with open phone hours, in week order, as {WeekType, Week, Date,
     * OpenTime}: OpenTime holds what hour gives for each open hour of the day.
     */
    private static List<Map<String, Object>> telDays(Services s, Function<TelSlot, Object> hour) {
        List<TelSlot> sorted = new ArrayList<TelSlot>(s.telTimes);
        sorted.sort(new Comparator<TelSlot>() {
            @Override
            public int compare(TelSlot a, TelSlot b) {
                int x = a.weekType * 100 + weekIndex(a.week) * 10;
                int y = b.weekType * 100 + weekIndex(b.week) * 10;
                return x != y ? x - y : a.beginHour - b.beginHour;
            }
        });
        Map<String, List<Object>> days = new LinkedHashMap<String, List<Object>>();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (TelSlot t : sorted) {
            List<Object> open = days.get(t.weekType + t.week);
            if (open == null) {
                open = new ArrayList<Object>();
                days.put(t.weekType + t.week, open);
                Map<String, Object> day = weekDay(t.weekType, t.week);
                day.put("OpenTime", open);
                list.add(day);
            }
            open.add(hour.apply(t));
        }
        return list;
    }

    /** An open phone hour {BeginTime, EndTime} with its booking state under key. */
    private static Map<String, Object> telHour(TelSlot t, String key, int booked) {
        return Shapes.reply("BeginTime", t.beginHour + ":00", "EndTime", (t.beginHour + 1) % 24 + ":00", key, booked);
    }

    private boolean booked(Store.User u, TelSlot t) {
        return !orders(u.fansNo, t.weekType, t.week, t.beginHour).isEmpty();
    }

    /** {WeekType, Week, Date} of a day of this or next week. */
    private static Map<String, Object> weekDay(int weekType, String week) {
        return Shapes.reply("WeekType", weekType, "Week", week, "Date", date(weekType, week));
    }

    /** ClinicCaseTime list {WeekType, Week, Date, MorningType, AfternoonType}. */
    private static List<Map<String, Object>> clinicTimes(Services s) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (ClinicDay d : s.clinicTimes) {
            Map<String, Object> c = weekDay(d.weekType, d.week);
            c.put("MorningType", d.morningType);
            c.put("AfternoonType", d.afternoonType);
            list.add(c);
        }
        return list;
    }

    private List<TelOrder> orders(long doctorId, int weekType, String week, int beginHour) {
        List<TelOrder> out = new ArrayList<TelOrder>();
        for (TelOrder o : telOrders) {
            if (o.doctorId == doctorId && o.weekType == weekType && o.week.equals(week) && o.beginHour == beginHour) {
                out.add(o);
            }
        }
        return out;
    }

    /** The doctor's ratings, newest first; satisfy 0 for all of them. */
    private List<Comment> comments(long doctorId, int satisfy) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.doctorId == doctorId && (satisfy == 0 || c.satisfy == satisfy)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((Comment c) -> c.time).reversed());
        return out;
    }

    /** The doctor's income records. */
    private List<Income> incomes(Store.User u) {
        List<Income> out = new ArrayList<Income>();
        for (Income i : incomes) {
            if (i.doctorId == u.fansNo) {
                out.add(i);
            }
        }
        return out;
    }

    /** {Head, Name} of a patient, "" for both when the account is gone. */
    private static Map<String, Object> headAndName(Store.User p) {
        return Shapes.reply("Head", p == null ? "" : p.face, "Name", p == null ? "" : p.name);
    }

    private Map<String, Object> commentBean(Comment c) {
        Store.User p = store.user(c.patientId);
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        b.put("Id", String.valueOf(c.id));
        b.put("Content", c.content);
        b.put("CreateTime", c.time);
        b.put("FansFace", p == null ? "" : p.fansFace);
        b.put("FansNo", String.valueOf(c.patientId));
        b.put("NickName", p == null ? "" : p.nickName);
        b.put("PatientId", String.valueOf(c.patientId));
        return b;
    }

    /** VerySatisfy .. DisSatisfy from the ratings, ConsNumber / PatientNumber from the paid consultations. */
    private void putRatings(Map<String, Object> d, Store.User u) {
        int[] counts = new int[5];
        for (Comment c : comments(u.fansNo, 0)) {
            counts[c.satisfy]++;
        }
        d.put("VerySatisfy", counts[1]);
        d.put("Satisfy", counts[2]);
        d.put("General", counts[3]);
        d.put("DisSatisfy", counts[4]);
        int cons = u.consNumber;
        Set<Long> patients = new LinkedHashSet<Long>();
        for (Income i : incomes(u)) {
            cons++;
            patients.add(i.patientId);
        }
        d.put("ConsNumber", cons);
        d.put("PatientNumber", Math.max(u.patientNumber, patients.size()));
    }

    /** The intro pictures, the consultation switches and fees, the rating and consultation counts. */
    private void putServices(Map<String, Object> d, Store.User u, Services s) {
        d.put("Images", join(s.images));
        d.put("CaseConsOpen", s.caseOpen);
        d.put("CaseConsCharge", s.caseCharge);
        d.put("CaseConsFee", s.caseFee);
        d.put("TelConsOpen", s.telOpen);
        d.put("TelConsCharge", s.telCharge);
        d.put("TelConsFee", s.telFee);
        d.put("ClinicConsOpen", s.clinicOpen);
        d.put("ClinicConsCommFee", s.commonFee);
        d.put("ClinicConsExpertFee", s.expertFee);
        d.put("GroupConsOpen", s.groupOpen);
        d.put("GroupConsCharge", s.groupCharge);
        d.put("GroupFee", s.groupFee);
        d.put("OpenEvaluation", s.openEvaluation);
        putRatings(d, u);
    }

    /** DoctorEntity with what the doctor page shows. */
    private Map<String, Object> doctorEntity(Store.User u) {
        Map<String, Object> m = Shapes.doctorEntity(store, u);
        m.put("MedicalYears", years(u));
        m.put("FansFace", u.face);
        putServices(m, u, services(u));
        int group = 0;
        for (Income i : incomes(u)) {
            if (i.consType == 4) {
                group++;
            }
        }
        m.put("GroupCount", String.valueOf(group));
        m.put("MemberCount", coopDocs(u).size() + coopExperts(u).size());
        return m;
    }

    /** FansBean: the community profile, all as text. */
    private Map<String, Object> fansBean(Store.User u) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("FansNo", String.valueOf(u.fansNo));
        f.put("NickName", u.nickName);
        f.put("FansFace", u.fansFace);
        f.put("FansSex", u.fansSex);
        f.put("FansSogan", u.fansSogan);
        f.put("FansAddress", u.fansAddress);
        f.put("FansLevel", String.valueOf(u.fansLevel));
        f.put("LeveLName", u.levelName);
        f.put("LeveLImage", u.levelImage);
        f.put("PointAmount", String.valueOf(u.pointAmount));
        f.put("PaiMing", String.valueOf(store.rank(u)));
        f.put("ActAmount", String.valueOf(u.actAmount));
        f.put("HuDongAmount", String.valueOf(u.huDongAmount));
        f.put("ExpValue", String.valueOf(u.expValue));
        f.put("NextExpValue", String.valueOf(u.nextExpValue));
        f.put("TieCount", String.valueOf(u.tieCount));
        f.put("d", String.valueOf(store.days(u)));
        return f;
    }

    private Map<String, Object> payResp(Store.User u, int open, int price) {
        return Shapes.reply("Name", u.name, "Head", u.face, "Open", String.valueOf(open),
                "Price", String.valueOf(price), "Department", u.department);
    }

    private static String years(Store.User u) {
        return u.medicalYears.length() == 0 ? "" : u.medicalYears + "年";
    }

    // ------------------------------------------------------------------ team

    /** The members of his team (the doctors of an expert's team). */
    private List<Store.User> coopDocs(Store.User u) {
        return store.members(u.fansNo);
    }

    /** The owners of the teams he is in (the experts whose team he is in). */
    private List<Store.User> coopExperts(Store.User u) {
        return store.owners(u.fansNo);
    }

    private List<Map<String, Object>> entities(List<Store.User> users) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.User u : users) {
            out.add(Shapes.doctorEntity(store, u));
        }
        return out;
    }

    // ------------------------------------------------------------------ files and lists

    /** A file part with content (pictures as the phone wrote them). */
    private static Request.Part image(Request.Part p) throws Reject {
        if (p.bytes.length == 0) {
            throw new Reject("图片内容为空");
        }
        return p;
    }

    private String save(Request.Part p) throws Reject {
        try {
            return store.saveFile(p.fileName, p.bytes);
        } catch (IOException e) {
            throw new Reject("图片保存失败");
        }
    }

    /** A comma list of addresses ("a,b," too); each must be an http(s) address. */
    private static List<String> urls(String list) throws Reject {
        List<String> out = new ArrayList<String>();
        for (String s : list.split(",")) {
            if (s.trim().length() == 0) {
                continue;
            }
            if (!s.trim().startsWith("http")) {
                throw new Reject("图片地址不正确");
            }
            out.add(s.trim());
        }
        return out;
    }

    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s).append(',');
        }
        return sb.toString();
    }

    private Map<String, Object> city(String code) {
        for (Map<String, Object> c : cities) {
            if (String.valueOf(c.get("CityCode")).equals(code)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> hospital(long code) {
        for (Map<String, Object> h : hospitals) {
            if (num(h.get("HospitalCode")) == code) {
                return h;
            }
        }
        return null;
    }

    private static long num(Object o) {
        return ((Number) o).longValue();
    }
}
