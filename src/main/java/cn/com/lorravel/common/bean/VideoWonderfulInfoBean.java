package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One video with the related videos listed under it (queryVideoById). about is null when the
 * server sends none.
 */
public class VideoWonderfulInfoBean {
    private VideoBean video;
    private List<AboutBean> about;

    public VideoBean getVideo() {
        return video;
    }

    public List<AboutBean> getAbout() {
        return about;
    }

    /**
     * A related video: its id and title.
     */
    public static class AboutBean {
        private String VId;
        private String VideoName;

        public String getVId() {
            return VId;
        }

        public String getVideoName() {
            return VideoName;
        }
    }

    /**
     * The video itself. FristContent is the video introduction and Content the doctor
     * introduction; CommentCount, CreateTime and Author are text shown as given.
     */
    public static class VideoBean {
        private String VId;
        private String VideoName;
        private String VideoURL;
        private String VideoImage;
        private String ShareURL;
        private String LeadWord;
        private String CommentCount;
        private String CreateTime;
        private String Author;
        private String FristContent;
        private String Content;

        public String getVId() {
            return VId;
        }

        public String getVideoName() {
            return VideoName;
        }

        public String getVideoURL() {
            return VideoURL;
        }

        public String getVideoImage() {
            return VideoImage;
        }

        public String getShareURL() {
            return ShareURL;
        }

        public String getLeadWord() {
            return LeadWord;
        }

        public String getCommentCount() {
            return CommentCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getAuthor() {
            return Author;
        }

        public String getFristContent() {
            return FristContent;
        }

        public String getContent() {
            return Content;
        }
    }
}
