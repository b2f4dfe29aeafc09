/*
 * Sets up app-wide services once per process. After attachBaseContext has installed MultiDex,
 * onCreate opens the local database, lays out the storage folders and configures the image loader.
 * It then registers push, crash handling, the IM presenter, crash reporting and logging, in that
 * order. The static instance, the opened database and the AppConstant paths are shared state that
 * getDaoSession and getAlbumDir read, so both assume onCreate has run. Subclasses supply exit(),
 * which AppCrash calls when a crash ends the app.
 */
package cn.com.lorravel.common.application;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.dao.DaoMaster;
import cn.com.lorravel.common.dao.DaoSession;
import cn.com.lorravel.common.presenter.impl.IMPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.constant.DBConstant;
import cn.com.lo.utils.CrashHandler;
import cn.com.lo.utils.PreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public abstract class LiverApplication extends Application {
    final String TAG = LiverApplication.class.getSimpleName();
    /**
     * Set first in onCreate so every later step, and any code reading it afterwards, sees the
     * application object.
     */
    public static LiverApplication instance;
    /**
     * Opened once by setUpDatabase and shared by every session that getDaoSession creates.
     */
    private SQLiteDatabase database;//工程的数据库
    public static final int APP_PRE_TERMINATE_MILLIS = 3000;//app退出倒计时
    protected PreferenceUtil sp = new PreferenceUtil();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setUpDatabase(); // 配置数据库
        initFile();//初始化文件夹及文件配置
        initImageLoader(getApplicationContext());
        // 对极光推送进行设置
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Crash handling is installed only outside debug builds, with APP_PRE_TERMINATE_MILLIS and
        // AppCrash as its settings.
        if (!AppConstant.isDebug()) {
            CrashHandler crashHandler = new CrashHandler(this.TAG);
            crashHandler.init(APP_PRE_TERMINATE_MILLIS, new AppCrash());
        }
        sp.init(getApplicationContext(), getApplicationInfo()
                .toString().getClass().getName());
        Account.init(this);
        // onCreate runs in every process of the app, but the IM presenter is configured only in
        // the UI process.
        if (AndroidTools.isUIProcess(this)) {
            // UI进程中才初始化
            IMPresenterImpl imPresenter = new IMPresenterImpl(this, null);
            imPresenter.initConfig(AppConstant.isDebug());
        }

        //  根据当前app是  医生端  患者端  设置对应的tag
        Set<String> tagSet = new HashSet<>();
        // The package picks both the push tag and the crash-report id: patient builds get 患者, all
        // others get 医生.
        if (LiverUtils.isPatientPackage(this)) {
            tagSet.add("患者");
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_PATIENT_APP_ID", true);
        } else {
            tagSet.add("医生");
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_DOCTOR_APP_ID", true);
        }
        JPushInterface.setTags(this, tagSet, null);

        // 初始化log输出
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodOffset(7)
                .tag("ZZ")
                .build();

        // isLoggable returns false for every priority and tag, so Logger output through this
        // adapter is dropped.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        // 侧滑关闭返回
        BGASwipeBackHelper.init(this, null);
    }


    /**
     * 初始化MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
        // when setup starts.
        MultiDex.install(LiverApplication.this);

    }

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises.
     */
    private void setUpDatabase() {// 配置数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DBConstant.DB_NAME, null);
        database = helper.getWritableDatabase();
    }

    /**
     * Each call wraps the same database in a new DaoMaster and session, so sessions do not share
     * identity caches.
     */
    public DaoSession getDaoSession() {
        DaoMaster daoMaster = new DaoMaster(database);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    /**
     * Acts only when an SD card is present; otherwise the AppConstant paths keep their earlier
     * values and no folders are made.
     */
    public void initFile() {
        if (CommonUtils.isSDCardExits()) {
            AppConstant.SDC_ROOT = Environment.getExternalStorageDirectory().toString() + File.separator
                    + getApplicationInfo().packageName
                    + File.separator;
            // These fields first hold bare folder names, then are overwritten below with full
            // paths, so this order matters.
            AppConstant.SDC_CACHE = "cache";
            AppConstant.SDC_VOICE = "voice";
            AppConstant.SDC_PIC = "pic";
            AppConstant.SDC_APK = "apk";
            File root = new File(AppConstant.SDC_ROOT);
            File voice = new File(AppConstant.SDC_ROOT + AppConstant.SDC_VOICE + File.separator);
            File pic = new File(AppConstant.SDC_ROOT + AppConstant.SDC_PIC + File.separator);
            File apk = new File(AppConstant.SDC_ROOT + AppConstant.SDC_APK + File.separator);

            // Example: with storage /sdcard and package a.b, SDC_ROOT is /sdcard/a.b/, SDC_CACHE
            // becomes /sdcard/a.b/cache and SDC_PIC /sdcard/a.b/pic, as getAbsolutePath drops the
            // trailing separator.
            AppConstant.SDC_CACHE = AppConstant.SDC_ROOT + AppConstant.SDC_CACHE;
            AppConstant.SDC_VOICE = voice.getAbsolutePath();
            AppConstant.SDC_PIC = pic.getAbsolutePath();
            AppConstant.SDC_APK = apk.getAbsolutePath();

            // Only root, voice, pic and apk folders are created; the cache path is recorded but
            // not made.
            if (!root.exists()) {
                root.mkdirs();
            }
            if (!voice.exists()) {
                voice.mkdirs();
            }
            if (!pic.exists()) {
                pic.mkdirs();
            }
            if (!apk.exists()) {
                apk.mkdirs();
            }
        }
    }

    /**
     * Recreates the SDC_PIC folder if it was removed after initFile ran.
     */
    public File getAlbumDir() {
        File dir = new File(AppConstant.SDC_PIC);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2).
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes; cached files are named by the MD5 of the image URI.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO serves the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Called by AppCrash when a crash terminates the app; subclasses decide how to shut down.
     */
    public abstract void exit();

    private class AppCrash implements CrashHandler.OnCrash {

        @Override
        public void onPreTerminate(Thread t, Throwable ex) {

        }


        @Override
        public void onTerminate(Thread t, Throwable ex) {
            LiverApplication.this.exit();
        }
    }

}
