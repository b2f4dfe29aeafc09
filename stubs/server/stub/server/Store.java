package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server's data, in memory: accounts, SMS codes, messages, feedback, the usage log and the
 * uploaded files, plus the reference data the app only reads. Seeded at start from the JSON files
 * in the data folder (stubs/server/data/, read relative to the project folder); the text
 * "{files}" in them stands for the address the files folder is served under. The files in
 * data/files/ are copied into a temp folder that also takes the uploads and is served at /files/.
 * LocalServer runs every function under this object's lock.
 */
public class Store {

    /** One account (doctor, UserType 1, or patient, UserType 0). Field names are the seed keys. */
    public static class User {
        public long fansNo;
        /** Mobile number, the login name (FansAccount). */
        public String phone = "";
        /** Empty for accounts made by SMS login until a password is set. */
        public String password = "";
        public int userType = 1;
        public String channel = "";
        public String version = "";
        /** yyyy-MM-dd HH:mm:ss */
        public String createTime = "";

        // community profile (CommunityInfo)
        public String nickName = "";
        public String fansFace = "";
        public String fansSex = "";
        public String fansSogan = "";
        public String fansAddress = "";
        public int fansLevel = 1;
        public String levelName = "";
        public String levelImage = "";
        public int pointAmount;
        public int expValue;
        public int nextExpValue = 100;
        public int actAmount;
        public int huDongAmount;
        public int footAmount;
        public int medal;
        public int tieCount;
        public int status;
        public double lat;
        public double lon;
        public String locationCity = "";
        public String locationAddr = "";

        // real identity / doctor profile (ConsultInfo, DoctorEntity)
        public String name = "";
        public String sex = "";
        public int age;
        /** Real photo (ConsultInfo Head / FansFace, DoctorEntity Head). */
        public String face = "";
        public String hospital = "";
        public String hospitalCode = "";
        public String department = "";
        public String title = "";
        public String teachTitle = "";
        public String xueLi = "";
        public String medicalYears = "";
        public String expert = "";
        public String intro = "";
        public String city = "";
        /** 0 not certified, 1 certified, 2 pending. */
        public int approved;
        /** 1 basic doctor, 2 doctor, 3 expert; 0 for patients. */
        public int doctorType = 1;
        public int linApproved;
        public int isMember;
        public int cardLevel;
        public String serviceId = "";
        public int consNumber;
        public int doctorNumber;
        public int patientNumber;
        /** Trial groups the doctor belongs to: {Sort, Status, ClassId, ClassName, GroupId}. */
        public List<Map<String, Object>> trials = new ArrayList<Map<String, Object>>();

        /** "Online consultation notice" read (queryIsRead / updateIsRead): 0 no, 1 yes. */
        public int noticeRead;
        public String invCode = "";
        /** FansNo of the account whose invite code this one entered, 0 for none. */
        public long invitedBy;

        /** The real name, or the nickname while there is none. */
        public String displayName() {
            return name.length() > 0 ? name : nickName;
        }
    }

    /** One message to a user (post reply, cooperation request ...); status 0 unread, 1 read. */
    public static class Message {
        public long mId;
        public long fansNo;
        public int msgType;
        public String content = "";
        public String createTime = "";
        public int status;
        /** What it points at, under the app's keys (TId, ComId, GroupId, DoctorCooId, FansNo, xi ...). */
        public Map<String, String> refs = new LinkedHashMap<String, String>();
        /** The team application a MsgType 4 message is about (Team.id), 0 for others. */
        public long doctorCooId;
    }

    /**
     * One team relation (operCoopDoctor): member belongs (or asks to belong) to owner's team; the
     * owner is of the higher tier. from is who asked: the member (application) or the owner
     * (invitation). An application waits for the owner's answer (a MsgType 4 message).
     */
    public static class Team {
        public static final int PENDING = 0;
        public static final int ACCEPTED = 1;
        public static final int REFUSED = 2;
        public long id, owner, member, from;
        public int status;
        public String requestContent = "", createTime = "";
    }

    /** A row of a user's points ledger (My Points), under the keys of the seed (points.json). */
    public static class PointRow {
        public long FansNo;
        public int PointValue;
        public String Notes = "";
        public String CreateTime = "";
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final SecureRandom random = new SecureRandom();
    private final File dataDir;
    private final File filesDir;
    private final String filesUrl;

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Team> teams = new ArrayList<Team>();
    /** Each friendship as "smaller id:larger id", in the order they were made. */
    private final Set<String> friendships = new LinkedHashSet<String>();
    private final List<PointRow> ledger = new ArrayList<PointRow>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> operationLog = new ArrayList<Map<String, Object>>();
    private final Map<String, Object> home;
    private final Map<String, Object> app;
    private long lastFansNo;
    private long lastMessageId;
    private long lastTeamId;
    private long lastFileNo;

