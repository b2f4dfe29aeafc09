package stub.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Area 4 of the backend: consultations and their medical records (the doctor's inbox, case and
 * joint consultations, referrals, follow-up advice, voice and image uploads), the consultation
 * price and payment, the doctor's online and offline patients with their labels (the inbox also
 * lists the expert-service requests, which MembershipFunctions keeps). Its state lives here; the
 * seed (labels, a few patients, cases and offline records) is consultations.json.
 *
 * Consultation statuses (ConsStatus, as the case screens read them): 0 draft or unpaid order;
 * case/phone consultation (ConsType 1-3) 1 new, 2 answered, 3 declined, 4 patient asked for more,
 * 5 follow-up questions, 6 follow-ups answered, 11 rated; joint consultation (4) and referral (5)
 * 1 new, 17 accepted by the doctor, 18 sent to the expert, 15 accepted by the expert, 19 refused by
 * the expert, 20 answered by the expert, 16 closed with the doctor's follow-up advice, 21 referral
 * accepted, 11 rated. Every time is kept in epoch milliseconds and sent as text.
 *
 * Payment: WeChat (payType 2) only ever creates a prepay order, which the WeChat stand-in never
 * pays; union pay (1) is not offered (no plug-in); a free send (3) of a consultation whose price is
 * 0 settles it at once. A price that changed since the screen read it answers status 1, so the
 * screen reads it again.
 */
public class ConsultationFunctions {

    private static final long MINUTE = 60000L;

    /** One medical record with its consultation. */
    static final class Case {
        long recordId;
        String consNumber = "";
        int consType;
        int status;
        long patientId;
        long doctorId;
        long expertId;
        String classId = "";
        String patientName = "";
        String patientGender = "";
        int patientAge;
        String patientPhone = "";
        String description = "";
        String huaYanImgs = "";
        String yingXiangImgs = "";
        String huanChuImgs = "";
        String medicalImgs = "";
        String questionOne = "";
        String questionTwo = "";
        String questionThree = "";
        String pumpOne = "";
        String pumpTwo = "";
        String pumpThree = "";
        String answer = "";
        String answerVoice = "";
        int answerVoiceTime;
        String pumpAnswer = "";
        String pumpVoice = "";
        int pumpVoiceTime;
        String doctorSupply = "";
        String supplyVoice = "";
        int supplyVoiceTime;
        String expertAnswer = "";
        String expertVoice = "";
        int expertVoiceTime;
        String expertImgs = "";
        /** Why the case was declined, or what the patient is asked to add. */
        String info = "";
        String comment = "";
        String satisfyType = "";
        int reconsStatus;
        String reconsTime = "";
        String reconsSuggest = "";
        String reconsVoice = "";
        int reconsVoiceTimes;
        List<String> doctorLabels = new ArrayList<String>();
        List<String> expertLabels = new ArrayList<String>();
        int price;
        boolean paid;
        /** Doctors who opened the case since its last change (the inbox dot). */
        Set<Long> readBy = new LinkedHashSet<Long>();
        long applyTime;
        long acceptTime;
        long doctorAcceptTime;
        long supplyTime;
        long zhuiTime;
        long finishTime;
        long expertAcceptTime;
        long doctorSendExpertTime;
        long expertAnswerTime;
        long updateTime;
    }

    /** One record a doctor keeps of a patient seen offline. */
    static final class Offline {
        long offlineId;
        long doctorId;
        String patientMobile = "";
        String name = "";
        String gender = "";
        int age;
        String mark = "";
        String images = "";
        int reconsStatus = 1;
        String reconsTime = "";
        String reconsSuggest = "";
        String reconsVoice = "";
        int reconsVoiceTimes;
        List<String> labels = new ArrayList<String>();
        String otherName = "";
        long updateTime;
    }

    private final Store store;
    private LocalServer server;
    private final List<Case> cases = new ArrayList<Case>();
    private final List<Offline> offlines = new ArrayList<Offline>();
    /** Label id -> name: the system labels, then the doctors' own. */
    private final Map<String, String> labels = new LinkedHashMap<String, String>();
    private final List<String> systemLabels = new ArrayList<String>();
    /** WeChat prepay orders by consultation number; none is ever paid. */
    private final Map<String, Map<String, Object>> payOrders = new LinkedHashMap<String, Map<String, Object>>();
    private long lastRecordId = 3000;
    private long lastOfflineId = 500;
    private long lastLabelId = 100;
    private long lastPayNo;

    /** The instance serving each store, for reading what the functions stored. */
    private static final Map<Store, ConsultationFunctions> BY_STORE =
            Collections.synchronizedMap(new java.util.WeakHashMap<Store, ConsultationFunctions>());

    public ConsultationFunctions(Store store) throws IOException {
        this.store = store;
        seed();
        BY_STORE.put(store, this);
    }

    /** The functions serving that store (LocalServer.store()). */
    public static ConsultationFunctions of(Store store) {
        return BY_STORE.get(store);
    }

    /** A record as viewMedicalRecord shows it (CaseHistoryLookBean keys). */
    public Map<String, Object> record(long recordId) throws Reject {
        synchronized (store) {
            return look(caseById(recordId));
        }
    }

