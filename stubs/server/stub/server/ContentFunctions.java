package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Content, education, points, tasks and the points mall: videos and their classes, doctor topics, headlines ("shows"), activities with
 * their albums, sign-up and live room, comments and shares; the daily and weekly tasks, the daily
 * sign-in, the points ledger and point applications, the mall's products and exchange records.
 * What the app only reads is seeded from content.json and points.json; comments, shares, sign-ups,
 * sign-ins, points, task rewards, point applications and exchanges are kept here, and what is
 * counted from them (comment counts, task progress, stock) is computed at each read. The form keys
 * are those of CommonReq, CommentReq and GetDoctorTopic; the reply keys those of the beans the
 * callers parse (VideoWonderfulListBean, DoctorTopicListBean, TouTiaoListBean, HistoryActInfoBean,
 * TaskOnLineListBean, SigninDataBean, MyJifenBean, ProductInfoOutBean, BuyRecordListBean ...).
 */
public class ContentFunctions {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What CommentActivity's "from" turns into (CommentReq Type). */
    static final int COMMENT_SHOW = 1, COMMENT_TOPIC = 2, COMMENT_ACT_VIDEO = 3, COMMENT_AUDIO = 4,
            COMMENT_TEAM = 5, COMMENT_PERSON = 6, COMMENT_ACT = 7, COMMENT_ALBUM = 8, COMMENT_VIDEO = 9;

    // ------------------------------------------------------------------ seed rows (JSON keys)

    static class Img {
        String Url = "";
        int Width;
        int Height;
    }

    static class VideoClass {
        String ClassId;
        String PId = "0";
        /** 0 meeting / year, 1 expert, 2 theme, 3 disease. */
        int Type;
        String ClassName = "";
        String HospitalName = "";
        String Address = "";
        String DoctorHead = "";
        String CreateTime = "";
        String VideoCount = "0";
        String ViewCount = "0";
    }

    static class Video {
        String VId;
        List<String> ClassIds = new ArrayList<String>();
        /** Trial class of a project (PRO) video, listed with Type 1; empty for the others. */
        String LinClassId = "";
        String VideoName = "";
        String Author = "";
        String VideoImage = "";
        String VideoURL = "";
        String ShareURL = "";
        String CreateTime = "";
        String ViewCount = "0";
        String CommentCount = "0";
        String LeadWord = "";
        String FristContent = "";
        String Content = "";
        int WebType;
        String WebUrl = "";
    }

    static class Topic {
        String TopicId;
        /** 0 大家观点, 1 视频推荐 / 每日话题, 2 病例讨论, 3 进修学习 (DoctorTopicListActivity). */
        int TopicType;
        String TopicTitle = "";
        String LeadWord = "";
        String CreateTime = "";
        String TopicDate = "";
        String ViewAmount = "0";
        String CommentCount = "0";
        String CommentAmount = "0";
        String ShareCount = "0";
        int WebType;
        String WebUrl = "";
        String TopicFrom = "";
        String Author = "";
        String ShareURL = "";
        String TopicBody = "";
        List<Img> TopicAtts;
        String VideoImage = "";
        String VideoURL = "";
        String VideoInfo = "";
        String Word1 = "";
        String Word2 = "";
        String Word3 = "";
        String EndStr = "";
    }

    static class Show {
        String ShowId;
        /** 3 pictures, 1 audio, 2 video, others text only. */
        int ShowType;
        String StarType = "";
        String StarFace = "";
        String NickName = "";
        String CreateTime = "";
        String ShowContent = "";
        String introduction = "";
        List<Img> ImageAttr;
        String VideoImage = "";
        String VideoURL = "";
        String VoiceURL = "";
        String VoiceTime = "";
        int WebType;
        String WebUrl = "";
        String ShareURL = "";
        String ShareCount = "0";
        String CommentCount = "0";
        String ViewCount = "0";
    }

    static class ActVideo {
        String Id;
        String ActId;
        String Title = "";
        String VideoURL = "";
        String VideoImage = "";
        String VideoTime = "";
        String ViewCount = "0";
        String CommentCount = "0";
        String CreateTime = "";
        int Status;
    }

    static class Won {
        String WId;
        String Title = "";
        String Info = "";
        String Image = "";
        int ImageWidth = 1;
        int ImageHeight;
        String CommentCount = "0";
    }

    static class ActFans {
        String AFId;
        String ActId;
        String FansNo = "";
        String NickName = "";
        String FansFace = "";
        String Reason = "";
        String BadgeImage = "";
        String CommentCount = "0";
    }

    static class Footage {
        String FootId;
        String FootContent = "";
        String CreateTime = "";
        String ImageURL = "";
        List<Img> ImageAttr = new ArrayList<Img>();
        String CommentAmount = "0";
    }

    static class Summary {
        String ActSum = "";
        String OnlineFans = "0";
        String SiteFans = "0";
        String themeCount = "0";
    }

    static class Act {
        String ActId;
        /** 0 running, 1 ended, 2 upcoming (HistoryActAdapter). */
        int ActEndMark;
        String ActName = "";
        int Flag;
        String ActAddress = "";
        String CreateTime = "";
        String StartDate = "";
        String StartTime = "";
        String EndTime = "";
        String ActBanner = "";
        String ActReadAmount = "0";
        String Bnumber = "0";
        String Ynumber = "0";
        String TrainTitle = "";
        String TrainContent = "";
        String Info = "";
        String buttonName = "";
        String baoming1 = "";
        String baoming2 = "";
        String ComingVideoURL = "";
        String ComingVideoImage = "";
        Summary summary;
        ActVideo video;
        List<Won> won = new ArrayList<Won>();
        List<ActFans> actfans = new ArrayList<ActFans>();
        List<Footage> tuji = new ArrayList<Footage>();
        String tujiViewCount = "0";
    }

    static class Live {
        String ActId;
        String TId;
        String Title = "";
        String ActBanner = "";
        String LiveURL = "";
        String groupid;
        int startedMinutesAgo;
        int baseOnline;
    }

    static class SeedComment {
        int Type;
        String Id;
        long FansNo;
        String Content = "";
        String CreateTime = "";
    }

