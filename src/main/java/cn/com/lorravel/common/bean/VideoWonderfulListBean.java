package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * The videos of the video home page or of one expert (videoIndex, queryExpertVideo). video is
 * null when the server sends none.
 */
public class VideoWonderfulListBean {
    private List<Video> video;

    public List<Video> getVideo() {
        return video;
    }

    /**
     * One video tile. WebType 1 means the doctor app opens WebUrl in a web page instead of the
     * video detail. ViewCount is text, shown as given.
     */
    public static class Video {
        public int WebType;
        public String WebUrl;
        private String VId;
        private String VideoName;
        private String VideoImage;
        private String ViewCount;

        public String getVId() {
            return VId;
        }

        public String getVideoName() {
            return VideoName;
        }

        public String getVideoImage() {
            return VideoImage;
        }

        public String getViewCount() {
            return ViewCount;
        }
    }
}
