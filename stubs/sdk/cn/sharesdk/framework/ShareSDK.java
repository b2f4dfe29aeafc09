/*
 * Stand-in for ShareSDK (not served by any registry). Own code written from the app's callers
 * (CommonUtils.ShareSpecifyPlatform, ClinicCaseHistoryInfoActivity.share2WeChat):
 * getPlatform(name).
 *
 * Hands out one Platform per name, kept in process.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
