package cn.com.lorravel.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.EaseUser;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that holds the SDK init state, the activity stack and the providers used
 * for chat notifications.
 */
final public class EaseUI {
	private final static String TAG = EaseUI.class.getSimpleName();
	/**
	 * EaseUI Instance
	 */
	private static EaseUI instance = null;

	private EMEventListener eventListener = null;

	private Context appContext = null;

	private boolean sdkInited = false;

	private EaseNotifier notifier = null;

	/**
	 * Stack with the most recently pushed activity at index 0; each activity appears at most once.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	// Activity入栈
	public void pushActivity(Activity activity) {
		// Pushing an activity that is already present does not move it back to the front, so its
		// stack position stays where it was.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	// Activity出栈
	public void popActivity(Activity activity) {
		// Popping an activity that was never pushed changes nothing.
		activityList.remove(activity);
	}

	private EaseUI() {}

	/**
	 * EaseUI singleton method
	 * @return
	 */
	public synchronized static EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}
	
	/**
	 * this function will initialize the HuanXin SDK
	 * 
	 * @return boolean true if caller can continue to call HuanXin related APIs after calling init, otherwise false.
	 * 
	 * 环信初始化SDK帮助函数
	 * 返回true如果正确初始化，否则false，如果返回为false，请在后续的调用中不要调用任何和环信相关的代码
	 */
	public synchronized boolean init(Context context) {
		// Later calls return true without initialising again. A failed call leaves sdkInited
		// false, so the next call retries.
		if (sdkInited) {
			return true;
		}
		// This must be set before getAppName, which reads appContext.
		appContext = context;
		//check if it's in main process, we don't allow sdk running in other process
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		Log.d(TAG, "process app name : " + processAppName);
		// if there is application has remote service, application:onCreate() maybe called twice
        // this check is to make sure SDK will initialized only once
        // return if process name is not application's name since the package name is the default process name
		if (processAppName == null || !processAppName.equalsIgnoreCase(appContext.getPackageName())) {
			Log.e(TAG, "enter the service process!");
			return false;
		}
		// init HuanXin SDK
		EMChat.getInstance().init(context);
		//init HuanXin Options
		initChatOptions();
		//init provider
		initProvider();
		// This is set only after every step has run, so an exception above leaves the SDK marked
		// as not initialised.
		sdkInited = true;
		return true;
	}
	
	/**
	 * The settings are read from Account on every message, so a change takes effect without
	 * calling init again. The speaker flag is fixed at false, which matches setUseSpeaker(false).
	 */
	private void initProvider(){
		setSettingsProvider(new EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
            	return Account.isMsgNotify();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
            	return Account.isMsgSound();
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
            	return Account.isMsgVibrate();
            }

            @Override
            public boolean isSpeakerOpened() {
            	return false;
            }
        });
		notifier = createNotifier();
        notifier.init(appContext);
        notifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getTitle(EMMessage message) {
                //you can update title here
                return AndroidTools.getAppName(appContext);
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //you can update icon here
                return R.drawable.default_image;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // be used on notification bar, different text according the message type.
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if(message.getType() == EMMessage.Type.TXT){
                	// Any bracketed run of 2 or 3 characters is replaced, so "ok [):] go" becomes
                	// "ok [表情] go", and "[ab]" is replaced as well.
                	ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                return LiverUtils.getUserName(appContext, message.getFrom()) + ": " + ticker;
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
            	return null;
            }
        });
	}
	
	protected void initChatOptions(){
		Log.d(TAG, "init HuanXin Options");
		// 获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 设置收到消息是否有声音和震动通知
        options.setNotifyBySoundAndVibrate(true);
        // 设置是否自动接受好友邀请
        options.setAcceptInvitationAlways(false);
        // 设置是否显示新消息通知
        options.setNotificationEnable(true);
        // 设置接收消息是否有声音提示
        options.setNoticeBySound(true);
        // 设置接收消息是否震动
        options.setNoticedByVibrate(true);
        // 设置语音消息播放是否设置为扬声器播放
        options.setUseSpeaker(false);
        //allow notification when background
        options.setShowNotificationInBackgroud(false);
	}
	
	protected EaseNotifier createNotifier(){
	    return new EaseNotifier();
	}
	
	public EaseNotifier getNotifier(){
	    return notifier;
	}
	
	/**
	 * This counts only activities that were pushed and not yet popped, not the real foreground
	 * state.
	 */
	public boolean hasForegroundActivies(){
		return activityList.size() != 0;
	}

	/**
	 * user app's info provider
	 */
	private EaseUserProfileProvider userProvider;

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}
	
	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public static interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}
	
	/**
	 * new message options provider
	 */
	private EaseSettingsProvider settingsProvider;
	
	public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}
	
	public EaseSettingsProvider getSettingsProvider() {
		return settingsProvider;
	}

	public interface EaseSettingsProvider {
	    boolean isMsgNotifyAllowed(EMMessage message);
		boolean isMsgSoundAllowed(EMMessage message);
		boolean isMsgVibrateAllowed(EMMessage message);
		boolean isSpeakerOpened();
	}
	
	// 获取绑有进程号pid的进程的名字
	private String getAppName(int pID) {
		// Returns the name of the process with this pid, or null when no running process has that
		// pid.
		String processName = null;
		ActivityManager am = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am
				.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = appContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			try {
				// An exception for one entry is swallowed and the loop goes on. A matching pid
				// whose name is not an installed package therefore ends in null.
				if (info.pid == pID) {
					// throws if the process name is not an installed package
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
	
	private EaseEmojiconInfoProvider emojiconInfoProvider;
	
	public EaseEmojiconInfoProvider getEmojiconInfoProvider(){
	    return emojiconInfoProvider;
	}
	
	/**
	 * set emojicon info provider
	 * @param emojiconInfoProvider
	 */
	public void setEmojiconInfoProvider(EaseEmojiconInfoProvider emojiconInfoProvider){
	    this.emojiconInfoProvider = emojiconInfoProvider;
	}
	
	/**
	 * emoji icon provider
	 *
	 */
	public interface EaseEmojiconInfoProvider{
        /**
         * get EaseEmojicon instance by emojicon's identityCode
         * @param emojiconIdentityCode
         * @return
         */
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);
        
        /**
         * get Map with text(such as [):] ) as the key, EaseEmojicon instance as the value
         * this is a optional method
         * @return
         */
        Map<String, Object> getTextEmojiconMapping();
	    
	}

	
}
