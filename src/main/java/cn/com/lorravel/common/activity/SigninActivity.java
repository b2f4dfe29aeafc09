/*
 * Shows the monthly sign-in calendar and lets the user sign in for today. onCreate requests the
 * month's data with code 277; loadFinish stores the today bean in mSomeBean and calls
 * paintSigninDate, which rebuilds the day grid, the streak text, the prompt image, four
 * extra-award labels and the points header. A tap on the sign-in button sends request 861 only
 * while today's type is 0. The 861 reply updates the cached points and day list in memory and
 * repaints from mSigninDataBean without asking the server again. mDayItemBeans and PaintPostion
 * carry state across repaints.
 */
package cn.com.lorravel.common.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.DayItemBean;
import cn.com.lorravel.common.bean.DoSigninBean;
import cn.com.lorravel.common.bean.SigninDataBean;
import cn.com.lorravel.common.bean.SigninSomeBean;
import cn.com.lorravel.common.presenter.SigninPresenter;
import cn.com.lorravel.common.presenter.impl.SigninPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到页面
 */
public class SigninActivity extends BaseSwipeBackActivity {
    /*UI*/
    private FlowLayout mDatesFlowLay;
    /**
     * Container that is shown when data arrives and hidden when the 277 reply is null.
     */
    private View mSigninScr;
    private TextView tvSigninContinuous;
    private TextView tvMonthTitle;
    private TextView tvSigninButton;
    private TextView tvSigninAwardIntegralText;
    private ImageView ivPromptImage;
    /**
     * Gets the four extra-award label views and is emptied before each refill.
     */
    private LinearLayout llSigninExtraContainer;

    private SigninPresenter mSigninPresenter;
    /**
     * Today's status, streak and points, taken from the 277 reply; paintSigninDate and
     * SigninButton do nothing while it is null.
     */
    private SigninSomeBean mSomeBean;

    /**
     * Blank padding cells followed by the month's day beans, in grid order. Each paint appends to
     * it, so it is cleared before a repaint.
     */
    private List<DayItemBean> mDayItemBeans;
    /**
     * Last 277 reply, kept so that a successful sign-in can be marked in place and repainted.
     */
    private SigninDataBean mSigninDataBean;

    private final int WEEK_COUNT = 7;//一周天数
    /**
     * Weekday labels from R.array.week_days, used both as the grid header and to find the first
     * day's column.
     */
    private String[] sWeekStr;
    /**
     * Grid column of the month's first day, or -1 until it has been found. Once set it is kept, so
     * later repaints reuse the same offset.
     */
    private int PaintPostion = -1;//绘制位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);

        initView();

