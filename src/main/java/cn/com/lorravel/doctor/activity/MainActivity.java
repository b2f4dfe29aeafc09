package cn.com.lorravel.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cn.com.lo.utils.PreferenceUtil;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ContactListActivity;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ConfirmIsReadBean;
import cn.com.lorravel.common.bean.NoReadMsgBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.AdvisoryEvent;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.event.bean.MessageEvent;
import cn.com.lorravel.common.net.protocol.bean.AppUpdateBean;
import cn.com.lorravel.common.net.protocol.bean.HomePageBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.presenter.impl.IMPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.NotificationUtils;
import cn.com.lorravel.common.view.BlockDoctorRecommendView;
import cn.com.lorravel.common.view.BlockDoctorRecommendViewNew;
import cn.com.lorravel.common.view.BlockNearView;
import cn.com.lorravel.common.view.HomePageHeadView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.doctor.bean.MainEntity;
import cn.com.lorravel.doctor.presenter.impl.MainPresenterImpl;
import cn.com.lorravel.doctor.view.HomePageDoctorOperateView;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

/**
 * 主界面：首页（轮播/直播、推荐专家、附近、医生操作区）与各功能菜单，底部切换首页、发现、消息。
 * 持有 MainPresenterImpl，其 JumpInteractorImpl 把各页面发出的 JumpEvent 转为界面跳转；
 * 登录状态下启动时执行环信自动登录、未读消息、医生认证状态、灯塔计划阅读状态与版本更新检查。
 */
public class MainActivity extends BaseActivity {

    private static final int TAG_FUNCTION = 0;
    private static final int TAG_SEARCH = 2;
    private static final int TAG_DOCTOR = 3;
    private static final int TAG_MY = 4;
    private static final int TAG_INVITE = 5;
    private static final int TAG_HOME = 10;
    private static final int TAG_UPDATE = 11;
    private static final int TAG_NO_READ = 12;
    private static final int TAG_APPROVED = 13;
    private static final int TAG_IS_READ = 14;
    /** 邀请码请求：微信 864、QQ 863，取得邀请码后由 CommonInteractorImpl 打开分享 */
    private static final int TAG_INVITE_WECHAT = 864;
    private static final int TAG_INVITE_QQ = 863;

    private MainPresenterImpl mMainPresenter;
    private CommonPresenterImpl mCommonPresenter;
    private DoctorPresenterImpl mDoctorPresenter;
    private IMPresenterImpl mIMPresenter;

