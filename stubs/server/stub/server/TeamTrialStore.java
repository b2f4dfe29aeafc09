package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of the doctor network and the clinical-trial project (TeamTrialFunctions): which diseases
 * each doctor treats, the teams (a doctor of a higher tier owns a team, doctors of the tier below
 * are its members; joining by application waits for the owner's answer), the project groups with
 * their doctor members, patients and visit forms, the FAQ, and the patients bound to doctors.
 * Seeded from team-trial.json (doctors and members are named there by phone); the basic-level
 * doctors of that file are added to the accounts.
 */
public class TeamTrialStore {

    /** A doctor (or patient user) in a project: LinApproved 0 not joined, 1 joined, 2 under review. */
    public static class Member {
        public long fansNo;
        public int linApproved;
        public String phone = "";
        public String price = "未设置";
        public String createTime = "";
    }

    /** One visit form (case report) of a project patient; fields are the form's text as sent. */
    public static class Visit {
        public long rId;
        public int recordTimes;
        public String createTime = "";
        public String updateTime = "";
        public Map<String, String> fields = new LinkedHashMap<String, String>();
        public int finishStatus;
        public String suifang = "";
        public int suifangType;
    }

    /** A project patient, numbered by PatNumber, created by one doctor. */
    public static class Patient {
        public long patNumber;
        public int classId;
        public long doctor;
        public String name = "";
        public String phone = "";
        public String sex = "";
        public String birthday = "";
        public String createTime = "";
        /** MR4.5 test application: 0 none, 1 under review, 2 passed, 3 refused. */
        public int applied;
        public String appliedTime = "";
        public List<Visit> visits = new ArrayList<Visit>();

        public Visit last() {
            return visits.get(visits.size() - 1);
        }
    }

    /** A project group (ClassId) with its texts, people and the form of its visits. */
    public static class Trial {
        public int classId;
        /** The visit form of its patient files: "nuohua", "generic" or "qf" (QingFeng). */
        public String form = "nuohua";
        public String className = "";
        public int status;
        public int sort;
        public String groupId = "";
        public String banner = "";
        public String info = "";
        public String[] words = new String[3];
        public List<Object> wordAtts = new ArrayList<Object>();
        public String infoImgUrl = "";
        public String adminPassword = "";
        public String confirm = "";
        public String tips = "";
        public List<Member> members = new ArrayList<Member>();
        public List<Patient> patients = new ArrayList<Patient>();
        /** Patient numbers handed out by queryPatNumber and not used yet. */
        public Set<Long> issued = new LinkedHashSet<Long>();
        /** The last patient number of the project (they start after ClassId * 10000). */
        public long lastPatNumber;

        public Member member(long fansNo) {
            for (Member m : members) {
                if (m.fansNo == fansNo) {
                    return m;
                }
            }
            return null;
        }

        public Patient patient(long patNumber) {
            for (Patient p : patients) {
                if (p.patNumber == patNumber) {
                    return p;
                }
            }
            return null;
        }

        public Patient patientByPhone(String phone) {
            for (Patient p : patients) {
                if (p.phone.equals(phone)) {
                    return p;
                }
            }
            return null;
        }

        public int patientCount(long doctor) {
            int n = 0;
            for (Patient p : patients) {
                if (p.doctor == doctor) {
                    n++;
                }
            }
            return n;
        }
    }

    /** A patient's card bound to a doctor and an expert (bindDoctor). */
    public static class Binding {
        public long patientId;
        public int cardType;
        public long doctorId;
        public long expertId;
    }

    public final Store store;
    /** {DiseaseCode, DiseaseName, Type} */
    public final List<Map<String, Object>> diseases = new ArrayList<Map<String, Object>>();
    /** FansNo -> disease codes the doctor treats. */
    public final Map<Long, List<Integer>> treats = new LinkedHashMap<Long, List<Integer>>();
    public final List<Trial> trials = new ArrayList<Trial>();
    public final List<Binding> bindings = new ArrayList<Binding>();
    public final List<Object> faq;
    private long lastRId;

    @SuppressWarnings("unchecked")
    public TeamTrialStore(Store store) throws IOException {
        this.store = store;
        Map<String, Object> seed = (Map<String, Object>) store.readSeed("team-trial.json");
        Gson gson = new Gson();
        for (Object o : (List<Object>) seed.get("doctors")) {
            Store.User u = gson.fromJson(gson.toJson(o), Store.User.class);
            if (store.userByPhone(u.phone) != null) {
                continue;
            }
            Store.User made = store.addUser(u.phone, u.userType);
            u.fansNo = made.fansNo;
            copy(u, made);
        }
        for (Object o : (List<Object>) seed.get("diseases")) {
            diseases.add((Map<String, Object>) o);
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("treats")).entrySet()) {
            List<Integer> codes = new ArrayList<Integer>();
            for (Object c : (List<Object>) e.getValue()) {
                codes.add(((Number) c).intValue());
            }
            treats.put(byPhone(e.getKey()), codes);
        }
        for (Object o : (List<Object>) seed.get("teams")) {
            Map<String, Object> t = (Map<String, Object>) o;
            long member = byPhone((String) t.get("member"));
            int status = t.containsKey("status") ? ((Number) t.get("status")).intValue() : Store.Team.ACCEPTED;
            Store.Team team = store.addTeam(byPhone((String) t.get("owner")), member, member, status,
                    (String) t.get("content"));
            team.createTime = (String) t.get("createTime");
            if (status == Store.Team.PENDING) {
                store.askOwner(team);
            }
        }
        for (Object o : (List<Object>) seed.get("trials")) {
            trials.add(trial((Map<String, Object>) o));
        }
        faq = (List<Object>) seed.get("faq");
    }

    private long byPhone(String phone) throws IOException {
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new IOException("team-trial.json: no account with phone " + phone);
        }
        return u.fansNo;
    }

    private static void copy(Store.User from, Store.User to) {
        for (java.lang.reflect.Field f : Store.User.class.getFields()) {
            try {
                f.set(to, f.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Trial trial(Map<String, Object> m) throws IOException {
        Trial t = new Trial();
        t.classId = ((Number) m.get("ClassId")).intValue();
        t.lastPatNumber = t.classId * 10000L;
        t.className = (String) m.get("ClassName");
        t.form = text(m, "form", t.form);
        t.status = ((Number) m.get("Status")).intValue();
        t.sort = ((Number) m.get("Sort")).intValue();
        t.groupId = text(m, "GroupId", "");
        t.banner = text(m, "Banner", "");
        t.info = text(m, "Info", "");
        for (int i = 0; i < 3; i++) {
            t.words[i] = text(m, "Word" + (i + 1), "");
            t.wordAtts.add(m.containsKey("WordAtts" + (i + 1)) ? m.get("WordAtts" + (i + 1)) : new ArrayList<Object>());
        }
        t.infoImgUrl = text(m, "infoImgUrl", "");
        t.adminPassword = text(m, "adminPassword", "");
        t.confirm = text(m, "confirm", "");
        t.tips = text(m, "tips", "");
        for (Object o : (List<Object>) m.get("members")) {
            Map<String, Object> mm = (Map<String, Object>) o;
            Member member = new Member();
            member.fansNo = byPhone((String) mm.get("phone"));
            member.phone = (String) mm.get("phone");
            member.linApproved = ((Number) mm.get("LinApproved")).intValue();
            member.price = (String) mm.get("Price");
            member.createTime = Store.now();
            t.members.add(member);
            if (member.linApproved == 1) {
                joined(t, store.user(member.fansNo));
            }
        }
        for (Object o : (List<Object>) m.get("patients")) {
            Map<String, Object> pm = (Map<String, Object>) o;
            Patient p = new Patient();
            p.patNumber = ((Number) pm.get("PatNumber")).longValue();
            p.classId = t.classId;
            p.doctor = byPhone((String) pm.get("doctor"));
            p.name = (String) pm.get("PatName");
            p.phone = (String) pm.get("PatPhone");
            p.sex = text(pm, "Sex", "");
            p.birthday = text(pm, "Birthday", "");
            p.createTime = (String) pm.get("CreateTime");
            for (Object vo : (List<Object>) pm.get("visits")) {
                Map<String, Object> vm = (Map<String, Object>) vo;
                Visit v = new Visit();
                v.rId = ((Number) vm.get("RId")).longValue();
                v.recordTimes = ((Number) vm.get("RecordTimes")).intValue();
                v.createTime = (String) vm.get("CreateTime");
                v.updateTime = v.createTime;
                for (Map.Entry<String, Object> f : ((Map<String, Object>) vm.get("fields")).entrySet()) {
                    v.fields.put(f.getKey(), String.valueOf(f.getValue()));
                }
                p.visits.add(v);
                lastRId = Math.max(lastRId, v.rId);
            }
            t.patients.add(p);
            t.lastPatNumber = Math.max(t.lastPatNumber, p.patNumber);
        }
        return t;
    }

    /** A text of the seed, or the default when it has none. */
    private static String text(Map<String, Object> m, String key, String absent) {
        return m.containsKey(key) ? (String) m.get(key) : absent;
    }

    /**
     * Lists the project on the account (what sign-in reports); the account's own LinApproved (the
     * home page's) is the one accounts.json gives.
     */
    public void joined(Trial t, Store.User u) {
        for (Map<String, Object> item : u.trials) {
            if (String.valueOf(t.classId).equals(String.valueOf(item.get("ClassId")))) {
                return;
            }
        }
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("Sort", String.valueOf(t.sort));
        item.put("Status", String.valueOf(t.status));
        item.put("ClassId", String.valueOf(t.classId));
        item.put("ClassName", t.className);
        item.put("GroupId", t.groupId);
        u.trials.add(item);
    }

    // ------------------------------------------------------------------ project

    public Trial trial(int classId) {
        for (Trial t : trials) {
            if (t.classId == classId) {
                return t;
            }
        }
        return null;
    }

    /** A new patient number for the project, kept as handed out until a form uses it. */
    public long issuePatNumber(Trial t) {
        long n = ++t.lastPatNumber;
        t.issued.add(n);
        return n;
    }

    public long nextRId() {
        return ++lastRId;
    }

    /** The visit and its patient, in any project. */
    public Object[] visit(long rId) {
        for (Trial t : trials) {
            for (Patient p : t.patients) {
                for (Visit v : p.visits) {
                    if (v.rId == rId) {
                        return new Object[]{t, p, v};
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ diseases

    public List<Map<String, Object>> diseases(String type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : diseases) {
            if (type == null || type.equals(d.get("Type"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("DiseaseCode", ((Number) d.get("DiseaseCode")).intValue());
                m.put("DiseaseName", d.get("DiseaseName"));
                out.add(m);
            }
        }
        return out;
    }

    /**
     * True when the doctor treats the named disease, or (no name) any disease of the type (no type:
     * always).
     */
    public boolean treats(long fansNo, String diseaseName, String type) {
        List<Integer> codes = treats.get(fansNo);
        if (diseaseName == null && type == null) {
            return true;
        }
        if (codes == null) {
            return false;
        }
        for (Map<String, Object> d : diseases) {
            if (!codes.contains(((Number) d.get("DiseaseCode")).intValue())) {
                continue;
            }
            if (diseaseName != null ? diseaseName.equals(d.get("DiseaseName")) : type.equals(d.get("Type"))) {
                return true;
            }
        }
        return false;
    }
}
