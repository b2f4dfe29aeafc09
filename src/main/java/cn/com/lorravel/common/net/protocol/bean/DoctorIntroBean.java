package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * Answer to uploading the doctor's intro photos: the addresses of all photos now kept.
 */
public class DoctorIntroBean {
    private List<String> imgs;

    public List<String> getImgs() {
        return imgs;
    }
}
