package cn.com.lorravel.common.net.protocol.bean;

/**
 * Answer of checkAppUpdate: the newest version of the app and where its package can be downloaded.
 * The main screen compares VersionName with its own version name and offers the download when they
 * differ.
 */
public class AppUpdateBean {
    /** 最新版本号 */
    private String VersionName;
    /** 安装包下载地址 */
    private String DownloadUrl;
    /** 更新说明 */
    private String Content;

    public String getVersionName() {
        return VersionName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getContent() {
        return Content;
    }
}