        mSigninPresenter = new SigninPresenterImpl(this, this);
        // Request code 277 is the key that loadFinish switches on for the calendar data.
        mSigninPresenter.loadSigninData(277);
        MobclickAgent.onEvent(this, "签到");
    }

    private void initView() {
        mSigninScr = findViewById(R.id.signin_sr_view);
        llSigninExtraContainer = (LinearLayout) findViewById(R.id.ll_signinContainer);
        ivPromptImage = (ImageView) findViewById(R.id.prompt_image);
        tvSigninContinuous = (TextView) findViewById(R.id.signin_continuous_text);
        tvSigninButton = (TextView) findViewById(R.id.signin_button);
        tvMonthTitle = (TextView) findViewById(R.id.signin_montn_title);
        mDatesFlowLay = (FlowLayout) findViewById(R.id.date_lays);
        mDayItemBeans = new ArrayList<>(0);
        setTitle(R.string.signin_title);
        sWeekStr = getResources().getStringArray(R.array.week_days);

        tvSigninButton.setSelected(false);

        //积分奖励
        View rightLayout = getLayoutInflater().inflate(R.layout.signin_award_layout, null);
        tvSigninAwardIntegralText = (TextView) rightLayout.findViewById(R.id.award_integral_text);
        setWindowTitleRightStick(rightLayout);
    }

    /**
     * 绘制签到日期
     *
     * @param signinDataBean
     */
    private void paintSigninDate(SigninDataBean signinDataBean) {
        // The today bean supplies the month, the button state and the points, so nothing is drawn
        // without it.
        if (mSomeBean == null) return;
        mDatesFlowLay.removeAllViews();

        String today = mSomeBean.getToday();
        // Calendar.MONTH is zero-based, so 1 is added. For a "today" of "2020-3-05" the title
        // becomes "3月".
        int month = getMonth(today) + 1;//绘制日期所在月份
        int years = getYears(today); //绘制日期的年份
        String monthTitle = "" + month + "月";

        //找到绘制起始位置
        if (sWeekStr != null) {
            for (int i = 0, length = sWeekStr.length; i < length; i++) {
                // The search runs only while PaintPostion is -1, so a repaint skips it and reuses
                // the column found first.
                if (PaintPostion != -1) break; //找到了就结束任务

                //星期 --> 绘制位置
                //        1 --> 日
                //        2 --> 一
                String days = sWeekStr[i];
                // Takes the weekday of the first day's createTime and converts it to its Chinese
                // label. The index of that label in sWeekStr is the start column.
                String isPaintPostion = getPaintPostion(getWeek(signinDataBean.getDays().get(0).getCreateTime()));
                if (days.equals(isPaintPostion)) {
                    PaintPostion = i;
                    break;
                }
            }
        }

        tvMonthTitle.setText(monthTitle);

        //填空
        for (int i = 0; i < PaintPostion; i++) {
            DayItemBean dayItemBean = new DayItemBean();
            dayItemBean.setPaint(false);
            mDayItemBeans.add(dayItemBean);
        }
        // A today type of 0 means today is not signed yet. The selected state enables the button
        // look, and SigninButton also checks this type before sending 861.
        if (mSomeBean.getTodayType() == 0) {
            tvSigninButton.setText("签到");
            tvSigninButton.setSelected(true);
        } else {
            tvSigninButton.setSelected(false);
            tvSigninButton.setText("已签到");
        }
        mDayItemBeans.addAll(signinDataBean.getDays());


        //绘制日期
        int screenWidth = CommonUtils.getScreenWidth(this) - getResources()
            .getDimensionPixelSize(R.dimen.signin_date_padding);
        for (int i = 0; i < mDayItemBeans.size(); i++) {
            LinearLayout itemLay = (LinearLayout) getLayoutInflater().inflate(R.layout.day_item, null);
            TextView tvDayItem = (TextView) itemLay.findViewById(R.id.date_day_text_item);
            TextView tvWeek = (TextView) itemLay.findViewById(R.id.week_day_top);

            /**自动适应星期位置 **/
            if (i < WEEK_COUNT) {
                // Only the first row of seven cells shows the weekday labels. Those cells are made
                // taller by the text-padding dimension to fit them.
                tvWeek.setText(sWeekStr[i]);
                tvWeek.setVisibility(View.VISIBLE);
                int lh = screenWidth / WEEK_COUNT;
                itemLay.setLayoutParams(new LinearLayout.LayoutParams(lh,
                    lh + getResources().getDimensionPixelSize(R.dimen.signin_date_text_padding)));
            } else {
                tvWeek.setVisibility(View.GONE);
                int lh = screenWidth / WEEK_COUNT;
                itemLay.setLayoutParams(new LinearLayout.LayoutParams(lh, lh));
            }

            // Padding cells keep their space but hide their text, so later days stay in the right
            // column.
            if (i < PaintPostion) {
                tvDayItem.setVisibility(View.INVISIBLE);
            } else {
                // Converts the grid index to a day number. With PaintPostion 3, index 3 shows "1"
                // and index 9 shows "7".
                int dateIndex = (i + 1) - PaintPostion;
                tvDayItem.setText("" + dateIndex);
                // Day type 0 gets the missed background, 1 the signed background and 2 no
                // background with dark text. Any other value keeps the layout's default style.
                if (mDayItemBeans.get(i).getDayType() == 0) {
                    tvDayItem.setBackgroundResource(R.drawable.date_miss_signin);
                    tvDayItem.setTextColor(getResources().getColor(R.color.white));
                } else if (mDayItemBeans.get(i).getDayType() == 1) { //已签到
                    tvDayItem.setBackgroundResource(R.drawable.date_already_signin);
                    tvDayItem.setTextColor(getResources().getColor(R.color.white));
                } else if (mDayItemBeans.get(i).getDayType() == 2) {
                    tvDayItem.setBackgroundResource(0);
                    tvDayItem.setTextColor(getResources().getColor(R.color.text_my_color));
                }
            }

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            mDatesFlowLay.setLayoutParams(p);

            mDatesFlowLay.addView(itemLay);
        }

        // Builds the streak line as HTML so the count from getLianxu gets its own colour between
        // the two grey text parts.
        String continuous = "<font color='#565a5c'>已经连续签到</font><font color=#72cacb>  "
            + mSomeBean.getLianxu() + "  </font><font color='#565a5c'>天</font>";
        Spanned sign = Html.fromHtml(continuous);
        tvSigninContinuous.setText(sign);

        // iw is the available width for the prompt image. A wider image is scaled down to iw with
        // its aspect ratio kept: 800x150 at iw 600 gives 600x112, with integer division.
        int iw = CommonUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.signin_image_padding);
        LinearLayout.LayoutParams ip;
        if (mSomeBean.getPoint().getImageWidth() > iw) {
            ip = new LinearLayout.LayoutParams(iw,
                iw * mSomeBean.getPoint().getImageHeight() / mSomeBean.getPoint().getImageWidth());
        } else {
            // A narrower image grows by half the gap. A 300x150 image at iw 600 becomes 450 wide
            // and 450*150/300 = 225 high.
            int temIw = mSomeBean.getPoint().getImageWidth() + (iw - mSomeBean.getPoint().getImageWidth()) / 2;//扩展一半
            ip = new LinearLayout.LayoutParams(temIw,
                temIw * mSomeBean.getPoint().getImageHeight() / mSomeBean.getPoint().getImageWidth());
        }
        ip.gravity = Gravity.LEFT;
        ivPromptImage.setLayoutParams(ip);
        ImageUtil.display(mSomeBean.getPoint().getImageInfo(), ivPromptImage);//展示图片信息

        //标签
        llSigninExtraContainer.removeAllViews();
        // Four labels, each filled from the matching numbered dayN/beiN pair of getInfoList.
        for (int i = 0; i < 4; i++) {
            View extraLay = getLayoutInflater().inflate(R.layout.signin_extra_award_layout, null);
            TextView tvDay = (TextView) extraLay.findViewById(R.id.s_extra_award_top_bubbling);
            TextView tvExtraText = (TextView) extraLay.findViewById(R.id.s_extra_award_text);
            if (i == 0) {
                tvDay.setText(signinDataBean.getInfoList().getDay1());
                tvExtraText.setText(signinDataBean.getInfoList().getBei1());
            } else if (i == 1) {
                tvDay.setText(signinDataBean.getInfoList().getDay2());
                tvExtraText.setText(signinDataBean.getInfoList().getBei2());
            } else if (i == 2) {
                tvDay.setText(signinDataBean.getInfoList().getDay3());
                tvExtraText.setText(signinDataBean.getInfoList().getBei3());
            } else if (i == 3) {
                tvDay.setText(signinDataBean.getInfoList().getDay4());
                tvExtraText.setText(signinDataBean.getInfoList().getBei4());
            }

            llSigninExtraContainer.addView(extraLay);
        }

        // Called last so the header reflects the point amount, including any amount just added by
        // the 861 handler.
        setSigninAwardIntegral();//签到积分
    }

    /**
     * 签到
     *
     * @param view
     */
    public void SigninButton(View view) {
        // Taps before the 277 reply arrives are ignored. A second tap after a sign-in only shows a
        // toast, because the 861 handler sets the today type to 1.
        if (mSomeBean != null) {
            if (mSomeBean.getTodayType() == 0) {
                mSigninPresenter.signinDay(861);
            } else {
                showToastShort("你今天已经签到了");
            }
        }
    }


    @Override
    public void loadFinish(int requestType, Object bean) {
        super.loadFinish(requestType, bean);
        // Replies are routed by request code: 277 is the calendar load and 861 is the sign-in.
        switch (requestType) {
            case 277:
                SigninDataBean snIni = (SigninDataBean) bean;
                mSigninDataBean = snIni;
                // A null reply hides the calendar and the points header instead of painting.
                if (snIni != null) {
                    mSigninScr.setVisibility(View.VISIBLE);
                    tvSigninAwardIntegralText.setVisibility(View.VISIBLE);

                    mSomeBean = snIni.getToday();
                    paintSigninDate(snIni);
                } else {
                    mSigninScr.setVisibility(View.GONE);
                    tvSigninAwardIntegralText.setVisibility(View.GONE);
                }
                break;
            case 861:

                DoSigninBean doSigninBean = (DoSigninBean) bean;
                // The server's message is shown only when it is non-empty.
                if (!TextUtils.isEmpty(doSigninBean.getText())) {
                    showToastShort(doSigninBean.getText());
                }

                //修改integral，日历数据(不重新请求接口)
                int integralOld = mSomeBean.getPoint().getPointAmount();
                // Adds the points earned by this sign-in to the cached total, so
                // setSigninAwardIntegral shows the new sum on repaint.
                mSomeBean.getPoint().setPointAmount(integralOld + doSigninBean.getPoint());
                // Must be cleared before repainting, because paintSigninDate appends padding and
                // days again and would otherwise double the grid.
                mDayItemBeans.clear(); //清理绘制数据
                mSomeBean.setTodayType(1);
                tvSigninButton.setSelected(false);
                tvSigninButton.setText("已签到");

                //修改mSigninDataBean 信息(下次签到直接使用)
                for (int i = 0; i < mSigninDataBean.getDays().size(); i++) {
                    // Finds today's entry by matching createTime to the today string and marks it
                    // signed. Only the first match is changed.
                    if (mSigninDataBean.getDays().get(i).getCreateTime().equals(mSomeBean.getToday())) {
                        mSigninDataBean.getDays().get(i).setDayType(1);
                        break;
                    }
                }

                //重新绘制日历区域
                paintSigninDate(mSigninDataBean);
                break;
        }
    }

    /**
     * 签到积分
     */
    private void setSigninAwardIntegral() {
        // Skips the header until both the today bean and its point data exist.
        if (mSomeBean == null || mSomeBean.getPoint() == null) return;
        String poll = mSomeBean.getPoint().getPointAmount() + ""; //获取签到积分
        String all = "积分：" + poll;
        SpannableStringBuilder style = new SpannableStringBuilder(all);
        // Bolds from index 3, the length of the "积分：" prefix, so only the number is bold.
        style.setSpan(new StyleSpan(Typeface.BOLD), 3, all.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSigninAwardIntegralText.setText(style);
    }


    private int getWeek(String time) {
        // Dates are parsed with the pattern "yyyy-M-dd". Calendar.DAY_OF_WEEK returns SUNDAY=1
        // through SATURDAY=7.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week;
    }


    /**
     * Same parsing as getWeek but returns Calendar.YEAR. The local variable is reused from that
     * method.
     */
    private int getYears(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.YEAR);
        return week;
    }


    /**
     * Returns the zero-based Calendar.MONTH, which paintSigninDate adds 1 to.
     */
    private int getMonth(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.MONTH);
        return week;
    }

    /**
     * Maps a Calendar weekday constant to its Chinese label. SUNDAY and any value outside
     * MONDAY..SATURDAY fall to the default "日".
     */
    private String getPaintPostion(int position) {
        String postion = "";
        switch (position) {
            case Calendar.MONDAY:
                postion = "一";
                break;
            case Calendar.TUESDAY:
                postion = "二";
                break;
            case Calendar.WEDNESDAY:
                postion = "三";
                break;
            case Calendar.THURSDAY:
                postion = "四";
                break;
            case Calendar.FRIDAY:
                postion = "五";
                break;
            case Calendar.SATURDAY:
                postion = "六";
                break;
            default:
                postion = "日";
                break;
        }
        return postion;
    }
}