    private ScrollView mScrollView;
    private LinearLayout mHomeContainer;
    private TextView mMessageTab;
    private MenuAdapter[] mMenuAdapters = new MenuAdapter[6];
    private int mNoReadCount;
    private boolean mDownloadPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));
        setLeftTitleEnable(false);

        mScrollView = (ScrollView) findViewById(R.id.sv_main);
        mHomeContainer = (LinearLayout) findViewById(R.id.ll_home);
        mMessageTab = (TextView) findViewById(R.id.tv_tab_message);
        bindMenu(TAG_FUNCTION, R.id.gv_function);
        bindMenu(TAG_SEARCH, R.id.gv_search);
        bindMenu(TAG_DOCTOR, R.id.gv_doctor);
        bindMenu(TAG_MY, R.id.gv_my);
        bindMenu(TAG_INVITE, R.id.gv_invite);

        findViewById(R.id.tv_tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        findViewById(R.id.tv_tab_discover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DiscoverActivity.class));
            }
        });
        mMessageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Account.isLogin()) {
                    startActivity(new Intent(MainActivity.this, ContactListActivity.class));
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
            }
        });

        mMainPresenter = new MainPresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        mIMPresenter = new IMPresenterImpl(this, this);
        EventBus.getDefault().register(this);

        loadMenus();
        loadHomePage();
        startSession();
        mCommonPresenter.checkAppUpdate(TAG_UPDATE, false, getVersionName());
        SettingActivity.mainPageShouldRefresh = false;

        // 启动页不再保留在返回栈中
        Activity forward = BaseAppManager.getInstance().getForwardActivity();
        if (forward instanceof SplashActivity) {
            forward.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 认证提交后或登录后回到主界面：刷新
        loadMenus();
        loadHomePage();
        startSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SettingActivity.mainPageShouldRefresh) {
            SettingActivity.mainPageShouldRefresh = false;
            loadMenus();
            loadHomePage();
            startSession();
        }
        refreshMarks();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mMainPresenter.jumpInteractor.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void bindMenu(int tag, int gridId) {
        NoneScrollGridView grid = (NoneScrollGridView) findViewById(gridId);
        final MenuAdapter adapter = new MenuAdapter();
        mMenuAdapters[tag] = adapter;
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuClick(adapter.getItem(position));
            }
        });
    }

    private void loadMenus() {
        mMainPresenter.loadFunctionItem(TAG_FUNCTION);
        mMainPresenter.loadSearchItem(TAG_SEARCH);
        mMainPresenter.loadDoctorItem(TAG_DOCTOR);
        mMainPresenter.loadMyItem(TAG_MY);
        mMainPresenter.loadInviteDoctorItem(TAG_INVITE);
    }

    private void loadHomePage() {
        mCommonPresenter.getHomePageData(TAG_HOME);
    }

    /**
     * 登录状态下的启动任务：环信自动登录、未读消息数、医生认证状态、灯塔计划是否已阅读。
     */
    private void startSession() {
        if (!Account.isLogin()) {
            return;
        }
        mIMPresenter.autoLogin();
        mCommonPresenter.queryNoReadMessage(TAG_NO_READ);
        mDoctorPresenter.queryDoctorApproved(TAG_APPROVED, Account.getUserId());
        mCommonPresenter.queryIsRead(TAG_IS_READ, Account.getMobile());
    }

    private void onMenuClick(MainEntity entity) {
        if (MainActivity.class.getSimpleName().equals(entity.getTag())) {
            mScrollView.smoothScrollTo(0, 0);
        } else if (entity.getIntent() != null) {
            startActivity(entity.getIntent());
        } else if (entity.getIconRes() == R.drawable.wechat_icon) {
            mCommonPresenter.getInviteCode(TAG_INVITE_WECHAT);
        } else if (entity.getIconRes() == R.drawable.qq_icon) {
            mCommonPresenter.getInviteCode(TAG_INVITE_QQ);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadFinish(int tag, Object result) {
        super.loadFinish(tag, result);
        switch (tag) {
            case TAG_FUNCTION:
            case TAG_SEARCH:
            case TAG_DOCTOR:
            case TAG_MY:
            case TAG_INVITE:
                mMenuAdapters[tag].clear();
                mMenuAdapters[tag].addAll((List<MainEntity>) result);
                break;
            case TAG_HOME:
                Account.setApproved(Account.isApproved());
                showHomePage((HomePageBean) result);
                break;
            case TAG_NO_READ:
                mNoReadCount = ((NoReadMsgBean) result).getCount();
                refreshMarks();
                break;
            case TAG_APPROVED:
                // 认证状态已写入本地，刷新首页医生操作区
                loadHomePage();
                break;
            case TAG_IS_READ:
                if (((ConfirmIsReadBean) result).isRead == 0) {
                    startActivity(new Intent(this, DengtaJihuaJieshaoActivity.class));
                }
                break;
            case TAG_UPDATE:
                offerUpdate((AppUpdateBean) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(int tag, String message) {
        // 启动时的后台查询失败不打扰用户
        if (tag == TAG_UPDATE || tag == TAG_NO_READ || tag == TAG_APPROVED || tag == TAG_IS_READ) {
            return;
        }
        super.showError(tag, message);
    }

    private void showHomePage(HomePageBean bean) {
        mHomeContainer.removeAllViews();
        new HomePageHeadView(this, bean.getActing(), bean.getBanner(), bean.getQuee(), mHomeContainer);
        new BlockDoctorRecommendView(this, bean.getMingyi(), mHomeContainer);
        BlockDoctorRecommendViewNew project = new BlockDoctorRecommendViewNew(this, bean.getLinchuang(), mHomeContainer);
        // 项目专家组的第一项：项目介绍
        project.setTvOnClickListener(new BlockDoctorRecommendViewNew.tvOnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(MainActivity.this, ClinicalTrialDataManagerActivity.class)
                        .putExtra(ClinicalTrialDataManagerActivity.EXTRA_CLASS_TYPE,
                                ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER));
            }
        });
        if (bean.getLocation() != null) {
            new BlockNearView(this, bean.getLocation(), mHomeContainer);
        }
        new HomePageDoctorOperateView(this, mHomeContainer, Account.isApproved() ? 1 : 0);
    }

    private void refreshMarks() {
        boolean newMessage = PreferenceUtil.getBool(UserConstant.EXTRA_NEW_MSG_NOTIFY, false)
                || PreferenceUtil.getBool(UserConstant.EXTRA_INVITE_NOTIFY, false);
        mMessageTab.setText(newMessage ? "消息 ●" : "消息");
        for (MenuAdapter adapter : mMenuAdapters) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isMarked(MainEntity entity) {
        Intent intent = entity.getIntent();
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        String target = intent.getComponent().getClassName();
        if (AdvisoryActivity.class.getName().equals(target)) {
            return PreferenceUtil.getBool(UserConstant.EXTRA_ADVISORY_NOTIFY, false);
        }
        return ReceiveMessageListActivity.class.getName().equals(target) && mNoReadCount > 0;
    }

    /**
     * 服务端版本与本机不同时提示下载，下载进度显示在通知栏，完成后交给安装程序。
     */
    private void offerUpdate(final AppUpdateBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getVersionName()) || TextUtils.isEmpty(bean.getDownloadUrl())
                || bean.getVersionName().equals(getVersionName())) {
            return;
        }
        new MaterialDialog.Builder(this)
                .title("发现新版本 " + bean.getVersionName())
                .content(TextUtils.isEmpty(bean.getContent()) ? "是否下载更新？" : bean.getContent())
                .positiveText("立即更新")
                .negativeText("以后再说")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        downloadUpdate(bean);
                    }
                })
                .show();
    }

    private void downloadUpdate(final AppUpdateBean bean) {
        File dir = new File(TextUtils.isEmpty(AppConstant.SDC_APK) || !new File(AppConstant.SDC_APK).isAbsolute()
                ? getExternalCacheDir() + File.separator + "apk" : AppConstant.SDC_APK);
        dir.mkdirs();
        final File apk = new File(dir, "update_" + bean.getVersionName() + ".apk");
        final Handler main = new Handler(Looper.getMainLooper());
        mDownloadPaused = false;
        NotificationUtils.showNotification(this, new NotificationUtils.ButtonClickListener() {
            @Override
            public void onClick(boolean paused) {
                mDownloadPaused = paused;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(bean.getDownloadUrl()).openConnection();
                    final int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int read;
                    int done = 0;
                    while ((read = in.read(buffer)) != -1) {
                        while (mDownloadPaused) {
                            Thread.sleep(200);
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = done;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationUtils.setProgress(total > 0 ? total : progress, progress);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationUtils.clearNotify();
                            NotificationUtils.unregisterReceiver();
                            CommonUtils.installApk(MainActivity.this, apk);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationUtils.clearNotify();
                            NotificationUtils.unregisterReceiver();
                            showToastShort("下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(SettingActivity.FinishActivityEvent event) {
        // 退出登录：回到未登录的首页
        mNoReadCount = 0;
        SettingActivity.mainPageShouldRefresh = false;
        loadMenus();
        loadHomePage();
        refreshMarks();
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(AdvisoryEvent event) {
        refreshMarks();
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(MessageEvent event) {
        refreshMarks();
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(FriendEvent event) {
        refreshMarks();
    }

    /** 菜单格子：图标、名称，有新内容时显示标记 */
    private class MenuAdapter extends JavaBeanBaseAdapter<MainEntity> {
        MenuAdapter() {
            super(MainActivity.this, R.layout.main_menu_item);
        }

        @Override
        protected void bindView(int position, ViewHolder viewHolder, MainEntity item) {
            ImageView icon = viewHolder.getView(R.id.iv_menu_icon);
            TextView name = viewHolder.getView(R.id.tv_menu_name);
            icon.setImageResource(item.getIconRes());
            name.setText(item.getName());
            viewHolder.getView(R.id.tv_menu_mark).setVisibility(isMarked(item) ? View.VISIBLE : View.GONE);
        }
    }
}
