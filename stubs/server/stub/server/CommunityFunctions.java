package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * The community: circles and following them, a circle's posts, moderation by
 * the circle's owners, search, publishing, posts with their floors and replies, talents, a user's
 * posts; and the messages a reply sends to the one it answers (queryMyMessage, deleteMessage). The
 * form keys are those of OperateCommunityProtocol, OperateCommunityReq, CommunityReq,
 * PostDetailsReq, GetReplyPostItemReq, SendReplyPostReq, PublishPostReq, ReceiveMessageReq and
 * CommonReq.deleteMessage; the reply keys those of the beans they fill (TieziBean, GroupBean,
 * PostDetailsBean, ReplyPostBean, ...).
 */
public class CommunityFunctions {

    /** GHostType of a circle's owner, a follower, anyone else. */
    static final int OWNER = 0;
    static final int MEMBER = 1;
    static final int OUTSIDER = 2;

    /** Points a new post and a reply earn (DoCommentBean.point tells them). */
    static final int POST_POINTS = 5;
    static final int REPLY_POINTS = 2;

    /** Replies of a floor shown under it in a post's page (ReCommFans). */
    static final int SHOWN_IN_FLOOR = 3;

    /** Message types (ReceiveMessageBean.MsgType): reply to my post, reply to me in a floor. */
    static final int MSG_POST_REPLY = 1;
    static final int MSG_FLOOR_REPLY = 2;

    /** Sort orders of a post's floors (queryTieById ShowType). */
    static final int SHOW_ALL = 0;
    static final int SHOW_OWNER = 1;
    static final int SHOW_PICTURES = 2;
    static final int SHOW_NEWEST_FIRST = 3;

    /** The community data of each running server's store (read by the tests). */
    private static final Map<Store, CommunityStore> RUNNING =
            Collections.synchronizedMap(new WeakHashMap<Store, CommunityStore>());

    private final Store store;
    private final CommunityStore community;

    public CommunityFunctions(Store store) throws IOException {
        this.store = store;
        this.community = new CommunityStore(store);
        RUNNING.put(store, community);
        // the seeded replies have told the ones they answered, long ago: those messages are read
        for (CommunityStore.Post p : community.posts()) {
            for (CommunityStore.Comment c : community.replies(p)) {
                Store.Message m = notify(p, c);
                if (m != null) {
                    m.createTime = c.createTime;
                    m.status = 1;
                }
            }
        }
    }

    /** The community data kept beside that store, or null. */
    public static CommunityStore of(Store store) {
        return RUNNING.get(store);
    }

    public void register(LocalServer server) {
        server.on("quanzi", this::quanzi);
        server.on("queryGroups", this::queryGroups);
        server.on("attendGroup", this::attendGroup);
        server.on("unAttendGroup", this::unAttendGroup);
        server.on("groupIndex", this::groupIndex);
        server.on("delTieBa", r -> moderate(r, "delTieBa"));
        server.on("setTopTieBa", r -> moderate(r, "setTopTieBa"));
        server.on("cancelTopTieBa", r -> moderate(r, "cancelTopTieBa"));
        server.on("setGoodTieBa", r -> moderate(r, "setGoodTieBa"));
        server.on("cancelGoodTieBa", r -> moderate(r, "cancelGoodTieBa"));
        server.on("tieBaSearch", this::tieBaSearch);
        server.on("saveTieBa", this::publish);
        server.onUpload("fansTiebaUpload", this::publish);
        server.on("queryTieById", this::queryTieById);
        server.on("saveTiebaComment", this::reply);
        server.onUpload("fansCommentTiebaUpload", this::reply);
        server.on("queryMyLastCommentTieBa", this::queryMyLastCommentTieBa);
        server.on("queryCommentByComId", this::queryCommentByComId);
        server.on("fansDaRen", this::fansDaRen);
        server.on("queryMyTieBa", this::queryMyTieBa);
        server.on("queryMyMessage", this::queryMyMessage);
        server.on("deleteMessage", this::deleteMessage);
    }

    // ------------------------------------------------------------------ circles

    /**
     * FansNo (empty when signed out), UserType (the side of the community shown), paging:
     * MainCommunityResp {banner[BannerBean], mygroup[MainCommunityGroup]} - the circles of that
     * side the user follows.
     */
    Object quanzi(Request r) throws Reject {
        Store.User u = viewer(r);
        int side = r.integer("UserType");
        List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Banner b : community.banners) {
            CommunityStore.Post p = postOrNull(b.tId);
            if (p != null) {
                banners.add(banner(b, p));
            }
        }
        List<CommunityStore.Circle> mine = new ArrayList<CommunityStore.Circle>();
        for (CommunityStore.Circle c : community.circles()) {
            if (c.userType == side && u != null && c.followers.contains(u.fansNo)) {
                mine.add(c);
            }
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Circle c : r.page(mine)) {
            groups.add(groupItem(c, u));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("banner", banners);
        m.put("mygroup", groups);
        return m;
    }

