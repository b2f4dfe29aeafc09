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
 * The community's data: circle categories, circles with their owners,
 * followers and labels, posts, and replies (a reply to a post is a floor, a reply to a floor hangs
 * under it by reCommId). Seeded from data/community.json; the field names there are those below.
 * Ids are numeric and never reused. Used under the server's lock, like Store.
 */
public class CommunityStore {

    /** A circle category (queryGroups' classList). */
    public static class CircleClass {
        public long classId;
        public String className = "";
    }

    /** A label posts of one circle can carry; lId 0 stands for "all". */
    public static class Label {
        public long lId;
        public String lName = "";
    }

    /** A community home banner: the post it opens and its picture. */
    public static class Banner {
        public long tId;
        public String image = "";
    }

    /** A circle. */
    public static class Circle {
        public long groupId;
        public long classId;
        /** Side of the community it belongs to: 1 doctors, 0 patients. */
        public int userType = 1;
        /** Who may post: 0 every follower, 1 only the owners, 2 only muted users. */
        public int type;
        /** 1: the follow button is not offered. */
        public int topType;
        public String name = "";
        public String des = "";
        public String image = "";
        public String createTime = "";
        public long viewAmount;
        public long loveAmount;
        public List<Long> owners = new ArrayList<Long>();
        public Set<Long> followers = new LinkedHashSet<Long>();
        public List<Label> labels = new ArrayList<Label>();
    }

    /** An image of a post or reply, with its size in pixels. */
    public static class Image {
        public String url = "";
        public int width;
        public int height;
    }

    /** A post. */
    public static class Post {
        public long tId;
        public long groupId;
        public long fansNo;
        public long lId;
        public String title = "";
        public String body = "";
        public List<Image> images = new ArrayList<Image>();
        public String createTime = "";
        /** Time of the last reply (createTime while there is none). */
        public String replyTime = "";
        public long viewAmount;
        public long loveAmount;
        public long shareCount;
        /** Featured (精华) when not 0. */
        public int isBest;
        /** Pinned (置顶). */
        public boolean isTop;
        /** Number of the last floor given out. */
        public int lastFloor;
        /** Address of the post's share page, made on first use. */
        public String shareUrl = "";
    }

    /** A reply: a floor of a post (reCommId 0) or a reply inside floor reCommId. */
    public static class Comment {
        public long comId;
        public long tId;
        public long fansNo;
        public long reCommId;
        /** Whom it answers. */
        public long toFansNo;
        public String body = "";
        public String image = "";
        public int imageWidth;
        public int imageHeight;
        public String createTime = "";
        /** Floor number (floors only). */
        public int floorNo;
    }

    private static class Seed {
        List<CircleClass> classes = new ArrayList<CircleClass>();
        List<Banner> banners = new ArrayList<Banner>();
        List<Circle> groups = new ArrayList<Circle>();
        List<Post> posts = new ArrayList<Post>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    public final List<CircleClass> classes;
    public final List<Banner> banners;
    private final Map<Long, Circle> circles = new LinkedHashMap<Long, Circle>();
    private final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    private final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    private long lastPostId;
    private long lastCommentId;

    public CommunityStore(Store store) throws IOException {
        Gson gson = new Gson();
        Seed seed = gson.fromJson(gson.toJsonTree(store.readSeed("community.json")), Seed.class);
        classes = seed.classes;
        banners = seed.banners;
        for (Circle c : seed.groups) {
            circles.put(c.groupId, c);
        }
        for (Post p : seed.posts) {
            if (!circles.containsKey(p.groupId) || store.user(p.fansNo) == null) {
                throw new IOException("community.json: post " + p.tId + " names an unknown circle or user");
            }
            p.replyTime = p.createTime;
            posts.put(p.tId, p);
            lastPostId = Math.max(lastPostId, p.tId);
            store.user(p.fansNo).tieCount++;
        }
        for (Comment c : seed.comments) {
            Post p = posts.get(c.tId);
            if (p == null || store.user(c.fansNo) == null
                    || (c.reCommId != 0 && !comments.containsKey(c.reCommId))) {
                throw new IOException("community.json: reply " + c.comId + " names an unknown post, user or floor");
            }
            if (c.reCommId == 0) {
                c.floorNo = ++p.lastFloor;
            }
            p.replyTime = c.createTime;
            comments.put(c.comId, c);
            lastCommentId = Math.max(lastCommentId, c.comId);
        }
    }

    // ------------------------------------------------------------------ circles

    public Circle circle(long groupId) {
        return circles.get(groupId);
    }

    public Circle requireCircle(long groupId) throws Reject {
        Circle c = circles.get(groupId);
        if (c == null) {
            throw new Reject("圈子不存在");
        }
        return c;
    }

    public List<Circle> circles() {
        return new ArrayList<Circle>(circles.values());
    }

    // ------------------------------------------------------------------ posts

    public Post requirePost(long tId) throws Reject {
        Post p = posts.get(tId);
        if (p == null) {
            throw new Reject("帖子不存在或已被删除");
        }
        return p;
    }

    public List<Post> posts() {
        return new ArrayList<Post>(posts.values());
    }

    public Post addPost(long groupId, long fansNo) {
        Post p = new Post();
        p.tId = ++lastPostId;
        p.groupId = groupId;
        p.fansNo = fansNo;
        p.createTime = Store.now();
        p.replyTime = p.createTime;
        posts.put(p.tId, p);
        return p;
    }

    /** Removes the post and its replies. */
    public void removePost(Post p) {
        posts.remove(p.tId);
        for (Comment c : replies(p)) {
            comments.remove(c.comId);
        }
    }

    // ------------------------------------------------------------------ replies

    public Comment requireComment(long comId) throws Reject {
        Comment c = comments.get(comId);
        if (c == null || !posts.containsKey(c.tId)) {
            throw new Reject("评论不存在或已被删除");
        }
        return c;
    }

    /** All replies of the post (floors and replies inside them), oldest first. */
    public List<Comment> replies(Post p) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.tId == p.tId) {
                out.add(c);
            }
        }
        return out;
    }

    /** The floors of the post, oldest first. */
    public List<Comment> floors(Post p) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : replies(p)) {
            if (c.reCommId == 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** The replies inside a floor, oldest first. */
    public List<Comment> inFloor(Comment floor) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.reCommId == floor.comId) {
                out.add(c);
            }
        }
        return out;
    }

    /** All replies by the user, oldest first. */
    public List<Comment> repliesBy(long fansNo) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.fansNo == fansNo && posts.containsKey(c.tId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** A new reply to the post: a new floor when reCommId is 0. */
    public Comment addComment(Post p, long fansNo, long reCommId, long toFansNo, String body) {
        Comment c = new Comment();
        c.comId = ++lastCommentId;
        c.tId = p.tId;
        c.fansNo = fansNo;
        c.reCommId = reCommId;
        c.toFansNo = toFansNo;
        c.body = body;
        c.createTime = Store.now();
        if (reCommId == 0) {
            c.floorNo = ++p.lastFloor;
        }
        p.replyTime = c.createTime;
        comments.put(c.comId, c);
        return c;
    }
}
