/*
 * Builds a training-activity block with a banner, texts, a sign-up count and a day/hour countdown,
 * then appends it to the given LinearLayout. day and hour start from the bean. Every hour a
 * countDownRun decrements them, and each TIMECHANGE message redraws both values as zero-padded
 * digit views. Attaching the block restarts the hourly tick and detaching cancels it. The button
 * records two analytics events, then calls BtnClick.join.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ActBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.ViewUtils;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

public class BlockActTrainView {

	/**
	 * One hour in milliseconds; the countdown ticks once per interval.
	 */
	private int intervalTime = 1000 * 60 * 60;
	private final int TIMECHANGE = 100;
	private LayoutInflater inflater;
	private View blockView;
	private Context context;
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's looper. The
	 * object must therefore be built on a thread with a looper, normally the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TIMECHANGE:
				// Old digit views are cleared before redrawing, so digits do not accumulate.
				llDay.removeAllViews();
				llHour.removeAllViews();
				// Values below 10 get a leading zero, so 7 is shown as "07".
				if (day < 10) {
					ViewUtils.addSmallerNumberView(context, "0" + day, llDay);
				} else {
					ViewUtils.addSmallerNumberView(context, day + "", llDay);
				}
				if (hour < 10) {
					ViewUtils.addSmallerNumberView(context, "0" + hour, llHour);
				} else {
					ViewUtils.addSmallerNumberView(context, hour + "", llHour);
				}

				break;
			}
		};
	};
	private countDownRun cRun;
	private LinearLayout llDay, llHour;

	public BlockActTrainView(final Context context, final ActBean bean, View content, BtnClick callback) {

		inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		blockView = inflater.inflate(R.layout.block_act_train_view, null);
		this.context = context;

		setActView(bean, callback);
		// Each attach cancels any pending tick and waits a full interval again. Each detach
		// cancels the pending tick.
		blockView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				handler.removeCallbacks(cRun);
				handler.postDelayed(cRun, intervalTime);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(cRun);
			}
		});

		((LinearLayout) content).addView(blockView);
	}

	private void setActView(final ActBean bean, final BtnClick listener) {
		// The context must be an Activity because of this cast. The banner width is the screen
		// width minus 20dp.
		int maxWidth = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil.dip2px(context, 20));

		// Height is 9/16 of the width in integer arithmetic. For example, a width of 1060 gives
		// 9540/16, which is 596.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxWidth * 9 / 16);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		blockView.findViewById(R.id.iv_actBanner).setLayoutParams(params);

		ImageUtil.display(bean.ActBanner, (ImageView) blockView.findViewById(R.id.iv_actBanner));
		((TextView) blockView.findViewById(R.id.tv_actName)).setText(bean.ActName);
		((TextView) blockView.findViewById(R.id.tv_actContent)).setText(bean.TrainContent );
		((TextView) blockView.findViewById(R.id.tv1)).setText("在" + bean.ActAddress + "还有");
		day = bean.d;
		hour = bean.h;
		llDay = (LinearLayout) blockView.findViewById(R.id.llDayContainer);
		llHour = (LinearLayout) blockView.findViewById(R.id.llHourContainer);
		// Only the first call creates cRun and schedules the first tick.
		if (cRun == null) {
			cRun = new countDownRun();
			handler.postDelayed(cRun, intervalTime);
		}
		// Draws the initial values right away, without waiting an hour.
		handler.sendEmptyMessage(TIMECHANGE);

		// Defaults are written back into the bean itself, so the caller's bean is changed.
		if (TextUtils.isEmpty(bean.baoming1)) {
			bean.baoming1 = "人报名参加";
		}
		if (TextUtils.isEmpty(bean.baoming2)) {
			bean.baoming2 = "个名额了哦~";
		}
		String s = "已有<font color='#73C8CB'>" + bean.Bnumber + "</font>" + bean.baoming1 + "<br>仅余<font color='#73C8CB'>" + bean.Ynumber + "</font>" + bean.baoming2;
		((TextView) blockView.findViewById(R.id.tv_baomingNum)).setText(Html.fromHtml(s));

		if (TextUtils.isEmpty(bean.buttonName)) {
			((TextView) blockView.findViewById(R.id.btn_blockCommonBtn)).setText("我要参加");
		} else {
			((TextView) blockView.findViewById(R.id.btn_blockCommonBtn)).setText(bean.buttonName);
		}

		blockView.findViewById(R.id.btn_blockCommonBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "PV");
				MobclickAgent.onEvent(context, "参加活动");
				listener.join();
			}
		});
	}

	private int hour;
	private int day;

	/**
	 * Counts down one hour and borrows a day as 24 hours. For example, day 2 and hour 0 becomes
	 * day 1 and hour 24, then hour 23. Day 2 and hour 1 drops to hour 0, which borrows again to
	 * day 1 and hour 24. With day 0 and hour 0 nothing changes, but a redraw and the next tick
	 * still happen.
	 */
	private void min() {
		if (hour == 0 && day > 0) {
			day--;
			hour = 24;
		}
		if (hour > 0) {
			hour--;

			if (hour == 0 && day > 0) {
				day--;
				hour = 24;
			}
		}
		handler.sendEmptyMessage(TIMECHANGE);
		// Reschedules itself, so ticking continues for as long as the view stays attached.
		handler.removeCallbacks(cRun);
		handler.postDelayed(cRun, intervalTime);
	}

	class countDownRun implements Runnable {

		@Override
		public void run() {
			min();
		}
	}

	/**
	 * Callback for the join button. The listener passed in must be non-null by the time the button
	 * is clicked.
	 */
	public static interface BtnClick {
		public void join();
	}
}