    /**
     * FansNo, UserType, ClassId (0 all categories), paging: UnAttentionPostsResp {classList (the
     * categories, "全部" first), groups (the circles of that side and category the user does not
     * follow), TotalNumber}.
     */
    Object queryGroups(Request r) throws Reject {
        Store.User u = viewer(r);
        int side = r.integer("UserType");
        long classId = r.optId(0, "ClassId");
        List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
        classes.add(tag(0, "全部"));
        boolean known = classId == 0;
        for (CommunityStore.CircleClass cc : community.classes) {
            classes.add(tag(cc.classId, cc.className));
            known |= cc.classId == classId;
        }
        if (!known) {
            throw new Reject("圈子分类不存在");
        }
        List<CommunityStore.Circle> found = new ArrayList<CommunityStore.Circle>();
        for (CommunityStore.Circle c : community.circles()) {
            if (c.userType == side && (classId == 0 || c.classId == classId)
                    && (u == null || !c.followers.contains(u.fansNo))) {
                found.add(c);
            }
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Circle c : r.page(found)) {
            groups.add(groupItem(c, u));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("classList", classes);
        m.put("groups", groups);
        m.put("TotalNumber", found.size());
        return m;
    }

    /** GroupId, FansNo: the user follows (joins) the circle. */
    Object attendGroup(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        CommunityStore.Circle c = community.requireCircle(r.id("GroupId"));
        if (!c.followers.add(u.fansNo)) {
            throw new Reject("您已经加入了该圈子");
        }
        return null;
    }

    /** GroupId, FansNo: the user leaves the circle; its owners can't. */
    Object unAttendGroup(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        CommunityStore.Circle c = community.requireCircle(r.id("GroupId"));
        if (c.owners.contains(u.fansNo)) {
            throw new Reject("圈主不能退出自己的圈子");
        }
        if (!c.followers.remove(u.fansNo)) {
            throw new Reject("您还没有加入该圈子");
        }
        return null;
    }

    /**
     * FansNo, GroupId, AllType (0 all by last reply, 1 newest first, 2 featured), LId (label, 0
     * all), paging: CircleThirdBean {qiandaoType, TotalNumber, group, tieba, topTieba, label}.
     * Pinned posts come in topTieba and not again in tieba, except among the featured ones. A
     * first page counts a visit of the circle.
     */
    Object groupIndex(Request r) throws Reject {
        Store.User u = viewer(r);
        CommunityStore.Circle c = community.requireCircle(r.id("GroupId"));
        int allType = r.optInt(0, "AllType");
        long lId = r.optId(0, "LId");
        if (allType < 0 || allType > 2) {
            throw new Reject("参数格式不正确：AllType");
        }
        if (lId != 0 && label(c, lId) == null) {
            throw new Reject("标签不存在");
        }
        List<CommunityStore.Post> all = new ArrayList<CommunityStore.Post>();
        List<CommunityStore.Post> top = new ArrayList<CommunityStore.Post>();
        for (CommunityStore.Post p : community.posts()) {
            if (p.groupId != c.groupId || (lId != 0 && p.lId != lId)) {
                continue;
            }
            if (p.isTop) {
                top.add(p);
            }
            if (allType == 2 ? p.isBest != 0 : !p.isTop) {
                all.add(p);
            }
        }
        Collections.sort(all, allType == 0 ? BY_REPLY : BY_NEWEST);
        Collections.sort(top, BY_NEWEST);
        if (r.beginIndex() == 0) {
            c.viewAmount++;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("qiandaoType", 0);
        m.put("TotalNumber", all.size());
        m.put("group", group(c, u));
        m.put("tieba", tiezi(r.page(all)));
        m.put("topTieba", tiezi(top));
        List<Map<String, Object>> labels = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Label l : c.labels) {
            Map<String, Object> lm = new LinkedHashMap<String, Object>();
            lm.put("LId", String.valueOf(l.lId));
            lm.put("LName", l.lName);
            labels.add(lm);
        }
        m.put("label", labels);
        return m;
    }

    /** TId, GroupId, FansNo: an owner of the circle deletes, pins, unpins, features, unfeatures. */
    Object moderate(Request r, String action) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        CommunityStore.Circle c = community.requireCircle(r.id("GroupId"));
        CommunityStore.Post p = community.requirePost(r.id("TId"));
        if (p.groupId != c.groupId) {
            throw new Reject("该帖子不在此圈子中");
        }
        if (!c.owners.contains(u.fansNo)) {
            throw new Reject("只有圈主才能管理帖子");
        }
        if ("delTieBa".equals(action)) {
            community.removePost(p);
            Store.User author = store.user(p.fansNo);
            if (author != null && author.tieCount > 0) {
                author.tieCount--;
            }
        } else if ("setTopTieBa".equals(action)) {
            p.isTop = true;
        } else if ("cancelTopTieBa".equals(action)) {
            p.isTop = false;
        } else if ("setGoodTieBa".equals(action)) {
            p.isBest = 1;
        } else {
            p.isBest = 0;
        }
        return null;
    }