    static class ContentSeed {
        List<VideoClass> videoClasses;
        List<Video> videos;
        Map<String, Map<String, Object>> topicHeads;
        List<Topic> topics;
        Map<String, Object> showHead;
        List<Show> shows;
        Map<String, Object> actHead;
        List<Act> acts;
        Live live;
        List<Map<String, Object>> tieba;
        List<SeedComment> comments;
    }

    static class TaskDef {
        int Type;
        String Name = "";
        int Number;
        String Tips = "";
        /** Which of the user's actions count: signin, comment, share, exchange or invite. */
        String counts;
    }

    static class TaskSet {
        int RewardPoint;
        List<TaskDef> task;
    }

    static class ActionPoints {
        int points;
        int perDay;
        String notes;
    }

    static class Bonus {
        int days;
        int points;
    }

    static class SigninRules {
        int points;
        List<Bonus> bonus;
        Map<String, Object> image;
        Map<String, List<Integer>> signedDaysAgo;
    }

    static class Product {
        String ProductId;
        String ProductName = "";
        String VoiceContent = "";
        int ExPoints;
        int BuyedCount;
        int Stock;
        String ProductTopImage = "";
        String ProductSize = "";
        String ProductColor = "";
        String ProductNote = "";
        List<Img> ProductImage = new ArrayList<Img>();
    }

    static class Record {
        long RecId;
        long FansNo;
        String ProductId;
        int Count;
        /** Points paid for the whole exchange. */
        int ExPoints;
        /** 0 交易成功, 1 已发货, 2 待付款, 3 待发货, 4 取消订单 (BuyRecordListActivity). */
        int Status;
        String CreateTime = "";
        String FansName = "";
        String FansTelphone = "";
        String FansAddress = "";
        String ProductColor = "";
        String ProductSize = "";
        String ExpressCompany = "";
        String ExpressInfo = "";
    }

    static class PointsSeed {
        TaskSet dayTasks;
        TaskSet weekTasks;
        Map<String, ActionPoints> actionPoints;
        Map<String, Object> taskHead;
        List<Map<String, Object>> campaignTasks;
        SigninRules signin;
        List<Product> products;
        List<Store.PointRow> ledger;
        List<Record> records;
    }

    // ------------------------------------------------------------------ kept state

    static class Comment {
        long Id;
        int Type;
        String ItemId;
        long FansNo;
        /** Comment this one answers, 0 for none. */
        long CId;
        String Content;
        String CreateTime;
    }

    /** One action of a user that tasks count: signin, comment, share or exchange. */
    static class Action {
        final long fansNo;
        final String kind;
        final LocalDate day;

        Action(long fansNo, String kind, LocalDate day) {
            this.fansNo = fansNo;
            this.kind = kind;
            this.day = day;
        }
    }

    private final Store store;
    private final ContentSeed content;
    private final PointsSeed points;
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Action> actions = new ArrayList<Action>();
    /** FansNo -> days signed in. */
    private final Map<Long, Set<LocalDate>> signins = new LinkedHashMap<Long, Set<LocalDate>>();
    /** "ActId/FansNo" of each sign-up. */
    private final Set<String> signUps = new HashSet<String>();
    /** "day|2017-05-16|10001" or "week|2017-05-15|10001" of each task reward taken. */
    private final Set<String> rewards = new HashSet<String>();
    private final List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
    private final Set<Long> liveViewers = new HashSet<Long>();
    private final LocalDateTime liveStart;
    private long lastCommentId;
    private long lastRecordId;