    /** The records of that doctor (as doctor or expert), newest first, as record() shows them. */
    public List<Map<String, Object>> records(long fansNo) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Case c : mine(fansNo)) {
                Map<String, Object> m = look(c);
                m.put("RecordId", c.recordId);
                out.add(m);
            }
            return out;
        }
    }

    /** An offline record as viewOfflinePatient shows it (POffLineRecord keys). */
    public Map<String, Object> offlineRecord(long offlineId) throws Reject {
        synchronized (store) {
            return offlineRecord(offline(offlineId));
        }
    }

    /** The WeChat prepay order made for that consultation number, or null. */
    public Map<String, Object> payOrder(String consNumber) {
        synchronized (store) {
            return payOrders.get(consNumber);
        }
    }

    /** The offline record ids of that doctor, newest first. */
    public List<Long> offlineIds(long doctor) {
        synchronized (store) {
            List<Long> out = new ArrayList<Long>();
            for (Offline o : offlinesOf(doctor)) {
                out.add(o.offlineId);
            }
            return out;
        }
    }

    public void register(LocalServer server) {
        // inbox and one record
        server.on("doctorCons", this::doctorCons);
        server.on("viewMedicalRecord", this::viewMedicalRecord);
        // case consultation by one doctor
        server.on("doctorAcceptCons", this::doctorAcceptCons);
        server.on("doctorProcessCons", this::doctorProcessCons);
        server.on("doctorAnswerPump", this::doctorAnswerPump);
        server.on("patientSupplyCons", this::patientSupplyCons);
        server.on("doctorRecons", r -> recons(r, true));
        server.on("doctorUpdateRecons", r -> recons(r, false));
        // joint consultation and referral
        server.on("doctorUpdateMedicalRecord", this::doctorUpdateMedicalRecord);
        server.on("doctorSendRecordtoExpert", this::doctorSendRecordtoExpert);
        server.on("expertAcceptCons", this::expertAcceptCons);
        server.on("expertProcessCons", this::expertProcessCons);
        server.on("expertAnswerCons", this::expertAnswerCons);
        server.on("expertUploadAnsImsg", this::expertUploadAnsImsg);
        // a doctor's own consultation order, its price and payment
        server.on("saveMedicalRecord", this::saveMedicalRecord);
        server.on("repayApplyConsulation", this::repayApplyConsulation);
        server.on("doctorPayCons", this::doctorPayCons);
        server.on("docAcceptAndToExp", this::docAcceptAndToExp);
        server.on("patientCommentCons", this::patientCommentCons);
        // record lists and labels
        server.on("doctorQueryPatientMedicalRecord", this::doctorQueryPatientMedicalRecord);
        server.on("queryPatientFinishCons", this::queryPatientFinishCons);
        server.on("doctorQueryLabelPatientMedicalRecord", this::doctorQueryLabelPatientMedicalRecord);
        server.on("queryAllSysLabel", this::queryAllSysLabel);
        server.on("doctorInsertMedicalLabel", this::doctorInsertMedicalLabel);
        // patients
        server.on("queryOnlinePatient", this::queryOnlinePatient);
        server.on("queryOfflinePatient", this::queryOfflinePatient);
        server.on("saveOfflinePatient", this::saveOfflinePatient);
        server.on("removeOfflinePatient", this::removeOfflinePatient);
        server.on("viewOfflinePatient", this::viewOfflinePatient);
        server.on("doctorQueryLabelPatient", this::doctorQueryLabelPatient);
        server.on("doctorQueryLabelOfflinePatient", this::doctorQueryLabelOfflinePatient);
        server.on("doctorQueryPatientInfo", this::doctorQueryPatientInfo);
        server.onUpload("doctorVoiceUpload", this::doctorVoiceUpload);
        server.onUpload("caseImageUpload", this::caseImageUpload);
        server.onUpload("caseDoctorImageUpload", this::caseImageUpload);
        server.onUpload("expertUpload", this::expertUpload);
        server.onUpload("offlinePatientImageUpload", this::offlinePatientImageUpload);
        // the price of a consultation is read through whichever function serves it
        // (DoctorFunctions'), the inbox's service requests through MembershipFunctions'
        this.server = server;
    }

    // ================================================================== inbox and one record

    /**
     * fansNo, type (1 new, 2 follow-up questions, 3 finished, 4 follow-up reminders, 5 service
     * requests), beginIndex, number: DoctorAdvisoryResp with the counts of every tab and the page
     * of the asked one.
     */
    Object doctorCons(Request r) throws Reject {
        Store.User me = doctor(r.id("fansNo", "doctorId"));
        int type = r.integer("type");
        if (type < 1 || type > 5) {
            throw new Reject("咨询类型不正确：" + type);
        }
        List<List<Case>> tabs = new ArrayList<List<Case>>();
        for (int t = 1; t <= 4; t++) {
            tabs.add(new ArrayList<Case>());
        }
        for (Case c : mine(me.fansNo)) {
            int tab = tab(c);
            if (tab > 0) {
                tabs.get(tab - 1).add(c);
            }
            if (c.reconsStatus == 1 && c.reconsTime.length() > 0) {
                tabs.get(3).add(c);
            }
        }
        List<Map<String, Object>> myServices;
        try {
            myServices = serviceRows(me);
        } catch (Reject e) {
            // the inbox still shows the consultations when the service requests can't be read
            myServices = new ArrayList<Map<String, Object>>();
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("newCount", tabs.get(0).size());
        m.put("zhuiCount", tabs.get(1).size());
        m.put("finishCount", tabs.get(2).size());
        m.put("reconsCount", tabs.get(3).size());
        m.put("serviceCount", myServices.size());
        m.put("newRedDot", unread(tabs.get(0), me.fansNo));
        m.put("zhuiRedDot", unread(tabs.get(1), me.fansNo));
        m.put("finishRedDot", unread(tabs.get(2), me.fansNo));
        m.put("reconsDot", unread(tabs.get(3), me.fansNo));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (type == 5) {
            rows.addAll(r.page(myServices));
        } else {
            for (Case c : r.page(tabs.get(type - 1))) {
                rows.add(advisoryRow(c, me.fansNo));
            }
        }
        m.put("newConsList", rows);
        return m;
    }

    /** recordId (optionally PatientId): lookCaseHistoryResp {record, pat}. */
    Object viewMedicalRecord(Request r) throws Reject {
        Case c = caseById(r.id("recordId"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("record", look(c));
        Map<String, Object> pat = new LinkedHashMap<String, Object>();
        pat.put("BloodItems", imageList(c.huaYanImgs));
        pat.put("PatPrescriptionRecord", imageList(c.yingXiangImgs));
        pat.put("NewConditionData", imageList(c.medicalImgs));
        pat.put("LaboratoryReport", imageList(c.huanChuImgs));
        m.put("pat", r.has("PatientId") ? pat : null);
        return m;
    }

    // ================================================================== one doctor's case consultation

    /**
     * fansNo, consNumber, answer, voiceUrl, voiceTime: the doctor takes the case. A case
     * consultation is answered at once (2); a joint consultation goes to the doctor's supplement
     * (17); a referral carries the reason and goes to the expert (18).
     */
    Object doctorAcceptCons(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = doctors(caseByNumber(r.str("consNumber")), me, "这不是您的咨询");
        if (c.status != 1 && c.status != 9) {
            throw new Reject("该咨询已处理");
        }
        long now = now();
        if (c.consType == 1) {
            needAnswer(r, "请填写回答或录制语音");
            c.answer = text(r, "answer", c.answer);
            c.answerVoice = text(r, "voiceUrl", c.answerVoice);
            c.answerVoiceTime = r.optInt(c.answerVoiceTime, "voiceTime");
            c.acceptTime = now;
            c.status = 2;
        } else if (c.consType == 5) {
            c.doctorSupply = r.str("answer");
            toExpert(c, now);
        } else if (c.consType == 4) {
            c.doctorAcceptTime = now;
            c.status = 17;
        } else {
            c.acceptTime = now;
            c.status = 2;
        }
        changed(c, me);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Info", "已受理");
        return m;
    }

    /**
     * fansNo, consNumber, type (3 decline, 4 ask the patient for more), info: the doctor declines
     * the case (3) or asks the patient to add to the record (4).
     */
    Object doctorProcessCons(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = doctors(caseByNumber(r.str("consNumber")), me, "这不是您的咨询");
        int type = r.integer("type");
        if (type != 3 && type != 4) {
            throw new Reject("处理类型不正确：" + type);
        }
        if (c.status != 1 && c.status != 9 && c.status != 18) {
            throw new Reject("该咨询已处理");
        }
        c.info = text(r, "info", "");
        if (type == 3) {
            c.status = 3;
            c.finishTime = now();
        } else {
            c.status = 4;
            c.supplyTime = now();
        }
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber, answer, voiceUrl, voiceTime: the doctor answers the follow-up questions. */
    Object doctorAnswerPump(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = doctors(caseByNumber(r.str("consNumber")), me, "这不是您的咨询");
        if (c.status != 5) {
            throw new Reject("患者没有待回答的追问");
        }
        needAnswer(r, "请填写追问回答或录制语音");
        c.pumpAnswer = text(r, "answer", "");
        c.pumpVoice = text(r, "voiceUrl", "");
        c.pumpVoiceTime = r.optInt(0, "voiceTime");
        c.status = 6;
        c.finishTime = now();
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber: the record was completed as asked, the case goes back to new (1). */
    Object patientSupplyCons(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = caseByNumber(r.str("consNumber"));
        if (c.doctorId != me && c.patientId != me) {
            throw new Reject("这不是您的咨询");
        }
        if (c.status != 4) {
            throw new Reject("该咨询不需要补充病历");
        }
        c.status = 1;
        c.applyTime = now();
        changed(c, me);
        return null;
    }

    /**
     * fansNo, consNumber, reconsTime, reconsSuggest, reconsVoice(+Times), labels, reconsStatus:
     * the doctor's follow-up advice. doctorRecons closes a joint consultation the expert has
     * answered (20 -> 16); doctorUpdateRecons only changes the advice.
     */
    Object recons(Request r, boolean add) throws Reject {
        long me = r.id("fansNo");
        Case c = doctors(caseByNumber(r.str("consNumber")), me, "这不是您的咨询");
        int status = r.optInt(c.reconsStatus, "reconsStatus");
        if (status == 1 && !r.has("reconsTime") && c.reconsTime.length() == 0) {
            throw new Reject("请填写复诊时间");
        }
        c.reconsStatus = status;
        c.reconsTime = text(r, "reconsTime", c.reconsTime);
        c.reconsSuggest = text(r, "reconsSuggest", c.reconsSuggest);
        c.reconsVoice = text(r, "reconsVoice", c.reconsVoice);
        c.reconsVoiceTimes = r.optInt(c.reconsVoiceTimes, "reconsVoiceTimes");
        if (r.has("labels")) {
            c.doctorLabels = labelIds(r.str("labels"));
        }
        if (add && c.status == 20) {
            c.status = 16;
            c.finishTime = now();
        }
        changed(c, me);
        return null;
    }

    // ================================================================== joint consultation and referral

    /**
     * fansNo, recordId, doctorSupply, description, image lists, questions, voiceUrl/voiceTime: the
     * doctor completes the record (voiceUrl "null" removes the supplement's voice).
     */
    Object doctorUpdateMedicalRecord(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = doctors(caseById(r.id("recordId")), me, "这不是您的病历");
        if (r.fields().containsKey("doctorSupply")) {
            c.doctorSupply = r.fields().get("doctorSupply");
        }
        recordTexts(r, c);
        if (r.has("voiceUrl")) {
            String voice = r.str("voiceUrl");
            c.supplyVoice = "null".equals(voice) ? "" : voice;
            c.supplyVoiceTime = c.supplyVoice.length() == 0 ? 0 : r.optInt(0, "voiceTime");
        }
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber: the doctor sends the completed record to the expert (17 -> 18). */
    Object doctorSendRecordtoExpert(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = doctors(caseByNumber(r.str("consNumber")), me, "这不是您的会诊");
        if (c.status != 17 && c.status != 2) {
            throw new Reject("该会诊不能发送给专家");
        }
        if (c.doctorSupply.length() == 0 && c.supplyVoice.length() == 0) {
            throw new Reject("请填写医生补充意见后发送给专家");
        }
        c.status = 18;
        c.doctorSendExpertTime = now();
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber: the expert takes the consultation (18 -> 15; a referral -> 21). */
    Object expertAcceptCons(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = experts(caseByNumber(r.str("consNumber")), me);
        if (c.status != 18 && c.status != 1) {
            throw new Reject("该会诊已处理");
        }
        c.expertAcceptTime = now();
        c.status = c.consType == 5 ? 21 : 15;
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber, info: the expert refuses, with the reason (-> 19). */
    Object expertProcessCons(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = experts(caseByNumber(r.str("consNumber")), me);
        if (c.status != 18 && c.status != 1) {
            throw new Reject("该会诊已处理");
        }
        c.info = r.str("info");
        c.status = 19;
        c.finishTime = now();
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber, answer, voiceUrl, voiceTime, labels: the expert's opinion (15 -> 20). */
    Object expertAnswerCons(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = experts(caseByNumber(r.str("consNumber")), me);
        if (c.status != 15) {
            throw new Reject("该会诊当前不能提交专家意见");
        }
        needAnswer(r, "请填写专家意见或录制专家意见语音");
        c.expertAnswer = text(r, "answer", "");
        c.expertVoice = text(r, "voiceUrl", "");
        c.expertVoiceTime = r.optInt(0, "voiceTime");
        if (r.has("labels")) {
            c.expertLabels = labelIds(r.str("labels"));
        }
        c.status = 20;
        c.expertAnswerTime = now();
        changed(c, me);
        return null;
    }

    /** fansNo, recordId, imgs: the expert's opinion pictures now are imgs (comma list). */
    Object expertUploadAnsImsg(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = experts(caseById(r.id("recordId")), me);
        c.expertImgs = joinUrls(splitUrls(text(r, "imgs", "")));
        changed(c, me);
        return null;
    }

    // ================================================================== the doctor's own consultation order

    /**
     * fansNo (the patient, 0 or absent for a new one), UserType, consType, doctorId, expertId,
     * recordId, the patient's data and the record's texts and pictures: creates (no recordId) or
     * updates a draft record. The patient is found or registered by patientPhone. Answers
     * SaveCaseHistoryResp {FansNo, RecordId}.
     */
    Object saveMedicalRecord(Request r) throws Reject {
        Case c;
        if (r.has("recordId")) {
            c = caseById(r.id("recordId"));
            doctors(c, r.optId(c.doctorId, "doctorId"), "这不是您的病历");
        } else {
            c = new Case();
            c.recordId = ++lastRecordId;
            c.consType = r.optInt(4, "consType");
            if (c.consType < 1 || c.consType > 5) {
                throw new Reject("咨询类型不正确：" + c.consType);
            }
            c.doctorId = doctor(r.id("doctorId")).fansNo;
            c.expertId = r.optId(0, "expertId");
            if (c.expertId != 0) {
                expert(c.expertId);
            }
            c.classId = text(r, "ClassId", "");
            c.updateTime = now();
            cases.add(c);
        }
        long patient = r.optId(0, "fansNo");
        if (patient > 0 && c.patientId == 0) {
            c.patientId = store.requireUser(patient).fansNo;
        }
        if (r.has("patientPhone")) {
            String phone = mobile(r, "patientPhone");
            c.patientPhone = phone;
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                u = store.addUser(phone, 0);
            }
            if (u.userType != 0) {
                throw new Reject("该手机号已注册为医生");
            }
            c.patientId = u.fansNo;
        }
        c.patientName = text(r, "patientName", c.patientName);
        c.patientGender = text(r, "patientGender", c.patientGender);
        if (r.has("patientAge")) {
            c.patientAge = age(r, "patientAge");
        }
        recordTexts(r, c);
        c.pumpOne = text(r, "pumpOne", c.pumpOne);
        c.pumpTwo = text(r, "pumpTwo", c.pumpTwo);
        c.pumpThree = text(r, "pumpThree", c.pumpThree);
        c.updateTime = now();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", c.patientId == 0 ? null : String.valueOf(c.patientId));
        m.put("RecordId", String.valueOf(c.recordId));
        return m;
    }

    /**
     * UserType, fansNo (patient), type, doctorId, recordId, patientPhone, classId: opens the order
     * of the record's consultation (it stays 0 until it is paid). ApplyConsultResp.
     */
    Object repayApplyConsulation(Request r) throws Reject {
        Case c = doctors(caseById(r.id("recordId")), r.id("doctorId"), "这不是您的病历");
        int type = r.optInt(c.consType, "type");
        if (type != c.consType) {
            throw new Reject("咨询类型与病历不符");
        }
        if (c.status != 0) {
            throw new Reject("该病历已发起过会诊");
        }
        if (c.patientId == 0 || c.description.length() == 0 || c.questionOne.length() == 0) {
            throw new Reject("请先完善病历");
        }
        if ((type == 4 || type == 5) && c.expertId == 0) {
            throw new Reject("请选择会诊专家");
        }
        if (c.consNumber.length() == 0) {
            c.consNumber = String.valueOf(800000 + c.recordId);
        }
        c.classId = text(r, "classId", c.classId);
        c.price = currentPrice(c);
        c.applyTime = now();
        c.updateTime = c.applyTime;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("consulationNumber", c.consNumber);
        m.put("ApplyTime", String.valueOf(c.applyTime));
        return m;
    }

    /**
     * fansNo, doctorId, expertId, payType (1 union, 2 WeChat, 3 free), consType, consNumber, ip,
     * payPrice, classId: bean.PayResp {status, payResult}. A price that is not the one asked answers
     * status 1. A free send of a free consultation settles it (status 0). WeChat opens a prepay
     * order the WeChat stand-in never pays. Union pay has no plug-in here.
     */
    Object doctorPayCons(Request r) throws Reject {
        Case c = doctors(caseByNumber(r.str("consNumber")), r.id("doctorId"), "这不是您的会诊订单");
        if (c.paid) {
            throw new Reject("该订单已支付");
        }
        int payType = r.integer("payType");
        int asked = r.integer("payPrice");
        int now = currentPrice(c);
        if (asked != now) {
            c.price = now;
            return payResp(1, null);
        }
        if (payType == 3) {
            if (now != 0) {
                return payResp(1, null);
            }
            c.paid = true;
            return payResp(0, null);
        }
        if (payType == 1) {
            throw new Reject("暂不支持银联支付，请使用微信支付");
        }
        if (payType != 2) {
            throw new Reject("支付方式不正确：" + payType);
        }
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("Appid", "wx0000000000000000");
        order.put("Partnerid", "1230000000");
        order.put("Prepayid", "wx" + (System.currentTimeMillis() / 1000) + (++lastPayNo));
        order.put("Ext", "Sign=WXPay");
        order.put("Noncestr", Long.toHexString(System.nanoTime()));
        order.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("Sign", Long.toHexString(order.hashCode() & 0xffffffffL).toUpperCase(Locale.ROOT));
        order.put("UnionPayNumber", "");
        payOrders.put(c.consNumber, order);
        return payResp(0, order);
    }

    /**
     * consNumber, fansNo, classId: a settled order goes on; a joint consultation or referral is
     * sent to the expert (18), a case consultation becomes new (1).
     */
    Object docAcceptAndToExp(Request r) throws Reject {
        Case c = caseByNumber(r.str("consNumber"));
        long me = r.id("fansNo");
        doctors(c, me, "这不是您的会诊订单");
        if (!c.paid) {
            throw new Reject("订单尚未支付");
        }
        if (c.status != 0) {
            throw new Reject("该会诊已发送");
        }
        long now = now();
        if (c.consType >= 4) {
            toExpert(c, now);
        } else {
            c.applyTime = now;
            c.status = 1;
        }
        changed(c, me);
        return null;
    }

    /** fansNo, consNumber, comment, commentType (1-4): rates a closed consultation (6, 16 -> 11). */
    Object patientCommentCons(Request r) throws Reject {
        Case c = caseByNumber(r.str("consNumber"));
        int score = r.integer("commentType");
        if (score < 1 || score > 4) {
            throw new Reject("请给医生打分后发送");
        }
        if (c.status != 6 && c.status != 16) {
            throw new Reject("该会诊当前不能评价");
        }
        c.comment = text(r, "comment", "");
        c.satisfyType = String.valueOf(score);
        c.status = 11;
        changed(c, r.optId(0, "fansNo"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("point", "");
        return m;
    }

    // ================================================================== record lists and labels

    /**
     * fansNo, patientId (absent: all my records), classId, beginIndex, number: CaseListResp of the
     * patient's consultations with me.
     */
    Object doctorQueryPatientMedicalRecord(Request r) throws Reject {
        long me = r.id("fansNo");
        String classId = r.opt("classId");
        long patient = r.optId(0, "patientId");
        return caseList(r, patient, mine(me, c -> (patient == 0 || c.patientId == patient)
                && (classId == null || classId.equals(c.classId))), me);
    }

    /** fansNo, patientId, paging: CaseListResp of the patient's finished consultations with me. */
    Object queryPatientFinishCons(Request r) throws Reject {
        long me = r.id("fansNo");
        long patient = store.requireUser(r.id("patientId")).fansNo;
        return caseList(r, patient, mine(me, c -> c.patientId == patient && tab(c) == 3), me);
    }

    /** fansNo, patientId, labelId ("0" all), paging: CaseListResp of the patient's records under it. */
    Object doctorQueryLabelPatientMedicalRecord(Request r) throws Reject {
        long me = r.id("fansNo");
        long patient = store.requireUser(r.id("patientId")).fansNo;
        String label = label(r.str("labelId"));
        return caseList(r, patient, mine(me, c -> c.patientId == patient && labelled(c, label)), me);
    }

    /** AllLableResp {LableList} of the system labels. */
    Object queryAllSysLabel(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String id : systemLabels) {
            list.add(tag(id));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("LableList", list);
        return m;
    }

    /** fansNo, name, medicalRecordId: a label of my own, put on the record. DoctorAddLableResp {Id, Name}. */
    Object doctorInsertMedicalLabel(Request r) throws Reject {
        long me = r.id("fansNo");
        String name = r.str("name").trim();
        if (name.length() == 0 || name.length() > 10) {
            throw new Reject("标签名称为1到10个字");
        }
        Case c = caseById(r.id("medicalRecordId"));
        if (c.doctorId != me && c.expertId != me) {
            throw new Reject("这不是您的病历");
        }
        String id = ownLabel(name);
        List<String> on = c.expertId == me ? c.expertLabels : c.doctorLabels;
        if (!on.contains(id)) {
            on.add(id);
        }
        return tag(id);
    }

    // ================================================================== patients

    /** doctorId, name, classId, paging: PatientMangeLlistBean of the patients who consulted me. */
    Object queryOnlinePatient(Request r) throws Reject {
        long me = doctor(r.id("doctorId")).fansNo;
        String key = text(r, "name", "");
        String classId = r.opt("classId");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Case c : latestPerPatient(me, x -> classId == null || classId.equals(x.classId))) {
            Store.User p = store.user(c.patientId);
            String name = p.name.length() > 0 ? p.name : c.patientName;
            if (key.length() == 0 || name.contains(key) || p.phone.contains(key)) {
                rows.add(onlinePatient(p, c));
            }
        }
        return patientList(r.page(rows), rows.size(), 0);
    }

    /** doctorId, name, paging: PatientMangeLlistBean of my offline records. */
    Object queryOfflinePatient(Request r) throws Reject {
        long me = doctor(r.id("doctorId")).fansNo;
        String key = text(r, "name", "");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Offline o : offlinesOf(me)) {
            if (key.length() == 0 || o.name.contains(key) || o.patientMobile.contains(key)) {
                rows.add(offlinePatient(o));
            }
        }
        return patientList(r.page(rows), rows.size(), 0);
    }

    /**
     * doctorId, offlineId (0 new), patientMobile, name, gender, age, mark, images ("null"
     * removes them all), reconsStatus, reconsTime, reconsSuggest, reconsVoice(+Times) ("null"
     * removes it), label (ids, comma list), otherName (a label of my own): creates or updates an
     * offline record; empty values leave a field as it is. PatientMangeLlistBean {OfflineId}.
     */
    Object saveOfflinePatient(Request r) throws Reject {
        long me = doctor(r.id("doctorId")).fansNo;
        long id = r.optId(0, "offlineId");
        Offline o;
        if (id == 0) {
            o = new Offline();
            o.offlineId = ++lastOfflineId;
            o.doctorId = me;
            offlines.add(o);
        } else {
            o = offline(id, me);
        }
        if (r.has("patientMobile")) {
            o.patientMobile = mobile(r, "patientMobile");
        }
        o.name = text(r, "name", o.name);
        o.gender = text(r, "gender", o.gender);
        if (r.has("age")) {
            o.age = age(r, "age");
        }
        o.mark = text(r, "mark", o.mark);
        if (r.has("images")) {
            o.images = joinUrls(splitUrls(r.str("images")));
        }
        o.reconsStatus = r.optInt(o.reconsStatus, "reconsStatus");
        o.reconsTime = text(r, "reconsTime", o.reconsTime);
        o.reconsSuggest = text(r, "reconsSuggest", o.reconsSuggest);
        if (r.has("reconsVoice")) {
            String voice = r.str("reconsVoice");
            o.reconsVoice = "null".equals(voice) ? "" : voice;
            o.reconsVoiceTimes = o.reconsVoice.length() == 0 ? 0 : r.optInt(0, "reconsVoiceTimes");
        }
        if (r.has("label")) {
            o.labels = labelIds(r.str("label"));
        }
        if (r.has("otherName")) {
            String other = r.str("otherName").trim();
            String labelId = ownLabel(other);
            if (!o.labels.contains(labelId)) {
                o.labels.add(labelId);
            }
            o.otherName = other;
        }
        o.updateTime = now();
        return patientList(new ArrayList<Map<String, Object>>(), 0, o.offlineId);
    }

    /** offlineId, doctorId: deletes my offline record. */
    Object removeOfflinePatient(Request r) throws Reject {
        long me = doctor(r.id("doctorId")).fansNo;
        offlines.remove(offline(r.id("offlineId"), me));
        return null;
    }

    /** offlineId: OfflineRecordBean {Status, offlineId, patient: POffLineRecord}. */
    Object viewOfflinePatient(Request r) throws Reject {
        Offline o = offline(r.id("offlineId"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Status", 1);
        m.put("offlineId", o.offlineId);
        m.put("patient", offlineRecord(o));
        return m;
    }

    /** POffLineRecord: an offline record as it is viewed. */
    private Map<String, Object> offlineRecord(Offline o) {
        Store.User registered = registered(o);
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("PatientMobile", o.patientMobile);
        p.put("Name", o.name);
        p.put("Gender", o.gender);
        p.put("Age", o.age);
        p.put("Mark", o.mark);
        p.put("Images", o.images);
        p.put("ReconsTime", o.reconsTime);
        p.put("ReconsSuggest", o.reconsSuggest);
        p.put("OfflineId", String.valueOf(o.offlineId));
        p.put("ReconsStatus", String.valueOf(o.reconsStatus));
        p.put("SendStatus", sent(o.reconsStatus, o.reconsTime) ? "1" : "0");
        p.put("ReconsVoice", o.reconsVoice);
        p.put("ReconsVoiceTimes", o.reconsVoiceTimes);
        p.put("DoctorLables", tags(o.labels));
        p.put("PatientId", registered != null ? registered.fansNo : 0);
        p.put("UpdateTime", o.updateTime);
        return p;
    }

    /** fansNo, labelId ("0" all), paging: PatientManageResp of my online patients with that label. */
    Object doctorQueryLabelPatient(Request r) throws Reject {
        long me = r.id("fansNo");
        String label = label(r.str("labelId"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Case c : latestPerPatient(me, x -> labelled(x, label))) {
            rows.add(onlinePatient(store.user(c.patientId), c));
        }
        return patientPage(r, rows);
    }

    /** fansNo, labelId ("0" all), paging: PatientManageResp of my offline records with that label. */
    Object doctorQueryLabelOfflinePatient(Request r) throws Reject {
        long me = r.id("fansNo");
        String label = label(r.str("labelId"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Offline o : offlinesOf(me)) {
            if (label == null || o.labels.contains(label)) {
                rows.add(offlinePatient(o));
            }
        }
        return patientPage(r, rows);
    }

    /**
     * FansNo (the patient), MyFansNo (me): PatientQuerySelfBean {isFriend, patient: the person of
     * the consultations, fans: the community profile}.
     */
    Object doctorQueryPatientInfo(Request r) throws Reject {
        Store.User p = store.requireUser(r.id("FansNo"));
        long me = r.id("MyFansNo");
        store.requireUser(me);
        int consultations = 0;
        for (Case c : cases) {
            if (c.patientId == p.fansNo && c.status != 0) {
                consultations++;
            }
        }
        Map<String, Object> patient = new LinkedHashMap<String, Object>();
        patient.put("Name", p.displayName());
        patient.put("DoctorNumber", "");
        patient.put("Head", p.face);
        patient.put("ConsNumber", String.valueOf(consultations));
        patient.put("Age", String.valueOf(p.age));
        patient.put("Sex", p.sex);
        Map<String, Object> c = Shapes.communityInfo(store, p);
        Map<String, Object> fans = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : c.entrySet()) {
            fans.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("isFriend", store.areFriends(me, p.fansNo) ? 1 : 0);
        m.put("patient", patient);
        m.put("fans", fans);
        return m;
    }

    // ================================================================== uploads

    /**
     * Multipart consNumber (the consultation's number, or its record id as the comment editor
     * sends it), fileName, part "voice": UpDataVoiceResp {url}.
     */
    Object doctorVoiceUpload(Request r) throws Reject {
        if (r.has("consNumber")) {
            String number = r.str("consNumber");
            try {
                caseByNumber(number);
            } catch (Reject notANumber) {
                caseById(r.id("consNumber"));
            }
        }
        Request.Part voice = r.file("voice");
        if (voice.bytes.length == 0) {
            throw new Reject("语音文件为空");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("url", save(text(r, "fileName", voice.fileName), voice.bytes));
        return m;
    }

    /**
     * Multipart fansNo, recordId, type ("1" test reports, "2" imaging, "3" affected part, "4"
     * records), inImgs (the pictures kept), image0..: the record's pictures of that kind become the
     * kept ones and the new ones. UpLoadImagesResp {imgs}.
     */
    Object caseImageUpload(Request r) throws Reject {
        Case c = caseById(r.id("recordId"));
        String type = r.str("type");
        List<String> urls = keptAndNew(r);
        String joined = joinUrls(urls);
        if ("1".equals(type)) {
            c.huaYanImgs = joined;
        } else if ("2".equals(type)) {
            c.yingXiangImgs = joined;
        } else if ("3".equals(type)) {
            c.huanChuImgs = joined;
        } else if ("4".equals(type)) {
            c.medicalImgs = joined;
        } else {
            throw new Reject("图片类型不正确：" + type);
        }
        c.updateTime = now();
        return imgs(urls);
    }

    /** Multipart fansNo, recordId, image0..: adds the expert's opinion pictures. UpLoadImagesResp. */
    Object expertUpload(Request r) throws Reject {
        long me = r.id("fansNo");
        Case c = experts(caseById(r.id("recordId")), me);
        List<String> added = saveImages(r);
        List<String> all = splitUrls(c.expertImgs);
        all.addAll(added);
        c.expertImgs = joinUrls(all);
        return imgs(added);
    }

    /**
     * Multipart doctorId, offlineId, inImgs (kept), image0..: the record's pictures become the kept
     * and the new ones. UpLoadImagesResp {imgs}.
     */
    Object offlinePatientImageUpload(Request r) throws Reject {
        long me = doctor(r.id("doctorId")).fansNo;
        Offline o = offline(r.id("offlineId"), me);
        List<String> urls = keptAndNew(r);
        if (urls.size() > 6) {
            throw new Reject("最多上传6张图片");
        }
        o.images = joinUrls(urls);
        o.updateTime = now();
        return imgs(urls);
    }

    // ================================================================== shapes

    /** DoctorAdvisoryBean: one inbox row, seen by the doctor me. */
    private Map<String, Object> advisoryRow(Case c, long me) {
        Store.User doctor = store.user(c.doctorId);
        Store.User expert = c.expertId == 0 ? null : store.user(c.expertId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ClassName", "");
        m.put("ServiceId", "");
        m.put("Name", doctor.name);
        m.put("ConsType", c.consType);
        m.put("PatientId", String.valueOf(c.patientId));
        m.put("PatientName", c.patientName);
        m.put("PatientAge", c.patientAge);
        m.put("PatientGender", c.patientGender);
        m.put("Price", c.price);
        m.put("ConsNumber", c.consNumber);
        m.put("UpdateTime", time(c.updateTime));
        m.put("RecordId", c.recordId);
        m.put("BookTime", "");
        m.put("ConsulationTimes", 0);
        m.put("PlusTime", "");
        m.put("ClinicType", "");
        m.put("ReadStatus", c.readBy.contains(me) ? 1 : 0);
        m.put("ConsStatus", c.status);
        m.put("ClinicHospital", doctor.hospital);
        m.put("AcceptTime", time(c.acceptTime));
        m.put("ExpertAcceptTime", time(c.expertAcceptTime));
        m.put("DoctorType", c.expertId == me ? 3 : 2);
        m.put("DocName", doctor.name);
        m.put("DocType", doctor.doctorType);
        m.put("DoctorId", String.valueOf(c.doctorId));
        m.put("PatientHead", headOf(c.patientId));
        m.put("ExpName", expert == null ? "" : expert.name);
        m.put("ExpDocType", expert == null ? 0 : expert.doctorType);
        return m;
    }

    /**
     * DoctorAdvisoryBean rows of the service requests made with me as doctor (newest first), as the
     * service functions (MembershipFunctions') list them: the patients with requests to me, then
     * each patient's requests.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> serviceRows(Store.User me) throws Reject {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> pats = server.call("queryServicePatList", "DoctorId", String.valueOf(me.fansNo),
                "PatName", "", "BeginIndex", "0", "Number", "1000");
        List<Map<String, Object>> patList = (List<Map<String, Object>>) pats.get("patList");
        if (patList == null) {
            return rows;
        }
        Set<String> listed = new LinkedHashSet<String>();
        for (Map<String, Object> pat : patList) {
            String patient = String.valueOf(pat.get("PatientId"));
            // patients without an account share the id of the doctor who made their requests
            if (!patient.matches("[1-9]\\d*") || !listed.add(patient)) {
                continue;
            }
            Map<String, Object> list = server.call("queryServiceList", "PatientId", patient,
                    "BeginIndex", "0", "Number", "1000");
            List<Map<String, Object>> services = (List<Map<String, Object>>) list.get("serviceList");
            for (Map<String, Object> s : services == null ? new ArrayList<Map<String, Object>>() : services) {
                if (!String.valueOf(me.fansNo).equals(String.valueOf(s.get("DoctorId")))) {
                    continue;
                }
                String age = String.valueOf(s.get("Age"));
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("ClassName", "");
                m.put("ServiceId", String.valueOf(s.get("ServiceId")));
                m.put("Name", s.get("DoctorName"));
                m.put("ConsType", 0);
                m.put("PatientId", patient);
                m.put("PatientName", s.get("PatientName"));
                m.put("PatientAge", age.matches("\\d{1,3}") ? Integer.parseInt(age) : 0);
                m.put("PatientGender", s.get("Gender"));
                m.put("Price", 0);
                m.put("ConsNumber", String.valueOf(s.get("ServiceId")));
                m.put("UpdateTime", s.get("UpdateTime") == null ? s.get("CreateTime") : s.get("UpdateTime"));
                m.put("RecordId", Long.parseLong(String.valueOf(s.get("ServiceId"))));
                m.put("ReadStatus", 1);
                m.put("ConsStatus", 0);
                m.put("DocName", s.get("DoctorName"));
                m.put("DoctorId", String.valueOf(me.fansNo));
                m.put("PatientHead", s.get("PatientHead"));
                m.put("ExpName", s.get("ExpertName"));
                rows.add(m);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get("UpdateTime")).compareTo(String.valueOf(a.get("UpdateTime")));
            }
        });
        return rows;
    }

    /** CaseHistoryLookBean of one record. */
    private Map<String, Object> look(Case c) {
        Store.User patient = store.user(c.patientId);
        Store.User doctor = store.user(c.doctorId);
        Store.User expert = c.expertId == 0 ? null : store.user(c.expertId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Title", title(c));
        m.put("ExpertVoiceUrl", c.expertVoice);
        m.put("ExpertVoiceTime", c.expertVoiceTime);
        m.put("ExpertAnswer", c.expertAnswer);
        m.put("DoctorAnswer", c.answer);
        m.put("DoctorSupply", c.doctorSupply);
        m.put("ConsNumber", c.consNumber);
        m.put("ExpertAcceptTime", stamp(c.expertAcceptTime));
        m.put("ExpertAnswerTime", stamp(c.expertAnswerTime));
        m.put("SatisfyType", c.satisfyType);
        m.put("PatientName", c.patientName);
        m.put("PatientGender", c.patientGender);
        m.put("PatientAge", c.patientAge);
        m.put("Description", c.description);
        m.put("HuaYanImgs", c.huaYanImgs);
        m.put("PatientHead", headOf(c.patientId));
        m.put("DocName", doctor.name);
        m.put("YingXiangImgs", c.yingXiangImgs);
        m.put("HuanChuImgs", c.huanChuImgs);
        m.put("MedicalImgs", c.medicalImgs);
        m.put("PatientId", c.patientId == 0 ? "" : String.valueOf(c.patientId));
        m.put("QuestionOne", c.questionOne);
        m.put("QuestionTwo", c.questionTwo);
        m.put("QuestionThree", c.questionThree);
        m.put("Answer", c.answer);
        m.put("PumpOne", c.pumpOne);
        m.put("PumpTwo", c.pumpTwo);
        m.put("PumpThree", c.pumpThree);
        m.put("PumpAnswer", c.pumpAnswer);
        m.put("DoctorId", c.doctorId);
        m.put("ConsStatus", c.status);
        m.put("SupplyInfo", c.status == 4 ? c.info : "");
        m.put("NotAcceptInfo", c.status == 3 || c.status == 19 ? c.info : "");
        m.put("CanGivePoint", c.status == 6 || c.status == 16 ? 1 : 0);
        m.put("Comment", c.comment);
        m.put("SupplyTime", stamp(c.supplyTime));
        m.put("ZhuiTime", stamp(c.zhuiTime));
        m.put("AcceptTime", stamp(c.acceptTime));
        m.put("ApplyTime", stamp(c.applyTime));
        m.put("Info", c.info);
        m.put("FinishTime", stamp(c.finishTime));
        m.put("ConsType", String.valueOf(c.consType));
        m.put("SupplyEndTime", stamp(c.supplyTime == 0 ? 0 : c.supplyTime + 24 * 60 * MINUTE));
        m.put("ShareURL", store.fileUrl("case" + c.recordId + ".html"));
        m.put("patientPhone", c.patientPhone);
        m.put("Patient", person(patient, c.patientName));
        m.put("Doctor", person(doctor, doctor.name));
        m.put("Expert", person(expert, expert == null ? "" : expert.name));
        m.put("DoctorSendExpertTime", stamp(c.doctorSendExpertTime));
        m.put("DoctorAcceptTime", stamp(c.doctorAcceptTime));
        m.put("DoctorAnswerVoiceUrl", c.answerVoice);
        m.put("DoctorAnswerVoiceTime", c.answerVoiceTime);
        m.put("DoctorSupplyVoiceUrl", c.supplyVoice);
        m.put("DoctorSupplyVoiceTime", c.supplyVoiceTime);
        m.put("ReconsVoice", c.reconsVoice);
        m.put("ReconsSuggest", c.reconsSuggest);
        m.put("ReconsTime", c.reconsTime);
        m.put("ExpertAnsImg", c.expertImgs);
        m.put("ReconsStatus", c.reconsStatus);
        m.put("ReconsVoiceTimes", c.reconsVoiceTimes);
        m.put("DoctorAnswerCaseVoiceUrl", c.answerVoice);
        m.put("DoctorAnswerCaseVoiceTimes", c.answerVoiceTime);
        m.put("ZhuiAnswerVoiceUrl", c.pumpVoice);
        m.put("ZhuiAnswerVoiceTimes", c.pumpVoiceTime);
        m.put("ExpertLables", tags(c.expertLabels));
        m.put("DoctorLables", tags(c.doctorLabels));
        m.put("SendStatus", sent(c.reconsStatus, c.reconsTime) ? 1 : 0);
        // the other side's phone ("number;note") depends on who looks, which this call doesn't say
        m.put("Mobile", "");
        m.put("DoctorHead", doctor.face);
        return m;
    }

    /** The head line of a record by its status. */
    private static String title(Case c) {
        switch (c.status) {
            case 0: return "病历未发送";
            case 1: return "患者已提交病历，请尽快受理";
            case 2: return c.consType == 1 ? "已回答，患者可在24小时内追问" : "已受理";
            case 3: return "已拒绝受理";
            case 4: return "已请患者补充病历";
            case 5: return "患者追问，请尽快回答";
            case 6: return "追问已回答，等待患者评价";
            case 11: return "咨询已完成";
            case 15: return "专家已接受会诊，等待专家意见";
            case 16: return "会诊已完成，等待患者评价";
            case 17: return "请填写医生补充意见后发送给专家";
            case 18: return "已发送给专家，等待专家接受";
            case 19: return "专家已拒绝";
            case 20: return "专家已回复，请填写复诊意见";
            case 21: return "专家已接受转诊";
            default: return "";
        }
    }

    /** CaseListResp of found (paged) with the patient's head data. */
    private Map<String, Object> caseList(Request r, long patientId, List<Case> found, long me) throws Reject {
        Store.User p = patientId == 0 ? null : store.user(patientId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("face", p == null ? "" : p.face);
        m.put("Name", p == null ? "" : p.displayName());
        m.put("totalNumber", found.size());
        m.put("Sex", p == null ? "" : p.sex);
        m.put("Age", p == null ? 0 : p.age);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Case c : r.page(found)) {
            rows.add(caseRow(c, me));
        }
        m.put("records", rows);
        return m;
    }

    /** CaseBean: one row of a record list. */
    private Map<String, Object> caseRow(Case c, long me) {
        Store.User doctor = store.user(c.doctorId);
        Store.User expert = c.expertId == 0 ? null : store.user(c.expertId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", c.patientName);
        m.put("DoctorName", doctor.name);
        m.put("DoctorHead", doctor.face);
        m.put("ClinicType", "");
        m.put("ConsType", c.consType);
        m.put("RecordId", c.recordId);
        m.put("DoctorType", c.expertId == me ? 3 : 2);
        m.put("ServiceId", "");
        m.put("ConsNumber", c.consNumber);
        m.put("UpdateTime", time(c.updateTime));
        m.put("RecordStatus", c.status);
        m.put("ExpertAcceptTime", time(c.expertAcceptTime));
        m.put("PatientGender", c.patientGender);
        m.put("PatientAge", c.patientAge);
        m.put("PatientName", c.patientName);
        m.put("PatientHead", headOf(c.patientId));
        m.put("Price", c.price);
        m.put("AcceptTime", c.acceptTime == 0 ? time(c.doctorAcceptTime) : time(c.acceptTime));
        m.put("BookTime", "");
        m.put("ConsulationTimes", 0);
        m.put("PlusTime", "");
        m.put("ClinicHospital", doctor.hospital);
        m.put("DocName", doctor.name);
        m.put("DocType", doctor.doctorType);
        m.put("ExpName", expert == null ? "" : expert.name);
        m.put("DoctorId", c.doctorId);
        m.put("ExpertId", c.expertId);
        m.put("ConsStatus", c.status);
        m.put("ReadStatus", c.readBy.contains(me) ? 1 : 0);
        m.put("ClassId", c.classId);
        m.put("ExpDocType", expert == null ? 0 : expert.doctorType);
        m.put("SendStatus", sent(c.reconsStatus, c.reconsTime) ? 1 : 0);
        return m;
    }

    /** PatientManageBean of an online patient, from the latest consultation with them. */
    private Map<String, Object> onlinePatient(Store.User p, Case c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Age", p.age > 0 ? p.age : c.patientAge);
        m.put("Head", p.face);
        m.put("Sex", p.sex.length() > 0 ? p.sex : c.patientGender);
        m.put("Disease", labelNames(c.doctorLabels));
        m.put("OfflineId", "");
        m.put("FansNo", String.valueOf(p.fansNo));
        m.put("Name", p.name.length() > 0 ? p.name : c.patientName);
        m.put("PatientId", (int) p.fansNo);
        m.put("Time", time(c.updateTime));
        return m;
    }

    /** PatientManageBean of an offline record. */
    private Map<String, Object> offlinePatient(Offline o) {
        Store.User p = registered(o);
        boolean patient = p != null;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Age", o.age);
        m.put("Head", patient ? p.face : "");
        m.put("Sex", o.gender);
        m.put("Disease", labelNames(o.labels));
        m.put("OfflineId", String.valueOf(o.offlineId));
        m.put("FansNo", patient ? String.valueOf(p.fansNo) : "");
        m.put("Name", o.name);
        m.put("PatientId", patient ? (int) p.fansNo : 0);
        m.put("Time", time(o.updateTime));
        return m;
    }

    /** PatientMangeLlistBean {patients, totalNumber, OfflineId}. */
    private static Map<String, Object> patientList(List<Map<String, Object>> patients, int total, long offlineId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("patients", patients);
        m.put("totalNumber", total);
        m.put("OfflineId", offlineId);
        return m;
    }

    /** PatientManageResp {totalNumber, patients} of rows (paged). */
    private static Map<String, Object> patientPage(Request r, List<Map<String, Object>> rows) throws Reject {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNumber", rows.size());
        m.put("patients", r.page(rows));
        return m;
    }

    /** UpLoadImagesResp {imgs}. */
    private static Map<String, Object> imgs(List<String> urls) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("imgs", urls);
        return m;
    }

    /** bean.PayResp {status, payResult}. */
    private static Map<String, Object> payResp(int status, Object payResult) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("payResult", payResult);
        return m;
    }

    /** CasePatientBean / CaseDoctorBean / CaseExpertBean. */
    private static Map<String, Object> person(Store.User u, String name) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", u == null ? "" : String.valueOf(u.fansNo));
        m.put("Name", name);
        m.put("Face", u == null ? "" : u.face);
        return m;
    }

    private Map<String, Object> tag(String id) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", id);
        m.put("Name", labels.get(id));
        return m;
    }

    private List<Map<String, Object>> tags(List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : ids) {
            out.add(tag(id));
        }
        return out;
    }

    private String labelNames(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(labels.get(id));
        }
        return sb.toString();
    }

    private static List<Map<String, Object>> imageList(String urls) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String u : splitUrls(urls)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Url", u);
            m.put("Width", 0);
            m.put("Height", 0);
            out.add(m);
        }
        return out;
    }

    // ================================================================== lookups and rules

    private Case caseById(long id) throws Reject {
        for (Case c : cases) {
            if (c.recordId == id) {
                return c;
            }
        }
        throw new Reject("病历不存在");
    }

    private Case caseByNumber(String number) throws Reject {
        for (Case c : cases) {
            if (c.consNumber.length() > 0 && c.consNumber.equals(number)) {
                return c;
            }
        }
        throw new Reject("会诊订单不存在：" + number);
    }

    /** c, when me is its doctor; Reject(notYours) otherwise. */
    private static Case doctors(Case c, long me, String notYours) throws Reject {
        if (c.doctorId != me) {
            throw new Reject(notYours);
        }
        return c;
    }

    /** c, when me is its expert. */
    private static Case experts(Case c, long me) throws Reject {
        if (c.expertId != me) {
            throw new Reject("这不是发给您的会诊");
        }
        return c;
    }

    private Offline offline(long id) throws Reject {
        for (Offline o : offlines) {
            if (o.offlineId == id) {
                return o;
            }
        }
        throw new Reject("就诊记录不存在");
    }

    private Offline offline(long id, long doctor) throws Reject {
        Offline o = offline(id);
        if (o.doctorId != doctor) {
            throw new Reject("这不是您的就诊记录");
        }
        return o;
    }

    /** The registered patient of an offline record's mobile number, or null. */
    private Store.User registered(Offline o) {
        Store.User p = o.patientMobile.length() == 0 ? null : store.userByPhone(o.patientMobile);
        return p != null && p.userType == 0 ? p : null;
    }

    /** A certified doctor or expert. */
    private Store.User doctor(long fansNo) throws Reject {
        Store.User u = store.requireUser(fansNo);
        if (u.userType != 1) {
            throw new Reject("该用户不是医生");
        }
        if (u.approved != 1) {
            throw new Reject("请先进行资质认证");
        }
        return u;
    }

    private Store.User expert(long fansNo) throws Reject {
        Store.User u = doctor(fansNo);
        if (u.doctorType != 3) {
            throw new Reject(u.name + "不是专家");
        }
        return u;
    }

    /** The consultations the doctor takes part in (as doctor or expert), drafts included, newest first. */
    private List<Case> mine(long fansNo) {
        return mine(fansNo, c -> true);
    }

    /** Those of mine(fansNo) that pass. */
    private List<Case> mine(long fansNo, Predicate<Case> pass) {
        List<Case> out = new ArrayList<Case>();
        for (Case c : cases) {
            if ((c.doctorId == fansNo || c.expertId == fansNo) && pass.test(c)) {
                out.add(c);
            }
        }
        return newestFirst(out);
    }

    /** The latest sent consultation with each patient among those of mine(fansNo) that pass. */
    private Collection<Case> latestPerPatient(long fansNo, Predicate<Case> pass) {
        Map<Long, Case> latest = new LinkedHashMap<Long, Case>();
        for (Case c : mine(fansNo, pass)) {
            if (c.status != 0 && c.patientId != 0 && !latest.containsKey(c.patientId)) {
                latest.put(c.patientId, c);
            }
        }
        return latest.values();
    }

    /** Whether the case carries the label (the doctor's or the expert's); any case when label is null. */
    private static boolean labelled(Case c, String label) {
        return label == null || c.doctorLabels.contains(label) || c.expertLabels.contains(label);
    }

    private static List<Case> newestFirst(List<Case> list) {
        List<Case> out = new ArrayList<Case>(list);
        Collections.sort(out, new Comparator<Case>() {
            @Override
            public int compare(Case a, Case b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
        return out;
    }

    /** Inbox tab of a case: 1 new or in progress, 2 follow-up questions, 3 finished, 0 none (draft). */
    private static int tab(Case c) {
        switch (c.status) {
            case 0:
                return 0;
            case 5:
                return 2;
            case 3: case 6: case 7: case 8: case 10: case 11: case 16: case 19: case 21:
                return 3;
            default:
                return 1;
        }
    }

    private static int unread(List<Case> list, long me) {
        for (Case c : list) {
            if (!c.readBy.contains(me)) {
                return 1;
            }
        }
        return 0;
    }

    /** The doctor takes the consultation and sends it to the expert at once (18). */
    private static void toExpert(Case c, long now) {
        c.doctorAcceptTime = now;
        c.doctorSendExpertTime = now;
        c.status = 18;
    }

    /** After a change: the one who made it has seen it, the others not yet. */
    private static void changed(Case c, long by) {
        c.updateTime = now();
        c.readBy.clear();
        if (by != 0) {
            c.readBy.add(by);
        }
    }

    private List<Offline> offlinesOf(long doctor) {
        List<Offline> out = new ArrayList<Offline>();
        for (Offline o : offlines) {
            if (o.doctorId == doctor) {
                out.add(o);
            }
        }
        Collections.sort(out, new Comparator<Offline>() {
            @Override
            public int compare(Offline a, Offline b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
        return out;
    }

    /** The price of the case's consultation now, as the price function (whoever serves it) gives it. */
    private int currentPrice(Case c) throws Reject {
        Map<String, Object> p = server.call("queryDoctorConsPrice",
                "doctorId", String.valueOf(c.doctorId),
                "patientId", String.valueOf(c.patientId),
                "consType", String.valueOf(c.consType),
                "expertId", c.expertId == 0 ? null : String.valueOf(c.expertId),
                "ClassId", c.classId.length() == 0 ? null : c.classId);
        try {
            return Integer.parseInt(String.valueOf(p.get("Price")).trim());
        } catch (NumberFormatException e) {
            throw new Reject("价格不正确：" + p.get("Price"));
        }
    }

    /** "0" or empty: every label; otherwise a known label id. */
    private String label(String id) throws Reject {
        if ("0".equals(id)) {
            return null;
        }
        if (!labels.containsKey(id)) {
            throw new Reject("标签不存在：" + id);
        }
        return id;
    }

    /** Comma list of known label ids (a trailing comma is allowed). */
    private List<String> labelIds(String list) throws Reject {
        List<String> out = new ArrayList<String>();
        for (String id : list.split(",")) {
            id = id.trim();
            if (id.length() == 0) {
                continue;
            }
            if (!labels.containsKey(id)) {
                throw new Reject("标签不存在：" + id);
            }
            if (!out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    /** The id of the label of that name, made when there is none. */
    private String ownLabel(String name) throws Reject {
        if (name.length() == 0 || name.length() > 10) {
            throw new Reject("标签名称为1到10个字");
        }
        for (Map.Entry<String, String> e : labels.entrySet()) {
            if (e.getValue().equals(name)) {
                return e.getKey();
            }
        }
        String id = String.valueOf(++lastLabelId);
        labels.put(id, name);
        return id;
    }

    /** Whether a follow-up reminder of that date has gone out (its time has come). */
    private static boolean sent(int reconsStatus, String reconsTime) {
        if (reconsStatus != 1 || reconsTime.length() == 0) {
            return false;
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(reconsTime).getTime() <= now();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** The pictures an upload keeps (inImgs) and the new ones it sends. */
    private List<String> keptAndNew(Request r) throws Reject {
        List<String> urls = splitUrls(text(r, "inImgs", ""));
        urls.addAll(saveImages(r));
        return urls;
    }

    private List<String> saveImages(Request r) throws Reject {
        List<String> urls = new ArrayList<String>();
        for (Request.Part p : r.files()) {
            if (!p.name.startsWith("image")) {
                continue;
            }
            if (p.bytes.length == 0) {
                throw new Reject("图片文件为空：" + p.fileName);
            }
            urls.add(save(p.fileName, p.bytes));
        }
        return urls;
    }

    private String save(String name, byte[] bytes) throws Reject {
        try {
            return store.saveFile(name, bytes);
        } catch (IOException e) {
            throw new Reject("文件保存失败：" + e.getMessage());
        }
    }

    private String headOf(long fansNo) {
        Store.User u = fansNo == 0 ? null : store.user(fansNo);
        return u == null ? "" : u.face;
    }

    /** Comma list to its URLs; "null" (the app's "none left") and empty parts are dropped. */
    private static List<String> splitUrls(String list) {
        List<String> out = new ArrayList<String>();
        if (list == null) {
            return out;
        }
        for (String s : list.split(",")) {
            s = s.trim();
            if (s.length() > 0 && !"null".equals(s)) {
                out.add(s);
            }
        }
        return out;
    }

    private static String joinUrls(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        for (String u : urls) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(u);
        }
        return sb.toString();
    }

    /** The record's description, picture lists and questions, where sent. */
    private static void recordTexts(Request r, Case c) {
        c.description = text(r, "description", c.description);
        c.huaYanImgs = text(r, "huaYanImgs", c.huaYanImgs);
        c.yingXiangImgs = text(r, "yingXiangImgs", c.yingXiangImgs);
        c.huanChuImgs = text(r, "huanChuImgs", c.huanChuImgs);
        c.medicalImgs = text(r, "medicalImgs", c.medicalImgs);
        c.questionOne = text(r, "questionOne", c.questionOne);
        c.questionTwo = text(r, "questionTwo", c.questionTwo);
        c.questionThree = text(r, "questionThree", c.questionThree);
    }

    /** The mobile number sent under name. */
    private static String mobile(Request r, String name) throws Reject {
        String phone = r.str(name);
        if (!phone.matches("1\\d{10}")) {
            throw new Reject("请输入正确的手机号");
        }
        return phone;
    }

    /** The age sent under name. */
    private static int age(Request r, String name) throws Reject {
        int age = r.integer(name);
        if (age < 0 || age > 150) {
            throw new Reject("请输入正确的年龄");
        }
        return age;
    }

    /** Reject(missing) when neither an answer nor a voice (voiceUrl) is sent. */
    private static void needAnswer(Request r, String missing) throws Reject {
        if (!r.has("answer") && !r.has("voiceUrl")) {
            throw new Reject(missing);
        }
    }

    /** The value sent under name, or def when it is absent or empty. */
    private static String text(Request r, String name, String def) {
        String v = r.opt(name);
        return v == null ? def : v;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Epoch milliseconds as text ("" when unset), as the countdowns parse them. */
    private static String stamp(long t) {
        return t == 0 ? "" : String.valueOf(t);
    }

    private static String time(long t) {
        return t == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t));
    }

    // ================================================================== seed

    @SuppressWarnings("unchecked")
    private void seed() throws IOException {
        Map<String, Object> seed = (Map<String, Object>) store.readSeed("consultations.json");
        for (Map<String, Object> l : (List<Map<String, Object>>) seed.get("labels")) {
            labels.put(String.valueOf(l.get("Id")), String.valueOf(l.get("Name")));
            systemLabels.add(String.valueOf(l.get("Id")));
        }
        for (Map<String, Object> p : (List<Map<String, Object>>) seed.get("patients")) {
            String phone = String.valueOf(p.get("phone"));
            if (store.userByPhone(phone) != null) {
                continue;
            }
            Store.User u = store.addUser(phone, 0);
            u.name = String.valueOf(p.get("name"));
            u.nickName = String.valueOf(p.get("nickName"));
            u.sex = String.valueOf(p.get("sex"));
            u.fansSex = u.sex;
            u.age = num(p, "age");
            u.city = String.valueOf(p.get("city"));
            u.invitedBy = p.containsKey("invitedBy") ? num(p, "invitedBy") : 0;
        }
        long now = now();
        for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("cases")) {
            Case c = new Case();
            c.recordId = ++lastRecordId;
            c.consNumber = String.valueOf(800000 + c.recordId);
            Store.User p = seedPatient(s);
            c.patientId = p.fansNo;
            c.patientName = p.name;
            c.patientGender = p.sex;
            c.patientAge = p.age;
            c.patientPhone = p.phone;
            c.doctorId = seedUser(num(s, "doctorId")).fansNo;
            c.expertId = s.containsKey("expertId") ? seedUser(num(s, "expertId")).fansNo : 0;
            c.consType = num(s, "consType");
            c.status = num(s, "status");
            c.price = num(s, "price");
            c.paid = true;
            c.description = str(s, "description");
            c.questionOne = str(s, "questionOne");
            c.questionTwo = str(s, "questionTwo");
            c.huaYanImgs = str(s, "huaYanImgs");
            c.answer = str(s, "answer");
            c.pumpOne = str(s, "pumpOne");
            c.pumpTwo = str(s, "pumpTwo");
            c.doctorSupply = str(s, "doctorSupply");
            c.expertAnswer = str(s, "expertAnswer");
            c.comment = str(s, "comment");
            c.satisfyType = str(s, "satisfyType");
            c.reconsStatus = s.containsKey("reconsStatus") ? num(s, "reconsStatus") : 0;
            c.reconsTime = str(s, "reconsTime");
            c.reconsSuggest = str(s, "reconsSuggest");
            if (s.containsKey("labels")) {
                for (Object id : (List<Object>) s.get("labels")) {
                    c.doctorLabels.add(String.valueOf(id));
                }
            }
            c.applyTime = ago(s, "applyMinutesAgo", now);
            c.acceptTime = ago(s, "acceptMinutesAgo", now);
            c.zhuiTime = ago(s, "zhuiMinutesAgo", now);
            c.finishTime = ago(s, "finishMinutesAgo", now);
            c.doctorAcceptTime = ago(s, "doctorAcceptMinutesAgo", now);
            c.doctorSendExpertTime = ago(s, "sendExpertMinutesAgo", now);
            c.expertAcceptTime = ago(s, "expertAcceptMinutesAgo", now);
            c.expertAnswerTime = ago(s, "expertAnswerMinutesAgo", now);
            c.updateTime = Math.max(Math.max(Math.max(c.applyTime, c.acceptTime), Math.max(c.zhuiTime, c.finishTime)),
                    Math.max(Math.max(c.doctorSendExpertTime, c.expertAcceptTime), c.expertAnswerTime));
            cases.add(c);
        }
        for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("offline")) {
            Offline o = new Offline();
            o.offlineId = ++lastOfflineId;
            o.doctorId = seedUser(num(s, "doctorId")).fansNo;
            o.patientMobile = str(s, "patientMobile");
            o.name = str(s, "name");
            o.gender = str(s, "gender");
            o.age = num(s, "age");
            o.mark = str(s, "mark");
            o.reconsTime = str(s, "reconsTime");
            o.reconsSuggest = str(s, "reconsSuggest");
            for (Object id : (List<Object>) s.get("labels")) {
                o.labels.add(String.valueOf(id));
            }
            o.updateTime = ago(s, "minutesAgo", now);
            offlines.add(o);
        }
    }

    private Store.User seedUser(long fansNo) throws IOException {
        Store.User u = store.user(fansNo);
        if (u == null) {
            throw new IOException("consultations.json: no account " + fansNo);
        }
        return u;
    }

    private Store.User seedPatient(Map<String, Object> s) throws IOException {
        Store.User u = store.userByPhone(str(s, "patient"));
        if (u == null || u.userType != 0) {
            throw new IOException("consultations.json: no patient " + s.get("patient"));
        }
        return u;
    }

    private static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long ago(Map<String, Object> m, String key, long now) {
        return m.containsKey(key) ? now - ((Number) m.get(key)).longValue() * MINUTE : 0;
    }
}
