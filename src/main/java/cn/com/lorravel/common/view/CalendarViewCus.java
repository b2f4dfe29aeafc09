/*
 * Shows a date picker dialog whose earliest selectable day is delayedDays days from now and
 * reports the chosen date in milliseconds. The constructor inflates the layout and picks one of
 * two DatePicker widgets by API level. It then sets the minimum date and initial date and wires
 * the cancel and ok buttons. dateD holds the chosen date: picker changes rewrite it, cancel resets
 * it to now plus the delay, and ok either applies the picked fields or uses that default before
 * calling the listener. The delay is static, so every instance shares it; getCalendarViewCus sets
 * it before constructing.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import cn.com.lorravel.common.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarViewCus {
    /**
     * Milliseconds per day: 24 * 60 * 60 * 1000 = 86,400,000, which still fits in an int.
     * Multiplying by delayedDays is done in long because DAY is long.
     */
    private final long DAY = 24 * 60 * 60 * 1000;
    private Dialog dialog;
    private Date dateD;
    private DatePicker dp;
    private int mYear;
    private int month;
    private int day;
    /**
     * Static, so a new value changes the minimum date and reset date for every instance built or
     * reset after the change.
     */
    private static int delayedDays = 3;
    private onDateChangeListener dateChangeListener;

    /**
     *
     * @param context a activity context
     * @param dateChangeListener a listener for date changed
     */
    public CalendarViewCus(Activity context, onDateChangeListener dateChangeListener) {
        dialog = new Dialog(context);
        this.dateChangeListener = dateChangeListener;
        View calendarView = context.getLayoutInflater().inflate(R.layout.calendar_view, null);
        MaterialRippleLayout.on(calendarView.findViewById(R.id.tv_cancle))
                .rippleColor(Color.parseColor("#000000"))
                .rippleAlpha(0.2f)
                .rippleDuration(350)
                .rippleRoundedCorners(90)
                .rippleDelayClick(false)
                .create();
        MaterialRippleLayout.on(calendarView.findViewById(R.id.tv_ok))
                .rippleColor(Color.parseColor("#000000"))
                .rippleAlpha(0.2f)
                .rippleDuration(350)
                .rippleDelayClick(false)
                .create();

        // pick the date picker variant by API level
        if (Build.VERSION.SDK_INT <= 22) {
            dp = (DatePicker) calendarView.findViewById(R.id.calendarView1);
            calendarView.findViewById(R.id.calendarView2).setVisibility(View.GONE);
            dp.setVisibility(View.VISIBLE);
        } else {
            dp = (DatePicker) calendarView.findViewById(R.id.calendarView2);
            dp.setVisibility(View.VISIBLE);
            calendarView.findViewById(R.id.calendarView1).setVisibility(View.GONE);
        }

        // With delayedDays 3, the earliest date is now + 259,200,000 ms.
        dp.setMinDate(System.currentTimeMillis() + delayedDays * DAY);
        dp.setCalendarViewShown(false);

        dateD = new Date(System.currentTimeMillis() + delayedDays * DAY);
        // Starts the picker on today's day of month plus delayedDays, matching the default held in
        // dateD.
        dp.init(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+ delayedDays,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        mYear = year;
                        month = monthOfYear;
                        day = dayOfMonth;
                        // Day is set to 1 before year and month so that a day not valid in the new
                        // month cannot roll over. For example, Jan 31 changed to February would
                        // otherwise become early March.
                        dateD.setDate(1);
                        dateD.setYear(mYear - 1900);
                        dateD.setMonth(month);
                        dateD.setDate(day);
                    }
                });

        dialog.setContentView(calendarView);

        calendarView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored date to the default but does not call the listener; mYear
                // stays as set by any earlier change.
                dateD.setTime(System.currentTimeMillis() + delayedDays * DAY);
                dialog.dismiss();
            }
        });

        calendarView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // mYear is only positive after onDateChanged has run, so an untouched picker
                // reports the default of now plus delayedDays.
                if (mYear>0){
                    dateD.setDate(1);
                    dateD.setYear(mYear - 1900);
                    dateD.setMonth(month);
                    dateD.setDate(day);
                }else {
                    dateD.setTime(System.currentTimeMillis() + delayedDays * DAY);
                }
                if (CalendarViewCus.this.dateChangeListener != null) {
                    // The listener is optional; the date is reported as epoch milliseconds from
                    // dateD.
                    CalendarViewCus.this.dateChangeListener.onDateChanged(dateD.getTime());
                }
            }
        });

    }


    public static CalendarViewCus getCalendarViewCus(Activity context, onDateChangeListener dateChangeListener, int delayedDays) {
        // Set before construction because the constructor reads the static value for the minimum
        // and initial dates.
        CalendarViewCus.delayedDays = delayedDays;
        final CalendarViewCus calendarViewCus = new CalendarViewCus(context, dateChangeListener);
        return calendarViewCus;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Date getDate() {
        return dateD;
    }

    public int getDelayedDays() {
        return delayedDays;
    }

    public void setDelayedDays(int delayedDays) {
        CalendarViewCus.delayedDays = delayedDays;
    }

    public void setMaxDate(Date date) {
        dp.setMaxDate(date.getTime());
    }

    public void setMaxDate(long date) {
        dp.setMaxDate(date);
    }

    public void setMinDate(Date date) {
        dp.setMinDate(date.getTime());
    }

    public void setMinDate(long date) {
        dp.setMinDate(date);
    }

    public void setMinDate(int delayedDays) {
        CalendarViewCus.delayedDays = delayedDays;
        // Also updates the shared static delay, so later cancel and ok resets use the new number
        // of days.
        dp.setMinDate(System.currentTimeMillis() + delayedDays * DAY);
    }


    public onDateChangeListener getDateChangeListener() {
        return dateChangeListener;
    }

    public void setDateChangeListener(onDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public interface onDateChangeListener {
        void onDateChanged(long date);
    }


}
