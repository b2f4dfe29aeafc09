package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Membership cards, members and the services doctors ask for patients (a
 * member card's services and the expert-service requests without a card) and the payment calls of
 * the membership screens (memberPay, payCardOk, payBackAgain). Form keys are those of
 * CommonReq and PayReq; reply keys those of the beans the screens read (VIP*Bean, CardInfoBean,
 * PatListBean, ServicePatientListBean ...).
 *
 * Seeded from membership.json: card types, service items, a few member cards with their patients,
 * and services with and without a card.
 *
 * Payment: a card whose type costs nothing is opened by payCardOk; a paid card gets a WeChat
 * order from memberPay and stays unpaid, as nothing here (nor the WeChat stand-in) ever pays.
 */
public class MembershipFunctions {

    private static final String PHONE = "1\\d{10}";
    private static final Pattern IMAGE_PART = Pattern.compile("image(\\d+)");
    /** Labels of a service's Status 0, 1, 2 (VIPInitServiceBean.Title). */
    private static final String[] SERVICE_TITLES = {
            "服务已发送，客服将在24小时内与您联系", "客服已受理", "服务已结束"};

    // ------------------------------------------------------------------ records

    /** A membership card: a member's file and care team. */
    static class Card {
        long id;
        int cardType;
        long doctorId;
        long expertId;
        /** Who made the file (MyFansNo). */
        long creatorId;
        String patientPhone = "";
        long patientId;
        String name = "";
        String gender = "";
        String age = "";
        String description = "";
        String need = "";
        /** Comma list of picture addresses. */
        String images = "";
        int price;
        boolean paid;
        String program = "";
        String[] reconsTime = {"", "", "", ""};
        String[] reconsSuggest = {"", "", "", ""};
        String createTime = "";
        String updateTime = "";
        /** WeChat order of memberPay, "" before one was asked for. */
        String orderNumber = "";
        /** Team members who have not opened the card since its last change (the red dot). */
        Set<Long> unseen = new HashSet<Long>();
    }

    /**
     * A service a doctor asks for a patient, with an expert: for the patient's member card
     * (sendService) or without one (sendServiceNoCard, the expert-service request).
     */
    static class Service {
        long id;
        /** 0 for a service sent without a card (sendServiceNoCard). */
        long cardId;
        long doctorId;
        long expertId;
        long patientId;
        /** The patient's account, for a seeded service without a card. */
        String patientPhone = "";
        String patientName = "";
        String gender = "";
        String age = "";
        String doctorName = "";
        String expertName = "";
        /** Comma list of service item ids. */
        String ids = "";
        String docNeed = "";
        String patNeed = "";
        String expNeed = "";
        String need = "";
        String description = "";
        String images = "";
        /** 0 sent, 1 accepted by customer service, 2 ended. */
        int status;
        /** The state shown, when not the status's own title (a request without a card). */
        String title = "";
        String customerReply = "";
        String replyTime = "";
        /** 0 not rated, 1 very satisfied .. 4 unsatisfied. */
        int satisfaction;
        String createTime = "";
        String updateTime = "";
    }

    /** A patient the seed names by phone (an account is made for each). */
    static class SeedPatient {
        String phone = "";
        String name = "";
        String sex = "";
        int age;
    }

    static class Seed {
        List<Map<String, Object>> cardTypes = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> serviceItems = new ArrayList<Map<String, Object>>();
        List<SeedPatient> patients = new ArrayList<SeedPatient>();
        List<Card> cards = new ArrayList<Card>();
        List<Service> services = new ArrayList<Service>();
    }

    private final Store store;
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, Object>> cardTypes;
    private final List<Map<String, Object>> serviceItems;
    private final Map<Long, Card> cards = new LinkedHashMap<Long, Card>();
    private final Map<Long, Service> services = new LinkedHashMap<Long, Service>();
    private long lastCardId;
    private long lastServiceId;
    private long lastOrder;

    public MembershipFunctions(Store store) throws IOException {
        this.store = store;
        Seed seed = gson.fromJson(gson.toJsonTree(store.readSeed("membership.json")), Seed.class);
        cardTypes = seed.cardTypes;
        serviceItems = seed.serviceItems;
        for (SeedPatient p : seed.patients) {
            Store.User u = store.userByPhone(p.phone);
            if (u == null) {
                u = store.addUser(p.phone, 0);
                u.name = p.name;
                u.sex = p.sex;
                u.fansSex = p.sex;
                u.age = p.age;
            }
        }
        for (Card c : seed.cards) {
            Store.User patient = store.userByPhone(c.patientPhone);
            if (patient == null) {
                throw new IOException("membership.json: no account for " + c.patientPhone);
            }
            c.patientId = patient.fansNo;
            try {
                c.price = price(cardType(c.cardType));
            } catch (Reject e) {
                throw new IOException("membership.json: card " + c.id + ": " + e.getMessage());
            }
            cards.put(c.id, c);
            lastCardId = Math.max(lastCardId, c.id);
        }
        for (Service s : seed.services) {
            Card c = cards.get(s.cardId);
            if (c == null) {
                Store.User patient = store.userByPhone(s.patientPhone);
                if (patient == null) {
                    throw new IOException("membership.json: no account for " + s.patientPhone);
                }
                s.patientId = patient.fansNo;
                s.patientName = patient.name;
                s.doctorName = nameOf(s.doctorId);
                s.expertName = nameOf(s.expertId);
            } else {
                s.doctorId = c.doctorId;
                s.expertId = c.expertId;
                s.patientId = c.patientId;
                s.patientName = c.name;
                s.gender = c.gender;
                s.age = c.age;
                s.doctorName = nameOf(c.doctorId);
                s.expertName = nameOf(c.expertId);
            }
            if (s.updateTime.length() == 0) {
                s.updateTime = s.replyTime.length() > 0 ? s.replyTime : s.createTime;
            }
            services.put(s.id, s);
            lastServiceId = Math.max(lastServiceId, s.id);
        }
    }

    public void register(LocalServer server) {
        server.on("queryCardType", this::queryCardType);
        server.on("saveCard", this::saveCard);
        server.onUpload("saveCard", this::saveCard);
        server.on("memberPay", this::memberPay);
        server.on("payCardOk", this::payCardOk);
        server.on("payBackAgain", this::payBackAgain);
        server.on("queryMyMembers", this::queryMyMembers);
        server.on("searchMyMembers", this::searchMyMembers);
        server.on("indexMemberService", this::indexMemberService);
        server.on("saveProgram", this::saveProgram);
        server.on("queryServiceById", this::queryServiceById);
        server.on("sendService", this::sendService);
        server.onUpload("sendServiceNoCard", this::sendServiceNoCard);
        server.on("saveSatisfaction", this::saveSatisfaction);
        server.on("queryServiceList", this::queryServiceList);
        server.on("queryServicePatList", this::queryServicePatList);
    }

    // ------------------------------------------------------------------ cards

    /** (no fields): CardInfoListBean {CardInfo: [CardInfoBean]}. */
    Object queryCardType(Request r) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CardInfo", cardTypes);
        return m;
    }

    /**
     * PatientMobile, Age, DoctorId, MyFansNo (the one filling in the file), DoctorName, FansNo (the
     * patient's own account, patient build only), ExpertId, ExpertName, CardType, Need, Name,
     * Gender, Description, and the pictures image0.. (upload host): makes an unpaid card of that
     * type and returns IDBean {Id}. The patient is the account of PatientMobile (FansNo when
     * given); a phone without an account gets a patient account.
     */
    Object saveCard(Request r) throws Reject {
        Store.User creator = store.requireUser(r.id("MyFansNo"));
        Map<String, Object> type = cardType(r.integer("CardType"));
        Store.User doctor = doctor(r.id("DoctorId"));
        Store.User expert = null;
        int cardType = r.integer("CardType");
        if (cardType != 1) {
            if (!r.has("ExpertId")) {
                throw new Reject("请选择专家");
            }
            expert = doctor(r.id("ExpertId"));
            if (expert.doctorType != 3) {
                throw new Reject("所选专家不是认证专家");
            }
        }
        String name = r.str("Name");
        String phone = r.str("PatientMobile");
        if (!phone.matches(PHONE)) {
            throw new Reject("手机号格式不正确");
        }
        int age = r.integer("Age");
        if (age < 0 || age > 150) {
            throw new Reject("请填写真实年龄");
        }
        String gender = r.str("Gender");
        if (!gender.equals("男") && !gender.equals("女")) {
            throw new Reject("性别只能是男或女");
        }
        Store.User patient;
        if (r.has("FansNo")) {
            patient = store.requireUser(r.id("FansNo"));
        } else {
            patient = store.userByPhone(phone);
            if (patient == null) {
                patient = store.addUser(phone, 0);
                patient.name = name;
                patient.sex = gender;
                patient.fansSex = gender;
                patient.age = age;
            }
        }
        if (creator.fansNo != doctor.fansNo && (expert == null || creator.fansNo != expert.fansNo)
                && creator.fansNo != patient.fansNo) {
            throw new Reject("只能为自己的服务团队创建会员档案");
        }
        Card c = new Card();
        c.id = ++lastCardId;
        c.cardType = cardType;
        c.price = price(type);
        c.doctorId = doctor.fansNo;
        c.expertId = expert == null ? 0 : expert.fansNo;
        c.creatorId = creator.fansNo;
        c.patientPhone = phone;
        c.patientId = patient.fansNo;
        c.name = name;
        c.gender = gender;
        c.age = String.valueOf(age);
        c.description = r.opt("Description") == null ? "" : r.opt("Description");
        c.need = r.opt("Need") == null ? "" : r.opt("Need");
        c.images = join(saveParts(r, IMAGE_PART, 0, Integer.MAX_VALUE));
        c.createTime = Store.now();
        c.updateTime = c.createTime;
        cards.put(c.id, c);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", String.valueOf(c.id));
        return m;
    }

    /**
     * Id (card), FansNo, DoctorId, ExpertId, PayType (2 WeChat), CardType, Ip, PayPrice: PayResp.
     * A card of a free type is opened at once (status 1, nothing to pay). Otherwise the price
     * must be the card's, and a WeChat order is made (status 0 with payResult); the card stays
     * unpaid until a payment arrives, which never happens here.
     */
    Object memberPay(Request r) throws Reject {
        Card c = card(r.id("Id"));
        Store.User payer = store.requireUser(r.id("FansNo"));
        requireTeam(c, payer.fansNo);
        if (c.paid) {
            throw new Reject("该会员卡已开通，无需重复支付");
        }
        if (r.integer("CardType") != c.cardType) {
            throw new Reject("会员卡类型不一致，请重新选择");
        }
        if (r.integer("PayType") != 2) {
            throw new Reject("不支持的支付方式");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (c.price == 0) {
            open(c, payer.fansNo);
            m.put("status", 1);
            m.put("payResult", null);
            return m;
        }
        if (r.integer("PayPrice") != c.price) {
            throw new Reject("会员卡价格已变更，请重新下单");
        }
        if (c.orderNumber.length() == 0) {
            c.orderNumber = String.format("M%s%04d", Store.now().replaceAll("\\D", ""), ++lastOrder);
        }
        Map<String, Object> pay = new LinkedHashMap<String, Object>();
        pay.put("Appid", "wx5d1c0e8a4f2b7c90");
        pay.put("Partnerid", "1230004561");
        pay.put("Prepayid", "wx" + c.orderNumber.substring(1) + hex(8));
        pay.put("Ext", "Sign=WXPay");
        pay.put("Noncestr", hex(16));
        pay.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("Sign", sign(pay));
        pay.put("UnionPayNumber", c.orderNumber);
        m.put("status", 0);
        m.put("payResult", pay);
        return m;
    }

    /** Id, FansNo: opens a card whose type costs nothing (the free path of the pay screen). */
    Object payCardOk(Request r) throws Reject {
        Card c = card(r.id("Id"));
        Store.User u = store.requireUser(r.id("FansNo"));
        requireTeam(c, u.fansNo);
        if (!c.paid) {
            if (c.price > 0) {
                throw new Reject("该会员卡需支付" + c.price + "元后才能开通");
            }
            open(c, u.fansNo);
        }
        return null;
    }

    /** FansNo, Id, unionPayNumber: VIPPayResultBean {status}: 0 the card is paid, 1 not (yet). */
    Object payBackAgain(Request r) throws Reject {
        Card c = card(r.id("Id"));
        requireTeam(c, store.requireUser(r.id("FansNo")).fansNo);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", c.paid ? 0 : 1);
        return m;
    }

    /**
     * DoctorId, MemberType (1 doctor-card members, 2 members of the expert cards), paging:
     * VIPMyMemberListBean {RedDot, members, totalNumber} of the opened cards the doctor is on,
     * newest first. RedDot: some member of the doctor has news.
     */
    Object queryMyMembers(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("DoctorId"));
        int memberType = r.integer("MemberType");
        if (memberType != 1 && memberType != 2) {
            throw new Reject("参数格式不正确：MemberType");
        }
        List<Card> mine = new ArrayList<Card>();
        for (Card c : myCards(u.fansNo)) {
            if ((memberType == 1) == (c.cardType == 1)) {
                mine.add(c);
            }
        }
        return memberList(u.fansNo, mine, r.page(mine));
    }

    /** FansNo, PatientName: the opened cards of the doctor whose member's name contains the text. */
    Object searchMyMembers(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        String key = r.str("PatientName").trim();
        List<Card> found = new ArrayList<Card>();
        for (Card c : myCards(u.fansNo)) {
            if (c.name.contains(key)) {
                found.add(c);
            }
        }
        return memberList(u.fansNo, found, found);
    }

    /**
     * FansNo, Id (card), paging: VIPServiceBean {CardInfo, Services (newest first), ServiceName,
     * totalNumber} for a member of the card's team; clears the card's news for that member.
     */
    Object indexMemberService(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Card c = card(r.id("Id"));
        requireTeam(c, u.fansNo);
        c.unseen.remove(u.fansNo);
        List<Service> list = new ArrayList<Service>();
        for (Service s : services.values()) {
            if (s.cardId == c.id) {
                list.add(s);
            }
        }
        newestFirst(list);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Service s : r.page(list)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("PatientName", s.patientName);
            m.put("ExpertName", s.expertName);
            m.put("Gender", s.gender);
            m.put("Age", s.age);
            m.put("DoctorName", s.doctorName);
            m.put("ServiceId", String.valueOf(s.id));
            m.put("ReplyTime", s.replyTime);
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CardInfo", cardInfo(c));
        m.put("Services", rows);
        m.put("ServiceName", serviceItems);
        m.put("totalNumber", list.size());
        return m;
    }

    /**
     * Id (card), Program, ReconsTime1..4, ReconsSuggest1..4: stores the fields that are sent (the
     * visit screen sends one time and suggestion, the service screen the plan and all times).
     */
    Object saveProgram(Request r) throws Reject {
        Card c = card(r.id("Id"));
        if (!c.paid) {
            throw new Reject("会员卡尚未开通");
        }
        boolean any = false;
        if (r.has("Program")) {
            c.program = r.str("Program");
            any = true;
        }
        for (int i = 0; i < 4; i++) {
            if (r.has("ReconsTime" + (i + 1))) {
                c.reconsTime[i] = r.str("ReconsTime" + (i + 1));
                any = true;
            }
            if (r.has("ReconsSuggest" + (i + 1))) {
                c.reconsSuggest[i] = r.str("ReconsSuggest" + (i + 1));
                any = true;
            }
        }
        if (!any) {
            throw new Reject("没有需要保存的内容");
        }
        changed(c, 0);
        return null;
    }

    // ------------------------------------------------------------------ services

    /**
     * ServiceId: VIPServiceInitRespBean {service, ServiceName}: the service items of the cards, none
     * for a request without a card.
     */
    Object queryServiceById(Request r) throws Reject {
        Service s = service(r.id("ServiceId"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("service", serviceInfo(s));
        m.put("ServiceName", s.cardId == 0 ? new ArrayList<Object>() : serviceItems);
        return m;
    }

    /**
     * Age, DocNeed, DoctorName, ExpertName, PatientName, PatNeed, Gender, DoctorId, ExpertId, Ids
     * (comma list of service items), PatinetId: a service for the member's opened card of that
     * doctor (and expert).
     */
    Object sendService(Request r) throws Reject {
        Store.User doctor = store.requireUser(r.id("DoctorId"));
        long patientId = r.id("PatinetId");
        long expertId = r.optId(0, "ExpertId");
        Card card = null;
        for (Card c : cards.values()) {
            if (c.paid && c.patientId == patientId && c.doctorId == doctor.fansNo
                    && (expertId == 0 || c.expertId == expertId)
                    && (card == null || c.id > card.id)) {
                card = c;
            }
        }
        if (card == null) {
            throw new Reject("该患者没有已开通的会员卡");
        }
        Service s = newService(r, r.str("Ids"), card.doctorId, card.expertId, card.patientId);
        s.cardId = card.id;
        s.patientName = card.name;
        s.gender = card.gender;
        s.age = card.age;
        s.description = card.description;
        s.need = card.need;
        s.images = card.images;
        changed(card, 0);
        return null;
    }

    /**
     * Upload host: DoctorId, DocNeed, DoctorName, PatientName, PatNeed, PatinetId (may be empty),
     * ExpNeed, ExpertId (an expert), ExpertName, Age, Gender, Description, Need, pictures
     * image0..: a service request without a card; a patient sent without an id is known by the
     * name sent.
     */
    Object sendServiceNoCard(Request r) throws Reject {
        Store.User doctor = doctor(r.id("DoctorId"));
        Store.User expert = doctor(r.id("ExpertId"));
        if (expert.doctorType != 3) {
            throw new Reject(expert.name + "不是专家");
        }
        long patientId = r.optId(0, "PatinetId");
        if (patientId != 0) {
            store.requireUser(patientId);
        }
        String patientName = r.str("PatientName").trim();
        String age = r.str("Age").trim();
        if (!age.matches("\\d{1,3}")) {
            throw new Reject("请输入正确的年龄");
        }
        String gender = r.str("Gender");
        String description = r.str("Description");
        String need = r.str("Need");
        List<String> images = saveParts(r, IMAGE_PART, 0, Integer.MAX_VALUE);
        if (images.isEmpty()) {
            throw new Reject("请选择病情图片");
        }
        Service s = newService(r, "", doctor.fansNo, expert.fansNo, patientId);
        s.patientName = patientName;
        s.gender = gender;
        s.age = age;
        s.description = description;
        s.need = need;
        s.images = join(images);
        s.title = "等待专家受理";
        return null;
    }

    /** ServiceId, Satisfaction (1..4): rates a service once. */
    Object saveSatisfaction(Request r) throws Reject {
        Service s = service(r.id("ServiceId"));
        int sat = r.integer("Satisfaction");
        if (sat < 1 || sat > 4) {
            throw new Reject("参数格式不正确：Satisfaction");
        }
        if (s.satisfaction != 0) {
            throw new Reject("该服务已评价");
        }
        s.satisfaction = sat;
        s.updateTime = Store.now();
        return null;
    }

    /**
     * PatientId, paging: ServicePatientListBean {totalNumber, serviceList} of the patient, newest
     * first; a doctor's id also lists the requests he made for patients without an account.
     */
    Object queryServiceList(Request r) throws Reject {
        long patientId = r.id("PatientId");
        List<Service> list = new ArrayList<Service>();
        for (Service s : services.values()) {
            if (s.patientId == patientId || s.patientId == 0 && s.doctorId == patientId) {
                list.add(s);
            }
        }
        newestFirst(list);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Service s : r.page(list)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("ServiceId", String.valueOf(s.id));
            m.put("ConsNumber", String.valueOf(s.id));
            m.put("DoctorId", String.valueOf(s.doctorId));
            m.put("DoctorName", s.doctorName);
            m.put("DocName", s.doctorName);
            m.put("DoctorHead", faceOf(s.doctorId));
            m.put("ExpertName", s.expertName);
            m.put("ExpName", s.expertName);
            m.put("PatientId", String.valueOf(s.patientId));
            m.put("PatientName", s.patientName);
            m.put("PatientHead", faceOf(s.patientId));
            m.put("PatientGender", s.gender);
            m.put("PatientAge", s.age);
            m.put("Gender", s.gender);
            m.put("Age", s.age);
            m.put("CreateTime", s.createTime);
            m.put("UpdateTime", s.updateTime);
            m.put("ReplyTime", s.replyTime);
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNumber", list.size());
        m.put("serviceList", rows);
        return m;
    }

    /**
     * PatName (filter, may be empty), DoctorId, paging: PatListBean {totalNumber, patList} of the
     * patients with services on which the doctor is doctor or expert, latest service first; a
     * patient without an account is listed under the id of the doctor who made the request.
     */
    Object queryServicePatList(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("DoctorId"));
        String key = r.opt("PatName") == null ? "" : r.opt("PatName").trim();
        List<Service> list = new ArrayList<Service>();
        for (Service s : services.values()) {
            if ((s.doctorId == u.fansNo || s.expertId == u.fansNo) && s.patientName.contains(key)) {
                list.add(s);
            }
        }
        newestFirst(list);
        Map<String, Map<String, Object>> patients = new LinkedHashMap<String, Map<String, Object>>();
        for (Service s : list) {
            String k = s.patientId != 0 ? String.valueOf(s.patientId) : s.doctorId + ":" + s.patientName;
            if (patients.containsKey(k)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("PatientId", String.valueOf(s.patientId != 0 ? s.patientId : s.doctorId));
            m.put("PatientName", s.patientName);
            m.put("PatientHead", faceOf(s.patientId));
            m.put("Gender", s.gender);
            m.put("Age", s.age);
            m.put("Time", s.updateTime);
            patients.put(k, m);
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(patients.values());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("totalNumber", all.size());
        m.put("patList", r.page(all));
        return m;
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> cardType(int type) throws Reject {
        for (Map<String, Object> t : cardTypes) {
            if (((Number) t.get("CardType")).intValue() == type) {
                return t;
            }
        }
        throw new Reject("没有这种会员卡");
    }

    private static int price(Map<String, Object> type) {
        return ((Number) type.get("Price")).intValue();
    }

    private Card card(long id) throws Reject {
        Card c = cards.get(id);
        if (c == null) {
            throw new Reject("会员档案不存在");
        }
        return c;
    }

    private Service service(long id) throws Reject {
        Service s = services.get(id);
        if (s == null) {
            throw new Reject("服务不存在");
        }
        return s;
    }

    /** A certified doctor (or expert) account. */
    private Store.User doctor(long fansNo) throws Reject {
        Store.User u = store.requireUser(fansNo);
        if (u.userType != 1 || u.doctorType < 1) {
            throw new Reject("该用户不是医生");
        }
        return u;
    }

    private void requireTeam(Card c, long fansNo) throws Reject {
        if (fansNo != c.doctorId && fansNo != c.expertId && fansNo != c.patientId && fansNo != c.creatorId) {
            throw new Reject("您不在该会员的服务团队中");
        }
    }

    /** Marks a card paid and tells the team. */
    private void open(Card c, long by) {
        c.paid = true;
        changed(c, by);
    }

    /** The card changed: news for its doctor and expert other than the one who made the change. */
    private void changed(Card c, long by) {
        c.updateTime = Store.now();
        for (long id : new long[]{c.doctorId, c.expertId}) {
            if (id != 0 && id != by) {
                c.unseen.add(id);
            }
        }
    }

    /** Opened cards on which the doctor is doctor or expert, newest first. */
    private List<Card> myCards(long fansNo) {
        List<Card> out = new ArrayList<Card>();
        for (Card c : cards.values()) {
            if (c.paid && (c.doctorId == fansNo || c.expertId == fansNo)) {
                out.add(c);
            }
        }
        Collections.sort(out, new Comparator<Card>() {
            @Override
            public int compare(Card a, Card b) {
                return Long.compare(b.id, a.id);
            }
        });
        return out;
    }

    private Map<String, Object> memberList(long fansNo, List<Card> all, List<Card> page) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Card c : page) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Name", c.name);
            m.put("Id", String.valueOf(c.id));
            m.put("Gender", c.gender);
            m.put("Age", c.age);
            m.put("PatientId", String.valueOf(c.patientId));
            m.put("Head", faceOf(c.patientId));
            m.put("RedDot", c.unseen.contains(fansNo) ? 1 : 0);
            rows.add(m);
        }
        int dot = 0;
        for (Card c : myCards(fansNo)) {
            if (c.unseen.contains(fansNo)) {
                dot = 1;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("RedDot", dot);
        m.put("members", rows);
        m.put("totalNumber", all.size());
        return m;
    }

    /** VIPServiceCardInfoBean. */
    private Map<String, Object> cardInfo(Card c) throws Reject {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", String.valueOf(c.id));
        m.put("Name", c.name);
        m.put("Phone", String.valueOf(cardType(c.cardType).get("Phone")));
        m.put("Description", c.description);
        m.put("CardType", String.valueOf(c.cardType));
        m.put("ExpertId", c.expertId == 0 ? "" : String.valueOf(c.expertId));
        m.put("PatientId", String.valueOf(c.patientId));
        m.put("Status", c.paid ? 1 : 0);
        m.put("DoctorId", String.valueOf(c.doctorId));
        m.put("Images", c.images);
        m.put("Need", c.need);
        m.put("Program", c.program);
        for (int i = 0; i < 4; i++) {
            m.put("ReconsTime" + (i + 1), c.reconsTime[i]);
            m.put("ReconsSuggest" + (i + 1), c.reconsSuggest[i]);
        }
        m.put("PatientMobile", c.patientPhone);
        m.put("CreateTime", c.createTime);
        m.put("UpdateTime", c.updateTime);
        m.put("ExpertName", nameOf(c.expertId));
        m.put("Gender", c.gender);
        m.put("Age", c.age);
        m.put("Head", faceOf(c.patientId));
        m.put("DoctorName", nameOf(c.doctorId));
        m.put("DoctorFace", faceOf(c.doctorId));
        m.put("ExpertFace", faceOf(c.expertId));
        m.put("PatientFace", faceOf(c.patientId));
        return m;
    }

    /** VIPInitServiceBean. */
    private Map<String, Object> serviceInfo(Service s) {
        Card c = cards.get(s.cardId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ServiceId", String.valueOf(s.id));
        m.put("CardType", c == null ? "" : String.valueOf(c.cardType));
        m.put("DoctorId", String.valueOf(s.doctorId));
        m.put("ExpertId", s.expertId == 0 ? "" : String.valueOf(s.expertId));
        m.put("PatientId", s.patientId == 0 ? "" : String.valueOf(s.patientId));
        m.put("Ids", s.ids);
        m.put("DoctorName", s.doctorName);
        m.put("ExpertName", s.expertName);
        m.put("PatientName", s.patientName);
        m.put("Gender", s.gender);
        m.put("Age", s.age);
        m.put("Need", s.need);
        m.put("Description", s.description);
        m.put("Images", s.images);
        m.put("DocNeed", s.docNeed);
        m.put("ExpNeed", s.expNeed);
        m.put("PatNeed", s.patNeed);
        m.put("Status", s.status);
        m.put("Title", s.title.length() > 0 ? s.title : SERVICE_TITLES[s.status]);
        m.put("CustomerReply", s.customerReply);
        m.put("ReplyTime", s.replyTime);
        m.put("CreateTime", s.createTime);
        m.put("DoctorFace", faceOf(s.doctorId));
        m.put("ExpertFace", faceOf(s.expertId));
        m.put("PatientFace", faceOf(s.patientId));
        m.put("Satisfaction", s.satisfaction);
        return m;
    }

    /** The fields both service calls share: Ids (service items; none without a card), the needs, the team's names. */
    private Service newService(Request r, String ids, long doctorId, long expertId, long patientId) throws Reject {
        ids = ids.replace(" ", "");
        Set<String> known = new HashSet<String>();
        for (Map<String, Object> item : serviceItems) {
            known.add(String.valueOf(item.get("Id")));
        }
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            if (!known.contains(id)) {
                throw new Reject("未知的服务项目：" + id);
            }
        }
        Service s = new Service();
        s.docNeed = r.opt("DocNeed") == null ? "" : r.opt("DocNeed");
        s.patNeed = r.opt("PatNeed") == null ? "" : r.opt("PatNeed");
        s.expNeed = r.opt("ExpNeed") == null ? "" : r.opt("ExpNeed");
        if (s.docNeed.length() + s.patNeed.length() + s.expNeed.length() == 0) {
            throw new Reject("请填写服务需求");
        }
        s.id = ++lastServiceId;
        s.ids = ids;
        s.doctorId = doctorId;
        s.expertId = expertId;
        s.patientId = patientId;
        s.doctorName = nameOf(doctorId);
        s.expertName = nameOf(expertId);
        s.createTime = Store.now();
        s.updateTime = s.createTime;
        services.put(s.id, s);
        return s;
    }

    private static void newestFirst(List<Service> list) {
        Collections.sort(list, new Comparator<Service>() {
            @Override
            public int compare(Service a, Service b) {
                int c = b.updateTime.compareTo(a.updateTime);
                return c != 0 ? c : Long.compare(b.id, a.id);
            }
        });
    }

    /**
     * Keeps the file parts whose name matches the pattern with a number from..to, in number
     * order, and returns their addresses.
     */
    private List<String> saveParts(Request r, Pattern name, int from, int to) throws Reject {
        TreeMap<Integer, Request.Part> parts = new TreeMap<Integer, Request.Part>();
        for (Request.Part p : r.files()) {
            Matcher m = name.matcher(p.name);
            if (m.matches()) {
                int n = Integer.parseInt(m.group(1));
                if (n >= from && n <= to) {
                    parts.put(n, p);
                }
            }
        }
        List<String> urls = new ArrayList<String>();
        for (Request.Part p : parts.values()) {
            if (p.bytes.length == 0) {
                throw new Reject("图片内容为空：" + p.name);
            }
            try {
                urls.add(store.saveFile(p.fileName, p.bytes));
            } catch (IOException e) {
                throw new Reject("图片保存失败：" + p.name);
            }
        }
        return urls;
    }

    private static String join(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private String nameOf(long fansNo) {
        Store.User u = fansNo == 0 ? null : store.user(fansNo);
        return u == null ? "" : u.displayName();
    }

    private String faceOf(long fansNo) {
        Store.User u = fansNo == 0 ? null : store.user(fansNo);
        return u == null ? "" : (u.face.length() > 0 ? u.face : u.fansFace);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    /** MD5 of the order's fields in key order, upper case (the form of a WeChat pay sign). */
    private static String sign(Map<String, Object> pay) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(pay).entrySet()) {
            sb.append(e.getKey().toLowerCase()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
