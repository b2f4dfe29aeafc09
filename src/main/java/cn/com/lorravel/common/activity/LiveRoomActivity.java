/*
 * Runs a live room screen: a video player behind a tappable banner, an hour and minute clock, a
 * viewer count and a chat-room message list with a send box. onCreate asks the presenter for
 * request 277, and the result reaches loadFinish. loadFinish sets up the player and the clock,
 * then joins the Easemob chat room, whose conversation backs the list adapter. A Timer asks for
 * request 970 every 10 seconds to refresh the viewer count, while the Handler and myRun advance
 * the clock. Message sound and vibration are switched off while the screen exists and restored in
 * onDestroy.
 */
package cn.com.lorravel.common.activity;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.LiveMessageAdapter;
import cn.com.lorravel.common.bean.LiveInfo;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.bean.UpdataOlineItem;
import cn.com.lorravel.common.presenter.LiveRoomPresenter;
import cn.com.lorravel.common.presenter.impl.LiveRoomPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.ViewUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveRoomActivity extends BaseActivity implements EMEventListener {

    /**
     * Stays null until the chat room join succeeds and onConversationInit runs; sendText tests it
     * to decide whether it can send yet.
     */
    private EMConversation conversation;
    private EditText et;
    private TextView tvSend;
    /**
     * ll1 receives the hour digits and ll2 the minute digits; both are emptied and rebuilt on
     * every TIMECHANGE.
     */
    private LinearLayout ll1, ll2;
    /**
     * Created in initZhibo and cancelled in onDestroy; its task runs on the Timer's own thread,
     * not the UI thread.
     */
    private Timer timer;
    /**
     * Seeded from the live info in loadFinish, then advanced one minute per tick by change.
     */
    private int hour, min;
    private ListView lvZhiBo;
    private LiveMessageAdapter messageAdapter;
    private LiveInfo mLiveInfo;
    private String mNickname;
    /**
     * Chat room id from the live info, set as the receipt of each sent message.
     */
    private String GroupID = null;
    private TextView tvFansNo;
    private LiveRoomPresenter mLiveRoomPresenter;
    private InputMethodManager imm;

    private StandardGSYVideoPlayer vv;
    private FrameLayout flVideo;
    private ImageView ivVideo;
    private String url;
    /**
     * Screen width and height read once in initView; the landscape params use the height as width
     * and the width as height.
     */
    private int sw, sh;
    private TextView tvLiveTopTitle;
    private LinearLayout.LayoutParams portritP, landP;
    private View bgLiveTopView;
    /**
     * The user's own settings, kept so onDestroy can restore them after this screen mutes them.
     */
    private boolean savedMsgSound, savedMsgVibrate;
    
    //这个数值是时钟两次变化的间隔，这个值÷1000才是两次变化之间的间隔
    private int intervalTime = 60000;

    /**
     * Message code the Handler reacts to by redrawing the clock.
     */
    public static final int TIMECHANGE = 10;
    /**
     * Created on the first TIMECHANGE and reused by change for every later tick.
     */
    private myRun run;

    //1为演播厅--后者为直播厅
    private int liveType = 0;
    
    /**
     * Redraws both clock groups, padding to two digits, so min 5 shows "05" and hour 12 shows
     * "12".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMECHANGE) {
                ll1.removeAllViews();
                ll2.removeAllViews();
                if (min < 10) {
                    ViewUtils.addNumberView(LiveRoomActivity.this, "0" + min, ll2);
                } else {
                    ViewUtils.addNumberView(LiveRoomActivity.this, "" + min, ll2);
                }
                if (hour < 10) {
                    ViewUtils.addNumberView(LiveRoomActivity.this, "0" + hour, ll1);
                } else {
                    ViewUtils.addNumberView(LiveRoomActivity.this, "" + hour, ll1);
                }
                // Only the first TIMECHANGE starts the tick chain; change reposts run itself, so
                // posting here every time would start an extra chain per tick.
                if (run == null) {
                    run = new myRun();
                    handler.postDelayed(run, intervalTime);
                }
            }
        };
    };

    /**
     * One clock tick, posted intervalTime ms after the previous one.
     */
    class myRun implements Runnable {
        @Override
        public void run() {
            change();
        }
    }

    /**
     * Links the fullscreen button to screen rotation; ExitPlay reads its screen type.
     */
    OrientationUtils orientationUtils;
    private CountDownTimer cdt;
    /**
     * Assigned on the UI thread once joining the chat room succeeds.
     */
    public EMChatRoom room;

    /**
     * initView must come before the hideSoftInputFromWindow call, because it assigns imm and et;
     * request 277 answers later in loadFinish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "直播间");
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
            finish();
        }
        setContentView(R.layout.live_room_activity);
        liveType = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
        initView();
        mLiveRoomPresenter = new LiveRoomPresenterImpl(this, this);
        mLiveRoomPresenter.loadLiveMessage(277);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        // The patient package shows the nickname and other packages show the name. When that value
        // is empty, the current user name is used instead.
        if (LiverUtils.isPatientPackage(this)) {
            mNickname = Account.getNickName();
        } else {
            mNickname = Account.getName();
        }
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = LiverUtils.getCurrentUserName();
        }
        // Starts viewer-count polling right away, before live info has arrived.
        initZhibo();
    }

    /**
     * The title depends on the EXTRA_FLAG value: 1 gives one title, any other value the other.
     */
    private void initView() {
        if (liveType == 1) {
            setTitle("演播厅");
        } else {
            setTitle("直播厅");
        }
        tvFansNo = (TextView) findViewById(R.id.tv_zhibofansNo);
        imm = (InputMethodManager) getSystemService("input_method");
        ll1 = (LinearLayout) findViewById(R.id.llDayContainer);
        ll2 = (LinearLayout) findViewById(R.id.llHourContainer);
        lvZhiBo = (ListView) findViewById(R.id.lvZhiBo);
        et = (EditText) findViewById(R.id.et_zhibojian);
        tvSend = (TextView) findViewById(R.id.btn_send);
        controlKeyboardLayout(findViewById(R.id.ll_rootView), findViewById(R.id.comment_bottom_bar));
        sw = CommonUtils.getScreenWidth(this);
        sh = CommonUtils.getScreenHeight(this);
        vv = (StandardGSYVideoPlayer) findViewById(R.id.vv);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        ivVideo = (ImageView) findViewById(R.id.iv_zhibo);
        // The player and banner are sized 16:9 from the screen width with integer division, so a
        // width of 1080 gives 1080 x 607.
        portritP = new LinearLayout.LayoutParams(sw, sw * 9 / 16);
        landP = new LinearLayout.LayoutParams(sh, sw);
        FrameLayout.LayoutParams imageP = new FrameLayout.LayoutParams(sw, sw * 9 / 16);
        ivVideo.setLayoutParams(imageP);
        vv.setLayoutParams(portritP);
        vv.getTitleTextView().setVisibility(View.GONE);
        vv.getBackButton().setVisibility(View.GONE);

        orientationUtils = new OrientationUtils(this, vv);
        vv.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        vv.setIsTouchWiget(true);
        // The values are saved before being overwritten, so onDestroy can put them back.
        savedMsgSound = Account.isMsgSound();
        savedMsgVibrate = Account.isMsgVibrate();
        Account.setMsgSound(false);// 接受消息响铃
        Account.setMsgVibrate(false);// 接受消息震动
    }

    /**
     * Needs conversation to be set, so it is only called from onConversationInit.
     */
    private void initAdapter() {
        messageAdapter = new LiveMessageAdapter(this, conversation);
        lvZhiBo.setAdapter(messageAdapter);
    }

    /**
     * Tapping the banner hides it and starts playback. The send button checks, in order, for
     * network, blank text and more than 140 characters before sending.
     */
    public void click(View v) {
        if (v.getId() == R.id.fl_video) {
            flVideo.setVisibility(View.GONE);
            vv.setVisibility(View.VISIBLE);
            vv.startPlayLogic();
        } else if (v.getId() == R.id.btn_send) {
            if (NetUtils.hasNetwork(this)) {
                String s = et.getText().toString();
                // Blankness is tested on the trimmed text, but the 140 limit counts the untrimmed
                // text, spaces included.
                if ("".equals(s.trim())) {
                    showToastShort(getString(R.string.cannotbenull));
                } else if (s.length() > 140) {
                    showToastShort("发送内容不能超过140个字符");
                } else {
                    sendText(s);
                }
            } else {
                showToastShort("当前网络不可用");
            }
        }
    }

    /**
     * If the room is not joined yet, it requests the live info again, which rejoins through
     * loadFinish; the typed text stays in the field. Otherwise it builds a chat-room text message
     * carrying the sender nickname and an isLiveGroup flag.
     */
    private void sendText(String content) {
        if (conversation == null) {
            mLiveRoomPresenter.loadLiveMessage(277);
        } else {
            EMMessage message = EMMessage.createTxtSendMessage(content, mLiveInfo.getAct().getGroupid());
            message.setChatType(EMMessage.ChatType.ChatRoom);
            message.setReceipt(GroupID);
            message.setAttribute("FromNickname", mNickname);
            message.setAttribute("isLiveGroup", "TRUE");
            // Added to the local conversation before sending, so it appears in the list whatever
            // the outcome.
            conversation.addMessage(message);
            // Success or failure, the list is redrawn at its end and the field cleared.
            final Runnable showSent = new Runnable() {
                @Override
                public void run() {
                    messageAdapter.refresh();
                    // Scrolls to the last row so the newest message is in view.
                    lvZhiBo.setSelection(lvZhiBo.getCount() - 1);
                    et.setText("");
                }
            };
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    runOnUiThread(showSent);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    runOnUiThread(showSent);
                }
            });
        }
        // The keyboard is hidden on both paths, including when nothing was sent.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Request 277 carries the full live info; request 970 carries only a new viewer count, which
     * is ignored when null or empty.
     */
    @Override
    public void loadFinish(int requestCode, Object obj) {
        super.loadFinish(requestCode, obj);
        if (requestCode == 277) {
            mLiveInfo = (LiveInfo) obj;
            tvFansNo.setText(mLiveInfo.getAct().getOnlineFans() + "人正在观看");
            url = mLiveInfo.getAct().getLiveURL();
            hour = mLiveInfo.getAct().getH();
            min = mLiveInfo.getAct().getM();
            GroupID = mLiveInfo.getAct().getGroupid();
            ImageUtil.display(mLiveInfo.getAct().getActBanner(), ivVideo);
            vv.setUp(url, false, "");
            GroupID = mLiveInfo.getAct().getGroupid();
            // Draws the clock from the new hour and minute; the first time, it also starts the
            // tick chain.
            handler.sendEmptyMessage(TIMECHANGE);
            // Joining reads mLiveInfo, so it must come after mLiveInfo is assigned above.
            initGroup();
        } else if (requestCode == 970) {
            UpdataOlineItem item = (UpdataOlineItem) obj;
            if (item != null && !TextUtils.isEmpty(item.getOnlineFans())) {
                tvFansNo.setText(item.getOnlineFans() + "人正在观看");
            }
        }
    }

    /**
     * Join errors are ignored, so the conversation stays null and sending keeps retrying the load.
     * On success, work moves to the UI thread before the conversation and adapter are built.
     */
    private void initGroup() {
        //加入聊天室
        EMChatManager.getInstance().joinChatRoom(mLiveInfo.getAct().getGroupid(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onError(int error, String errorMsg) {
            }

            @Override
            public void onSuccess(EMChatRoom value) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        room = EMChatManager.getInstance().getChatRoom(mLiveInfo.getAct().getGroupid());
                        onConversationInit();
                    }
                });
            }
        });
    }

    /**
     * Tops the history up to 20 messages from the local database. With 5 in memory and 30 in
     * total, it loads the 15 older than the first message's id; with none in memory, the id is
     * null.
     */
    protected void onConversationInit() {
        conversation = EMChatManager.getInstance().getConversation(mLiveInfo.getAct().getGroupid());
        conversation.markAllMessagesAsRead();
        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreGroupMsgFromDB(msgId, 20 - msgCount);
        }
        initAdapter();
    }

    /**
     * Registers for new, offline, delivery-ack and read-ack events; each one only refreshes the
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck});
        vv.onVideoResume();
    }

    /**
     * Unregistered here, so events are not delivered while the screen is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /**
     * Restores the saved sound settings, stops the clock ticks, leaves the room only if live info
     * ever loaded, and cancels the polling timer before releasing the player.
     */
    @Override
    public void onDestroy() {
        Account.setMsgSound(savedMsgSound);// 接受消息响铃
        Account.setMsgVibrate(savedMsgVibrate);// 接受消息震动
        handler.removeCallbacksAndMessages(null);
        if (mLiveInfo != null) {
            EMChatManager.getInstance().leaveChatRoom(mLiveInfo.getAct().getGroupid());
        }
        EMChatManager.getInstance().unregisterEventListener(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * All four registered events lead to the same list refresh.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                refreshUIWithNewMessage();
                break;
            case EventDeliveryAck:
            case EventReadAck:
                refreshUIWithNewMessage();
                break;
            case EventOfflineMessage:
                refreshUIWithNewMessage();
                break;
        }
    }

    /**
     * Posted to the UI thread, and skipped until the adapter exists, meaning until the room has
     * been joined.
     */
    private void refreshUIWithNewMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.refresh();
                    lvZhiBo.setSelection(lvZhiBo.getCount() - 1);
                }
            }
        });
    }

    /**
     * The Timer must exist before updataOnline schedules on it.
     */
    private void initZhibo() {
        timer = new Timer();
        updataOnline(10);
    }

    /**
     * The first poll runs at once with delay 0, then every intervalSeconds * 1000 ms, computed as
     * a long. The answer comes back through loadFinish with code 970.
     */
    private void updataOnline(final int intervalSeconds) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mLiveRoomPresenter.updateOnline(970);
            }
        }, 0, intervalSeconds * 1000L);
    }

    /**
     * Rolls the minute past 59 back to 0 and adds an hour, so 1:59 becomes 2:00; the hour itself
     * is never wrapped. It then redraws and schedules the next tick.
     */
    private void change() {
        if (min == 59) {
            min = 0;
            hour++;
        } else {
            min++;
        }
        handler.sendEmptyMessage(TIMECHANGE);
        handler.postDelayed(run, intervalTime);
    }

    @Override
    public void onBackPressed() {
        ExitPlay();
    }

    @Override
    protected void onTitleBackPressed() {
        ExitPlay();
    }

    /**
     * Time of the last press that showed the hint; 0 at start, so the first press always shows it.
     */
    private long exitTime = 0;

    /**
     * When the orientation helper reports screen type 0, the press only clicks the fullscreen
     * button. Otherwise, two presses within 2000 ms release the player and close the screen; a
     * slower press just shows the hint again.
     */
    public void ExitPlay() {
        if (orientationUtils.getScreenType() == 0) {
            vv.getFullscreenButton().performClick();
            return;
        }
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToastShort("再按一次退出播放");
            exitTime = System.currentTimeMillis();
        } else {
            vv.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv.onVideoPause();
    }

    /**
     * Treats more than 100 px hidden below the visible frame as the keyboard being open. It then
     * scrolls root so the bottom of scrollToView meets the visible bottom: with root 1920 tall, a
     * visible bottom of 1100 and a bar ending at 1920, it scrolls by 820.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, scrollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Landscape gives a black, fullscreen screen with the info panel hidden and landP on the
     * player; portrait reverses each of these. Other orientations change nothing.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.ll_rootView).setBackgroundColor(getResources().getColor(R.color.black));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.ll_zhiboinfo).setVisibility(View.GONE);
            vv.setLayoutParams(landP);
            requestWindowNoTitle(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.ll_rootView).setBackgroundColor(getResources().getColor(R.color.layout_bg_color));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.ll_zhiboinfo).setVisibility(View.VISIBLE);
            vv.setLayoutParams(portritP);
            requestWindowNoTitle(false);
        }
    }

}
