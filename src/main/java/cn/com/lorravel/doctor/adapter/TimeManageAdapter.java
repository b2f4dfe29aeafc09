/*
 * Lays out a weekly time grid for a RecyclerView as 25 rows of 8 cells. Row 0 holds day headers,
 * column 0 holds hour labels from 08:00 round to 07:00, and every other cell is one hour of one
 * day, coloured by the status of a slot. initData rebuilds the empty skeleton in mMap and default
 * dates in dayMap. changeData then appends a TimeBean per incoming slot to its day column, using
 * getRawPosition to turn the start hour into a row. onBindViewHolder splits each adapter position
 * into column (position % 8) and row (position / 8) and reads mMap and dayMap to fill the cell,
 * while the static helpers turn a row back into hour strings.
 */
package cn.com.lorravel.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.lorravel.common.bean.CallTimeEntity;
import cn.com.lorravel.common.bean.HoursEntity;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeManageAdapter extends RecyclerView.Adapter<TimeManageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Column index 0..7 mapped to a map holding one key: "time" for column 0, a weekday label for
     * columns 1..7. onBindViewHolder relies on that single entry for header text, and its size of
     * 8 drives getItemCount and the column loop in changeData.
     */
    private Map<Integer, Map<String, List<TimeBean>>> mMap;
    /**
     * Weekday label to a date string. The header shows its third "-"-separated part, so a stored
     * value with fewer than three parts makes binding throw ArrayIndexOutOfBoundsException.
     */
    private Map<String, String> dayMap;
    private onItemClickListener mOnItemClickListener;
    /**
     * Compared with CallTimeEntity.getWeekType() in changeData, so only entities of the week type
     * being loaded are used; it also picks which TimeUtils dates initData fills.
     */
    public static final int WEEK_TYPE = 1;//当前周
    public static final int TIME_TYPE = 2;//下一周
    public static final int COLOR_TYPE = 3;
    /**
     * Stays 0 until changeThisWeekData or changeNextWeekData is first called, even though the
     * constructor already builds WEEK_TYPE dates.
     */
    private int weekType;

    /**
     * Cells per row: column 0 for hour labels plus seven day columns.
     */
    public static final int MAX_COLUMN = 8;
    /**
     * Rows including the header row, so there are 24 hour rows.
     */
    public static final int MAX_RAW = 25;

    /**
     * Builds the empty grid at once, so getItemCount and binding work before any data arrives.
     */
    public TimeManageAdapter(Context context) {
        mContext = context;
        mMap = new HashMap();
        dayMap = new HashMap<>();
        initData(WEEK_TYPE);
    }

    public void setOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Rebuilds the grid from scratch and then copies only entities of the requested type. For each
     * one, a non-empty date replaces the TimeUtils default for its weekday, and its am then pm
     * slots are appended to that weekday's column. A null or empty list still resets the grid,
     * leaving default dates and no slots. An entity whose week label matches no column adds
     * nothing.
     */
    private void changeData(List<CallTimeEntity> timeEntities, int type) {
        weekType = type;
        mMap.clear();
        dayMap.clear();
        // Clearing first and rebuilding gives fresh empty day lists, so slots from the previous
        // load never carry over.
        initData(type);

        if (null == timeEntities || timeEntities.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < timeEntities.size(); i++) {
            if (type == timeEntities.get(i).getWeekType()) {
                if (!TextUtils.isEmpty(timeEntities.get(i).getDate())) {
                    dayMap.put(timeEntities.get(i).getWeek(), timeEntities.get(i).getDate());
                }
                // Walks columns 1..7 through j + 1. Only the column whose single key equals the
                // entity's week label returns a list; the others give null and are skipped, and
                // the break stops after the match.
                for (int j = 0; j < mMap.size() - 1; j++) {
                    List<TimeBean> beans = mMap.get(j + 1).get(timeEntities.get(i).getWeek());
                    if (null == beans) {
                        continue;
                    }
                    List<HoursEntity> amHoursEntities = timeEntities.get(i).getAm();
                    if (null != amHoursEntities && amHoursEntities.size() > 0) {
                        for (int x = 0; x < amHoursEntities.size(); x++) {
                            TimeBean bean = new TimeBean();
                            bean.setStatus(amHoursEntities.get(x).getStatus());
                            // Takes the hour before the first colon of beginTime, e.g. "14:30"
                            // gives 14, which becomes row 7. Non-integer text there throws
                            // NumberFormatException, and an hour outside 0..23 gives row 0, which
                            // no body cell ever looks up.
                            bean.setPosition(getRawPosition(Integer.valueOf(amHoursEntities.get(x).getBeginTime().split(":")[0])));
                            beans.add(bean);
                        }
                    }
                    List<HoursEntity> pmHoursEntities = timeEntities.get(i).getPm();
                    if (null != pmHoursEntities && pmHoursEntities.size() > 0) {
                        for (int x = 0; x < pmHoursEntities.size(); x++) {
                            TimeBean bean = new TimeBean();
                            bean.setStatus(pmHoursEntities.get(x).getStatus());
                            bean.setPosition(getRawPosition(Integer.valueOf(pmHoursEntities.get(x).getBeginTime().split(":")[0])));
                            beans.add(bean);
                        }
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void changeThisWeekData(List<CallTimeEntity> timeEntities) {
        changeData(timeEntities, WEEK_TYPE);
    }

    public void changeNextWeekData(List<CallTimeEntity> timeEntities) {
        changeData(timeEntities, TIME_TYPE);
    }

    /**
     * Row back to a start hour without zero padding. Rows 1..16 give 8..23 (row 1 is "8:00") and
     * rows 17..24 give 0..7 (row 17 is "0:00"). Row 0 gives "7:00", and values above 24 keep
     * counting, e.g. 25 gives "8:00".
     */
    public static String getBeginTime(int position) {
        if (position < 17) {
            return (position + 7) + ":00";
        } else {
            return (position - 17) + ":00";
        }
    }

    /**
     * One hour after getBeginTime for the same row: row 1 gives "9:00", row 15 "23:00", row 16
     * "0:00" and row 24 "8:00".
     */
    public static String getEndTime(int position) {
        if (position < 16) {
            return (position + 8) + ":00";
        } else {
            return (position - 16) + ":00";
        }
    }

    /**
     * Rows 1..4 (08:00-11:00) and 17..24 (00:00-07:00) give 1, and rows 5..16 (12:00-23:00) give
     * 2. Anything above 24 gives 0, while row 0 and negatives fall under position < 5 and give 1.
     */
    public static int getAmOrPm(int position) {
        if (position <= 24) {
            if (position < 5) {
                return 1;
            } else if (position > 16) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }



    /**
     * Uses the same 1..7 numbering as getWeek to read that weekday's date from dayMap. Other
     * numbers, or a weekday with no stored date, give null.
     */
    public String getDate(int type) {
        if (null != dayMap) {
            switch (type) {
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

    /**
     * Day numbers 1..7 mapped to the labels used as keys in mMap and dayMap; any other number
     * gives null.
     */
    public String getWeek(int type) {
        switch (type) {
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
            default:
                return null;
        }
    }

    public int getWeekType() {
        return weekType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.time_manage_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Captured once and reused by the click listener, so a click reports the position the cell
        // had when it was bound.
        final int formPos = holder.getLayoutPosition();
        int column = formPos % MAX_COLUMN;
        // E.g. position 43 gives column 3 and row 5, the 12:00 cell of the third day column.
        int raw = formPos / MAX_COLUMN;

        // Only hour cells of day columns get a listener; the header row (positions 0..7) and
        // column 0 get none. The tag starts false here, and setView sets it to true when the cell
        // holds a slot.
        if (mOnItemClickListener != null && MAX_COLUMN < formPos && column != 0) {
            //为ItemView设置监听器
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.view, formPos);
                }
            });
            holder.view.setTag(R.id.tag, false);
        } else {
            holder.view.setOnClickListener(null);
        }

        // Each column map holds only its own key, so for any column all but one of these lookups
        // return null. The branches below read only the list belonging to this column.
        Map<String, List<TimeBean>> map = mMap.get(column);
        List<TimeBean> time = map.get("time");
        List<TimeBean> week1 = map.get("周一");
        List<TimeBean> week2 = map.get("周二");
        List<TimeBean> week3 = map.get("周三");
        List<TimeBean> week4 = map.get("周四");
        List<TimeBean> week5 = map.get("周五");
        List<TimeBean> week6 = map.get("周六");
        List<TimeBean> week7 = map.get("周日");

        // Header row: the column map's single entry supplies the label. Column 0 gets an empty
        // name and no day number.
        if (MAX_COLUMN > formPos) {
            Iterator iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, List<TimeBean>> entry = (Map.Entry) iterator.next();
                if (!"time".equals(entry.getKey())) {
                    holder.tvName.setText(entry.getKey());
                    if (dayMap.get(entry.getKey()) != null) {
                        // The third "-"-separated part of the stored date is shown as the day
                        // number.
                        holder.tvNum.setText(dayMap.get(entry.getKey()).split("-")[2]);
                        holder.tvNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvName.setText("");
                    holder.tvNum.setVisibility(View.GONE);
                }
            }
            holder.view.setBackgroundColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
        } else {
            // Body cells start with this background, which setView keeps when the day has no slot
            // in this row; column 0 switches back to white.
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.translate));
            if (column == 0) {
                holder.view.setBackgroundColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
                // Row r shows label index r - 1 because row 0 is the header, so row 1 shows
                // "08:00" and row 24 shows "07:00".
                holder.tvName.setText(time.get(raw - 1).getName());
                holder.tvNum.setVisibility(View.GONE);
            } else if (1 == column) {
                setView(holder, raw, week1);
            } else if (2 == column) {
                setView(holder, raw, week2);
            } else if (3 == column) {
                setView(holder, raw, week3);
            } else if (4 == column) {
                setView(holder, raw, week4);
            } else if (5 == column) {
                setView(holder, raw, week5);
            } else if (6 == column) {
                setView(holder, raw, week6);
            } else if (7 == column) {
                setView(holder, raw, week7);
            } else {
                holder.tvName.setText("");
                holder.tvNum.setText("");
                holder.tvNum.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Clears the texts because holders are recycled, then colours the cell by the slot whose
     * position equals this row. Status 1 and 2 each have a colour, and any other status gets the
     * idle colour; with no matching slot the caller's background stays.
     */
    private void setView(ViewHolder holder, int raw, List<TimeBean> dayList) {

        holder.tvName.setText("");
        holder.tvNum.setText("");
        holder.tvNum.setVisibility(View.GONE);
        TimeBean bean;
        if (null != dayList && dayList.size() > 0) {
            bean = getTimeBean(raw, dayList);
            if (null != bean) {
                int status = bean.getStatus();
                if (status == 1) {
                    holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.color_set_call_time_blue));
                } else if (status == 2) {
                    holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.color_set_call_time_busy));
                } else {
                    holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.color_set_call_time_idle));
                }
                // Marks the cell as holding a slot; onBindViewHolder resets this tag to false only
                // when it attaches a click listener.
                holder.view.setTag(R.id.tag, true);
            }
        }
    }

    /**
     * Linear search for the first slot on this row, so when two slots share a row the
     * earlier-added one decides the colour; returns null if none matches.
     */
    private TimeBean getTimeBean(int raw, List<TimeBean> weekList) {
        for (int i = 0; i < weekList.size(); i++) {
            if (weekList.get(i).getPosition() == raw) {
                return weekList.get(i);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // After initData, mMap always holds keys 0..7, so this is 8 × 25 = 200 cells.
        return mMap.size() * MAX_RAW;
    }

    /**
     * Backgrounds, tags and click listeners all go to the time_root child view, not to itemView
     * itself.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvNum;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(cn.smssdk.gui.R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            view = itemView.findViewById(R.id.time_root);
        }
    }

    /**
     * Holds either an hour label (name, in column 0) or a slot (status and row position, in day
     * columns). initData and changeData set only name, status and position.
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


    /**
     * Receives the adapter position of a clicked day-hour cell, from which column and row follow
     * as position % 8 and position / 8.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Maps an hour of the day (0-23) to its row in the grid; 08:00 is row 1, 07:00 is row 24.
     */
    private int getRawPosition(int raw) {
        // Hour 8 returns 1 on the first pass. Hours 9..23 match raw - 8 == i at i = hour - 8 and
        // return hour - 7, e.g. 14 gives 7. Hours 0..7 match raw + 17 == i and return hour + 17,
        // e.g. 0 gives 17. Any other hour matches nothing and falls through to 0.
        for (int i = 1; i <= 24; i++) {
            if (raw - 8 == 0) {
                return i;
            } else if (raw - 8 == i) {
                return i + 1;
            } else if (raw + 17 == i) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Builds column 0 as 24 hour labels in row order (row r at index r - 1) and columns 1..7 as
     * empty lists under their weekday labels. It then fills dayMap from TimeUtils.getWeek or
     * TimeUtils.getNextWeek applied to TimeUtils.getNowDateShort(); any other type leaves dayMap
     * as it was.
     */
    private void initData(int type) {
        List<TimeBean> time = new ArrayList<>();
        TimeBean bean1 = new TimeBean();
        bean1.setName("08:00");
        time.add(bean1);
        TimeBean bean2 = new TimeBean();
        bean2.setName("09:00");
        time.add(bean2);
        TimeBean bean3 = new TimeBean();
        bean3.setName("10:00");
        time.add(bean3);
        TimeBean bean4 = new TimeBean();
        bean4.setName("11:00");
        time.add(bean4);
        TimeBean bean5 = new TimeBean();
        bean5.setName("12:00");
        time.add(bean5);
        TimeBean bean6 = new TimeBean();
        bean6.setName("13:00");
        time.add(bean6);
        TimeBean bean7 = new TimeBean();
        bean7.setName("14:00");
        time.add(bean7);
        TimeBean bean8 = new TimeBean();
        bean8.setName("15:00");
        time.add(bean8);
        TimeBean bean9 = new TimeBean();
        bean9.setName("16:00");
        time.add(bean9);
        TimeBean bean10 = new TimeBean();
        bean10.setName("17:00");
        time.add(bean10);
        TimeBean bean11 = new TimeBean();
        bean11.setName("18:00");
        time.add(bean11);
        TimeBean bean12 = new TimeBean();
        bean12.setName("19:00");
        time.add(bean12);
        TimeBean bean13 = new TimeBean();
        bean13.setName("20:00");
        time.add(bean13);
        TimeBean bean14 = new TimeBean();
        bean14.setName("21:00");
        time.add(bean14);
        TimeBean bean15 = new TimeBean();
        bean15.setName("22:00");
        time.add(bean15);
        TimeBean bean16 = new TimeBean();
        bean16.setName("23:00");
        time.add(bean16);
        TimeBean bean17 = new TimeBean();
        bean17.setName("00:00");
        time.add(bean17);
        TimeBean bean18 = new TimeBean();
        bean18.setName("01:00");
        time.add(bean18);
        TimeBean bean19 = new TimeBean();
        bean19.setName("02:00");
        time.add(bean19);
        TimeBean bean20 = new TimeBean();
        bean20.setName("03:00");
        time.add(bean20);
        TimeBean bean21 = new TimeBean();
        bean21.setName("04:00");
        time.add(bean21);
        TimeBean bean22 = new TimeBean();
        bean22.setName("05:00");
        time.add(bean22);
        TimeBean bean23 = new TimeBean();
        bean23.setName("06:00");
        time.add(bean23);
        TimeBean bean24 = new TimeBean();
        bean24.setName("07:00");
        time.add(bean24);
        Map<String, List<TimeBean>> map0 = new HashMap<>();
        map0.put("time", time);
        mMap.put(0, map0);

        List<TimeBean> timeBeanList1 = new ArrayList<>();
        Map<String, List<TimeBean>> map1 = new HashMap<>();
        map1.put("周一", timeBeanList1);
        mMap.put(1, map1);

        List<TimeBean> timeBeanList2 = new ArrayList<>();
        Map<String, List<TimeBean>> map2 = new HashMap<>();
        map2.put("周二", timeBeanList2);
        mMap.put(2, map2);

        List<TimeBean> timeBeanList3 = new ArrayList<>();
        Map<String, List<TimeBean>> map3 = new HashMap<>();
        map3.put("周三", timeBeanList3);
        mMap.put(3, map3);

        List<TimeBean> timeBeanList4 = new ArrayList<>();
        Map<String, List<TimeBean>> map4 = new HashMap<>();
        map4.put("周四", timeBeanList4);
        mMap.put(4, map4);

        List<TimeBean> timeBeanList5 = new ArrayList<>();
        Map<String, List<TimeBean>> map5 = new HashMap<>();
        map5.put("周五", timeBeanList5);
        mMap.put(5, map5);

        List<TimeBean> timeBeanList6 = new ArrayList<>();
        Map<String, List<TimeBean>> map6 = new HashMap<>();
        map6.put("周六", timeBeanList6);
        mMap.put(6, map6);

        List<TimeBean> timeBeanList7 = new ArrayList<>();
        Map<String, List<TimeBean>> map7 = new HashMap<>();
        map7.put("周日", timeBeanList7);
        mMap.put(7, map7);

        // The per-day argument differs between the two helpers: getWeek gets "1".."6" and then "0"
        // for the last label, while getNextWeek gets "0".."6" in order.
        if (WEEK_TYPE == type) {
            dayMap.put("周一", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "1"));
            dayMap.put("周二", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "2"));
            dayMap.put("周三", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "3"));
            dayMap.put("周四", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "4"));
            dayMap.put("周五", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "5"));
            dayMap.put("周六", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "6"));
            dayMap.put("周日", TimeUtils.getWeek(TimeUtils.getNowDateShort(), "0"));
        } else if (TIME_TYPE == type) {
            dayMap.put("周一", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "0"));
            dayMap.put("周二", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "1"));
            dayMap.put("周三", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "2"));
            dayMap.put("周四", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "3"));
            dayMap.put("周五", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "4"));
            dayMap.put("周六", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "5"));
            dayMap.put("周日", TimeUtils.getNextWeek(TimeUtils.getNowDateShort(), "6"));
        }

    }
}
