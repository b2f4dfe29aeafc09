package stub.server;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The doctor directory, search and team network and the clinical-trial
 * projects with their patient files, each project with one visit form: the Nuohua form, the
 * generic one or the QingFeng one. Form keys are those of SearchDoctorReq, CommonReq,
 * DoctorInfoReq and NetWork; the replies are shaped like SearchDoctorResp, DoctorClinicResp,
 * CooperationDoctorsResp, ConsultTypeDoctorListResp, ByOtherDoctorResp, ClinicalAdminViewDocBean,
 * ClinicalTrialDataInfoBean, ClinicalPatientListBean, ClinicalPatientFileListBean and
 * NuoHuaPatFileBean, ClinicalFileInfoBean or QFPatFileServerBean. The state is in TeamTrialStore.
 *
 * Tiers: basic doctor (DoctorType 1) < doctor (2) < expert (3). A doctor pulls doctors of the tier
 * below into their own team at once (partnerType 1) and applies to join the team of a doctor of
 * the tier above (partnerType 2), which the owner accepts or refuses (a MsgType 4 message); a
 * doctor belongs to at most five teams.
 */
public class TeamTrialFunctions {

    /** Most teams a doctor may belong to (or have asked to join). */
    static final int MAX_TEAMS = 5;
    private static final String PHONE = "1\\d{10}";

    /** One kind of visit form: its fields, its image sections and how the app sends them. */
    private static final class FormKind {
        final String name;
        final String phoneKey;
        /** The form's text fields, as sent and as its file returns them; null: every field sent. */
        final String[] fields;
        /** Fields every new visit of the form must carry. */
        final String[] required;
        /** Field each image section is kept and returned under. */
        final String[] sections;
        /** Field that carries the section's kept server addresses. */
        final String[] kept;
        /** Each section's file parts: &lt;prefix&gt;&lt;n&gt; with n from..to. */
        final String[] prefixes;
        final int[] from;
        final int[] to;

        FormKind(String name, String phoneKey, String[] fields, String[] required, String[] sections,
                 String[] kept, String[] prefixes, int[] from, int[] to) {
            this.name = name;
            this.phoneKey = phoneKey;
            this.fields = fields;
            this.required = required;
            this.sections = sections;
            this.kept = kept;
            this.prefixes = prefixes;
            this.from = from;
            this.to = to;
        }
    }

    private static final FormKind NUOHUA = new FormKind("nuohua", "PatPhone", null, new String[0],
            new String[]{"XueyeImage", "XueshenghuaImage", "XibaoyichuanImage", "GusuiImage",
                    "XindiantuImage", "FenzixueImage"},
            new String[]{"ServerImage1", "ServerImage2", "ServerImage3", "ServerImage4",
                    "ServerImage5", "ServerImage6"},
            new String[]{"image", "image", "image", "image", "image", "image"},
            new int[]{0, 6, 12, 18, 24, 30}, new int[]{5, 11, 17, 23, 29, 35});
    /** The generic form: pictures image0-5 (consent), 6-11, 12-17, 18-23 (check sheets). */
    private static final FormKind GENERIC = new FormKind("generic", "MobilePhone",
            new String[]{"PatName", "MobilePhone", "IdCard", "Age", "Sex", "High", "BodyWeight",
                    "Pregnant", "InfectWay", "InfectTime", "Confirm", "Infection", "TreatmentPro",
                    "TreatmentHistory", "ConditionAdd", "NewConditionDes", "NewDiagnosisSup",
                    "tingyaoOrNot", "tingyaoReason", "NextTime"},
            new String[]{"PatName", "MobilePhone", "NextTime"},
            new String[]{"PatInformedConsent", "BloodItems", "PatPrescriptionRecord", "LaboratoryReport"},
            new String[]{"serverImage", "serverImage1", "serverImage2", "serverImage3"},
            new String[]{"image", "image", "image", "image"},
            new int[]{0, 6, 12, 18}, new int[]{5, 11, 17, 23});
    /**
     * The QingFeng form: pictures chufangimage1.. (prescription), image1 (consent), image2-7,
     * 8-13 and 14-19 (the three check sheets).
     */
    private static final FormKind QF = new FormKind("qf", "PatPhone",
            new String[]{"PatName", "MedicalNumber", "PatPhone", "IdCard", "Sex", "PregnantOrNot",
                    "Birthday", "BloodPressure", "Weight", "Height", "BMI", "Diagnosis",
                    "DiagnosisMethod", "DiagnosisHistory", "ClinicalStages", "ChildPughPoint",
                    "ChildPughContent", "DiagnosisTime", "Hepatitis_BInfection", "Co_infection",
                    "Co_infectionContent", "DrinkOrNot", "DrinkingUnit", "StopDrinking",
                    "StopDrinkingTime", "DrugAllergy", "DrugAllergyName", "OTherDisease",
                    "OTherDiseaseName", "OTherDiseaseDrugName", "AntiviralOrNot", "AntiviralDrugName",
                    "AntiviralTime", "ResistantOrNot", "ResistantName", "HepatoprotectiveDrugOrNot",
                    "HepatoprotectiveDrug", "HepatoprotectiveDrugTime", "EntecavirFollow",
                    "EntecavirMeasurement", "EntecavirTime", "FollowDrugOrNot", "FollowDrugName",
                    "FollowDrugMeasurement", "FollowDrugTime", "PatBloodOrNot", "NextTime",
                    "RecordTimes", "NaiyaoweidianOrNot", "NaiyaoweidianOne", "NaiyaoweidianTwo",
                    "NaiyaoweidianThree", "NaiyaoweidianFour", "NaiyaoweidianFive"},
            new String[]{"PatName", "MedicalNumber", "PatPhone"},
            new String[]{"PrescriptionPhoto", "InformPhoto", "CheckResultPhotoFirst",
                    "CheckResultPhotoSecond", "CheckResultPhotoThird"},
            new String[]{"ServerImage0", "ServerImage1", "ServerImage2", "ServerImage3", "ServerImage4"},
            new String[]{"chufangimage", "image", "image", "image", "image"},
            new int[]{0, 1, 2, 8, 14}, new int[]{Integer.MAX_VALUE, 1, 7, 13, 19});

    private static FormKind form(TeamTrialStore.Trial t) {
        return t.form.equals(GENERIC.name) ? GENERIC : t.form.equals(QF.name) ? QF : NUOHUA;
    }

    /** What a Nuohua file must hold to count as complete, with the names the doctor reads. */
    private static final String[][] NUOHUA_ITEMS = {
            {"PatName", "患者姓名"}, {"Birthday", "出生日期"}, {"Sex", "性别"}, {"Height", "身高"},
            {"Weight", "体重"}, {"HeartRate", "心率"}, {"BloodPressure", "血压"},
            {"DiagnosisTime", "确诊时间"}, {"Linchuangfenqi", "临床分期"},
            {"Zhiliaoyaowumingcheng", "治疗药物"}, {"Zhiliaoyaowujiliang", "药物剂量"},
            {"XueyeImage", "血液学检查单"}, {"XueshenghuaImage", "血生化检查单"},
            {"XibaoyichuanImage", "细胞遗传学检查单"}, {"GusuiImage", "骨髓细胞形态学检查结果"},
            {"XindiantuImage", "心电图检查单"}, {"FenzixueImage", "分子学检查单"}};

    private final Store store;
    private final TeamTrialStore tt;
    private LocalServer server;

    public TeamTrialFunctions(Store store) throws IOException {
        this.store = store;
        this.tt = new TeamTrialStore(store);
    }

