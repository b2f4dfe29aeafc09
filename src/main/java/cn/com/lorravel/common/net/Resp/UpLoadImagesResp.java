package cn.com.lorravel.common.net.Resp;

import java.util.List;

/**
 * Answer to an image-list upload: the addresses of all images of that list, kept ones and new
 * ones.
 */
public class UpLoadImagesResp {
    private List<String> imgs;

    public List<String> getImgs() {
        return imgs;
    }
}
