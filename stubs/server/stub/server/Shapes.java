package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the reply objects the app's response classes read, from the store's records. Keys are the
 * app's field names (case-sensitive) with the types they declare: a String field gets a string
 * (also for ids), an int field a number.
 */
public final class Shapes {

    private Shapes() {
    }

    /** A reply object of the given keys and values, in that order: reply("url", url, "Id", id). */
    static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** CommunityInfo: the community profile (BasicInfoResp.fansInfo). */
    public static Map<String, Object> communityInfo(Store store, Store.User u) {
        Map<String, Object> m = fansProfile(store, u);
        m.put("FansSex", u.fansSex);
        m.put("PaiMing", store.rank(u));
        m.put("TieCount", u.tieCount);
        m.put("lat", u.lat);
        m.put("lon", u.lon);
        m.put("lLocationAddr", u.locationAddr);
        m.put("LocationCity", u.locationCity);
        // 是否有未读消息 (0 无, 1 有)
        m.put("isRead", store.unreadCount(u.fansNo) > 0 ? 1 : 0);
        return m;
    }

    /** The community profile's keys that CommunityInfo and DoctorBaseEntity share, with the same values. */
    static Map<String, Object> fansProfile(Store store, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", String.valueOf(u.fansNo));
        m.put("FansSogan", u.fansSogan);
        m.put("FansFace", u.fansFace);
        m.put("NickName", u.nickName);
        m.put("FansLevel", u.fansLevel);
        m.put("FansAddress", u.fansAddress);
        m.put("ActAmount", u.actAmount);
        m.put("Medal", u.medal);
        m.put("PointAmount", u.pointAmount);
        m.put("ExpValue", u.expValue);
        m.put("HuDongAmount", u.huDongAmount);
        m.put("FootAmount", u.footAmount);
        m.put("NextExpValue", u.nextExpValue);
        m.put("LeveLName", u.levelName);
        m.put("LeveLImage", u.levelImage);
        m.put("Status", u.status);
        m.put("d", store.days(u));
        return m;
    }

    /** ConsultInfo: the real identity and certification (BasicInfoResp.fansRealInfo, queryDoctorAuth). */
    public static Map<String, Object> consultInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", u.serviceId);
        m.put("Sex", u.sex);
        m.put("Head", u.face);
        m.put("Name", u.name);
        m.put("FansFace", u.face);
        m.put("DoctorNumber", u.doctorNumber);
        m.put("ConsNumber", u.consNumber);
        m.put("Age", u.age);
        m.put("FansNo", String.valueOf(u.fansNo));
        m.put("Approved", u.approved);
        m.put("CardLevel", u.cardLevel);
        m.put("IsMember", u.isMember);
        m.put("LinApproved", u.linApproved);
        m.put("DoctorType", u.doctorType);
        m.put("IsLinChuang", u.trials.isEmpty() ? 0 : 1);
        m.put("IsLinChuangInfo", new ArrayList<Map<String, Object>>(u.trials));
        m.put("Hospital", u.hospital);
        m.put("Title", u.title);
        m.put("City", u.city);
        return m;
    }

    /** VIPFansRealInfoBean (HomePageBean.fansRealInfo): like ConsultInfo, counts as text. */
    public static Map<String, Object> vipFansRealInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Head", u.face);
        m.put("Name", u.name);
        m.put("ConsNumber", String.valueOf(u.consNumber));
        m.put("Sex", u.sex);
        m.put("CardLevel", u.cardLevel);
        m.put("Age", String.valueOf(u.age));
        m.put("Id", u.serviceId);
        m.put("FansNo", String.valueOf(u.fansNo));
        m.put("DoctorNumber", String.valueOf(u.doctorNumber));
        m.put("IsMember", u.isMember);
        return m;
    }

    /** DoctorEntity: a doctor as lists show it (home page famous doctors, searches ...). */
    public static Map<String, Object> doctorEntity(Store store, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", String.valueOf(u.fansNo));
        m.put("Name", u.name);
        m.put("Head", u.face);
        m.put("Face", u.face);
        m.put("FansFace", u.fansFace);
        m.put("Title", u.title);
        m.put("TeachTitle", u.teachTitle);
        m.put("Hospital", u.hospital);
        m.put("Department", u.department);
        m.put("XueLi", u.xueLi);
        m.put("MedicalYears", u.medicalYears);
        m.put("Expert", u.expert);
        m.put("Intro", u.intro);
        m.put("DoctorType", u.doctorType);
        m.put("ConsNumber", u.consNumber);
        m.put("PatientNumber", u.patientNumber);
        m.put("TieCount", u.tieCount);
        m.put("d", String.valueOf(store.days(u)));
        return m;
    }

    /** DoctorEntity list of the certified doctors among the ids, in the order given. */
    public static List<Map<String, Object>> doctorEntities(Store store, List<?> fansNos) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (fansNos == null) {
            return out;
        }
        for (Object id : fansNos) {
            Store.User u = store.user(((Number) id).longValue());
            if (u != null && u.approved == 1) {
                out.add(doctorEntity(store, u));
            }
        }
        return out;
    }
}
