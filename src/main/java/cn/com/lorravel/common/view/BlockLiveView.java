/*
 * Shows one live broadcast as a block added to a parent LinearLayout, with either a countdown to
 * its start or the time since it began, redrawn each minute. init reads hour and minute from the
 * LiveInfoBean and, depending on its flag, queues countDownRun or myRun on the shared handler.
 * Each tick shifts hour and min, then posts TIMECHANGE to redraw the digits. When the countdown
 * hits zero, ACTBEGIN switches the block to the started state and starts the elapsed timer, and
 * detaching the view clears all pending callbacks.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.LiveRoomActivity;
import cn.com.lorravel.common.bean.LiveInfoBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ViewUtils;

import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class BlockLiveView {
	private Context context;
	private LayoutInflater inflater;
	private View blockLiveView;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tvGoZhibo;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LiveInfoBean lInfo;

	private int min;
	private int hour;

	/**
	 * Each timer step is 60,000 ms, so the shown time moves one minute per tick.
	 */
	private int intervalTime = 60 * 1000;

	private myRun run;
	private countDownRun cRun;
	private final int TIMECHANGE = 0;
	private final int ACTBEGIN = 1;
	/**
	 * Elapsed seconds, rebuilt from hour and min on each tick and compared with totalTime.
	 */
	private long yikaishiTime = 0;
	private long totalTime = 0;

	/**
	 * Adds one minute, so 1:59 becomes 2:00 and yikaishiTime becomes 7200. The block turns to
	 * ended only when this equals totalTime exactly; otherwise it redraws and requeues itself,
	 * removing any pending copy first so only one is queued.
	 */
	private void change() {
		if (min == 59) {
			min = 0;
			hour++;
		} else {
			min++;
		}
		yikaishiTime = hour * 60 * 60 + min * 60;

		if (yikaishiTime == totalTime) {
			handler.removeCallbacks(run);
			tv1.setText("已结束");
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			tvGoZhibo.setVisibility(View.GONE);
		} else {
			handler.sendEmptyMessage(TIMECHANGE);
			handler.removeCallbacks(run);
			handler.postDelayed(run, intervalTime);
		}
	}

	class myRun implements Runnable {

		@Override
		public void run() {
			change();
		}

	}

	private void min() {
		// count down one minute, borrowing from the hours when the minutes are used up
		if (min > 0) {
			min--;
		} else if (hour > 0) {
			hour--;
			min = 59;
		}
		// From 0:01 a tick gives 0:00, so ACTBEGIN is sent and the countdown is not requeued; a
		// block that starts at 0:00 also reaches this on its first tick.
		if (hour == 0 && min == 0) {
			handler.sendEmptyMessage(ACTBEGIN);
			return;
		}
		handler.sendEmptyMessage(TIMECHANGE);
		handler.removeCallbacks(cRun);
		handler.postDelayed(cRun, intervalTime);
	}

	class countDownRun implements Runnable {

		@Override
		public void run() {
			min();
		}

	}

	public BlockLiveView(Context context, LiveInfoBean lInfo, View parent) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.lInfo = lInfo;
		this.context = context;
		blockLiveView = inflater.inflate(R.layout.block_live_view, null);
		blockLiveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// The screen is gone or a newer block replaced this one: both timers stop.
				handler.removeCallbacksAndMessages(null);
			}
		});
		// The handler field is set by its initialiser before this body runs, so init can already
		// post to it.
		init();
		((LinearLayout) parent).addView(blockLiveView);
	}

	private void init() {
		tvGoZhibo = (TextView) blockLiveView.findViewById(R.id.tv_goZhibo);
		tv1 = (TextView) blockLiveView.findViewById(R.id.tv1);
		tv2 = (TextView) blockLiveView.findViewById(R.id.tv2);
		tv3 = (TextView) blockLiveView.findViewById(R.id.tv3);
		ll1 = (LinearLayout) blockLiveView.findViewById(R.id.llDayContainer);
		ll2 = (LinearLayout) blockLiveView.findViewById(R.id.llHourContainer);
		if (lInfo.getLiveType() == 1)
			tvGoZhibo.setText("进入演播厅");

		hour = lInfo.getH();
		min = lInfo.getM();
		TextView tv_title = ((TextView) blockLiveView
				.findViewById(R.id.tv_liveTitle));
		tv_title.setText(lInfo.getActName());
		// Flag 0 means started: totalTime is fetched once for the end check in change(), and the
		// null check keeps a second timer from being queued.
		if (lInfo.getFlag() == 0) {
			tv1.setText("已开始");
			tv2.setText("小时");
			tv3.setText("分钟");

			if (run == null) {
				totalTime = CommonUtils.dateMin(lInfo.getStartTime(),
						lInfo.getEndTime());
				run = new myRun();
				handler.postDelayed(run, intervalTime);
			}
			handler.sendEmptyMessage(TIMECHANGE);
		} else if (lInfo.getFlag() == 1) {
			if (min < 0 || hour < 0) {
				tv1.setText("已结束");
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				tvGoZhibo.setVisibility(View.GONE);
			} else {
				tv1.setText("还有");
				tv2.setText("小时");
				tv3.setText("分钟");
				if (cRun == null) {
					cRun = new countDownRun();
					handler.postDelayed(cRun, intervalTime);
				}
				handler.sendEmptyMessage(TIMECHANGE);
			}
		}
		tvGoZhibo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at click time, so once ACTBEGIN has set it to 0 the button
				// opens the live room; any other flag only shows a toast.
				if (lInfo.getFlag() == 0) {
					if (Account.isLogin()) {
						MobclickAgent.onEvent(context, "PV");
						context.startActivity(new Intent(context,
								LiveRoomActivity.class).putExtra(
								UserConstant.EXTRA_FLAG, lInfo.getLiveType()));
					} else {
						CommonUtils.JumpToActivity(new Intent(), 8);
					}
				} else {
					if (min < 0 || hour < 0) {
						Toast.makeText(context, "直播已结束", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(context, "直播还未开始", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});
	}

	/**
	 * Handler() binds to the Looper of the constructing thread, so this object must be built on a
	 * Looper thread such as the UI thread, where all view updates then run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMECHANGE:
				ll1.removeAllViews();
				ll2.removeAllViews();
				// Pads to two digits, so min 7 shows as "07" in ll2 and hour 12 as "12" in ll1;
				// both containers are emptied first so old digits don't pile up.
				if (min < 10)
					ViewUtils.addNumberView(context, "0" + min, ll2);
				else
					ViewUtils.addNumberView(context, "" + min, ll2);
				if (hour < 10)
					ViewUtils.addNumberView(context, "0" + hour, ll1);
				else
					ViewUtils.addNumberView(context, "" + hour, ll1);
				break;
			case ACTBEGIN:
				lInfo.setFlag(0);
				tv1.setText("已开始");
				tv2.setText("小时");
				tv3.setText("分钟");

				// The elapsed count starts from the 0:00 left by the countdown, and the countdown
				// runnable is removed so only one timer keeps running.
				if (run == null) {
					totalTime = CommonUtils.dateMin(lInfo.getStartTime(),
							lInfo.getEndTime());
					run = new myRun();
					handler.postDelayed(run, intervalTime);
				}
				handler.sendEmptyMessage(TIMECHANGE);

				if (cRun != null) {
					handler.removeCallbacks(cRun);
				}
				break;
			default:
				break;
			}
		};
	};

}