    /**
     * GroupId, Title (the words searched for in the titles), FansNo, paging: CircleSearchResultBean
     * {GHostType (the user's place in the circle), tieba}, newest first.
     */
    Object tieBaSearch(Request r) throws Reject {
        Store.User u = viewer(r);
        CommunityStore.Circle c = community.requireCircle(r.id("GroupId"));
        String key = r.opt("Title");
        if (key == null || key.trim().length() == 0) {
            throw new Reject("请输入关键字");
        }
        key = key.trim().toLowerCase(Locale.ROOT);
        List<CommunityStore.Post> found = new ArrayList<CommunityStore.Post>();
        for (CommunityStore.Post p : community.posts()) {
            if (p.groupId == c.groupId && p.title.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(p);
            }
        }
        Collections.sort(found, BY_NEWEST);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("GHostType", place(c, u));
        m.put("tieba", tiezi(r.page(found)));
        return m;
    }

    // ------------------------------------------------------------------ posts

    /**
     * saveTieBa / fansTiebaUpload (with parts image0..): FansNo, GroupId, LId, UserType,
     * GroupName, Title, TopicBody. The user must follow the circle and be allowed to post in it;
     * a circle with labels wants one of them. DoCommentBean {point}.
     */
    Object publish(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        CommunityStore.Circle c = community.requireCircle(r.id("GroupId"));
        String title = r.opt("Title");
        String body = r.opt("TopicBody");
        long lId = r.optId(0, "LId");
        mayPost(c, u);
        if (title == null || title.trim().length() == 0) {
            throw new Reject("标题不能为空");
        }
        if (body == null || body.trim().length() == 0) {
            throw new Reject("帖子内容不能为空");
        }
        if (lId == 0 ? hasLabels(c) : label(c, lId) == null) {
            throw new Reject("请选择标签");
        }
        List<CommunityStore.Image> images = new ArrayList<CommunityStore.Image>();
        for (Request.Part part : r.files()) {
            images.add(saveImage(part));
        }
        CommunityStore.Post p = community.addPost(c.groupId, u.fansNo);
        p.lId = lId;
        p.title = title;
        p.body = body;
        p.images = images;
        u.tieCount++;
        return points(u, POST_POINTS, "发帖");
    }

    /**
     * FansNo (empty when signed out), ShowType (0 floors in order, 1 the author's only, 2 those
     * with a picture, 3 newest first), TId, UserType, paging: PostDetailsResp {TotalNumber (of
     * the floors shown), tieba: PostDetailsBean, tie: ReplyPostBean[]}. A first page counts a
     * view.
     */
    Object queryTieById(Request r) throws Reject {
        Store.User u = viewer(r);
        CommunityStore.Post p = community.requirePost(r.id("TId"));
        int show = r.optInt(SHOW_ALL, "ShowType");
        if (show < SHOW_ALL || show > SHOW_NEWEST_FIRST) {
            throw new Reject("参数格式不正确：ShowType");
        }
        List<CommunityStore.Comment> floors = new ArrayList<CommunityStore.Comment>();
        for (CommunityStore.Comment f : community.floors(p)) {
            if ((show != SHOW_OWNER || f.fansNo == p.fansNo)
                    && (show != SHOW_PICTURES || f.image.length() > 0)) {
                floors.add(f);
            }
        }
        if (show == SHOW_NEWEST_FIRST) {
            Collections.reverse(floors);
        }
        if (r.beginIndex() == 0) {
            p.viewAmount++;
        }
        List<Map<String, Object>> tie = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Comment f : r.page(floors)) {
            tie.add(floor(p, f));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TotalNumber", floors.size());
        m.put("tieba", postDetails(p, u));
        m.put("tie", tie);
        return m;
    }