    public ContentFunctions(Store store) throws IOException {
        this.store = store;
        Gson gson = new Gson();
        content = gson.fromJson(gson.toJson(store.readSeed("content.json")), ContentSeed.class);
        points = gson.fromJson(gson.toJson(store.readSeed("points.json")), PointsSeed.class);
        for (SeedComment c : content.comments) {
            addComment(c.Type, c.Id, c.FansNo, 0, c.Content, c.CreateTime);
        }
        store.ledger().addAll(points.ledger);
        for (Record rec : points.records) {
            rec.RecId = ++lastRecordId;
        }
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, List<Integer>> e : points.signin.signedDaysAgo.entrySet()) {
            for (Integer ago : e.getValue()) {
                signedDays(Long.parseLong(e.getKey())).add(today.minusDays(ago));
            }
        }
        liveStart = LocalDateTime.now().minusMinutes(content.live.startedMinutesAgo);
    }

    public void register(LocalServer server) {
        // videos
        server.on("videoIndex", this::videoIndex);
        server.on("queryExpertVideo", this::queryExpertVideo);
        server.on("queryExpertClass", this::queryExpertClass);
        server.on("queryClassByClass", this::queryClassByClass);
        server.on("queryVideoList", this::queryVideoList);
        server.on("queryVideoById", this::queryVideoById);
        // topics, headlines, activities, live
        server.on("queryTopics", this::queryTopics);
        server.on("queryTopicById", this::queryTopicById);
        server.on("queryShowsNew", this::queryShowsNew);
        server.on("queryShowById", this::queryShowById);
        server.on("queryActs", this::queryActs);
        server.on("historyActQuanNew", this::historyActQuanNew);
        server.on("livePicks", this::livePicks);
        server.on("futureActQuanNew", this::futureActQuanNew);
        server.on("signUp", this::signUp);
        server.on("historyNoActIndexQuanNew", this::historyNoActIndexQuanNew);
        server.on("liveInfo", this::liveInfo);
        server.on("queryOnLineFans", this::queryOnLineFans);
        // comments and shares
        server.on("saveComment", this::saveComment);
        server.on("queryComment", this::queryComment);
        server.on("shareCountAdd", this::shareCountAdd);
        // tasks, sign-in, points, mall
        server.on("taskIndex", r -> taskIndex(r, false));
        server.on("taskIndexWeek", r -> taskIndex(r, true));
        server.on("receiveDayAwards", r -> receiveAwards(r, false));
        server.on("receiveWeekAwards", r -> receiveAwards(r, true));
        server.on("queryTasks", this::queryTasks);
        server.on("payDay", this::payDay);
        server.on("signPayDay", this::signPayDay);
        server.on("queryMyPoints", this::queryMyPoints);
        server.on("shenqingPoint", this::shenqingPoint);
        server.on("queryProducts", this::queryProducts);
        server.on("queryProductById", this::queryProductById);
        server.on("buyRes", this::buyRes);
        server.on("queryMyRecord", this::queryMyRecord);
    }

    // ------------------------------------------------------------------ videos

    /** (no fields): VideoWonderfulListBean {video} of the ordinary (not project) videos, newest first. */
    Object videoIndex(Request r) {
        List<Video> out = new ArrayList<Video>();
        for (Video v : newestVideos()) {
            if (v.LinClassId.isEmpty() && out.size() < 8) {
                out.add(v);
            }
        }
        return Shapes.reply("video", out);
    }

    /** (no fields): VideoWonderfulListBean {video} of the expert micro-videos (expert, theme or disease classes). */
    Object queryExpertVideo(Request r) {
        List<Video> out = new ArrayList<Video>();
        for (Video v : newestVideos()) {
            for (String id : v.ClassIds) {
                VideoClass c = videoClass(id);
                if (c != null && c.Type > 0) {
                    out.add(v);
                    break;
                }
            }
        }
        return Shapes.reply("video", out);
    }

    /** Type (1 expert, 2 theme, 3 disease): VideoClassListBean {classes}. */
    Object queryExpertClass(Request r) throws Reject {
        int type = r.integer("Type");
        if (type < 1 || type > 3) {
            throw new Reject("视频分类类型不正确");
        }
        List<VideoClass> out = new ArrayList<VideoClass>();
        for (VideoClass c : content.videoClasses) {
            if (c.Type == type) {
                out.add(counted(c));
            }
        }
        return Shapes.reply("classes", out);
    }

    /** PId (a parent class, e.g. "1" the meetings of 2019): VideoClassListBean {classes} under it. */
    Object queryClassByClass(Request r) throws Reject {
        String pid = String.valueOf(r.id("PId"));
        if (videoClass(pid) == null) {
            throw new Reject("视频分类不存在");
        }
        List<VideoClass> out = new ArrayList<VideoClass>();
        for (VideoClass c : content.videoClasses) {
            if (c.PId.equals(pid)) {
                out.add(counted(c));
            }
        }
        return Shapes.reply("classes", out);
    }

    /**
     * ClassId (a video class, or with Type 1 a trial class), VideoName (search text: name, author
     * or class), paged: VideoWonderfulListByClassBean {totalNumber, videoList}. Without a class
     * the search runs over all ordinary videos.
     */
    Object queryVideoList(Request r) throws Reject {
        int type = r.optInt(0, "Type");
        String classId = r.opt("ClassId");
        String key = r.opt("VideoName");
        if (classId != null && type != 1 && videoClass(classId) == null) {
            throw new Reject("视频分类不存在");
        }
        List<Video> found = new ArrayList<Video>();
        for (Video v : newestVideos()) {
            boolean inClass;
            if (classId == null) {
                inClass = v.LinClassId.isEmpty();
            } else if (type == 1) {
                inClass = v.LinClassId.equals(classId);
            } else {
                inClass = inClass(v, classId);
            }
            if (inClass && (key == null || matches(v, key.trim()))) {
                found.add(v);
            }
        }
        return Shapes.reply("totalNumber", found.size(), "videoList", r.page(found));
    }

    /** TId, Type: VideoWonderfulInfoBean {video, about} (the videos sharing a class); counts a view. */
    Object queryVideoById(Request r) throws Reject {
        Video v = video(String.valueOf(r.id("TId")));
        v.ViewCount = plus(v.ViewCount, 1);
        v.CommentCount = String.valueOf(commentCount(COMMENT_VIDEO, v.VId));
        List<Map<String, Object>> about = new ArrayList<Map<String, Object>>();
        for (Video o : newestVideos()) {
            if (o != v && about.size() < 5 && related(v, o)) {
                about.add(Shapes.reply("VId", o.VId, "VideoName", o.VideoName));
            }
        }
        return Shapes.reply("video", v, "about", about);
    }

    private List<Video> newestVideos() {
        return newest(content.videos, v -> v.CreateTime);
    }

    private VideoClass videoClass(String id) {
        return first(content.videoClasses, c -> c.ClassId.equals(id));
    }

    private Video video(String id) throws Reject {
        return find(content.videos, v -> v.VId.equals(id), "视频不存在");
    }

    /** A video is in a class when it is listed under it or under one of its sub-classes. */
    private boolean inClass(Video v, String classId) {
        for (String id : v.ClassIds) {
            VideoClass c = videoClass(id);
            if (id.equals(classId) || (c != null && c.PId.equals(classId))) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Video v, String key) {
        if (v.VideoName.contains(key) || v.Author.contains(key)) {
            return true;
        }
        for (String id : v.ClassIds) {
            VideoClass c = videoClass(id);
            if (c != null && c.ClassName.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private boolean related(Video a, Video b) {
        if (!a.LinClassId.isEmpty()) {
            return a.LinClassId.equals(b.LinClassId);
        }
        for (String id : a.ClassIds) {
            if (b.ClassIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** The class with its video count and total views filled in. */
    private VideoClass counted(VideoClass c) {
        int n = 0;
        int views = 0;
        for (Video v : content.videos) {
            if (inClass(v, c.ClassId)) {
                n++;
                views += toInt(v.ViewCount);
            }
        }
        c.VideoCount = String.valueOf(n);
        c.ViewCount = String.valueOf(views);
        return c;
    }

    // ------------------------------------------------------------------ topics and headlines

    /** TopicType, paged: DoctorTopicListBean {TotalNumber, func, topics}, newest first. */
    Object queryTopics(Request r) throws Reject {
        int type = r.integer("TopicType");
        Map<String, Object> head = content.topicHeads.get(String.valueOf(type));
        if (head == null) {
            throw new Reject("话题类型不正确");
        }
        List<Topic> found = new ArrayList<Topic>();
        for (Topic t : newestTopics()) {
            if (t.TopicType == type) {
                found.add(counted(t));
            }
        }
        return Shapes.reply("TotalNumber", found.size(), "func", head, "topics", r.page(found));
    }

    /** TopicId: DoctorTopicBean {topic, about} (other topics of its type); counts a view. */
    Object queryTopicById(Request r) throws Reject {
        Topic t = topic(String.valueOf(r.id("TopicId")));
        t.ViewAmount = plus(t.ViewAmount, 1);
        List<Map<String, Object>> about = new ArrayList<Map<String, Object>>();
        for (Topic o : newestTopics()) {
            if (o != t && o.TopicType == t.TopicType && about.size() < 5) {
                about.add(Shapes.reply("TopicId", o.TopicId, "TopicTitle", o.TopicTitle));
            }
        }
        return Shapes.reply("topic", counted(t), "about", about);
    }

    /** Paged: TouTiaoListBean {TotalNumber, func, shows}, newest first. */
    Object queryShowsNew(Request r) throws Reject {
        List<Show> all = newestShows();
        return Shapes.reply("TotalNumber", all.size(), "func", content.showHead, "shows", r.page(all));
    }

    /** ShowId: TouTiaoContentBean {show, about} (other headlines); counts a view. */
    Object queryShowById(Request r) throws Reject {
        Show s = show(String.valueOf(r.id("ShowId")));
        s.ViewCount = plus(s.ViewCount, 1);
        List<Map<String, Object>> about = new ArrayList<Map<String, Object>>();
        for (Show o : newestShows()) {
            if (o != s && about.size() < 3) {
                about.add(Shapes.reply("ShowId", o.ShowId, "introduction", o.introduction));
            }
        }
        return Shapes.reply("show", s, "about", about);
    }

    private List<Topic> newestTopics() {
        return newest(content.topics, t -> t.CreateTime);
    }

    private Topic topic(String id) throws Reject {
        return find(content.topics, t -> t.TopicId.equals(id), "话题不存在");
    }

    private Topic counted(Topic t) {
        t.CommentCount = String.valueOf(commentCount(COMMENT_TOPIC, t.TopicId));
        t.CommentAmount = t.CommentCount;
        return t;
    }

    private List<Show> newestShows() {
        List<Show> all = newest(content.shows, s -> s.CreateTime);
        for (Show s : all) {
            s.CommentCount = String.valueOf(commentCount(COMMENT_SHOW, s.ShowId));
        }
        return all;
    }

    private Show show(String id) throws Reject {
        return find(newestShows(), s -> s.ShowId.equals(id), "资讯不存在");
    }

    // ------------------------------------------------------------------ activities and live

    /** Paged: HistoryListActBean {TotalNumber, func, acts}, newest first. */
    Object queryActs(Request r) throws Reject {
        List<Act> all = newest(content.acts, a -> a.CreateTime);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Act a : r.page(all)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("ActId", a.ActId);
            m.put("ActName", a.ActName);
            m.put("CreateTime", a.CreateTime);
            m.put("EndTime", a.EndTime);
            m.put("ActEndMark", a.ActEndMark);
            m.put("ActReadAmount", a.ActReadAmount);
            m.put("ActCommAmount", String.valueOf(commentCount(COMMENT_ACT, a.ActId)));
            rows.add(m);
        }
        return Shapes.reply("TotalNumber", all.size(), "func", content.actHead, "acts", rows);
    }

    /**
     * ActId of an ended activity: HistoryActInfoBean {actsum, won, actfans, tieba, video} with the
     * comment counts of each part; counts a view.
     */
    Object historyActQuanNew(Request r) throws Reject {
        Act a = act(String.valueOf(r.id("ActId")));
        if (a.ActEndMark != 1 || a.summary == null) {
            throw new Reject("活动尚未结束，暂无活动回顾");
        }
        a.ActReadAmount = plus(a.ActReadAmount, 1);
        int images = 0;
        int albumComments = 0;
        for (Footage f : a.tuji) {
            images += f.ImageAttr.size();
            albumComments += commentCount(COMMENT_ALBUM, f.FootId);
        }
        Map<String, Object> sum = new LinkedHashMap<String, Object>();
        sum.put("ActId", a.ActId);
        sum.put("ActName", a.ActName);
        sum.put("ActEndMark", String.valueOf(a.ActEndMark));
        sum.put("StartTime", a.StartDate);
        sum.put("ActSum", a.summary.ActSum);
        sum.put("ActCommAmount", String.valueOf(commentCount(COMMENT_ACT, a.ActId)));
        sum.put("OnlineFans", a.summary.OnlineFans);
        sum.put("SiteFans", a.summary.SiteFans);
        sum.put("themeCount", a.summary.themeCount);
        sum.put("tujiNumber", String.valueOf(images));
        sum.put("tujiImage", a.tuji.isEmpty() ? "" : a.tuji.get(0).ImageURL);
        sum.put("tujiViewCount", a.tujiViewCount);
        sum.put("tujiCommentCount", String.valueOf(albumComments));
        for (Won w : a.won) {
            w.CommentCount = String.valueOf(commentCount(COMMENT_TEAM, w.WId));
        }
        for (ActFans f : a.actfans) {
            f.ActId = a.ActId;
            f.CommentCount = String.valueOf(commentCount(COMMENT_PERSON, f.AFId));
        }
        if (a.video != null) {
            a.video.ActId = a.ActId;
            a.video.CommentCount = String.valueOf(commentCount(COMMENT_ACT_VIDEO, a.video.Id));
        }
        return Shapes.reply("actsum", sum, "won", a.won, "actfans", a.actfans, "tieba", content.tieba,
                "video", a.video);
    }

    /** ActId, paged: TuJiListBean {LivePicks, TotalNumber (text)}; the first page counts a view. */
    Object livePicks(Request r) throws Reject {
        Act a = act(String.valueOf(r.id("ActId")));
        if (r.beginIndex() == 0) {
            a.tujiViewCount = plus(a.tujiViewCount, 1);
        }
        for (Footage f : a.tuji) {
            f.CommentAmount = String.valueOf(commentCount(COMMENT_ALBUM, f.FootId));
        }
        return Shapes.reply("LivePicks", r.page(a.tuji), "TotalNumber", String.valueOf(a.tuji.size()));
    }

    /**
     * FansNo (empty when signed out): ActTrainBean {actwill, tieba, baoType} of the upcoming
     * activity; baoType 0 may sign up, 1 signed up, 2 full. d/h count down to its start.
     */
    Object futureActQuanNew(Request r) throws Reject {
        Store.User u = r.has("FansNo") ? store.requireUser(r.id("FansNo")) : null;
        Act a = upcoming();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (a == null) {
            m.put("actwill", null);
            m.put("baoType", 0);
        } else {
            Map<String, Object> will = actBean(a);
            long minutes = minutesUntil(a);
            will.put("d", (int) (minutes / (24 * 60)));
            will.put("h", (int) (minutes % (24 * 60) / 60));
            m.put("actwill", will);
            if (u != null && signUps.contains(a.ActId + "/" + u.fansNo)) {
                m.put("baoType", 1);
            } else {
                m.put("baoType", toInt(a.Ynumber) <= 0 ? 2 : 0);
            }
        }
        m.put("tieba", content.tieba);
        return m;
    }

    /** FansTelphone (may be empty: the account's phone), FansNo, ActId: signs up for the upcoming activity. */
    Object signUp(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Act a = act(String.valueOf(r.id("ActId")));
        if (a.ActEndMark != 2) {
            throw new Reject("该活动已停止报名");
        }
        String key = a.ActId + "/" + u.fansNo;
        if (signUps.contains(key)) {
            throw new Reject("你已经报名了");
        }
        if (toInt(a.Ynumber) <= 0) {
            throw new Reject("报名人数已满");
        }
        signUps.add(key);
        a.Bnumber = plus(a.Bnumber, 1);
        a.Ynumber = plus(a.Ynumber, -1);
        return null;
    }

    /**
     * StartDay (yyyy-MM-dd), FansNo, UserType: HistoryMessageBean of that day: the topics of each
     * column dated that day, the headlines and recommended posts made that day and the campaign
     * task running then.
     */
    Object historyNoActIndexQuanNew(Request r) throws Reject {
        String day = r.str("StartDay");
        LocalDate date;
        try {
            date = LocalDate.parse(day, DAY);
        } catch (DateTimeParseException e) {
            throw new Reject("日期格式不正确，应为yyyy-MM-dd");
        }
        String[] keys = {"topic", "todayTopic", "todayTopic1", "todayTopic2"};
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int type = 0; type < keys.length; type++) {
            List<Topic> found = new ArrayList<Topic>();
            for (Topic t : newestTopics()) {
                if (t.TopicType == type && t.TopicDate.equals(day)) {
                    found.add(counted(t));
                }
            }
            m.put(keys[type], found);
        }
        List<Show> shows = new ArrayList<Show>();
        for (Show s : newestShows()) {
            if (s.CreateTime.startsWith(day)) {
                shows.add(s);
            }
        }
        m.put("show", shows);
        List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : content.tieba) {
            if (String.valueOf(p.get("CreateTime")).startsWith(day)) {
                posts.add(p);
            }
        }
        m.put("tieba", posts);
        Map<String, Object> task = null;
        for (Map<String, Object> t : points.campaignTasks) {
            String end = String.valueOf(t.get("EndTime"));
            if (task == null && end.compareTo(date.format(DAY)) >= 0) {
                task = t;
            }
        }
        m.put("Tasking", task);
        m.put("location", null);
        return m;
    }

    /**
     * FansNo, UserType: LiveInfo {act} of the broadcast running now; the caller joins its viewers.
     * h/m are the time since it started; groupid is its chat room.
     */
    Object liveInfo(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Live live = content.live;
        if (act(live.ActId).ActEndMark != 0) {
            throw new Reject("当前没有正在进行的直播");
        }
        liveViewers.add(u.fansNo);
        long minutes = Math.max(0, ChronoUnit.MINUTES.between(liveStart, LocalDateTime.now()));
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("TId", live.TId);
        item.put("Title", live.Title);
        item.put("ActBanner", live.ActBanner);
        item.put("LiveURL", live.LiveURL);
        item.put("groupid", live.groupid);
        item.put("OnlineFans", String.valueOf(online()));
        item.put("h", (int) (minutes / 60));
        item.put("m", (int) (minutes % 60));
        return Shapes.reply("act", item);
    }

    /** FansNo, UserType: UpdataOlineItem {OnlineFans} of the live room; the user polling it is a viewer. */
    Object queryOnLineFans(Request r) throws Reject {
        if (r.has("FansNo")) {
            liveViewers.add(store.requireUser(r.id("FansNo")).fansNo);
        }
        return Shapes.reply("OnlineFans", String.valueOf(online()));
    }

    private int online() {
        return content.live.baseOnline + liveViewers.size();
    }

    private Act act(String id) throws Reject {
        return find(content.acts, a -> a.ActId.equals(id), "活动不存在");
    }

    private Act upcoming() {
        return first(content.acts, a -> a.ActEndMark == 2);
    }

    /** Minutes from now to the activity's start (StartDate + the time of StartTime), 0 when past. */
    private long minutesUntil(Act a) {
        String time = a.StartTime.length() >= 5 ? a.StartTime.substring(a.StartTime.length() - 5) : "00:00";
        try {
            LocalDateTime start = LocalDateTime.parse(a.StartDate + " " + time + ":00", TIME);
            return Math.max(0, ChronoUnit.MINUTES.between(LocalDateTime.now(), start));
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** ActBean of an activity (the fields BlockActTrainView and BlockCommonView read). */
    private Map<String, Object> actBean(Act a) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ActId", a.ActId);
        m.put("ActName", a.ActName);
        m.put("Flag", a.Flag);
        m.put("ActAddress", a.ActAddress);
        m.put("StartDate", a.StartDate);
        m.put("StartTime", a.StartTime);
        m.put("EndTime", a.EndTime);
        m.put("ActBanner", a.ActBanner);
        m.put("ActReadAmount", a.ActReadAmount);
        m.put("ActCommAmount", String.valueOf(commentCount(COMMENT_ACT, a.ActId)));
        m.put("Bnumber", a.Bnumber);
        m.put("Ynumber", a.Ynumber);
        m.put("TrainTitle", a.TrainTitle);
        m.put("TrainContent", a.TrainContent);
        m.put("Info", a.Info);
        m.put("buttonName", a.buttonName);
        m.put("baoming1", a.baoming1);
        m.put("baoming2", a.baoming2);
        m.put("ComingVideoURL", a.ComingVideoURL);
        m.put("ComingVideoImage", a.ComingVideoImage);
        return m;
    }

    // ------------------------------------------------------------------ comments and shares

    /**
     * Type (what is commented, CommentActivity's cType), Id (the item), CId (the comment answered,
     * "0" for none), FansNo, Content: DoCommentBean {point}, the points message when the comment
     * earned points (the first ones of the day), else empty.
     */
    Object saveComment(Request r) throws Reject {
        int type = r.integer("Type");
        String itemId = r.str("Id");
        requireItem(type, itemId);
        Store.User u = store.requireUser(r.id("FansNo"));
        String text = r.opt("Content");
        if (text == null || text.trim().isEmpty()) {
            throw new Reject("评论内容不能为空");
        }
        long answers = r.optId(0, "CId");
        if (answers > 0 && comment(type, itemId, answers) == null) {
            throw new Reject("回复的评论不存在");
        }
        addComment(type, itemId, u.fansNo, answers, text, Store.now());
        return Shapes.reply("point", actionDone(u, "comment"));
    }

    /** Type, Id, UserType, paged: CommentListBean {totalNumber, comments}, newest first. */
    Object queryComment(Request r) throws Reject {
        int type = r.integer("Type");
        String itemId = r.str("Id");
        requireItem(type, itemId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Comment c : lastFirst(comments, c -> c.Type == type && c.ItemId.equals(itemId))) {
            rows.add(commentBean(c));
        }
        return Shapes.reply("totalNumber", rows.size(), "comments", r.page(rows));
    }

    /**
     * Id, ShareType (1 post, 2 headline, 3 topic, 4 activity reminder, 5 video, 6 live), FansNo
     * (empty when signed out), NickName: counts the share on the item and, for a user, towards the
     * share task.
     */
    Object shareCountAdd(Request r) throws Reject {
        String id = r.str("Id");
        int type = r.integer("ShareType");
        Store.User u = r.has("FansNo") ? store.requireUser(r.id("FansNo")) : null;
        if (type == 1) {
            CommunityFunctions.of(store).requirePost(r.id("Id")).shareCount++;
        } else if (type == 2) {
            Show s = show(id);
            s.ShareCount = plus(s.ShareCount, 1);
        } else if (type == 3) {
            Topic t = topic(id);
            t.ShareCount = plus(t.ShareCount, 1);
        } else if (type == 5) {
            video(id);
        } else if (type == 4 || type == 6) {
            act(id);
        } else {
            throw new Reject("分享类型不正确");
        }
        if (u != null) {
            actionDone(u, "share");
        }
        return null;
    }

    private void addComment(int type, String itemId, long fansNo, long answers, String text, String time) {
        Comment c = new Comment();
        c.Id = ++lastCommentId;
        c.Type = type;
        c.ItemId = itemId;
        c.FansNo = fansNo;
        c.CId = answers;
        c.Content = text;
        c.CreateTime = time;
        comments.add(c);
    }

    private Comment comment(int type, String itemId, long id) {
        return first(comments, c -> c.Id == id && c.Type == type && c.ItemId.equals(itemId));
    }

    private int commentCount(int type, String itemId) {
        int n = 0;
        for (Comment c : comments) {
            if (c.Type == type && c.ItemId.equals(itemId)) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> commentBean(Comment c) {
        Store.User u = store.user(c.FansNo);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", String.valueOf(c.Id));
        m.put("FansNo", String.valueOf(c.FansNo));
        m.put("NickName", u == null ? "" : u.nickName);
        m.put("FansFace", u == null ? "" : u.fansFace);
        m.put("Content", c.Content);
        m.put("CreateTime", c.CreateTime);
        m.put("PatientId", "");
        return m;
    }

    /** The commented item must exist: each comment type has its own kind of item. */
    private void requireItem(int type, String id) throws Reject {
        boolean found = false;
        switch (type) {
            case COMMENT_SHOW:
            case COMMENT_AUDIO:
                show(id);
                return;
            case COMMENT_TOPIC:
                topic(id);
                return;
            case COMMENT_VIDEO:
                video(id);
                return;
            case COMMENT_ACT:
                act(id);
                return;
            case COMMENT_ACT_VIDEO:
                for (Act a : content.acts) {
                    found |= a.video != null && a.video.Id.equals(id);
                }
                break;
            case COMMENT_TEAM:
                for (Act a : content.acts) {
                    for (Won w : a.won) {
                        found |= w.WId.equals(id);
                    }
                }
                break;
            case COMMENT_PERSON:
                for (Act a : content.acts) {
                    for (ActFans f : a.actfans) {
                        found |= f.AFId.equals(id);
                    }
                }
                break;
            case COMMENT_ALBUM:
                for (Act a : content.acts) {
                    for (Footage f : a.tuji) {
                        found |= f.FootId.equals(id);
                    }
                }
                break;
            default:
                throw new Reject("评论类型不正确");
        }
        if (!found) {
            throw new Reject("评论的内容不存在");
        }
    }

    // ------------------------------------------------------------------ tasks

    /**
     * FansNo, UserType: TaskOnLineListBean {RewardPoint, RewardType (1 taken), task} of today's or
     * this week's tasks, each with how many times the user has done it (YNumber, at most Number).
     */
    Object taskIndex(Request r, boolean week) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        TaskSet set = week ? points.weekTasks : points.dayTasks;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (TaskDef t : set.task) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Type", t.Type);
            m.put("Name", t.Name);
            m.put("Number", t.Number);
            m.put("YNumber", Math.min(t.Number, done(u, t.counts, week)));
            m.put("Tips", t.Tips);
            rows.add(m);
        }
        return Shapes.reply("RewardPoint", String.valueOf(set.RewardPoint),
                "RewardType", rewards.contains(rewardKey(u, week)) ? 1 : 0, "task", rows);
    }

    /** FansNo, UserType: ReceiveAwardsBean {point}; the reward of a day or week whose tasks are all done, once. */
    Object receiveAwards(Request r, boolean week) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        TaskSet set = week ? points.weekTasks : points.dayTasks;
        String key = rewardKey(u, week);
        if (rewards.contains(key)) {
            throw new Reject(week ? "本周任务奖励已领取" : "今日任务奖励已领取");
        }
        for (TaskDef t : set.task) {
            if (done(u, t.counts, week) < t.Number) {
                throw new Reject("任务还未全部完成，完成后再来领取吧");
            }
        }
        rewards.add(key);
        store.award(u, set.RewardPoint, week ? "每周任务奖励" : "每日任务奖励");
        return Shapes.reply("point", "领取成功，获得" + set.RewardPoint + "积分");
    }

    /** UserType, paged: TaskListBean {func, tasks} of the campaign tasks. */
    Object queryTasks(Request r) throws Reject {
        return Shapes.reply("func", points.taskHead, "tasks", r.page(points.campaignTasks));
    }

    /** How many times the user did that kind of action today (or this week, from Monday). */
    private int done(Store.User u, String kind, boolean week) {
        LocalDate today = LocalDate.now();
        LocalDate from = week ? today.with(DayOfWeek.MONDAY) : today;
        int n = 0;
        if ("invite".equals(kind)) {
            for (Store.User o : store.users()) {
                if (o.invitedBy == u.fansNo && !LocalDate.parse(o.createTime.substring(0, 10), DAY).isBefore(from)) {
                    n++;
                }
            }
            return n;
        }
        if ("signin".equals(kind)) {
            for (LocalDate d : signedDays(u.fansNo)) {
                if (!d.isBefore(from) && !d.isAfter(today)) {
                    n++;
                }
            }
            return n;
        }
        for (Action a : actions) {
            if (a.fansNo == u.fansNo && a.kind.equals(kind) && !a.day.isBefore(from)) {
                n++;
            }
        }
        return n;
    }

    private String rewardKey(Store.User u, boolean week) {
        LocalDate today = LocalDate.now();
        return (week ? "week|" + today.with(DayOfWeek.MONDAY) : "day|" + today) + "|" + u.fansNo;
    }

    /**
     * Records an action for the tasks; a comment or share earns its points while the user has done
     * fewer of them today than the day allows. Returns the points message, empty when none.
     */
    private String actionDone(Store.User u, String kind) {
        int before = done(u, kind, false);
        actions.add(new Action(u.fansNo, kind, LocalDate.now()));
        ActionPoints p = points.actionPoints.get(kind);
        if (p == null || before >= p.perDay) {
            return "";
        }
        store.award(u, p.points, p.notes);
        return p.notes + "成功，获得" + p.points + "积分";
    }

    // ------------------------------------------------------------------ sign-in

    /**
     * UserType, FansNo: SigninDataBean {days, today, InfoList}: every day of this month
     * (DayType 1 signed, 0 missed, 2 today not yet signed or to come), today's state with the
     * consecutive days and the user's points, and the extra rewards for consecutive days.
     */
    Object payDay(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Set<LocalDate> signed = signedDays(u.fansNo);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            days.add(Shapes.reply("CreateTime", d.format(DAY),
                    "DayType", signed.contains(d) ? 1 : d.isBefore(today) ? 0 : 2));
        }
        Map<String, Object> point = new LinkedHashMap<String, Object>(points.signin.image);
        point.put("PointAmount", u.pointAmount);
        Map<String, Object> t = Shapes.reply("today", today.format(DAY), "todayType", signed.contains(today) ? 1 : 0,
                "lianxu", String.valueOf(streak(signed, signed.contains(today) ? today : today.minusDays(1))),
                "point", point);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        for (int i = 0; i < points.signin.bonus.size(); i++) {
            Bonus b = points.signin.bonus.get(i);
            info.put("Day" + (i + 1), "连续" + b.days + "天");
            info.put("Bei" + (i + 1), "+" + b.points + "积分");
        }
        return Shapes.reply("days", days, "today", t, "InfoList", info);
    }

    /**
     * FansNo: signs in today. DoSigninBean {text, point}: the points earned, the daily points plus
     * the extra reward when the consecutive days reach one of its steps.
     */
    Object signPayDay(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        Set<LocalDate> signed = signedDays(u.fansNo);
        LocalDate today = LocalDate.now();
        if (signed.contains(today)) {
            throw new Reject("你今天已经签到了");
        }
        signed.add(today);
        int streak = streak(signed, today);
        int earned = points.signin.points;
        String text = "签到成功，获得" + earned + "积分";
        store.award(u, earned, "每日签到");
        for (Bonus b : points.signin.bonus) {
            if (b.days == streak) {
                earned += b.points;
                text += "，连续签到" + streak + "天额外奖励" + b.points + "积分";
                store.award(u, b.points, "连续签到" + streak + "天奖励");
            }
        }
        return Shapes.reply("text", text, "point", earned);
    }

    private Set<LocalDate> signedDays(long fansNo) {
        Set<LocalDate> days = signins.get(fansNo);
        if (days == null) {
            days = new HashSet<LocalDate>();
            signins.put(fansNo, days);
        }
        return days;
    }

    /** Consecutive signed days ending with the given day. */
    private static int streak(Set<LocalDate> signed, LocalDate last) {
        int n = 0;
        while (signed.contains(last.minusDays(n))) {
            n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ points

    /** FansNo: MyJifenBean {currentPoint, points} (the ledger, newest first, values signed). */
    Object queryMyPoints(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Store.PointRow l : lastFirst(store.ledger(), l -> l.FansNo == u.fansNo)) {
            rows.add(Shapes.reply("PointValue", (l.PointValue > 0 ? "+" : "") + l.PointValue,
                    "CreateTime", l.CreateTime, "Notes", l.Notes));
        }
        return Shapes.reply("currentPoint", String.valueOf(u.pointAmount), "points", rows);
    }

    /**
     * FansNo, FansAccount (the account's phone), Point, DocName: an application to redeem points,
     * kept for customer service; one may be pending at a time, for at most the points held.
     */
    Object shenqingPoint(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        if (!u.phone.equals(r.str("FansAccount"))) {
            throw new Reject("账号与用户不符");
        }
        int point = r.integer("Point");
        if (point <= 0) {
            throw new Reject("您当前没有可申请的积分");
        }
        if (point > u.pointAmount) {
            throw new Reject("申请积分不能超过当前积分");
        }
        for (Map<String, Object> a : applications) {
            if (a.get("FansNo").equals(u.fansNo) && "待处理".equals(a.get("Status"))) {
                throw new Reject("您已有一笔积分申请正在处理，请耐心等待");
            }
        }
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("FansNo", u.fansNo);
        a.put("FansAccount", u.phone);
        a.put("Point", point);
        a.put("DocName", r.opt("DocName") == null ? "" : r.opt("DocName"));
        a.put("Status", "待处理");
        a.put("CreateTime", Store.now());
        applications.add(a);
        return null;
    }

    // ------------------------------------------------------------------ mall

    /** UserType, FansNo, paged: ProductListBean {totalNumber, products}. */
    Object queryProducts(Request r) throws Reject {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Product p : r.page(points.products)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("ProductId", p.ProductId);
            m.put("ProductName", p.ProductName);
            m.put("ProductTopImage", p.ProductTopImage);
            m.put("VoiceContent", p.VoiceContent);
            m.put("BuyedCount", String.valueOf(p.BuyedCount));
            m.put("ExPoints", p.ExPoints);
            rows.add(m);
        }
        return Shapes.reply("totalNumber", points.products.size(), "products", rows);
    }

    /** ProductId, FansNo: ProductInfoOutBean {product, mypoint} (the user's points). */
    Object queryProductById(Request r) throws Reject {
        Product p = product(String.valueOf(r.id("ProductId")));
        Store.User u = store.requireUser(r.id("FansNo"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ProductId", p.ProductId);
        m.put("ProductName", p.ProductName);
        m.put("ProductNote", p.ProductNote);
        m.put("ProductImage", p.ProductImage);
        m.put("ProductSize", p.ProductSize);
        m.put("ProductColor", p.ProductColor);
        m.put("BuyedCount", p.BuyedCount);
        m.put("ExPoints", p.ExPoints);
        return Shapes.reply("product", m, "mypoint", u.pointAmount);
    }

    /**
     * ProductId, FansNo, FansAddress, FansName, FansTelphone (as the order screen shows them),
     * ProductColor, ProductSize (one of the product's, when it has any), pronumber: exchanges
     * points for the product and keeps the record (待发货).
     */
    Object buyRes(Request r) throws Reject {
        Product p = product(String.valueOf(r.id("ProductId")));
        Store.User u = store.requireUser(r.id("FansNo"));
        int count = r.integer("pronumber");
        if (count < 1) {
            throw new Reject("兑换数量至少为1");
        }
        String name = strip(r.opt("FansName"), "收货人：");
        String address = strip(r.opt("FansAddress"), "收货地址：");
        String phone = r.opt("FansTelphone");
        if (name.isEmpty() || address.isEmpty() || phone == null) {
            throw new Reject("请填写收货信息");
        }
        String color = option(p.ProductColor, r.opt("ProductColor"), "请选择颜色");
        String size = option(p.ProductSize, r.opt("ProductSize"), "请选择尺码");
        if (p.Stock < count) {
            throw new Reject("商品库存不足");
        }
        int cost = count * p.ExPoints;
        if (cost > u.pointAmount) {
            throw new Reject("积分不足");
        }
        p.Stock -= count;
        p.BuyedCount += count;
        store.award(u, -cost, "兑换商品：" + p.ProductName);
        Record rec = new Record();
        rec.RecId = ++lastRecordId;
        rec.FansNo = u.fansNo;
        rec.ProductId = p.ProductId;
        rec.Count = count;
        rec.ExPoints = cost;
        rec.Status = 3;
        rec.CreateTime = Store.now();
        rec.FansName = name;
        rec.FansTelphone = phone;
        rec.FansAddress = address;
        rec.ProductColor = color;
        rec.ProductSize = size;
        points.records.add(rec);
        actions.add(new Action(u.fansNo, "exchange", LocalDate.now()));
        return null;
    }

    /** FansNo, paged: BuyRecordListBean {myrecords}, newest first. */
    Object queryMyRecord(Request r) throws Reject {
        Store.User u = store.requireUser(r.id("FansNo"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Record rec : lastFirst(points.records, rec -> rec.FansNo == u.fansNo)) {
            Product p = product(rec.ProductId);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("RecId", String.valueOf(rec.RecId));
            m.put("ProductName", p.ProductName);
            m.put("ProductTopImage", p.ProductTopImage);
            m.put("ExPoints", String.valueOf(rec.ExPoints));
            m.put("Status", rec.Status);
            m.put("CreateTime", rec.CreateTime);
            m.put("ExpressCompany", rec.ExpressCompany);
            m.put("ExpressInfo", rec.ExpressInfo);
            rows.add(m);
        }
        return Shapes.reply("myrecords", r.page(rows));
    }

    private Product product(String id) throws Reject {
        return find(points.products, p -> p.ProductId.equals(id), "商品不存在");
    }

    /** The chosen option, which must be one of the product's when it offers any ("" otherwise). */
    private static String option(String offered, String chosen, String missing) throws Reject {
        if (offered.isEmpty()) {
            return "";
        }
        if (chosen == null) {
            throw new Reject(missing);
        }
        for (String o : offered.split(",")) {
            if (o.equals(chosen)) {
                return chosen;
            }
        }
        throw new Reject(missing);
    }

    /** The order screen sends its labels with the values ("收货人：王建国"); keeps the value. */
    private static String strip(String text, String label) {
        if (text == null) {
            return "";
        }
        return (text.startsWith(label) ? text.substring(label.length()) : text).trim();
    }

    // ------------------------------------------------------------------ helpers

    /** A copy of the rows, newest (by time) first. */
    private static <T> List<T> newest(List<T> rows, Function<T, String> time) {
        List<T> all = new ArrayList<T>(rows);
        all.sort(Comparator.comparing(time).reversed());
        return all;
    }

    /** The rows that are so, the last first. */
    private static <T> List<T> lastFirst(List<T> rows, Predicate<T> is) {
        List<T> out = new ArrayList<T>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (is.test(rows.get(i))) {
                out.add(rows.get(i));
            }
        }
        return out;
    }

    /** The first of the rows that is so, null for none. */
    private static <T> T first(List<T> rows, Predicate<T> is) {
        for (T t : rows) {
            if (is.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** The first of the rows that is so; Reject with missing when there is none. */
    private static <T> T find(List<T> rows, Predicate<T> is, String missing) throws Reject {
        T t = first(rows, is);
        if (t == null) {
            throw new Reject(missing);
        }
        return t;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String plus(String count, int by) {
        return String.valueOf(toInt(count) + by);
    }
}
