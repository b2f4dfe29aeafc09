package cn.com.lorravel.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One week of the clinic schedule, type 1 or 2 (matched against the server's WeekType). hours
 * holds the days with clinic types, tableItems the cells of the schedule grid. Both lists start
 * empty, because callers append to them on fresh instances.
 */
public class WeekEntity {
    private int type;
    private List<HoursEntity> hours = new ArrayList<HoursEntity>();
    private List<TableTimeItem> tableItems = new ArrayList<TableTimeItem>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HoursEntity> getHours() {
        return hours;
    }

    public void setHours(List<HoursEntity> hours) {
        this.hours = hours;
    }

    public List<TableTimeItem> getTableItems() {
        return tableItems;
    }
}
