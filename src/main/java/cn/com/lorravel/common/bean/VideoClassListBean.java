/*
 * Wraps a list of VideoClass entries. Each entry is a public-field record of one class: its id,
 * name, hospital, address, int type, video and view counts, and doctor head image.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class VideoClassListBean {
    private List<VideoClass> classes;

    public static class VideoClass {
       public String ClassId;
       public String HospitalName;
       public String Address;
       public int Type;
       public String ClassName;
       public String VideoCount;
       public String DoctorHead;
       public String ViewCount;
       public String CreateTime;
    }

    public List<VideoClass> getClasses() {
        return classes;
    }

    public void setClasses(List<VideoClass> classes) {
        this.classes = classes;
    }
}