    /**
     * saveTiebaComment / fansCommentTiebaUpload (with at most one part, the picture): TId,
     * GroupId, ToFansNo, FansNo, UserType, ReCommId (0: a new floor of the post, else the floor
     * replied in), TopicBody. Only followers of the circle reply; the one answered gets a message.
     * DoCommentBean {point}.
     */
    Object reply(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        CommunityStore.Post p = community.requirePost(r.id("TId"));
        CommunityStore.Circle c = community.requireCircle(p.groupId);
        long reCommId = r.optId(0, "ReCommId");
        String body = r.opt("TopicBody");
        if (!c.followers.contains(u.fansNo)) {
            throw new Reject("关注圈子后再回帖吧!");
        }
        if (body == null || body.trim().length() == 0) {
            throw new Reject("回复内容不能为空");
        }
        long toFansNo = p.fansNo;
        if (reCommId != 0) {
            CommunityStore.Comment floor = community.requireComment(reCommId);
            if (floor.tId != p.tId || floor.reCommId != 0) {
                throw new Reject("评论不存在或已被删除");
            }
            toFansNo = r.optId(floor.fansNo, "ToFansNo");
            store.requireUser(toFansNo);
        }
        if (r.files().size() > 1) {
            throw new Reject("回帖最多只能上传一张图片");
        }
        CommunityStore.Image image = r.files().isEmpty() ? null : saveImage(r.files().get(0));
        CommunityStore.Comment c2 = community.addComment(p, u.fansNo, reCommId, toFansNo, body);
        if (image != null) {
            c2.image = image.url;
            c2.imageWidth = image.width;
            c2.imageHeight = image.height;
        }
        notify(p, c2);
        return points(u, REPLY_POINTS, "回帖");
    }

    /** FansNo: ReplyPostLastResp {tie: the user's latest floor, as ReplyPostBean}. */
    Object queryMyLastCommentTieBa(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        CommunityStore.Comment last = null;
        for (CommunityStore.Comment c : community.repliesBy(u.fansNo)) {
            if (c.reCommId == 0) {
                last = c;
            }
        }
        if (last == null) {
            throw new Reject("您还没有回复过帖子");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("tie", floor(community.requirePost(last.tId), last));
        return m;
    }

    /**
     * ComId (a floor), paging: ReplyFloorResp {TotalNumber, comment: ReplyFloorerInfo (the floor),
     * recomment: ReplyFloorItem[] (the replies in it, oldest first)}.
     */
    Object queryCommentByComId(Request r) throws Reject {
        CommunityStore.Comment f = community.requireComment(r.id("ComId"));
        if (f.reCommId != 0) {
            f = community.requireComment(f.reCommId);
        }
        CommunityStore.Post p = community.requirePost(f.tId);
        List<CommunityStore.Comment> in = community.inFloor(f);
        Store.User a = store.user(f.fansNo);
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("FansSex", a == null ? "" : a.fansSex);
        comment.put("TopicBody", f.body);
        comment.put("TopicBodyImages", f.image);
        comment.put("FloorNo", String.valueOf(f.floorNo));
        comment.put("GroupId", String.valueOf(p.groupId));
        comment.put("FansFace", a == null ? "" : a.fansFace);
        comment.put("TId", String.valueOf(p.tId));
        comment.put("FansNo", String.valueOf(f.fansNo));
        comment.put("NickName", nick(a));
        comment.put("CreateTime", f.createTime);
        comment.put("ImageWidth", f.imageWidth);
        comment.put("ImageHeight", f.imageHeight);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Comment c : r.page(in)) {
            Map<String, Object> it = new LinkedHashMap<String, Object>();
            it.put("CreateTime", c.createTime);
            it.put("TopicBody", c.body);
            it.put("FansNo", String.valueOf(c.fansNo));
            it.put("NickName", nick(store.user(c.fansNo)));
            items.add(it);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TotalNumber", in.size());
        m.put("comment", comment);
        m.put("recomment", items);
        return m;
    }

    /**
     * FansNo, UserType, paging: FansTalentListBean {fansDaRenInfo {NickName, FansFace, PaiMing (0
     * when not ranked)}, TotalNumber, fansDaRen: FansBean[]} - the users of that side with points,
     * most points first.
     */
    Object fansDaRen(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        int side = r.integer("UserType");
        List<Store.User> talents = new ArrayList<Store.User>();
        for (Store.User o : store.users()) {
            if (o.userType == side && o.pointAmount > 0) {
                talents.add(o);
            }
        }
        Collections.sort(talents, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return a.pointAmount != b.pointAmount ? Integer.compare(b.pointAmount, a.pointAmount)
                        : Long.compare(a.fansNo, b.fansNo);
            }
        });
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("NickName", nick(u));
        info.put("FansFace", u.fansFace);
        info.put("PaiMing", talents.indexOf(u) + 1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.User o : r.page(talents)) {
            list.add(fans(o, talents.indexOf(o) + 1));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("fansDaRenInfo", info);
        m.put("TotalNumber", talents.size());
        m.put("fansDaRen", list);
        return m;
    }