    /**
     * @param dataDir  folder of the seed files
     * @param filesUrl address the files folder is served under, e.g. http://127.0.0.1:1234/files
     */
    public Store(File dataDir, String filesUrl) throws IOException {
        this.dataDir = dataDir;
        this.filesUrl = filesUrl;
        if (!new File(dataDir, "accounts.json").isFile()) {
            throw new IOException("seed data not found in " + dataDir.getAbsolutePath()
                    + " (run with the project folder as working directory)");
        }
        filesDir = Files.createTempDirectory("liver-server-files").toFile();
        File seedFiles = new File(dataDir, "files");
        File[] list = seedFiles.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) {
                    Files.copy(f.toPath(), new File(filesDir, f.getName()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        for (User u : gson.fromJson(seedText("accounts.json"), User[].class)) {
            if (u.fansNo <= 0 || users.containsKey(u.fansNo) || userByPhone(u.phone) != null) {
                throw new IOException("accounts.json: duplicate or missing fansNo/phone " + u.fansNo);
            }
            if (u.createTime.length() == 0) {
                u.createTime = now();
            }
            users.put(u.fansNo, u);
            lastFansNo = Math.max(lastFansNo, u.fansNo);
        }
        home = seedMap("home.json");
        app = seedMap("app.json");
        makeUpdatePackages();
    }

    // ------------------------------------------------------------------ accounts

    public User user(long fansNo) {
        return users.get(fansNo);
    }

    public User requireUser(long fansNo) throws Reject {
        User u = users.get(fansNo);
        if (u == null) {
            throw new Reject("用户不存在");
        }
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.invCode.length() > 0 && u.invCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    public List<User> users() {
        return new ArrayList<User>(users.values());
    }

    /** A new, uncertified account for the phone, with the next numeric FansNo. */
    public User addUser(String phone, int userType) {
        User u = new User();
        u.fansNo = ++lastFansNo;
        u.phone = phone;
        u.userType = userType;
        u.doctorType = userType == 1 ? 1 : 0;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.createTime = now();
        users.put(u.fansNo, u);
        return u;
    }

    /** The user's invite code, made on first use (6 letters/digits, unique). */
    public String inviteCode(User u) {
        if (u.invCode.length() == 0) {
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                code = sb.toString();
            } while (userByInviteCode(code) != null);
            u.invCode = code;
        }
        return u.invCode;
    }

    /** Days since the account was made (1 on the first day). */
    public int days(User u) {
        try {
            long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.createTime).getTime();
            return (int) ((System.currentTimeMillis() - made) / 86400000L) + 1;
        } catch (java.text.ParseException e) {
            return 1;
        }
    }

    /** 1 + the number of users with more points. */
    public int rank(User u) {
        int r = 1;
        for (User o : users.values()) {
            if (o.pointAmount > u.pointAmount) {
                r++;
            }
        }
        return r;
    }

    // ------------------------------------------------------------------ SMS

    /** Keeps the code the phone generated for that number and prints it (no SMS can be sent). */
    public void putSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
        System.out.println("[LocalServer] 短信验证码 " + phone + ": " + code);
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ------------------------------------------------------------------ messages

    public Message addMessage(long toFansNo, int msgType, String content) {
        Message m = new Message();
        m.mId = ++lastMessageId;
        m.fansNo = toFansNo;
        m.msgType = msgType;
        m.content = content;
        m.createTime = now();
        messages.add(m);
        return m;
    }

    public List<Message> messages(long fansNo) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.fansNo == fansNo) {
                out.add(m);
            }
        }
        return out;
    }

    /** Deletes the user's message of that id; false when the user has none such. */
    public boolean removeMessage(long fansNo, long mId) {
        return messages.removeIf(m -> m.mId == mId && m.fansNo == fansNo);
    }

    public int unreadCount(long fansNo) {
        int n = 0;
        for (Message m : messages(fansNo)) {
            if (m.status == 0) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ teams

    public Team addTeam(long owner, long member, long from, int status, String content) {
        Team t = new Team();
        t.id = ++lastTeamId;
        t.owner = owner;
        t.member = member;
        t.from = from;
        t.status = status;
        t.requestContent = content == null ? "" : content;
        t.createTime = now();
        teams.add(t);
        return t;
    }

    /** All team relations, oldest first (the live list). */
    public List<Team> teams() {
        return teams;
    }

    public Team team(long id) {
        for (Team t : teams) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The open (pending or accepted) relation between the two, in either direction, or null. */
    public Team between(long a, long b) {
        for (Team t : teams) {
            if (t.status != Team.REFUSED && ((t.owner == a && t.member == b) || (t.owner == b && t.member == a))) {
                return t;
            }
        }
        return null;
    }

    /** Accepted members of owner's team, in joining order. */
    public List<User> members(long owner) {
        List<User> out = new ArrayList<User>();
        for (Team t : teams) {
            if (t.owner == owner && t.status == Team.ACCEPTED && user(t.member) != null) {
                out.add(user(t.member));
            }
        }
        return out;
    }

    /** Owners of the teams member has joined. */
    public List<User> owners(long member) {
        List<User> out = new ArrayList<User>();
        for (Team t : teams) {
            if (t.member == member && t.status == Team.ACCEPTED && user(t.owner) != null) {
                out.add(user(t.owner));
            }
        }
        return out;
    }

    /** Leaves the owner the MsgType 4 message of member's application to join his team. */
    public Message askOwner(Team t) {
        User from = user(t.from);
        Message m = addMessage(t.owner, 4, from.displayName() + "医生申请加入您的团队");
        m.doctorCooId = t.id;
        return m;
    }

    /** Teams member belongs to or has asked to join. */
    public int joinedOrAsked(long member) {
        int n = 0;
        for (Team t : teams) {
            if (t.member == member && t.status != Team.REFUSED) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ friends

    public void addFriendship(long a, long b) {
        friendships.add(friendKey(a, b));
    }

    /** Ends the friendship (both ways); false when the two were not friends. */
    public boolean removeFriendship(long a, long b) {
        return friendships.remove(friendKey(a, b));
    }

    public boolean areFriends(long a, long b) {
        return friendships.contains(friendKey(a, b));
    }

    /** The friends of a user, in the order the friendships were made. */
    public List<Long> friends(long fansNo) {
        List<Long> out = new ArrayList<Long>();
        for (String k : friendships) {
            String[] ids = k.split(":");
            long a = Long.parseLong(ids[0]);
            long b = Long.parseLong(ids[1]);
            if (a == fansNo) {
                out.add(b);
            } else if (b == fansNo) {
                out.add(a);
            }
        }
        return out;
    }

    private static String friendKey(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    // ------------------------------------------------------------------ points

    /** Adds the points (takes them when negative) to the user's balance, with a row in the ledger. */
    public void award(User u, int value, String notes) {
        u.pointAmount += value;
        PointRow l = new PointRow();
        l.FansNo = u.fansNo;
        l.PointValue = value;
        l.Notes = notes;
        l.CreateTime = now();
        ledger.add(l);
    }

    /** The points ledger of all users, oldest first (the live list). */
    public List<PointRow> ledger() {
        return ledger;
    }

    // ------------------------------------------------------------------ logs

    public void addFeedback(long fansNo, String content) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("FansNo", fansNo);
        f.put("Content", content);
        f.put("CreateTime", now());
        feedback.add(f);
    }

    public List<Map<String, Object>> feedback() {
        return new ArrayList<Map<String, Object>>(feedback);
    }

    public void logOperation(long userId, int phoneSystem, int eventCode) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("userId", userId);
        e.put("phoneSystem", phoneSystem);
        e.put("eventCode", eventCode);
        e.put("CreateTime", now());
        operationLog.add(e);
    }

    public List<Map<String, Object>> operationLog() {
        return new ArrayList<Map<String, Object>>(operationLog);
    }

    // ------------------------------------------------------------------ reference data

    /** What the home page shows (home.json). */
    public Map<String, Object> home() {
        return home;
    }

    /** Newest app version for a UserType: {VersionName, VersionCode, Content, apk}, or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> appVersion(int userType) {
        Map<String, Object> versions = (Map<String, Object>) app.get("versions");
        return (Map<String, Object>) versions.get(String.valueOf(userType));
    }

    /** Invite text with {code} and {name} filled in. */
    public String inviteText(User u) {
        return String.valueOf(app.get("inviteText")).replace("{code}", u.invCode).replace("{name}", u.displayName());
    }

    /** A copy of a seed file read as JSON (Maps, Lists, Long/Double, String), "{files}" filled in. */
    public Object readSeed(String fileName) throws IOException {
        return gson.fromJson(seedText(fileName), Object.class);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> seedMap(String fileName) throws IOException {
        return (Map<String, Object>) readSeed(fileName);
    }

    private String seedText(String fileName) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, fileName).toPath()),
                StandardCharsets.UTF_8);
        return text.replace("{files}", filesUrl);
    }

    /** Writes the package each app version's download address points at. */
    @SuppressWarnings("unchecked")
    private void makeUpdatePackages() throws IOException {
        Map<String, Object> versions = (Map<String, Object>) app.get("versions");
        for (Object o : versions.values()) {
            Map<String, Object> v = (Map<String, Object>) o;
            File apk = new File(filesDir, String.valueOf(v.get("apk")));
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
            try {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("versionName=" + v.get("VersionName") + "\nversionCode="
                        + v.get("VersionCode") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } finally {
                zip.close();
            }
        }
    }

    // ------------------------------------------------------------------ files

    /** Keeps an uploaded file and returns the address it is served at. */
    public String saveFile(String originalName, byte[] bytes) throws IOException {
        String ext = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.substring(dot + 1).matches("[A-Za-z0-9]{1,8}")) {
            ext = originalName.substring(dot).toLowerCase();
        }
        String name = "u" + (++lastFileNo) + "_" + System.currentTimeMillis() + ext;
        Files.write(new File(filesDir, name).toPath(), bytes);
        return fileUrl(name);
    }

    public String fileUrl(String name) {
        return filesUrl + "/" + name;
    }

    /** The kept file of that name, or null. */
    public File file(String name) {
        if (name.length() == 0 || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File f = new File(filesDir, name);
        return f.isFile() ? f : null;
    }

    /** Deletes the files folder. */
    void close() {
        File[] list = filesDir.listFiles();
        if (list != null) {
            for (File f : list) {
                f.delete();
            }
        }
        filesDir.delete();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
