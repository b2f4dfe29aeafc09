package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen and the start-up badge: mainPageQuanNew (HomePageBean) and queryNoReadMessage
 * (NoReadMsgBean). The editorial part of the home page (banners, activity, live, queue, topics,
 * headlines, task, time line, the famous / project doctors' ids) comes from home.json; the
 * user's part and the doctors from the accounts.
 */
public class HomeFunctions {

    /** Radius of "nearby" in km. */
    private static final double NEAR_KM = 50;

    private final Store store;

    public HomeFunctions(Store store) {
        this.store = store;
    }

    public void register(LocalServer server) {
        server.on("mainPageQuanNew", this::mainPageQuanNew);
        server.on("queryNoReadMessage", this::queryNoReadMessage);
    }

    /** FansNo (empty when signed out), UserType: HomePageBean. */
    Object mainPageQuanNew(Request r) throws Reject {
        Store.User u = r.has("FansNo") ? store.requireUser(r.id("FansNo")) : null;
        Map<String, Object> home = store.home();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("quee", String.valueOf(home.get("quee")));
        m.put("LinApproved", u == null ? 0 : u.linApproved);
        m.put("banner", home.get("banner"));
        m.put("point", u == null ? "0" : String.valueOf(u.pointAmount));
        m.put("topic", home.get("topic"));
        m.put("todayTopic", home.get("todayTopic"));
        m.put("todayTopic1", home.get("todayTopic1"));
        m.put("todayTopic2", home.get("todayTopic2"));
        m.put("approved", u == null ? 0 : u.approved);
        m.put("fansRealInfo", u == null ? null : Shapes.vipFansRealInfo(u));
        m.put("tieba", home.get("tieba"));
        m.put("Act", home.get("Act"));
        m.put("Acting", home.get("Acting"));
        m.put("location", near(u, String.valueOf(home.get("nearInfo"))));
        m.put("show", home.get("show"));
        m.put("Tasking", home.get("Tasking"));
        m.put("DoctorType", u == null ? 0 : u.doctorType);
        m.put("huanzhetongyishu", home.get("huanzhetongyishu"));
        m.put("mingyi", Shapes.doctorEntities(store, (List<?>) home.get("mingyi")));
        m.put("linchuang", Shapes.doctorEntities(store, (List<?>) home.get("linchuang")));
        m.put("Timeline", home.get("Timeline"));
        return m;
    }

    /** FansNo, UserType: NoReadMsgBean {Count} of the user's unread messages. */
    Object queryNoReadMessage(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Count", store.unreadCount(u.fansNo));
        return m;
    }

    /**
     * NearBean: how many other users with a known place are within NEAR_KM of the user's last
     * login place (all of them when the user's place is unknown); the text is the seed's pattern
     * with the number.
     */
    private Map<String, Object> near(Store.User u, String pattern) {
        List<Store.User> found = new ArrayList<Store.User>();
        for (Store.User o : store.users()) {
            if (o == u || (o.lat == 0 && o.lon == 0)) {
                continue;
            }
            if (u == null || (u.lat == 0 && u.lon == 0) || km(u, o) <= NEAR_KM) {
                found.add(o);
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("LocationNumber", found.size());
        m.put("LocationInfo", String.format(pattern, found.size()));
        return m;
    }

    private static double km(Store.User a, Store.User b) {
        double p1 = Math.toRadians(a.lat);
        double p2 = Math.toRadians(b.lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