    /** FansNo (whose posts), paging: PublishPostResp {TotalNumber, mytiebas}, newest first. */
    Object queryMyTieBa(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        List<CommunityStore.Post> mine = new ArrayList<CommunityStore.Post>();
        for (CommunityStore.Post p : community.posts()) {
            if (p.fansNo == u.fansNo) {
                mine.add(p);
            }
        }
        Collections.sort(mine, BY_NEWEST);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Post p : r.page(mine)) {
            CommunityStore.Circle c = community.circle(p.groupId);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("CommentAmount", String.valueOf(community.replies(p).size()));
            m.put("FansNo", String.valueOf(p.fansNo));
            m.put("CreateTime", p.createTime);
            m.put("TId", String.valueOf(p.tId));
            m.put("ImageAttr", images(p.images));
            m.put("TopicBody", p.body);
            m.put("ViewAmount", String.valueOf(p.viewAmount));
            m.put("GroupId", String.valueOf(p.groupId));
            m.put("Title", p.title);
            m.put("GroupType", String.valueOf(c.type));
            m.put("NickName", nick(u));
            m.put("GroupName", c.name);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TotalNumber", mine.size());
        m.put("mytiebas", list);
        return m;
    }

    // ------------------------------------------------------------------ messages

    /**
     * FansNo, UserType, paging: ReceiveMessageResp {TotalNumber, myComments: ReceiveMessageBean[]},
     * newest first. The messages sent out are read from then on.
     */
    Object queryMyMessage(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        List<Store.Message> all = store.messages(u.fansNo);
        Collections.sort(all, new Comparator<Store.Message>() {
            @Override
            public int compare(Store.Message a, Store.Message b) {
                int t = b.createTime.compareTo(a.createTime);
                return t != 0 ? t : Long.compare(b.mId, a.mId);
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Message msg : r.page(all)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("CreateTime", msg.createTime);
            m.put("MId", String.valueOf(msg.mId));
            m.put("MsgType", msg.msgType);
            m.put("Content", msg.content);
            m.put("Status", msg.status);
            for (String key : new String[]{"ComId", "FansNo", "TId", "CommentType", "xi", "GroupId",
                    "DoctorCooId"}) {
                String v = msg.refs.get(key);
                m.put(key, v == null ? "" : v);
            }
            if (msg.doctorCooId != 0) {
                m.put("DoctorCooId", String.valueOf(msg.doctorCooId));
            }
            list.add(m);
            msg.status = 1;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TotalNumber", all.size());
        m.put("myComments", list);
        return m;
    }

    /** MId, FansNo: deletes one of the user's messages. */
    Object deleteMessage(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        if (!store.removeMessage(u.fansNo, r.id("MId"))) {
            throw new Reject("消息不存在或已被删除");
        }
        return null;
    }

    /**
     * Tells the one a reply answers (the author of the post for a floor, ToFansNo in a floor),
     * unless it is the replier; the message that was sent, or null.
     */
    private Store.Message notify(CommunityStore.Post p, CommunityStore.Comment c) {
        Store.User from = store.user(c.fansNo);
        long to = c.reCommId == 0 ? p.fansNo : c.toFansNo;
        if (to == c.fansNo || store.user(to) == null) {
            return null;
        }
        boolean floor = c.reCommId == 0;
        Store.Message m = store.addMessage(to, floor ? MSG_POST_REPLY : MSG_FLOOR_REPLY, c.body);
        m.refs.put("xi", nick(from) + (floor ? "回复了您的帖子《" + p.title + "》：" : "在帖子《" + p.title + "》中回复了您："));
        m.refs.put("TId", String.valueOf(p.tId));
        m.refs.put("ComId", String.valueOf(floor ? c.comId : c.reCommId));
        m.refs.put("GroupId", String.valueOf(p.groupId));
        m.refs.put("FansNo", String.valueOf(c.fansNo));
        m.refs.put("CommentType", String.valueOf(m.msgType));
        return m;
    }

    // ------------------------------------------------------------------ rules

    /** The signed-in user the call names, or null for a call made signed out (no FansNo). */
    private Store.User viewer(Request r) throws Reject {
        return r.has("FansNo") ? store.requireUser(r.id("FansNo")) : null;
    }

    private CommunityStore.Post postOrNull(long tId) {
        try {
            return community.requirePost(tId);
        } catch (Reject e) {
            return null;
        }
    }

    /** GHostType: OWNER, MEMBER or OUTSIDER (also for no user). */
    private static int place(CommunityStore.Circle c, Store.User u) {
        if (u == null) {
            return OUTSIDER;
        }
        if (c.owners.contains(u.fansNo)) {
            return OWNER;
        }
        return c.followers.contains(u.fansNo) ? MEMBER : OUTSIDER;
    }

    /** Refuses a post the circle's rules don't allow from the user. */
    private static void mayPost(CommunityStore.Circle c, Store.User u) throws Reject {
        if (!c.followers.contains(u.fansNo)) {
            throw new Reject("加入圈子后才能发帖哦");
        }
        boolean muted = u.status == 2;
        if (c.type == 1 && !c.owners.contains(u.fansNo)) {
            throw new Reject("该圈子只有圈主才能发帖");
        }
        if (c.type == 2 && !muted) {
            throw new Reject("该圈子只能禁言用户发帖");
        }
        if (c.type != 2 && muted) {
            throw new Reject("你已被禁言");
        }
    }

    private static CommunityStore.Label label(CommunityStore.Circle c, long lId) {
        for (CommunityStore.Label l : c.labels) {
            if (l.lId == lId) {
                return l;
            }
        }
        return null;
    }

    private static boolean hasLabels(CommunityStore.Circle c) {
        for (CommunityStore.Label l : c.labels) {
            if (l.lId != 0) {
                return true;
            }
        }
        return false;
    }

    /** Credits the points for what was done, with a row in the ledger, and says so: DoCommentBean {point}. */
    private Map<String, Object> points(Store.User u, int points, String done) {
        store.award(u, points, done);
        u.expValue += points;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("point", done + "成功，积分+" + points);
        return m;
    }

    /** Keeps an uploaded picture; its size is read from the picture. */
    private CommunityStore.Image saveImage(Request.Part part) throws Reject {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(part.bytes));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) {
            throw new Reject("图片格式不正确：" + part.fileName);
        }
        CommunityStore.Image i = new CommunityStore.Image();
        try {
            i.url = store.saveFile(part.fileName, part.bytes);
        } catch (IOException e) {
            throw new Reject("图片保存失败，请重试");
        }
        i.width = img.getWidth();
        i.height = img.getHeight();
        return i;
    }

    /** Address of the post's page for sharing: a small web page kept with the files. */
    private String shareUrl(CommunityStore.Post p) {
        if (p.shareUrl.length() == 0) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(p.title)
                    + "</title></head><body><h3>" + escape(p.title) + "</h3><p>" + escape(p.body)
                    + "</p></body></html>";
            try {
                p.shareUrl = store.saveFile("post" + p.tId + ".html", html.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return "";
            }
        }
        return p.shareUrl;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final Comparator<CommunityStore.Post> BY_NEWEST = new Comparator<CommunityStore.Post>() {
        @Override
        public int compare(CommunityStore.Post a, CommunityStore.Post b) {
            int t = b.createTime.compareTo(a.createTime);
            return t != 0 ? t : Long.compare(b.tId, a.tId);
        }
    };

    private static final Comparator<CommunityStore.Post> BY_REPLY = new Comparator<CommunityStore.Post>() {
        @Override
        public int compare(CommunityStore.Post a, CommunityStore.Post b) {
            int t = b.replyTime.compareTo(a.replyTime);
            return t != 0 ? t : Long.compare(b.tId, a.tId);
        }
    };

    // ------------------------------------------------------------------ shapes

    private static String nick(Store.User u) {
        return u == null ? "" : u.nickName;
    }

    private static Map<String, Object> tag(long id, String name) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ClassId", String.valueOf(id));
        m.put("ClassName", name);
        return m;
    }

    /** BannerBean of a post. */
    private Map<String, Object> banner(CommunityStore.Banner b, CommunityStore.Post p) {
        CommunityStore.Circle c = community.circle(p.groupId);
        Store.User a = store.user(p.fansNo);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TId", String.valueOf(p.tId));
        m.put("GroupId", String.valueOf(p.groupId));
        m.put("GroupIndex", String.valueOf(community.banners.indexOf(b) + 1));
        m.put("GroupIndexImage", b.image);
        m.put("Title", p.title);
        m.put("GroupName", c.name);
        m.put("CommentAmount", String.valueOf(community.replies(p).size()));
        m.put("ViewAmount", String.valueOf(p.viewAmount));
        m.put("CreateTime", p.createTime);
        m.put("VideoURL", "");
        m.put("FansSex", a == null ? "" : a.fansSex);
        m.put("NickName", nick(a));
        m.put("Type", 0);
        return m;
    }

    private int postCount(CommunityStore.Circle c) {
        int n = 0;
        for (CommunityStore.Post p : community.posts()) {
            if (p.groupId == c.groupId) {
                n++;
            }
        }
        return n;
    }

    private int replyCount(CommunityStore.Circle c) {
        int n = 0;
        for (CommunityStore.Post p : community.posts()) {
            if (p.groupId == c.groupId) {
                n += community.replies(p).size();
            }
        }
        return n;
    }

    /** MainCommunityGroup / GroupItem of a circle. */
    private Map<String, Object> groupItem(CommunityStore.Circle c, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("AttCount", String.valueOf(c.followers.size()));
        m.put("GroupDes", c.des);
        m.put("GroupId", String.valueOf(c.groupId));
        m.put("GroupImage", c.image);
        m.put("GroupName", c.name);
        m.put("LoveAmount", String.valueOf(c.loveAmount));
        m.put("OperateCount", String.valueOf(replyCount(c)));
        m.put("TieBaCount", String.valueOf(postCount(c)));
        m.put("ViewAmount", String.valueOf(c.viewAmount));
        m.put("attType", u != null && c.followers.contains(u.fansNo) ? "1" : "0");
        return m;
    }

    /** GroupBean of a circle as the user sees it. */
    private Map<String, Object> group(CommunityStore.Circle c, Store.User u) {
        StringBuilder owners = new StringBuilder();
        for (Long id : c.owners) {
            if (owners.length() > 0) {
                owners.append(',');
            }
            owners.append(nick(store.user(id)));
        }
        Store.User first = c.owners.isEmpty() ? null : store.user(c.owners.get(0));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ClassId", String.valueOf(c.classId));
        m.put("GroupId", String.valueOf(c.groupId));
        m.put("GroupName", c.name);
        m.put("FansNo", first == null ? "" : String.valueOf(first.fansNo));
        m.put("GHostType", place(c, u));
        m.put("GroupType", String.valueOf(c.userType));
        m.put("GroupImage", c.image);
        m.put("GroupDes", c.des);
        m.put("CreateTime", c.createTime);
        m.put("TieBaCount", String.valueOf(postCount(c)));
        m.put("SupportCount", String.valueOf(c.loveAmount));
        m.put("ViewAmount", String.valueOf(c.viewAmount));
        m.put("LoveAmount", String.valueOf(c.loveAmount));
        m.put("AttSort", String.valueOf(c.groupId));
        m.put("Status", 0);
        m.put("OperateCount", String.valueOf(replyCount(c)));
        m.put("Recommend", "0");
        m.put("NickName", owners.toString());
        m.put("TopType", c.topType);
        m.put("AttCount", String.valueOf(c.followers.size()));
        m.put("Type", c.type);
        m.put("GradeImage", first == null ? "" : first.levelImage);
        m.put("GradeTitle", first == null ? "" : first.levelName);
        m.put("attType", u != null && c.followers.contains(u.fansNo) ? 1 : 0);
        return m;
    }

    /** ImageBean list. */
    private static List<Map<String, Object>> images(List<CommunityStore.Image> images) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Image i : images) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Url", i.url);
            m.put("Width", i.width);
            m.put("Height", i.height);
            out.add(m);
        }
        return out;
    }

    /** TieziBean list. */
    private List<Map<String, Object>> tiezi(List<CommunityStore.Post> posts) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Post p : posts) {
            CommunityStore.Circle c = community.circle(p.groupId);
            Store.User a = store.user(p.fansNo);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("isJinghua", p.isBest != 0);
            m.put("isTop", p.isTop);
            m.put("CommentAmount", String.valueOf(community.replies(p).size()));
            m.put("Head", a == null ? "" : a.fansFace);
            m.put("ReplyTime", p.replyTime);
            m.put("FansFace", a == null ? "" : a.fansFace);
            m.put("TopicBodyImages", images(p.images));
            m.put("IsBest", p.isBest);
            m.put("ImageType", p.images.isEmpty() ? 0 : 1);
            m.put("GroupType", c.userType);
            m.put("FansSex", a == null ? "" : a.fansSex);
            m.put("GroupName", c.name);
            m.put("FansNo", String.valueOf(p.fansNo));
            m.put("NickName", nick(a));
            m.put("Title", p.title);
            m.put("TId", String.valueOf(p.tId));
            m.put("GroupId", String.valueOf(p.groupId));
            m.put("ViewAmount", String.valueOf(p.viewAmount));
            m.put("CreateTime", p.createTime);
            m.put("LoveAmount", String.valueOf(p.loveAmount));
            out.add(m);
        }
        return out;
    }

    /** PostDetailsBean of a post as the user sees it. */
    private Map<String, Object> postDetails(CommunityStore.Post p, Store.User u) {
        CommunityStore.Circle c = community.circle(p.groupId);
        Store.User a = store.user(p.fansNo);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CommentAmount", String.valueOf(community.replies(p).size()));
        m.put("FansFace", a == null ? "" : a.fansFace);
        m.put("FansNo", String.valueOf(p.fansNo));
        m.put("ShareCount", String.valueOf(p.shareCount));
        m.put("FansSex", a == null ? "" : a.fansSex);
        m.put("CreateTime", p.createTime);
        m.put("IsBest", p.isBest);
        m.put("GroupId", String.valueOf(p.groupId));
        m.put("TId", String.valueOf(p.tId));
        m.put("LoveAmount", String.valueOf(p.loveAmount));
        m.put("LeveLName", a == null ? "" : a.levelName);
        m.put("Title", p.title);
        m.put("ViewAmount", String.valueOf(p.viewAmount));
        m.put("GHostType", place(c, u));
        m.put("GroupName", c.name);
        m.put("GroupType", c.userType);
        m.put("ShareURL", shareUrl(p));
        m.put("NickName", nick(a));
        m.put("UserType", a == null ? 1 : a.userType);
        m.put("TopicBody", p.body);
        m.put("VideoURL", "");
        m.put("VideoImage", "");
        m.put("attType", u != null && c.followers.contains(u.fansNo) ? 1 : 0);
        m.put("TopicBodyImages", images(p.images));
        return m;
    }

    /** ReplyPostBean of a floor, with the first replies in it. */
    private Map<String, Object> floor(CommunityStore.Post p, CommunityStore.Comment f) {
        Store.User a = store.user(f.fansNo);
        List<CommunityStore.Comment> in = community.inFloor(f);
        List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
        for (CommunityStore.Comment c : in.subList(0, Math.min(SHOWN_IN_FLOOR, in.size()))) {
            Map<String, Object> rc = new LinkedHashMap<String, Object>();
            rc.put("FansNo", String.valueOf(c.fansNo));
            rc.put("NickName", nick(store.user(c.fansNo)));
            rc.put("TopicBody", c.body);
            shown.add(rc);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ComId", String.valueOf(f.comId));
        m.put("ImageWidth", f.imageWidth);
        m.put("ImageHeight", f.imageHeight);
        m.put("GroupType", community.circle(p.groupId).userType);
        m.put("UserType", a == null ? 1 : a.userType);
        m.put("CreateTime", f.createTime);
        m.put("TId", String.valueOf(p.tId));
        m.put("FansNo", String.valueOf(f.fansNo));
        m.put("TopicBody", f.body);
        m.put("FansSex", a == null ? "" : a.fansSex);
        m.put("NickName", nick(a));
        m.put("LeveLName", a == null ? "" : a.levelName);
        m.put("FloorNo", String.valueOf(f.floorNo));
        m.put("ReCommId", "0");
        m.put("TopicBodyImages", f.image);
        m.put("FansFace", a == null ? "" : a.fansFace);
        m.put("ReCommNumber", in.size() - shown.size());
        m.put("ReCommFans", shown);
        return m;
    }

    /** FansBean of a talent. */
    private static Map<String, Object> fans(Store.User o, int rank) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FansNo", String.valueOf(o.fansNo));
        m.put("NickName", nick(o));
        m.put("FansSex", o.fansSex);
        m.put("FansFace", o.fansFace);
        m.put("LeveLName", o.levelName);
        m.put("LeveLImage", o.levelImage);
        m.put("FansLevel", String.valueOf(o.fansLevel));
        m.put("PointAmount", String.valueOf(o.pointAmount));
        m.put("PaiMing", String.valueOf(rank));
        m.put("ActAmount", String.valueOf(o.actAmount));
        m.put("HuDongAmount", String.valueOf(o.huDongAmount));
        m.put("TieCount", String.valueOf(o.tieCount));
        m.put("ExpValue", String.valueOf(o.expValue));
        m.put("NextExpValue", String.valueOf(o.nextExpValue));
        m.put("FansSogan", o.fansSogan);
        m.put("FansAddress", o.fansAddress);
        return m;
    }
}