    public void register(LocalServer server) {
        // a doctor's consultation count, fee and team size are read from the doctor page (DoctorFunctions')
        this.server = server;
        // 2.3 directory, search, teams
        server.on("queryPartnerDocByName", this::queryPartnerDocByName);
        server.on("queryPartnerDoctorByHospital", this::queryPartnerDoctorByHospital);
        server.on("queryPartnerDoctorByDisease", this::queryPartnerDoctorByDisease);
        server.on("queryCanCoopDoctors", this::queryCanCoopDoctors);
        server.on("operCoopDoctor", this::operCoopDoctor);
        server.on("queryCoopMessageById", this::queryCoopMessageById);
        server.on("replyCoopMessage", this::replyCoopMessage);
        server.on("queryCoopDoctorAndExpert", this::queryCoopDoctorAndExpert);
        server.on("queryCoopDoctor", this::queryCoopDoctor);
        server.on("queryCoopDocByExpertId", this::queryCoopDocByExpertId);
        server.on("queryCoopDocExp", this::queryCoopDocExp);
        server.on("bindDoctor", this::bindDoctor);
        server.on("queryBangDoctor", this::queryBangDoctor);
        server.on("queryDoctorsByYiYuan", this::queryDoctorsByYiYuan);
        server.on("queryDoctorsByBingZhong", this::queryDoctorsByBingZhong);
        server.on("queryDoctorsByHuoYue", this::queryDoctorsByHuoYue);
        server.on("queryDoctorsByDistance", this::queryDoctorsByDistance);
        server.on("queryDoctors", this::queryDoctors);
        server.on("queryExperts", this::queryExperts);
        // queryNearPeople (people nearby) is ContactFunctions'
        server.on("queryMingyiSort", this::queryMingyiSort);
        server.on("queryDoctorByName", this::queryDoctorByName);
        server.on("queryDocAllMingyi", this::queryDocAllMingyi);
        server.on("queryExpertsByConsType", this::queryExpertsByConsType);
        server.on("queryDoctorByDisease", this::queryDoctorByDisease);
        server.on("queryDoctorByHospital", this::queryDoctorByHospital);
        server.on("myFansCode", this::myFansCode);
        // 2.8 project and patient files
        server.on("queryLinChuangClass", this::queryLinChuangClass);
        server.on("queryLinChuangInfo", this::queryLinChuangInfo);
        server.on("signLinChuang", this::signLinChuang);
        server.on("queryAdminPassWordByClassId", this::queryAdminPassWordByClassId);
        server.on("changjianwentijieda", this::changjianwentijieda);
        server.on("queryMyLinChuangDoctor", this::queryMyLinChuangDoctor);
        server.on("queryDocFileByYiYuan", this::queryDocFileByYiYuan);
        server.on("queryLinChuangDoctor", this::queryLinChuangDoctor);
        server.on("checkPatPhone", this::checkPatPhone);
        server.on("queryMobilePhone", this::queryMobilePhone);
        server.on("queryPatNumber", this::queryPatNumber);
        server.on("queryConfirm", this::queryConfirm);
        server.on("queryMyPatFile", this::queryMyPatFile);
        server.on("queryPatFileByPatNumber", this::queryPatFileByPatNumber);
        server.on("queryPatFile", this::queryPatFile);
        server.on("queryQFPatFile", this::queryPatFile);
        server.on("clickSignMR", this::clickSignMR);
        server.on("uploadXGFY", this::uploadXGFY);
        server.on("recordSuifang", this::recordSuifang);
        server.onUpload("saveNuohuaPatFile", r -> saveForm(r, NUOHUA, false));
        server.onUpload("updateNuohuaPatFile", r -> saveForm(r, NUOHUA, true));
        server.onUpload("savePatFile", r -> saveForm(r, GENERIC, false));
        server.onUpload("updatePatFile", r -> saveForm(r, GENERIC, true));
        server.onUpload("saveQFPatFile", r -> saveForm(r, QF, false));
        server.onUpload("updateQFPatFile", r -> saveForm(r, QF, true));
    }

    // ================================================================== 2.3 directory and teams

