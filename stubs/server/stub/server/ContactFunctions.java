package stub.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Friends, friend requests, people online and nearby (the user's messages are
 * CommunityFunctions'). The form keys are those of FriendReq and
 * CommonReq.getNear. Friendships, requests and the users online are kept here; contacts.json seeds
 * them. Friendships go both ways; a request is 0 waiting, 1 accepted or 2 refused (refused ones are
 * no longer listed). A user counts as online when seeded so or once the user called one of these
 * functions.
 */
public class ContactFunctions {

    public static final int WAITING = 0;
    public static final int ACCEPTED = 1;
    public static final int REFUSED = 2;

    /** Radius of "nearby" in km. */
    private static final double NEAR_KM = 50;

    /** One friend request. */
    static final class FriendRequest {
        long id;
        long from;
        long to;
        String fromNickName = "";
        String toNickName = "";
        String content = "";
        int type;
        String createTime = "";
    }

    private final Store store;
    private final List<FriendRequest> requests = new ArrayList<FriendRequest>();
    private final Set<Long> online = new LinkedHashSet<Long>();
    private long lastRequestId;

    @SuppressWarnings("unchecked")
    public ContactFunctions(Store store) {
        this.store = store;
        Map<String, Object> seed;
        try {
            seed = (Map<String, Object>) store.readSeed("contacts.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object o : (List<Object>) seed.get("friends")) {
            List<Object> pair = (List<Object>) o;
            store.addFriendship(((Number) pair.get(0)).longValue(), ((Number) pair.get(1)).longValue());
        }
        for (Object o : (List<Object>) seed.get("requests")) {
            Map<String, Object> m = (Map<String, Object>) o;
            FriendRequest q = new FriendRequest();
            q.id = ((Number) m.get("Id")).longValue();
            q.from = ((Number) m.get("FromFansNo")).longValue();
            q.to = ((Number) m.get("ToFansNo")).longValue();
            q.fromNickName = String.valueOf(m.get("FromNickName"));
            q.toNickName = String.valueOf(m.get("ToNickName"));
            q.content = String.valueOf(m.get("RequestContent"));
            q.type = ((Number) m.get("Type")).intValue();
            q.createTime = String.valueOf(m.get("CreateTime"));
            requests.add(q);
            lastRequestId = Math.max(lastRequestId, q.id);
        }
        for (Object o : (List<Object>) seed.get("online")) {
            online.add(((Number) o).longValue());
        }
    }

    public void register(LocalServer server) {
        server.on("contactFansOne", this::contactFansOne);
        server.on("whileOnline", this::whileOnline);
        server.on("insertFans", this::insertFans);
        server.on("queryReply", this::queryReply);
        server.on("replyFriend", this::replyFriend);
        server.on("deleteFriend", this::deleteFriend);
        server.on("queryNickNameFansFace", this::queryNickNameFansFace);
        server.on("queryNearPeople", this::queryNearPeople);
    }

    /** The requests sent to a user that are waiting for an answer. */
    public List<FriendRequest> waitingRequests(long to) {
        List<FriendRequest> out = new ArrayList<FriendRequest>();
        for (FriendRequest q : requests) {
            if (q.to == to && q.type == WAITING) {
                out.add(q);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ friends

    /** FansNo, UserType: FriendResp {myfriends [FriendBean], TotalNumber}. */
    Object contactFansOne(Request r) throws Reject {
        Store.User me = caller(r, "FansNo");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (long id : store.friends(me.fansNo)) {
            Store.User f = store.user(id);
            if (f != null) {
                Map<String, Object> m = friendBean(f);
                m.put("ToNickName", displayName(f));
                list.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("myfriends", list);
        out.put("TotalNumber", list.size());
        return out;
    }

    /**
     * FansNo, BeginIndex, Number: FriendResp {onlineFans [OnlineFriendBean], TotalNumber} of the
     * other users online, nearest first (those without a known place last).
     */
    Object whileOnline(Request r) throws Reject {
        final Store.User me = caller(r, "FansNo");
        List<Store.User> all = new ArrayList<Store.User>();
        for (long id : online) {
            Store.User u = store.user(id);
            if (u != null && u != me) {
                all.add(u);
            }
        }
        Collections.sort(all, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Double.compare(kmOrMax(me, a), kmOrMax(me, b));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.User u : r.page(all)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("fansNo", String.valueOf(u.fansNo));
            m.put("nickName", u.nickName);
            m.put("fansFace", u.fansFace);
            m.put("fansSex", u.fansSex);
            m.put("distance", hasPlace(me) && hasPlace(u) ? distanceText(km(me.lat, me.lon, u)) : "");
            m.put("UserType", u.userType);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("onlineFans", list);
        out.put("TotalNumber", all.size());
        return out;
    }

    /** FromFansNo, FromNickName, ToFansNo, ToNickName, RequestContent: keeps a waiting request. */
    Object insertFans(Request r) throws Reject {
        Store.User from = caller(r, "FromFansNo");
        Store.User to = store.requireUser(r.id("ToFansNo"));
        if (from == to) {
            throw new Reject("不能添加自己为好友");
        }
        if (store.areFriends(from.fansNo, to.fansNo)) {
            throw new Reject("对方已经是您的好友");
        }
        for (FriendRequest q : waitingRequests(to.fansNo)) {
            if (q.from == from.fansNo) {
                throw new Reject("已发送过好友申请，请等待对方验证");
            }
        }
        FriendRequest q = new FriendRequest();
        q.id = ++lastRequestId;
        q.from = from.fansNo;
        q.to = to.fansNo;
        q.fromNickName = value(r.opt("FromNickName"), displayName(from));
        q.toNickName = value(r.opt("ToNickName"), displayName(to));
        q.content = value(r.opt("RequestContent"), "请求加为好友");
        q.type = WAITING;
        q.createTime = Store.now();
        requests.add(q);
        return null;
    }

    /** FansNo: NewFriendResp {replys [NewFriendBean]} of the requests to the user, newest first. */
    Object queryReply(Request r) throws Reject {
        Store.User me = caller(r, "FansNo");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            FriendRequest q = requests.get(i);
            if (q.to != me.fansNo || q.type == REFUSED) {
                continue;
            }
            Store.User from = store.user(q.from);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Id", q.id);
            m.put("FromFansNo", q.from);
            m.put("ToFansNo", q.to);
            m.put("FansFace", from == null ? "" : from.fansFace);
            m.put("NickName", q.fromNickName);
            m.put("RequestContent", q.content);
            m.put("Type", q.type);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("replys", list);
        return out;
    }

    /**
     * Id, Status (1 accept, 2 refuse), FromFansNo, FromNickName, ToFansNo, ToNickName: the
     * receiver answers a waiting request; accepting makes the two friends.
     */
    Object replyFriend(Request r) throws Reject {
        long id = r.id("Id");
        int status = r.integer("Status");
        long fromNo = r.id("FromFansNo");
        Store.User me = caller(r, "ToFansNo");
        FriendRequest q = null;
        for (FriendRequest o : requests) {
            if (o.id == id) {
                q = o;
            }
        }
        if (q == null) {
            throw new Reject("好友申请不存在");
        }
        if (q.to != me.fansNo || q.from != fromNo) {
            throw new Reject("只能处理发给自己的好友申请");
        }
        if (status != ACCEPTED && status != REFUSED) {
            throw new Reject("处理状态不正确：" + status);
        }
        if (q.type != WAITING) {
            throw new Reject("该好友申请已处理");
        }
        q.type = status;
        if (status == ACCEPTED) {
            store.addFriendship(q.from, q.to);
        }
        return null;
    }

    /** FansNo, FriendFansNo: ends the friendship (both ways). */
    Object deleteFriend(Request r) throws Reject {
        Store.User me = caller(r, "FansNo");
        long other = r.id("FriendFansNo");
        if (!store.removeFriendship(me.fansNo, other)) {
            throw new Reject("对方不是您的好友");
        }
        return null;
    }

    /** FansNos (comma list): FriendResp {FansNickName [FriendBean]} of the known users among them. */
    Object queryNickNameFansFace(Request r) throws Reject {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String part : r.str("FansNos").split(",")) {
            String id = part.trim();
            if (id.length() == 0) {
                continue;
            }
            Store.User u;
            try {
                u = store.user(Long.parseLong(id));
            } catch (NumberFormatException e) {
                throw new Reject("参数格式不正确：FansNos");
            }
            if (u != null) {
                list.add(friendBean(u));
            }
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("FansNickName", list);
        return out;
    }

    // ------------------------------------------------------------------ nearby

    /**
     * FansNo (when signed in), QueryUserType (0 patients, 1 doctors), Longitude, Latitude,
     * BeginIndex, Number: NearByListBean {TotalNumber, nearPeople [FansBean]} of the users of that
     * type within NEAR_KM of the place, nearest first.
     */
    Object queryNearPeople(Request r) throws Reject {
        long me = r.optId(0, "FansNo");
        if (me != 0) {
            caller(r, "FansNo");
        }
        int type = r.integer("QueryUserType");
        if (type != 0 && type != 1) {
            throw new Reject("查询的用户类型不正确：" + type);
        }
        final double lon = r.optDouble(Double.NaN, "Longitude");
        final double lat = r.optDouble(Double.NaN, "Latitude");
        if (Double.isNaN(lon) || Double.isNaN(lat) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new Reject("位置信息不正确");
        }
        List<Store.User> all = new ArrayList<Store.User>();
        for (Store.User u : store.users()) {
            if (u.fansNo != me && u.userType == type && hasPlace(u) && km(lat, lon, u) <= NEAR_KM) {
                all.add(u);
            }
        }
        Collections.sort(all, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Double.compare(km(lat, lon, a), km(lat, lon, b));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.User u : r.page(all)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("FansNo", String.valueOf(u.fansNo));
            m.put("NickName", u.nickName);
            m.put("FansFace", u.fansFace);
            m.put("FansSex", u.fansSex);
            m.put("Distance", distanceText(km(lat, lon, u)));
            m.put("Latitude", String.valueOf(u.lat));
            m.put("Longitude", String.valueOf(u.lon));
            m.put("FansLevel", String.valueOf(u.fansLevel));
            m.put("LeveLName", u.levelName);
            m.put("FansSogan", u.fansSogan);
            m.put("FansAddress", u.fansAddress);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("TotalNumber", all.size());
        out.put("nearPeople", list);
        return out;
    }

    // ------------------------------------------------------------------ messages

    // ------------------------------------------------------------------

    /** The user who makes the call (under that key); from now on counted as online. */
    private Store.User caller(Request r, String key) throws Reject {
        Store.User u = store.requireUser(r.id(key));
        online.add(u.fansNo);
        return u;
    }

    /** FriendBean {FansNo, NickName, FansFace}. */
    private static Map<String, Object> friendBean(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", String.valueOf(u.fansNo));
        m.put("NickName", u.nickName);
        m.put("FansFace", u.fansFace);
        return m;
    }

    /** A doctor by the real name, anyone else by the nickname. */
    private static String displayName(Store.User u) {
        return u.userType == 1 && u.name.length() > 0 ? u.name : u.nickName;
    }

    private static boolean hasPlace(Store.User u) {
        return u.lat != 0 || u.lon != 0;
    }

    private static double kmOrMax(Store.User me, Store.User u) {
        return hasPlace(me) && hasPlace(u) ? km(me.lat, me.lon, u) : Double.MAX_VALUE;
    }

    /** "850m" below one km, else "12.3km". */
    private static String distanceText(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }

    private static double km(double lat, double lon, Store.User b) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(b.lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(b.lon - lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String value(String v, String def) {
        return v == null ? def : v;
    }
}
