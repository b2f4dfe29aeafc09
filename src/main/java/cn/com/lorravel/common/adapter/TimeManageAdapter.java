/*
 * Shows a weekly timetable in a RecyclerView of 8 columns and 25 rows. The first column labels the
 * hours from 08:00 round to 07:00. The first row names the seven days with their day of month.
 * Every other cell shows the status of the slot on that day whose start hour maps to its row.
 * changeThisWeekData or changeNextWeekData rebuild the shared maps mMap (column to slot list) and
 * dayMap (day name to date) and then notify the view; onBindViewHolder splits each position into
 * row and column, reads those maps, and setView colors the cell. Cell clicks reach the registered
 * onItemClickListener only when LiverUtils reports the doctor or patient package, and patient
 * clicks on past slots show a toast instead.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CallTimeEntity;
import cn.com.lorravel.common.bean.HoursEntity;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeManageAdapter extends RecyclerView.Adapter<TimeManageAdapter.ViewHolder> {
    private onItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Keyed by column 0 to 7, and each value holds exactly one entry: "time" with the 24 hour
     * labels for column 0, or a day name such as 周一 with that day's slots for columns 1 to 7. Its
     * size of 8 drives getItemCount and the column loop in changeData.
     */
    private Map<Integer, Map<String, List<TimeBean>>> mMap;

    /**
     * Values come first from TimeUtils in initData and are then overwritten by any non-empty date
     * in the entities. The header row shows the third dash-separated part of each value.
     */
    private Map<String, String> dayMap;//周一-周日及其日期对应
    /**
     * Stays 0 until the first change call, even though the constructor already fills dates as for
     * WEEK_TYPE.
     */
    private int weekType;

    /**
     * One header row plus 24 hour rows; with 8 columns this gives 200 cells.
     */
    public static final int MAX_RAW = 25;
    public static final int MAX_COLUMN = 8;
    /**
     * Compared with CallTimeEntity.getWeekType: WEEK_TYPE selects this week's dates and TIME_TYPE
     * next week's.
     */
    public static final int WEEK_TYPE = 1;
    public static final int TIME_TYPE = 2;
    public static final int COLOR_TYPE = 3;

    public TimeManageAdapter(Context context) {
        this.mContext = context;
        mMap = new HashMap<>();
        dayMap = new HashMap<>();
        // Builds the empty grid and this week's dates so the adapter can bind before any data
        // arrives.
        initData(WEEK_TYPE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private void changeData(List<CallTimeEntity> callTimeEntity, int weekType) {
        this.weekType = weekType;
        // Clearing and rebuilding gives fresh empty slot lists; without this, slots from the
        // previous call would stay and new ones would be appended. initData runs before the loop
        // so that dates sent in the entities override the computed ones.
        mMap.clear();
        dayMap.clear();
        initData(weekType);
        // On a null or empty list the grid is still reset to empty slots with computed dates and
        // redrawn.
        if (callTimeEntity == null || callTimeEntity.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < callTimeEntity.size(); i++) {
            // Entities of the other week type are skipped entirely, dates included.
            if (weekType == callTimeEntity.get(i).getWeekType()) {
                if (!TextUtils.isEmpty(callTimeEntity.get(i).getDate())) {
                    dayMap.put(callTimeEntity.get(i).getWeek(), callTimeEntity.get(i).getDate());
                }
                // j + 1 runs over columns 1 to 7. Only the column whose map holds the entity's
                // week name yields a list, and the break stops after filling it; a week name that
                // matches no column adds nothing.
                for (int j = 0; j < mMap.size() - 1; j++) {
                    List<TimeBean> timeBeanList = mMap.get(j + 1).get(callTimeEntity.get(i).getWeek());
                    if (timeBeanList == null) {
                        continue;
                    }
                    List<HoursEntity> am = callTimeEntity.get(i).getAm();
                    if (am != null && am.size() > 0) {
                        for (int k = 0; k < am.size(); k++) {
                            TimeBean timeBean = new TimeBean();
                            timeBean.setStatus(am.get(k).getStatus());
                            // Only the hour before the first colon is used: "14:30" gives 14,
                            // which getRawPosition turns into row 7. A non-numeric hour throws
                            // NumberFormatException.
                            timeBean.setPosition(getRawPosition(Integer.valueOf(am.get(k).getBeginTime().split(":")[0])));
                            timeBeanList.add(timeBean);
                        }
                    }
                    List<HoursEntity> pm = callTimeEntity.get(i).getPm();
                    if (pm != null && pm.size() > 0) {
                        for (int k = 0; k < pm.size(); k++) {
                            TimeBean timeBean = new TimeBean();
                            timeBean.setStatus(pm.get(k).getStatus());
                            timeBean.setPosition(getRawPosition(Integer.valueOf(pm.get(k).getBeginTime().split(":")[0])));
                            timeBeanList.add(timeBean);
                        }
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void changeThisWeekData(List<CallTimeEntity> callTimeEntityWeekList) {
        changeData(callTimeEntityWeekList, WEEK_TYPE);
    }

    public void changeNextWeekData(List<CallTimeEntity> callTimeEntityTimeList) {
        changeData(callTimeEntityTimeList, TIME_TYPE);
    }

    /**
     * Maps a weekday number from 1 (周一) to 7 (周日) to its date in dayMap; setView passes its column
     * number here, which works because the columns use the same numbering. Any other number, or a
     * day without a date, gives null.
     */
    public String getDate(int weekDay) {
        if (dayMap != null) {
            switch (weekDay) {
                case 1:
                    return dayMap.get("周一");
                case 2:
                    return dayMap.get("周二");
                case 3:
                    return dayMap.get("周三");
                case 4:
                    return dayMap.get("周四");
                case 5:
                    return dayMap.get("周五");
                case 6:
                    return dayMap.get("周六");
                case 7:
                    return dayMap.get("周日");
            }
        }
        return null;
    }

    public int getWeekType() {
        return weekType;
    }

    /**
     * Uses the same numbering as getDate and returns the day name that serves as key in mMap and
     * dayMap, or null outside 1 to 7.
     */
    public String getWeek(int weekDay) {
        switch (weekDay) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.time_manage_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Cells run row by row, so position 19 gives column 3 and row 2, that is 周三 at 09:00.
        int position = viewHolder.getLayoutPosition();
        int column = position % MAX_COLUMN;
        int raw = position / MAX_COLUMN;

        // Doctor-side click: only cells below the header row and right of the hour column get a
        // listener. The else branch clears any listener left on a recycled holder. setView later
        // changes the false tag to true when the cell holds a slot.
        if (mOnItemClickListener != null && MAX_COLUMN < position && column != 0 && LiverUtils.isDoctorPackage(mContext)) {
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(viewHolder.view, position);
                }
            });
            viewHolder.view.setTag(R.id.tag, false);
        } else {
            viewHolder.view.setOnClickListener(null);
        }

        // Each column's map has a single key, so for any column at most one of the lists read
        // below is non-null.
        Map<String, List<TimeBean>> mapList = mMap.get(column);

        List<TimeBean> timeBeenTimeList = mapList.get("time");

        List<TimeBean> timeBeenList1 = mapList.get("周一");
        List<TimeBean> timeBeenList2 = mapList.get("周二");
        List<TimeBean> timeBeenList3 = mapList.get("周三");
        List<TimeBean> timeBeenList4 = mapList.get("周四");
        List<TimeBean> timeBeenList5 = mapList.get("周五");
        List<TimeBean> timeBeenList6 = mapList.get("周六");
        List<TimeBean> timeBeenList7 = mapList.get("周日");

        // Header row: since each map has one entry, the loop reads that entry and breaks. A day
        // column shows its name and, when a date is known, the third dash-separated part of it;
        // column 0 stays blank.
        if (MAX_COLUMN > position) {//第一行
            Iterator<Map.Entry<String, List<TimeBean>>> iterator = mapList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<TimeBean>> next = iterator.next();
                if (!"time".equals(next.getKey())) {
                    viewHolder.tvName.setText(next.getKey());
                    if (dayMap.get(next.getKey()) != null) {
                        viewHolder.tvNum.setText(dayMap.get(next.getKey()).split("-")[2]);
                        viewHolder.tvNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvName.setText("");
                    viewHolder.tvNum.setVisibility(View.GONE);
                }
                break;
            }
            viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            // Body cells start translucent, and setView recolors those that hold a slot.
            viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.translate));
            if (column == 0) {
                viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // Row 1 reads index 0, "08:00", so rows 1 to 24 cover all 24 labels.
                viewHolder.tvName.setText(timeBeenTimeList.get(raw - 1).getName());
                viewHolder.tvNum.setVisibility(View.GONE);
            } else if (1 == column) {
                // The column number doubles as the weekday that getDate expects inside setView's
                // click check.
                setView(viewHolder, raw, column, timeBeenList1, mOnItemClickListener, position);

            } else if (2 == column) {
                setView(viewHolder, raw, column, timeBeenList2, mOnItemClickListener, position);

            } else if (3 == column) {
                setView(viewHolder, raw, column, timeBeenList3, mOnItemClickListener, position);
            } else if (4 == column) {
                setView(viewHolder, raw, column, timeBeenList4, mOnItemClickListener, position);
            } else if (5 == column) {
                setView(viewHolder, raw, column, timeBeenList5, mOnItemClickListener, position);
            } else if (6 == column) {
                setView(viewHolder, raw, column, timeBeenList6, mOnItemClickListener, position);
            } else if (7 == column) {
                setView(viewHolder, raw, column, timeBeenList7, mOnItemClickListener, position);
            } else {
                viewHolder.tvName.setText("");
                viewHolder.tvNum.setText("");
                viewHolder.tvNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the slot for this row in the day's list and colors the cell by its status. In the
     * patient package, bookable slots get a listener that first checks whether the slot start is
     * already in the past. Cells without a slot keep the translucent background and the listener
     * state set in onBindViewHolder.
     */
    private void setView(final ViewHolder viewHolder, final int raw, final int column, List<TimeBean> mapList, final onItemClickListener mOnItemClickListener, final int position) {
        // The holder may be recycled from a header or another slot, so its texts are reset first.
        viewHolder.tvName.setText("");
        viewHolder.tvNum.setText("");
        viewHolder.tvNum.setVisibility(View.GONE);
        if (mapList != null && mapList.size() > 0) {
            final TimeBean timeBean = getTimeBean(raw, mapList);
            if (timeBean != null) {
                // Status 1 and every status other than 2 are bookable by patients, with different
                // colors; status 2 only gets the busy color.
                if (timeBean.getStatus() == 1) {
                    viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.color_set_call_time_blue));
                    if (LiverUtils.isPatientPackage(mContext)) {
                        viewHolder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The slot start is the day's date plus getBeginTime. For column
                                // 1, row 1 this is 周一's date followed by " 8:00", with the hour
                                // unpadded, and TimeUtils.beforeDate decides whether that moment
                                // has passed.
                                if (TimeUtils.beforeDate(getDate(column) + " " + getBeginTime(raw))) {
                                    Toast.makeText(mContext, "电话咨询预约时间已过期", Toast.LENGTH_SHORT).show();
                                } else {
                                    mOnItemClickListener.onItemClick(viewHolder.view, position);
                                }
                            }
                        });
                    }
                } else if (timeBean.getStatus() == 2) {
                    viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.color_set_call_time_busy));
                } else {
                    viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.color_set_call_time_idle));
                    if (LiverUtils.isPatientPackage(mContext)) {
                        viewHolder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TimeUtils.beforeDate(getDate(column) + " " + getBeginTime(raw))) {
                                    Toast.makeText(mContext, "电话咨询预约时间已过期", Toast.LENGTH_SHORT).show();
                                } else {
                                    mOnItemClickListener.onItemClick(viewHolder.view, position);
                                }
                            }
                        });
                    }
                }
                // Marks the cell as holding a slot, overriding the false set in onBindViewHolder.
                viewHolder.view.setTag(R.id.tag, true);
            }
        }
    }

    /**
     * Scans the list in order: if two slots share a row, the first one added wins, and a row with
     * no slot gives null.
     */
    private TimeBean getTimeBean(int raw, List<TimeBean> mapList) {
        for (int i = 0; i < mapList.size(); i++) {
            if (mapList.get(i).getPosition() == raw) {
                return mapList.get(i);
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // mMap has 8 entries after initData, so 8 × 25 = 200 cells.
        return mMap.size() * MAX_RAW;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvName;
        TextView tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            // Tags and click listeners are set on this time_root view rather than on itemView
            // itself.
            view = itemView.findViewById(R.id.time_root);
        }
    }

    /**
     * put replaces all eight column entries with new lists, so the grid is reset even if mMap was
     * not cleared first. The hour labels start at 08:00 and wrap past midnight to 07:00, in the
     * same order as the rows from getRawPosition.
     */
    private void initData(int weekType) {
        List<TimeBean> timeEntityList = new ArrayList<>();
        TimeBean bean = new TimeBean();
        bean.setName("08:00");
        timeEntityList.add(bean);
        TimeBean bean1 = new TimeBean();
        bean1.setName("09:00");
        timeEntityList.add(bean1);
        TimeBean bean2 = new TimeBean();
        bean2.setName("10:00");
        timeEntityList.add(bean2);
        TimeBean bean3 = new TimeBean();
        bean3.setName("11:00");
        timeEntityList.add(bean3);
        TimeBean bean4 = new TimeBean();
        bean4.setName("12:00");
        timeEntityList.add(bean4);
        TimeBean bean5 = new TimeBean();
        bean5.setName("13:00");
        timeEntityList.add(bean5);
        TimeBean bean6 = new TimeBean();
        bean6.setName("14:00");
        timeEntityList.add(bean6);
        TimeBean bean7 = new TimeBean();
        bean7.setName("15:00");
        timeEntityList.add(bean7);
        TimeBean bean8 = new TimeBean();
        bean8.setName("16:00");
        timeEntityList.add(bean8);
        TimeBean bean9 = new TimeBean();
        bean9.setName("17:00");
        timeEntityList.add(bean9);
        TimeBean bean10 = new TimeBean();
        bean10.setName("18:00");
        timeEntityList.add(bean10);
        TimeBean bean11 = new TimeBean();
        bean11.setName("19:00");
        timeEntityList.add(bean11);
        TimeBean bean12 = new TimeBean();
        bean12.setName("20:00");
        timeEntityList.add(bean12);
        TimeBean bean13 = new TimeBean();
        bean13.setName("21:00");
        timeEntityList.add(bean13);
        TimeBean bean14 = new TimeBean();
        bean14.setName("22:00");
        timeEntityList.add(bean14);
        TimeBean bean15 = new TimeBean();
        bean15.setName("23:00");
        timeEntityList.add(bean15);
        TimeBean bean16 = new TimeBean();
        bean16.setName("00:00");
        timeEntityList.add(bean16);
        TimeBean bean17 = new TimeBean();
        bean17.setName("01:00");
        timeEntityList.add(bean17);
        TimeBean bean18 = new TimeBean();
        bean18.setName("02:00");
        timeEntityList.add(bean18);
        TimeBean bean19 = new TimeBean();
        bean19.setName("03:00");
        timeEntityList.add(bean19);
        TimeBean bean20 = new TimeBean();
        bean20.setName("04:00");
        timeEntityList.add(bean20);
        TimeBean bean21 = new TimeBean();
        bean21.setName("05:00");
        timeEntityList.add(bean21);
        TimeBean bean22 = new TimeBean();
        bean22.setName("06:00");
        timeEntityList.add(bean22);
        TimeBean bean23 = new TimeBean();
        bean23.setName("07:00");
        timeEntityList.add(bean23);
        Map<String, List<TimeBean>> map = new HashMap<>();
        map.put("time", timeEntityList);
        mMap.put(0, map);

        Map<String, List<TimeBean>> mondayMap = new HashMap<>();
        List<TimeBean> monday = new ArrayList<>();
        mondayMap.put("周一", monday);
        mMap.put(1, mondayMap);

        List<TimeBean> tuesday = new ArrayList<>();
        Map<String, List<TimeBean>> tuesdayMap = new HashMap<>();
        tuesdayMap.put("周二", tuesday);
        mMap.put(2, tuesdayMap);

        List<TimeBean> wednesday = new ArrayList<>();
        Map<String, List<TimeBean>> wednesdayMap = new HashMap<>();
        wednesdayMap.put("周三", wednesday);
        mMap.put(3, wednesdayMap);

        List<TimeBean> thursday = new ArrayList<>();
        Map<String, List<TimeBean>> thursdayMap = new HashMap<>();
        thursdayMap.put("周四", thursday);
        mMap.put(4, thursdayMap);

        List<TimeBean> friday = new ArrayList<>();
        Map<String, List<TimeBean>> fridayMap = new HashMap<>();
        fridayMap.put("周五", friday);
        mMap.put(5, fridayMap);

        List<TimeBean> saturday = new ArrayList<>();
        Map<String, List<TimeBean>> saturdayMap = new HashMap<>();
        saturdayMap.put("周六", saturday);
        mMap.put(6, saturdayMap);

        List<TimeBean> sunday = new ArrayList<>();
        Map<String, List<TimeBean>> sundayMap = new HashMap<>();
        sundayMap.put("周日", sunday);
        mMap.put(7, sundayMap);

        // This week asks TimeUtils for Monday with "1" and Sunday with "0", while next week uses
        // "0" for Monday through "6" for Sunday. For any other weekType, dayMap stays empty until
        // entities supply dates.
        if (WEEK_TYPE == weekType) {
            dayMap.put("周一", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "1"));
            dayMap.put("周二", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "2"));
            dayMap.put("周三", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "3"));
            dayMap.put("周四", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "4"));
            dayMap.put("周五", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "5"));
            dayMap.put("周六", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "6"));
            dayMap.put("周日", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "0"));
        } else if (TIME_TYPE == weekType) {
            dayMap.put("周一", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "0"));
            dayMap.put("周二", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "1"));
            dayMap.put("周三", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "2"));
            dayMap.put("周四", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "3"));
            dayMap.put("周五", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "4"));
            dayMap.put("周六", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "5"));
            dayMap.put("周日", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "6"));
        }


    }

    /**
     * Hours 0 to 4 and 17 to 24 give 1, hours 5 to 16 give 2, and anything above 24 gives 0; for
     * example, 9 returns 2 and 20 returns 1.
     */
    public static int getAmOrPm(int beginTime) {
        if (beginTime <= 24) {
            if (beginTime < 5) {
                return 1;
            } else if (beginTime > 16) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Maps a start hour to a grid row so that 8 lands on row 1. Hours 9 to 23 match beginTime - 8
     * == i and return i + 1, so 14 matches at i = 6 and gives row 7. Hours 0 to 7 match beginTime
     * + 17 == i, so 0 gives row 17 and 7 gives row 24. An hour of 24 matches at i = 16 and also
     * lands on row 17.
     */
    private int getRawPosition(int beginTime) {
        for (int i = 1; i <= 24; i++) {
            if (beginTime - 8 == 0) {
                return i;
            } else if (beginTime - 8 == i) {
                return i + 1;
            }
            if (beginTime + MAX_RAW - 8 == i) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Reverses getRawPosition without zero padding: rows 1 to 16 give 8:00 to 23:00, and rows 17
     * to 24 give 0:00 to 7:00.
     */
    public static String getBeginTime(int raw) {
        if (raw < 17) {
            return (raw + 7) + ":00";
        }
        return (raw - 17) + ":00";
    }

    /**
     * Gives the time one hour after getBeginTime: row 1 gives 9:00, row 15 gives 23:00, row 16
     * wraps to 0:00 and row 24 gives 8:00.
     */
    public static String getEndTime(int raw) {
        if (raw < 16) {
            return (raw + 8) + ":00";
        }
        return (raw - 16) + ":00";
    }

    /**
     * position is the adapter position, so the listener can recover the day column as position % 8
     * and the hour row as position / 8, as onBindViewHolder does.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * name labels an hour in column 0. status and position, the grid row from getRawPosition,
     * describe a slot in a day column.
     */
    public static class TimeBean {
        String name;
        String num;
        int type;
        int status;
        int position;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