    /** fansNo, name, type (1 invite / 2 apply), paging: SearchDoctorResp of candidates by name. */
    Object queryPartnerDocByName(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("fansNo"));
        return searchResp(r, named(candidates(me, r.integer("type")), r.opt("name")), null);
    }

    /** fansNo, hospitalCode, type, paging: SearchDoctorResp of candidates of that hospital. */
    Object queryPartnerDoctorByHospital(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("fansNo"));
        return searchResp(r, ofHospital(candidates(me, r.integer("type")), r.id("hospitalCode")), null);
    }

    /**
     * fansNo, disease (name, may be empty), DiseaseType (1 liver, 2 infectious, 3 skin; empty is
     * the first tab, 1), type, paging: SearchDoctorResp of candidates treating it, with the
     * diseases of the type.
     */
    Object queryPartnerDoctorByDisease(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("fansNo"));
        String type = diseaseType(r.opt("DiseaseType"));
        List<Store.User> found = treating(candidates(me, r.integer("type")), r.opt("disease"), type);
        return searchResp(r, found, tt.diseases(type));
    }

    /** fansNo, paging: doctors of the tiers next to mine not yet in a team with me. */
    Object queryCanCoopDoctors(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("fansNo"));
        List<Store.User> found = new ArrayList<Store.User>(candidates(me, 1));
        found.addAll(candidates(me, 2));
        return doctorsResp(r, found);
    }

    /**
     * type 1 create / 2 remove, myFansNo, toFansNo, partnerType (1: the other doctor is (to be) a
     * member of my team, 2: I am (to be) a member of theirs), requestContent.
     */
    Object operCoopDoctor(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("myFansNo"));
        Store.User to = store.requireUser(r.id("toFansNo"));
        int op = r.integer("type");
        int partnerType = r.integer("partnerType");
        if (me == to) {
            throw new Reject("不能与自己建立合作关系");
        }
        if (partnerType != 1 && partnerType != 2) {
            throw new Reject("合作类型不正确");
        }
        if (op == 1) {
            create(me, to, partnerType, r.opt("requestContent"));
        } else if (op == 2) {
            Store.Team t = null;
            for (Store.Team x : store.teams()) {
                boolean mine = partnerType == 1 ? x.owner == me.fansNo && x.member == to.fansNo
                        : x.owner == to.fansNo && x.member == me.fansNo;
                if (mine && x.status == Store.Team.ACCEPTED) {
                    t = x;
                }
            }
            if (t == null) {
                throw new Reject("你们还不是合作关系");
            }
            store.teams().remove(t);
        } else {
            throw new Reject("操作类型不正确");
        }
        return null;
    }

    private void create(Store.User me, Store.User to, int partnerType, String content) throws Reject {
        if (me.approved != 1) {
            throw new Reject("请先进行资质认证");
        }
        if (to.userType != 1 || to.approved != 1) {
            throw new Reject("对方尚未通过医生资质认证");
        }
        Store.Team open = store.between(me.fansNo, to.fansNo);
        if (open != null) {
            throw new Reject(open.status == Store.Team.ACCEPTED ? "对方与您已是合作关系"
                    : "申请已发出，请等待对方审核");
        }
        if (partnerType == 1) {
            if (to.doctorType >= me.doctorType) {
                throw new Reject("只能邀请级别低于您的医生加入您的团队");
            }
            if (store.joinedOrAsked(to.fansNo) >= MAX_TEAMS) {
                throw new Reject("对方加入的团队已达" + MAX_TEAMS + "个");
            }
            store.addTeam(me.fansNo, to.fansNo, me.fansNo, Store.Team.ACCEPTED, content);
        } else {
            if (to.doctorType <= me.doctorType) {
                throw new Reject("只能申请加入级别高于您的医生的团队");
            }
            if (store.joinedOrAsked(me.fansNo) >= MAX_TEAMS) {
                throw new Reject("最多只能加入" + MAX_TEAMS + "个团队");
            }
            store.askOwner(store.addTeam(to.fansNo, me.fansNo, me.fansNo, Store.Team.PENDING, content));
        }
    }

    /** DoctorCooId: CoopMessageResp {CoopMessage} about the doctor who asked. */
    Object queryCoopMessageById(Request r) throws Reject {
        Store.Team t = requireTeam(r);
        Store.User from = store.requireUser(t.from);
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        msg.put("MyFansNo", String.valueOf(from.fansNo));
        msg.put("MyNickName", from.displayName());
        msg.put("RequestContent", t.requestContent.length() > 0 ? t.requestContent
                : "申请加入您的团队，希望能在您的指导下共同管理患者。");
        msg.put("FansFace", from.face);
        msg.put("MyHospital", from.hospital);
        msg.put("MySex", from.sex);
        msg.put("MyTitle", from.title);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CoopMessage", msg);
        return m;
    }

    /** DoctorCooId, Status (1 accept / 0 refuse) of a pending application. */
    Object replyCoopMessage(Request r) throws Reject {
        Store.Team t = requireTeam(r);
        int status = r.integer("Status");
        if (t.status != Store.Team.PENDING) {
            throw new Reject("该申请已处理");
        }
        if (status == 1) {
            t.status = Store.Team.ACCEPTED;
        } else if (status == 0) {
            t.status = Store.Team.REFUSED;
        } else {
            throw new Reject("参数格式不正确：Status");
        }
        return null;
    }

    /** fansNo: DoctorClinicResp with my team's members (coopDocs) and the owners of my teams (coopExperts). */
    Object queryCoopDoctorAndExpert(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("fansNo"));
        List<Map<String, Object>> docs = entities(store.members(me.fansNo));
        List<Map<String, Object>> experts = entities(store.owners(me.fansNo));
        return clinicResp(me, docs, experts, treated(me.fansNo), docs.size() + experts.size());
    }

    /** fansNo, paging: CooperationDoctorsResp of my team's members. */
    Object queryCoopDoctor(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("fansNo"));
        return doctorsResp(r, store.members(me.fansNo));
    }

    /** ExpertId, word: CooperationDoctorsResp of the expert's team members whose name has the word. */
    Object queryCoopDocByExpertId(Request r) throws Reject {
        Store.User expert = store.requireUser(r.id("ExpertId"));
        return doctorsResp(r, named(store.members(expert.fansNo), r.opt("word")));
    }

    /** FansNo, diseaseType, paging: DoctorClinicResp of my team members and team owners treating that type. */
    Object queryCoopDocExp(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("FansNo"));
        String type = knownDiseaseType(r.opt("diseaseType"));
        List<Store.User> docs = treating(store.members(me.fansNo), null, type);
        List<Store.User> experts = treating(store.owners(me.fansNo), null, type);
        return clinicResp(me, entities(r.page(docs)), entities(r.page(experts)), tt.diseases(type),
                docs.size() + experts.size());
    }

    /** CardType, DoctorId, ExpertId, PatientId: binds the patient's card; VIPExpertListBean of the patient's experts. */
    Object bindDoctor(Request r) throws Reject {
        Store.User patient = store.requireUser(r.id("PatientId"));
        long doctorId = r.optId(0, "DoctorId");
        long expertId = r.optId(0, "ExpertId");
        if (doctorId == 0 && expertId == 0) {
            throw new Reject("请选择医生或专家");
        }
        for (long id : new long[]{doctorId, expertId}) {
            if (id != 0) {
                Store.User d = store.requireUser(id);
                if (d.userType != 1 || d.approved != 1) {
                    throw new Reject("所选医生尚未通过资质认证");
                }
            }
        }
        int cardType = r.integer("CardType");
        TeamTrialStore.Binding b = null;
        for (TeamTrialStore.Binding x : tt.bindings) {
            if (x.patientId == patient.fansNo && x.cardType == cardType) {
                b = x;
            }
        }
        if (b == null) {
            b = new TeamTrialStore.Binding();
            b.patientId = patient.fansNo;
            b.cardType = cardType;
            tt.bindings.add(b);
        }
        if (doctorId != 0) {
            b.doctorId = doctorId;
        }
        if (expertId != 0) {
            b.expertId = expertId;
        }
        List<Map<String, Object>> experts = new ArrayList<Map<String, Object>>();
        for (TeamTrialStore.Binding x : tt.bindings) {
            if (x.patientId == patient.fansNo && x.expertId != 0) {
                Store.User e = store.user(x.expertId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("Expert", e.expert);
                m.put("Head", e.face);
                m.put("Hospital", e.hospital);
                m.put("Name", e.name);
                m.put("Title", e.title);
                m.put("ToFansNo", String.valueOf(e.fansNo));
                experts.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("experts", experts);
        return m;
    }

    /** PatientId, Name, ClassId: BangDoctorsBean {totalNum, doctor} of the doctors bound to the patient. */
    Object queryBangDoctor(Request r) throws Reject {
        Store.User patient = store.requireUser(r.id("PatientId"));
        String name = r.opt("Name");
        TeamTrialStore.Trial trial = r.has("ClassId") ? requireTrial(r) : null;
        List<Store.User> found = new ArrayList<Store.User>();
        for (TeamTrialStore.Binding b : tt.bindings) {
            if (b.patientId != patient.fansNo) {
                continue;
            }
            for (long id : new long[]{b.doctorId, b.expertId}) {
                Store.User d = store.user(id);
                if (d != null && !found.contains(d) && (name == null || d.name.contains(name.trim()))
                        && (trial == null || approvedMember(trial, d))) {
                    found.add(d);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNum", found.size());
        m.put("doctor", entities(found));
        return m;
    }

    /** HospitalCode, paging: CooperationDoctorsResp of the hospital's doctors. */
    Object queryDoctorsByYiYuan(Request r) throws Reject {
        return doctorsResp(r, ofHospital(doctors(), r.id("HospitalCode")));
    }

    /** disease, DiseaseType, paging: DoctorListWithDiseaseBean of doctors treating it. */
    Object queryDoctorsByBingZhong(Request r) throws Reject {
        String type = diseaseType(r.opt("DiseaseType"));
        return withDiseases(r, treating(doctors(), r.opt("disease"), type), tt.diseases(type));
    }

    /** FansNo, Type (1 doctors, 2 experts, else all), paging: most active first. */
    Object queryDoctorsByHuoYue(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("FansNo"));
        List<Store.User> found = ofType(me, r.optInt(0, "Type"));
        Collections.sort(found, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Integer.compare(activity(b), activity(a));
            }
        });
        return doctorsResp(r, found);
    }

    /** FansNo, Type, paging: nearest to my last place first (those with no place last). */
    Object queryDoctorsByDistance(Request r) throws Reject {
        final Store.User me = store.requireUser(r.id("FansNo"));
        List<Store.User> found = ofType(me, r.optInt(0, "Type"));
        Collections.sort(found, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Double.compare(distance(me.lat, me.lon, a), distance(me.lat, me.lon, b));
            }
        });
        return doctorsResp(r, found);
    }

    /** Name, FansNo, paging: DoctorListWithDiseaseBean of doctors (not experts) by name. */
    Object queryDoctors(Request r) throws Reject {
        String name = r.opt("Name");
        List<Store.User> found = new ArrayList<Store.User>();
        for (Store.User u : doctors()) {
            if (u.doctorType < 3 && (name == null || u.name.contains(name.trim()))) {
                found.add(u);
            }
        }
        return withDiseases(r, found, tt.diseases(null));
    }

    /** FansNo, disease, DiseaseType, Type, paging: DoctorListWithDiseaseBean of experts treating it. */
    Object queryExperts(Request r) throws Reject {
        String type = knownDiseaseType(r.opt("DiseaseType"));
        List<Store.User> found = treating(experts(), r.opt("disease"), type);
        return withDiseases(r, found, tt.diseases(type == null ? "1" : type));
    }

    /** paging: FamousDoctorListBean of the experts, most consultations (then patients) first. */
    Object queryMingyiSort(Request r) throws Reject {
        List<Store.User> experts = experts();
        Collections.sort(experts, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                int c = Integer.compare(b.consNumber, a.consNumber);
                return c != 0 ? c : Integer.compare(b.patientNumber, a.patientNumber);
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.User u : r.page(experts)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("DoctorId", String.valueOf(u.fansNo));
            m.put("Name", u.name);
            m.put("Head", u.face);
            m.put("Hospital", u.hospital);
            m.put("Title", u.title);
            m.put("Expert", u.expert);
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("doctors", out);
        return m;
    }

    /** name (doctor or hospital), type, beginIndex, number: ConsultTypeDoctorListResp. */
    Object queryDoctorByName(Request r) throws Reject {
        String name = r.opt("name");
        List<Store.User> found = new ArrayList<Store.User>();
        for (Store.User u : doctors()) {
            if (name == null || u.name.contains(name.trim()) || u.hospital.contains(name.trim())) {
                found.add(u);
            }
        }
        return beansResp(r, found);
    }

    /** paging: ConsultTypeDoctorListResp of all experts. */
    Object queryDocAllMingyi(Request r) throws Reject {
        return beansResp(r, experts());
    }

    /** consType (1 case, 2 phone, 4 consultation, 5 referral), paging: the experts. */
    Object queryExpertsByConsType(Request r) throws Reject {
        int consType = r.integer("consType");
        if (consType != 1 && consType != 2 && consType != 4 && consType != 5) {
            throw new Reject("咨询类型不正确");
        }
        return beansResp(r, experts());
    }

    /** disease, DiseaseType, beginIndex, number: ByOtherDoctorResp of doctors treating it. */
    Object queryDoctorByDisease(Request r) throws Reject {
        String type = diseaseType(r.opt("DiseaseType"));
        return byOther(r, treating(doctors(), r.opt("disease"), type), tt.diseases(type));
    }

    /** hospitalCode, beginIndex, number: ByOtherDoctorResp of the hospital's doctors. */
    Object queryDoctorByHospital(Request r) throws Reject {
        return byOther(r, ofHospital(doctors(), r.id("hospitalCode")), new ArrayList<Map<String, Object>>());
    }

    /** FansNo, paging: MyClinicBean {myfans} of the users who joined with my invite code. */
    Object myFansCode(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("FansNo"));
        List<Store.User> found = new ArrayList<Store.User>();
        for (Store.User u : store.users()) {
            if (u.invitedBy == me.fansNo) {
                found.add(u);
            }
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.User u : r.page(found)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("FansNo", String.valueOf(u.fansNo));
            m.put("NickName", u.nickName);
            m.put("FansFace", u.fansFace);
            m.put("FansSex", u.fansSex);
            m.put("Age", String.valueOf(u.age));
            m.put("CreateTime", u.createTime);
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("myfans", out);
        return m;
    }

    // ------------------------------------------------------------------ directory helpers

    /** Certified doctors, in account order. */
    private List<Store.User> doctors() {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : store.users()) {
            if (u.userType == 1 && u.approved == 1) {
                out.add(u);
            }
        }
        return out;
    }

    /** Those of the people treating the disease (or a disease of the type; see TeamTrialStore.treats). */
    private List<Store.User> treating(List<Store.User> people, String disease, String type) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : people) {
            if (tt.treats(u.fansNo, disease, type)) {
                out.add(u);
            }
        }
        return out;
    }

    private static List<Store.User> ofHospital(List<Store.User> people, long hospitalCode) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : people) {
            if (u.hospitalCode.equals(String.valueOf(hospitalCode))) {
                out.add(u);
            }
        }
        return out;
    }

    private List<Store.User> experts() {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : doctors()) {
            if (u.doctorType == 3) {
                out.add(u);
            }
        }
        return out;
    }

    /**
     * Doctors I may invite (type 1: the tier below mine) or apply to (type 2: the tier above),
     * leaving out those already in a team with me or asked.
     */
    private List<Store.User> candidates(Store.User me, int type) throws Reject {
        if (type != 1 && type != 2) {
            throw new Reject("参数格式不正确：type");
        }
        int tier = type == 1 ? me.doctorType - 1 : me.doctorType + 1;
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : doctors()) {
            if (u != me && u.doctorType == tier && store.between(me.fansNo, u.fansNo) == null) {
                out.add(u);
            }
        }
        return out;
    }

    private List<Store.User> ofType(Store.User me, int type) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : doctors()) {
            if (u != me && (type == 1 ? u.doctorType < 3 : type != 2 || u.doctorType == 3)) {
                out.add(u);
            }
        }
        return out;
    }

    private static int activity(Store.User u) {
        return u.actAmount + u.huDongAmount + u.pointAmount;
    }

    /** Empty means the first tab (liver diseases). */
    private static String diseaseType(String type) throws Reject {
        if (type == null) {
            return "1";
        }
        String known = knownDiseaseType(type);
        if (known == null) {
            throw new Reject("病种类型不正确");
        }
        return known;
    }

    /** "1".."3", or null for anything else (no filter). */
    private static String knownDiseaseType(String type) {
        return type != null && type.matches("[123]") ? type : null;
    }

    private List<Map<String, Object>> treated(long fansNo) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : tt.diseases(null)) {
            List<Integer> codes = tt.treats.get(fansNo);
            if (codes != null && codes.contains(d.get("DiseaseCode"))) {
                out.add(d);
            }
        }
        return out;
    }

    /** DoctorEntity of each, with the GroupCount, GroupFee and MemberCount of his doctor page. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> entities(List<Store.User> users) throws Reject {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.User u : users) {
            Map<String, Object> m = Shapes.doctorEntity(store, u);
            Map<String, Object> page = (Map<String, Object>) server.call("queryDoctorInfo",
                    "fansNo", String.valueOf(u.fansNo)).get("doctor");
            for (String key : new String[]{"GroupCount", "GroupFee", "MemberCount"}) {
                m.put(key, page.get(key));
            }
            out.add(m);
        }
        return out;
    }

    /** DoctorBean: a doctor in the consultation lists. */
    private static Map<String, Object> doctorBean(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", u.fansNo);
        m.put("Name", u.name);
        m.put("Head", u.face);
        m.put("Hospital", u.hospital);
        m.put("Title", u.title);
        m.put("DoctorType", u.doctorType);
        return m;
    }

    private Map<String, Object> searchResp(Request r, List<Store.User> found,
                                           List<Map<String, Object>> diseases) throws Reject {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("diseases", diseases == null ? new ArrayList<Object>() : diseases);
        m.put("doctors", entities(r.page(found)));
        m.put("doctorCount", found.size());
        m.put("totalNumber", found.size());
        return m;
    }

    /** CooperationDoctorsResp {totalNumber, doctors}. */
    private Map<String, Object> doctorsResp(Request r, List<Store.User> found) throws Reject {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNumber", found.size());
        m.put("doctors", entities(r.page(found)));
        return m;
    }

    private Map<String, Object> withDiseases(Request r, List<Store.User> found,
                                             List<Map<String, Object>> diseases) throws Reject {
        Map<String, Object> m = doctorsResp(r, found);
        m.put("diseases", diseases);
        return m;
    }

    /** ConsultTypeDoctorListResp {totalNumber, doctors[DoctorBean]}. */
    private Map<String, Object> beansResp(Request r, List<Store.User> found) throws Reject {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.User u : r.page(found)) {
            out.add(doctorBean(u));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNumber", found.size());
        m.put("doctors", out);
        return m;
    }

    private Map<String, Object> byOther(Request r, List<Store.User> found,
                                        List<Map<String, Object>> diseases) throws Reject {
        Map<String, Object> m = beansResp(r, found);
        m.put("doctorCount", found.size());
        m.put("diseases", diseases);
        return m;
    }

    /** DoctorClinicResp around a doctor's own profile. */
    private static Map<String, Object> clinicResp(Store.User me, List<Map<String, Object>> docs,
                                                  List<Map<String, Object>> experts,
                                                  List<Map<String, Object>> diseases, int total) {
        Map<String, Object> doctor = new LinkedHashMap<String, Object>();
        doctor.put("Name", me.name);
        doctor.put("Title", me.title);
        doctor.put("TeachTitle", me.teachTitle);
        doctor.put("FansFace", me.face);
        doctor.put("Age", me.age);
        doctor.put("Approved", me.approved);
        doctor.put("Department", me.department);
        doctor.put("Hospital", me.hospital);
        doctor.put("XueLi", me.xueLi);
        doctor.put("MedicalYears", me.medicalYears);
        doctor.put("Expert", me.expert);
        doctor.put("Intro", me.intro);
        doctor.put("ConsNumber", me.consNumber);
        doctor.put("PatientNumber", me.patientNumber);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("doctor", doctor);
        m.put("coopDocs", docs);
        m.put("coopExperts", experts);
        m.put("diseases", diseases);
        m.put("totalNumber", total);
        m.put("linPrice", new ArrayList<Object>());
        return m;
    }

    private Store.Team requireTeam(Request r) throws Reject {
        Store.Team t = store.team(r.id("DoctorCooId"));
        if (t == null) {
            throw new Reject("该合作申请不存在");
        }
        return t;
    }

    /** km between a place and the user's last place; users with no place count as far away. */
    private static double distance(double lat, double lon, Store.User u) {
        if (u.lat == 0 && u.lon == 0) {
            return 1e9;
        }
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(u.lat);
        double dl = Math.toRadians(u.lon - lon);
        double h = Math.sin((p2 - p1) / 2) * Math.sin((p2 - p1) / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ================================================================== 2.8 project

    /** FansNo (optional), UserType: ClinicalTrialDataListBean of the projects I have joined (all without FansNo). */
    Object queryLinChuangClass(Request r) throws Reject {
        Store.User me = r.has("FansNo") ? store.requireUser(r.id("FansNo")) : null;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (TeamTrialStore.Trial t : tt.trials) {
            if (me == null || approvedMember(t, me)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("Sort", String.valueOf(t.sort));
                m.put("Status", String.valueOf(t.status));
                m.put("ClassId", String.valueOf(t.classId));
                m.put("ClassName", t.className);
                m.put("GroupId", t.groupId);
                out.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("linchuang", out);
        return m;
    }

    /** FansNo, UserType, ClassId: ClinicalTrialDataInfoBean {info} with my state in the project. */
    Object queryLinChuangInfo(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("FansNo"));
        TeamTrialStore.Trial t = requireTrial(r);
        TeamTrialStore.Member member = t.member(me.fansNo);
        TeamTrialStore.Patient asPatient = me.userType == 0 ? t.patientByPhone(me.phone) : null;
        int docCount = 0;
        for (TeamTrialStore.Member m : t.members) {
            Store.User u = store.user(m.fansNo);
            if (m.linApproved == 1 && u != null && u.userType == 1) {
                docCount++;
            }
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("ClassId", t.classId);
        info.put("ClassName", t.className);
        info.put("Status", t.status);
        info.put("Sort", t.sort);
        info.put("Banner", t.banner);
        info.put("infoImgUrl", t.infoImgUrl);
        for (int i = 0; i < 3; i++) {
            info.put("Word" + (i + 1), t.words[i]);
            info.put("WordAtts" + (i + 1), t.wordAtts.get(i));
        }
        info.put("docCount", docCount);
        info.put("patCount", String.valueOf(t.patients.size()));
        info.put("LinApproved", member == null ? 0 : member.linApproved);
        info.put("MyType", asPatient != null ? 1 : member == null ? 0 : member.linApproved);
        info.put("PatNumber", asPatient == null ? "" : String.valueOf(asPatient.patNumber));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("info", info);
        return m;
    }

    /** MobilePhone, FansNo, ClassId, UserType: asks to join the project (reviewed by its staff). */
    Object signLinChuang(Request r) throws Reject {
        Store.User me = store.requireUser(r.id("FansNo"));
        TeamTrialStore.Trial t = requireTrial(r);
        String phone = r.str("MobilePhone").trim();
        if (!phone.matches(PHONE)) {
            throw new Reject("请输入正确的手机号");
        }
        TeamTrialStore.Member member = t.member(me.fansNo);
        if (member != null && member.linApproved == 1) {
            throw new Reject("您已加入" + t.className);
        }
        if (member != null && member.linApproved == 2) {
            throw new Reject("您的申请正在审核中，请保持电话通畅");
        }
        if (member == null) {
            member = new TeamTrialStore.Member();
            member.fansNo = me.fansNo;
            t.members.add(member);
        }
        member.linApproved = 2;
        member.phone = phone;
        member.createTime = Store.now();
        if (me.linApproved == 0) {
            me.linApproved = 2;
        }
        return null;
    }

    /** AdminPassWord / ClassPassword, FansNo, ClassId: checks the project's admin password. */
    Object queryAdminPassWordByClassId(Request r) throws Reject {
        store.requireUser(r.id("FansNo"));
        TeamTrialStore.Trial t = requireTrial(r);
        if (!t.adminPassword.equals(r.str("AdminPassWord", "ClassPassword"))) {
            throw new Reject("管理员密码错误");
        }
        return null;
    }

    /** ChangjianwentiJiedaBean {info[{q, a}]}: a is the comma list of the answer's images. */
    Object changjianwentijieda(Request r) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("info", tt.faq);
        return m;
    }

    /**
     * ClassId, DocName, hospitalCode ("0": none), FansNo, paging: ClinicalAdminViewDocBean. With a
     * hospital, the project's doctors of that hospital; otherwise my project team: the project
     * doctors of my team for an expert, the project experts whose teams I belong to for others.
     */
    Object queryMyLinChuangDoctor(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        Store.User me = store.requireUser(r.id("FansNo"));
        String hospital = r.opt("hospitalCode", "HospitalCode");
        List<Store.User> people;
        if (hospital != null && !hospital.equals("0")) {
            people = projectDoctors(t, String.valueOf(r.id("hospitalCode", "HospitalCode")));
        } else {
            people = new ArrayList<Store.User>();
            for (Store.User u : me.doctorType == 3 ? store.members(me.fansNo) : store.owners(me.fansNo)) {
                if (approvedMember(t, u)) {
                    people.add(u);
                }
            }
        }
        return projectDoctorsResp(r, t, named(people, r.opt("DocName")));
    }

    /** ClassId, HospitalCode, paging: the project's doctors of that hospital. */
    Object queryDocFileByYiYuan(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        List<Store.User> people = projectDoctors(t, String.valueOf(r.id("HospitalCode")));
        return projectDoctorsResp(r, t, named(people, r.opt("DocName")));
    }

    /** ClassId (optional: every project), DocName, paging: the projects' doctors by name. */
    Object queryLinChuangDoctor(Request r) throws Reject {
        List<TeamTrialStore.Trial> trials = new ArrayList<TeamTrialStore.Trial>();
        if (r.has("ClassId")) {
            trials.add(requireTrial(r));
        } else {
            trials.addAll(tt.trials);
        }
        List<Store.User> people = new ArrayList<Store.User>();
        for (TeamTrialStore.Trial t : trials) {
            for (Store.User u : projectDoctors(t, null)) {
                if (!people.contains(u)) {
                    people.add(u);
                }
            }
        }
        return projectDoctorsResp(r, trials.isEmpty() ? null : trials.get(0), named(people, r.opt("DocName")));
    }

    /** ClassId, PatPhone: refuses a number that is not a phone or already has a file in the project. */
    Object checkPatPhone(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        String phone = r.str("PatPhone").trim();
        if (!phone.matches(PHONE)) {
            throw new Reject("请输入正确的手机号");
        }
        if (t.patientByPhone(phone) != null) {
            throw new Reject("该手机号已创建过患者档案，请填写其他手机号");
        }
        return null;
    }

    /** MobilePhone, ClassId: ClinicalPhoneValidateBean {Type: 1 has a file already, 0 not}. */
    Object queryMobilePhone(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Type", t.patientByPhone(r.str("MobilePhone").trim()) == null ? 0 : 1);
        return m;
    }

    /** ClassId: ClinicalPatNumberBean with a new patient number of the project. */
    Object queryPatNumber(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("PatNumber", String.valueOf(tt.issuePatNumber(t)));
        // the generic and QingFeng forms show the date the file is made
        m.put("CreateTime", form(t) == NUOHUA ? Store.now() : Store.now().substring(0, 10));
        m.put("Tips", t.tips);
        return m;
    }

    /** ClassId: ClinicalPatientFileConfirmBean {Confirm}: the project's initial-state choices, comma separated. */
    Object queryConfirm(Request r) throws Reject {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Confirm", requireTrial(r).confirm);
        return m;
    }

    /** PatName, FansNo (the doctor), ClassId, paging: ClinicalPatientListBean, newest patient first. */
    Object queryMyPatFile(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        Store.User doctor = store.requireUser(r.id("FansNo"));
        String name = r.opt("PatName");
        List<TeamTrialStore.Patient> found = new ArrayList<TeamTrialStore.Patient>();
        for (TeamTrialStore.Patient p : t.patients) {
            if (p.doctor == doctor.fansNo && (name == null || p.name.contains(name.trim()))) {
                found.add(0, p);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (TeamTrialStore.Patient p : r.page(found)) {
            TeamTrialStore.Visit last = p.last();
            Store.User pu = store.userByPhone(p.phone);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("PatNumber", String.valueOf(p.patNumber));
            m.put("PatName", p.name);
            m.put("Birthday", p.birthday);
            m.put("Height", field(p, "Height"));
            m.put("Weight", field(p, "Weight"));
            m.put("CreateTime", p.createTime);
            m.put("NextTime", value(last, "NextTime"));
            m.put("PatientHead", pu == null ? "" : pu.face);
            m.put("PatientId", pu == null ? "" : String.valueOf(pu.fansNo));
            m.put("FilePercent", percent(t, last, p));
            m.put("RId", String.valueOf(last.rId));
            rows.add(m);
        }
        Map<String, Object> doc = new LinkedHashMap<String, Object>();
        doc.put("FansNo", String.valueOf(doctor.fansNo));
        doc.put("Name", doctor.name);
        doc.put("HospitalName", doctor.hospital);
        doc.put("Title", doctor.title);
        doc.put("DoctorHead", doctor.face);
        doc.put("LinCount", String.valueOf(t.patientCount(doctor.fansNo)));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNumber", found.size());
        m.put("doctor", doc);
        m.put("patients", rows);
        return m;
    }

    /** PatNumber, ClassId: ClinicalPatientFileListBean: the patient (as of the last visit) and every visit. */
    Object queryPatFileByPatNumber(Request r) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        TeamTrialStore.Patient p = t.patient(r.id("PatNumber"));
        if (p == null) {
            throw new Reject("患者档案不存在");
        }
        TeamTrialStore.Visit last = p.last();
        Store.User pu = store.userByPhone(p.phone);
        Map<String, Object> patient = new LinkedHashMap<String, Object>();
        patient.put("PatNumber", p.patNumber);
        patient.put("PatName", p.name);
        patient.put("Birthday", p.birthday);
        patient.put("Height", field(p, "Height"));
        patient.put("Weight", field(p, "Weight"));
        patient.put("PatientHead", pu == null ? "" : pu.face);
        patient.put("PatientId", pu == null ? 0 : pu.fansNo);
        patient.put("CreateTime", p.createTime);
        patient.put("Tips", t.tips);
        patient.put("RId", String.valueOf(last.rId));
        patient.put("RecordTimes", last.recordTimes);
        patient.put("RecordTime", last.createTime);
        patient.put("FinishStatus", last.finishStatus);
        patient.put("FilePercent", percent(t, last, p));
        patient.put("dijici", stage(last.recordTimes));
        patient.put("dijiciobj", stage(last.recordTimes + 1));
        List<Map<String, Object>> visits = new ArrayList<Map<String, Object>>();
        for (TeamTrialStore.Visit v : p.visits) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("RId", String.valueOf(v.rId));
            m.put("PatNumber", String.valueOf(p.patNumber));
            m.put("RecordTimes", v.recordTimes);
            m.put("RecordTime", v.createTime);
            m.put("FinishStatus", v.finishStatus);
            m.put("FilePercent", percent(t, v, p));
            m.put("dijici", stage(v.recordTimes));
            m.put("dijiciobj", stage(v.recordTimes + 1));
            visits.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("patient", patient);
        m.put("patients", visits);
        return m;
    }

    /**
     * RId (ClassId): {PatFile}: the visit form with the patient's details (queryPatFile and
     * queryQFPatFile).
     */
    Object queryPatFile(Request r) throws Reject {
        Object[] found = requireVisit(r);
        if (r.has("ClassId") && r.integer("ClassId") != ((TeamTrialStore.Trial) found[0]).classId) {
            throw new Reject("档案不属于该项目");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("PatFile", patFile((TeamTrialStore.Trial) found[0], (TeamTrialStore.Patient) found[1],
                (TeamTrialStore.Visit) found[2]));
        return m;
    }

    /** ClassId, RId, PatNumber, FansNo (the doctor), PatPhone: applies for the patient's free MR4.5 test. */
    Object clickSignMR(Request r) throws Reject {
        Object[] found = requireVisit(r);
        TeamTrialStore.Patient p = (TeamTrialStore.Patient) found[1];
        TeamTrialStore.Visit v = (TeamTrialStore.Visit) found[2];
        if (p.doctor != r.id("FansNo")) {
            throw new Reject("只能为自己的患者申请");
        }
        if (v.recordTimes < 2) {
            throw new Reject("未达申请条件");
        }
        if (p.applied == 1) {
            throw new Reject("已为该患者提交申请，正在审核中");
        }
        if (p.applied != 0 && withinAYear(p.appliedTime)) {
            throw new Reject("一年内只能申请一次");
        }
        p.applied = 1;
        p.appliedTime = Store.now();
        return null;
    }

    /** ClassId, RId, PatNumber, XGFYInfo: the patient's own cost and check details of a visit. */
    Object uploadXGFY(Request r) throws Reject {
        TeamTrialStore.Visit v = (TeamTrialStore.Visit) requireVisit(r)[2];
        v.fields.put("XGFYInfo", r.str("XGFYInfo"));
        v.updateTime = Store.now();
        return null;
    }

    /** RId, Suifang (a date), SuifangType (0 planned: the next entry date, 1 done). */
    Object recordSuifang(Request r) throws Reject {
        TeamTrialStore.Visit v = (TeamTrialStore.Visit) requireVisit(r)[2];
        String date = r.str("Suifang");
        int type = r.integer("SuifangType");
        if (type == 0) {
            v.fields.put("NextTime", date);
        } else if (type == 1) {
            v.fields.put("SuifangDone", date);
        } else {
            throw new Reject("参数格式不正确：SuifangType");
        }
        return null;
    }

    /**
     * Upload host: a visit form of the project's kind. New (update false): with a PatNumber handed
     * out by queryPatNumber the patient's file is created with its baseline visit; with a
     * patient's number the next visit is added (starting from the last one's form fields). Update:
     * the visit RId is rewritten. Each image section becomes its kept addresses and its new file
     * parts.
     */
    Object saveForm(Request r, FormKind kind, boolean update) throws Reject {
        TeamTrialStore.Trial t = requireTrial(r);
        Store.User doctor = store.requireUser(r.id("DoctorId"));
        if (form(t) != kind) {
            throw new Reject(t.className + "不使用这种患者档案");
        }
        if (!approvedMember(t, doctor)) {
            throw new Reject("您尚未加入" + t.className + "，不能填写患者档案");
        }
        String phone = r.opt(kind.phoneKey) == null ? null : r.opt(kind.phoneKey).trim();
        if (phone != null && !phone.matches(PHONE)) {
            throw new Reject("请填写正确的患者手机号");
        }
        TeamTrialStore.Patient p;
        TeamTrialStore.Visit v;
        if (update) {
            Object[] found = requireVisit(r);
            p = (TeamTrialStore.Patient) found[1];
            v = (TeamTrialStore.Visit) found[2];
            if (p.doctor != doctor.fansNo) {
                throw new Reject("只能修改自己患者的档案");
            }
            if (v.finishStatus == 1) {
                throw new Reject("该档案已完成，不能再修改");
            }
            if (r.has("PatNumber") && r.id("PatNumber") != p.patNumber) {
                throw new Reject("患者编号与档案不一致");
            }
        } else {
            for (String k : kind.required) {
                r.str(k);
            }
            long patNumber = r.id("PatNumber");
            p = t.patient(patNumber);
            v = new TeamTrialStore.Visit();
            if (p == null) {
                if (!t.issued.contains(patNumber)) {
                    throw new Reject("患者编号无效，请重新创建档案");
                }
                if (!r.has("PatName")) {
                    throw new Reject("请填写患者姓名");
                }
                if (phone == null) {
                    throw new Reject("请填写正确的患者手机号");
                }
                if (t.patientByPhone(phone) != null) {
                    throw new Reject("该手机号已创建过患者档案，请填写其他手机号");
                }
                p = new TeamTrialStore.Patient();
                p.patNumber = patNumber;
                p.classId = t.classId;
                p.doctor = doctor.fansNo;
                p.createTime = Store.now();
                t.issued.remove(patNumber);
                t.patients.add(p);
                v.recordTimes = 0;
            } else {
                if (p.doctor != doctor.fansNo) {
                    throw new Reject("只能为自己的患者录入随访数据");
                }
                TeamTrialStore.Visit last = p.last();
                for (String k : kind.fields == null ? new String[0] : kind.fields) {
                    if (last.fields.containsKey(k)) {
                        v.fields.put(k, last.fields.get(k));
                    }
                }
                v.recordTimes = last.recordTimes + 1;
            }
            v.rId = tt.nextRId();
            v.createTime = Store.now();
            p.visits.add(v);
        }
        if (phone != null && t.patientByPhone(phone) != null && t.patientByPhone(phone) != p) {
            throw new Reject("该手机号已属于其他患者");
        }
        write(r, kind, p, v);
        return null;
    }

    private void write(Request r, FormKind kind, TeamTrialStore.Patient p, TeamTrialStore.Visit v)
            throws Reject {
        List<String> skip = new ArrayList<String>();
        Collections.addAll(skip, "OS", "RId", "ClassId", "DoctorId", "PatNumber", "Suifang", "SuifangType");
        Collections.addAll(skip, kind.kept);
        for (Map.Entry<String, String> e : r.fields().entrySet()) {
            if (!skip.contains(e.getKey())) {
                v.fields.put(e.getKey(), e.getValue());
            }
        }
        if (r.has("PatName")) {
            p.name = r.str("PatName");
        }
        if (r.has(kind.phoneKey)) {
            p.phone = r.str(kind.phoneKey).trim();
        }
        if (r.has("Sex")) {
            p.sex = r.str("Sex");
        }
        if (r.has("Birthday")) {
            p.birthday = r.str("Birthday");
        }
        if (r.has("Suifang")) {
            v.suifang = r.str("Suifang");
            v.suifangType = r.optInt(0, "SuifangType");
        }
        for (int i = 0; i < kind.sections.length; i++) {
            List<String> urls = new ArrayList<String>();
            String kept = r.opt(kind.kept[i]);
            if (kept != null) {
                Collections.addAll(urls, kept.split(","));
            }
            TreeMap<Integer, Request.Part> parts = new TreeMap<Integer, Request.Part>();
            for (Request.Part part : r.files()) {
                if (part.name.matches(kind.prefixes[i] + "\\d{1,9}")) {
                    int n = Integer.parseInt(part.name.substring(kind.prefixes[i].length()));
                    if (n >= kind.from[i] && n <= kind.to[i]) {
                        parts.put(n, part);
                    }
                }
            }
            for (Request.Part part : parts.values()) {
                if (part.bytes.length == 0) {
                    throw new Reject("图片内容为空：" + part.name);
                }
                try {
                    urls.add(store.saveFile(part.fileName, part.bytes));
                } catch (IOException e) {
                    throw new Reject("图片保存失败，请重试");
                }
            }
            v.fields.put(kind.sections[i], join(urls));
        }
        v.updateTime = Store.now();
        v.finishStatus = kind == NUOHUA && missing(v, p).isEmpty() ? 1 : 0;
    }

    /** NuoHuaPatFileBean, ClinicalFileInfoBean or QFPatFileServerBean of a visit, by the project's form. */
    private Map<String, Object> patFile(TeamTrialStore.Trial t, TeamTrialStore.Patient p, TeamTrialStore.Visit v) {
        FormKind kind = form(t);
        if (kind != NUOHUA) {
            return formFile(kind, t, p, v);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.putAll(v.fields);
        m.put("RId", String.valueOf(v.rId));
        m.put("ClassId", String.valueOf(t.classId));
        m.put("DoctorId", String.valueOf(p.doctor));
        m.put("PatNumber", String.valueOf(p.patNumber));
        m.put("PatName", p.name);
        m.put(kind.phoneKey, p.phone);
        m.put("Sex", p.sex);
        m.put("Birthday", p.birthday);
        m.put("RecordTimes", v.recordTimes);
        m.put("FinishStatus", v.finishStatus);
        m.put("CreateTime", v.createTime);
        m.put("UpdateTime", v.updateTime);
        m.put("FilePercent", percent(t, v, p));
        m.put("Suifang", v.suifang);
        m.put("SuifangType", v.suifangType);
        // 六个月（第2次随访）以后可申请MR4.5检测
        m.put("CanClick", v.recordTimes >= 2 ? 1 : 0);
        m.put("Shifoushenqing", p.applied);
        m.put("MRjiancejieguo", "");
        for (String section : kind.sections) {
            m.put(section, value(v, section));
        }
        return m;
    }

    /**
     * The generic form's file (pictures as [{Url}]) or the QingFeng form's (pictures as comma
     * lists, RecordTimes as the form sent it): every field of the form, "" when not filled.
     */
    private static Map<String, Object> formFile(FormKind kind, TeamTrialStore.Trial t, TeamTrialStore.Patient p,
                                                TeamTrialStore.Visit v) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("RId", String.valueOf(v.rId));
        m.put("ClassId", String.valueOf(t.classId));
        if (kind == GENERIC) {
            m.put("PatNumber", String.valueOf(p.patNumber));
            m.put("DoctorId", String.valueOf(p.doctor));
            m.put("PatientId", String.valueOf(p.patNumber));
            m.put("CreateTime", v.createTime);
        } else {
            m.put("DoctorId", String.valueOf(p.doctor));
            m.put("PatNumber", String.valueOf(p.patNumber));
        }
        for (String k : kind.fields) {
            m.put(k, value(kind, p, v, k));
        }
        if (kind == GENERIC) {
            for (String section : kind.sections) {
                m.put(section, urlBeans(value(v, section)));
            }
            m.put("NewConditionData", urlBeans(""));
            m.put("FilePercent", percent(t, v, p));
        } else {
            String times = value(v, "RecordTimes");
            m.put("RecordTimes", times.matches("\\d+") ? Integer.parseInt(times) : 0);
            for (String section : kind.sections) {
                m.put(section, value(v, section));
            }
            m.put("NewConditionData", "");
        }
        return m;
    }

    private static List<Map<String, Object>> urlBeans(String urls) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String u : urls.isEmpty() ? new String[0] : urls.split(",")) {
            Map<String, Object> b = new LinkedHashMap<String, Object>();
            b.put("Url", u);
            out.add(b);
        }
        return out;
    }

    /** A field of the visit; the patient's own details are the patient's. */
    private static String value(FormKind kind, TeamTrialStore.Patient p, TeamTrialStore.Visit v, String key) {
        return key.equals("PatName") ? p.name : key.equals(kind.phoneKey) ? p.phone : key.equals("Sex") ? p.sex
                : key.equals("Birthday") ? p.birthday : value(v, key);
    }

    /** The names of what a Nuohua visit still lacks (the patient's own details count from the patient). */
    private static List<String> missing(TeamTrialStore.Visit v, TeamTrialStore.Patient p) {
        List<String> out = new ArrayList<String>();
        for (String[] item : NUOHUA_ITEMS) {
            String value = value(NUOHUA, p, v, item[0]);
            if (value.replace(",", "").trim().isEmpty()) {
                out.add(item[1]);
            }
        }
        return out;
    }

    /**
     * Nuohua: e.g. "65%（待补充：确诊时间、心电图检查单）", or "100%"; the other forms: the share of
     * their fields filled in, e.g. "85%".
     */
    private static String percent(TeamTrialStore.Trial t, TeamTrialStore.Visit v, TeamTrialStore.Patient p) {
        FormKind kind = form(t);
        if (kind != NUOHUA) {
            int filled = 0;
            for (String k : kind.fields) {
                if (value(kind, p, v, k).length() > 0) {
                    filled++;
                }
            }
            return (filled * 100 / kind.fields.length) + "%";
        }
        List<String> missing = missing(v, p);
        int pct = (NUOHUA_ITEMS.length - missing.size()) * 100 / NUOHUA_ITEMS.length;
        if (missing.isEmpty()) {
            return "100%";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : missing) {
            sb.append(sb.length() == 0 ? "" : "、").append(s);
        }
        return pct + "%（待补充：" + sb + "）";
    }

    /** 基线录入, 3..12个月 (every 3 months), then every 6 months. */
    static String stage(int recordTimes) {
        if (recordTimes == 0) {
            return "基线录入";
        }
        return (recordTimes <= 4 ? recordTimes * 3 : (recordTimes - 2) * 6) + "个月数据收集";
    }

    /** A field of the patient's latest visit that has it. */
    private static String field(TeamTrialStore.Patient p, String key) {
        for (int i = p.visits.size() - 1; i >= 0; i--) {
            String v = p.visits.get(i).fields.get(key);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static String value(TeamTrialStore.Visit v, String key) {
        String s = v.fields.get(key);
        return s == null ? "" : s;
    }

    private static String join(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        for (String u : urls) {
            if (!u.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(u.trim());
            }
        }
        return sb.toString();
    }

    private static boolean withinAYear(String time) {
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return System.currentTimeMillis() - t < 365L * 86400000L;
        } catch (ParseException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ project helpers

    private TeamTrialStore.Trial requireTrial(Request r) throws Reject {
        TeamTrialStore.Trial t = tt.trial(r.integer("ClassId", "classId"));
        if (t == null) {
            throw new Reject("项目不存在");
        }
        return t;
    }

    private Object[] requireVisit(Request r) throws Reject {
        Object[] found = tt.visit(r.id("RId"));
        if (found == null) {
            throw new Reject("患者档案不存在");
        }
        return found;
    }

    private static boolean approvedMember(TeamTrialStore.Trial t, Store.User u) {
        TeamTrialStore.Member m = t.member(u.fansNo);
        return m != null && m.linApproved == 1;
    }

    /** The project's (joined) doctors, of one hospital when a code is given. */
    private List<Store.User> projectDoctors(TeamTrialStore.Trial t, String hospitalCode) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (TeamTrialStore.Member m : t.members) {
            Store.User u = store.user(m.fansNo);
            if (m.linApproved == 1 && u != null && u.userType == 1
                    && (hospitalCode == null || u.hospitalCode.equals(hospitalCode))) {
                out.add(u);
            }
        }
        return out;
    }

    private static List<Store.User> named(List<Store.User> people, String name) {
        if (name == null) {
            return people;
        }
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User u : people) {
            if (u.name.contains(name.trim())) {
                out.add(u);
            }
        }
        return out;
    }

    /** ClinicalAdminViewDocBean {linchuang{Banner, Info}, totalNumber, doctors[DoctorsBean]}. */
    private Map<String, Object> projectDoctorsResp(Request r, TeamTrialStore.Trial t, List<Store.User> people)
            throws Reject {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.User u : r.page(people)) {
            int count = 0;
            String price = "未设置";
            for (TeamTrialStore.Trial x : tt.trials) {
                if (t == null || x == t) {
                    count += x.patientCount(u.fansNo);
                    if (x.member(u.fansNo) != null) {
                        price = x.member(u.fansNo).price;
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("FansNo", String.valueOf(u.fansNo));
            m.put("Name", u.name);
            m.put("HospitalName", u.hospital);
            m.put("Title", u.title);
            m.put("DoctorHead", u.face);
            m.put("Expert", u.expert);
            m.put("Price", price);
            m.put("LinCount", String.valueOf(count));
            out.add(m);
        }
        Map<String, Object> linchuang = new LinkedHashMap<String, Object>();
        linchuang.put("Banner", t == null ? "" : t.banner);
        linchuang.put("Info", t == null ? "" : t.info);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("linchuang", linchuang);
        m.put("totalNumber", people.size());
        m.put("doctors", out);
        return m;
    }
}
