/*
 * Drives a timetable grid of TableTimeItem cells for two weeks, keeping a separate list for this
 * week and next week and showing one of them at a time, chosen by weekType. setOperateEntity
 * splits an OutpatientEntity's open times into the two week lists and shows this week; notifyData
 * switches the week. Tapping a bookable cell goes through setPopupSelete: in DOCTOR mode it opens
 * a hospital dialog built from the database, and a pick writes that hospital's address into the
 * cell's clinic type; in PATIENT mode it shows the cell's address or a toast once the slot's time
 * has passed. getSaveOutpatientEntity folds the edited cells back into one HoursEntity per inWeek
 * key for each week.
 */
package cn.com.lorravel.common.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.bean.HoursEntity;
import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.bean.WeekEntity;
import cn.com.lorravel.common.dao.bean.Hospital;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.PopupSetAddDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableTimeAdapter extends JavaBeanBaseAdapter<TableTimeItem> {
    private OutpatientEntity operateEntity;
    private BaseActivity context;
    /**
     * currentPointTag is the position of the cell last accepted by setPopupSelete; lastPointTag is
     * the cell last marked by the Display form of setPointAdapter, which resets it to BLANK on the
     * next marking.
     */
    private int currentPointTag = 0;
    private int lastPointTag = 0;
    /**
     * Save maps keyed by the cell's inWeek value, one per week; addUpdataTableList rebuilds them
     * on each save.
     */
    private Map<String, HoursEntity> mThisSaveTimesMap;
    private Map<String, HoursEntity> mNextSaveTimesMap;
    /**
     * Backing lists for the two weeks; the displayed list is refilled from one of them by
     * setOperateEntity and notifyData.
     */
    private List<TableTimeItem> mThisTableTimeItems;
    private List<TableTimeItem> mNextTableTimeItems;
    private AdapterType mAdapterType;
    private List<Hospital> mHospitals;
    private Dialog dialog;
    private WeekType weekType;

    public enum AdapterType {PATIENT, DOCTOR}

    public enum WeekType {THIS, NEXT}

    public TableTimeAdapter(BaseActivity context, AdapterType adapterType) {
        super(context, R.layout.table_time_item);
        this.context = context;
        mAdapterType = adapterType;
        mThisTableTimeItems = new ArrayList<>();
        mNextTableTimeItems = new ArrayList<>();
        mThisSaveTimesMap = new HashMap<>();
        mNextSaveTimesMap = new HashMap<>();
        initView();
    }

    @Override
    protected void bindView(int position, ViewHolder holder, TableTimeItem bean) {
        TextView textView = (TextView) holder.getView(R.id.table_time_text);

        if (bean.getOperateType() == TableTimeItem.OperateType.OPERATE) {

            if (bean.getDisDesign() == TableTimeItem.Display.GROUNDING) {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundColor(context.getResources().getColor(R.color.primary));
            } else {
                textView.setBackgroundResource(R.drawable.week_time_seletor);
                textView.setTextColor(context.getResources().getColor(R.color.primary));
            }
            textView.setText(TextUtils.isEmpty(bean.getClinicType()) ? "" : "可预约");
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_somber_black_color));
            textView.setBackgroundColor(Color.WHITE);
            textView.setText(bean.getItemText());
        }

        // Attaches the bean to the row view under this resource id used as a tag key, so the cell
        // can be read back from the view.
        holder.getConvertView().setTag(R.color.layout_bg_color, bean);
    }

    private void initView() {
        // Only DOCTOR mode loads hospitals and builds the dialog; in PATIENT mode dialog stays
        // null, so dissDialog, notifyMenuData and the doctor branch of setPopupSelete work only
        // for DOCTOR.
        if (mAdapterType == AdapterType.DOCTOR) {
            mHospitals = DBUtils.getHospitalDao(context).queryBuilder().list();
            dialog = new PopupSetAddDialog.Builder(context)
                    .setSelectListView(mHospitals, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the hospital list passed to the dialog, and that
                            // hospital's address becomes the clinic type of the current cell.
                            String address = mHospitals.get(which).getAddress();
                            setPointTableItem(address);
                        }
                    })
                    .setManagerView(null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonUtils.JumpToActivity(null, 15);
                        }
                    })
                    .setCancleView(null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling writes an empty clinic type, which bindView shows as
                            // blank text and the save step skips unless the cell is server-typed.
                            setPointTableItem("");
                        }
                    })
                    .create();
        }
    }

    public WeekType getWeekType() {
        return weekType;
    }

    public void setWeekType(WeekType weekType) {
        this.weekType = weekType;
    }

    public OutpatientEntity getOperateEntity() {
        return operateEntity;
    }

    /**
     * Elements of type 1 feed this week and every other type feeds next week. The lists are
     * appended to, not replaced, so clearData is what empties them before another entity is
     * loaded. Display always starts on this week.
     */
    public void setOperateEntity(OutpatientEntity operateEntity) {
        weekType = WeekType.THIS;
        this.operateEntity = operateEntity;
        for (WeekEntity bean : operateEntity.getOpenTimes()) {
            if (bean.getType() == 1)
                mThisTableTimeItems.addAll(bean.getTableItems());
            else
                mNextTableTimeItems.addAll(bean.getTableItems());
        }
        addAll(mThisTableTimeItems);
    }

    /**
     * Applies the address to the list of the week on show, then closes the dialog.
     */
    private void setPointTableItem(String address) {
        if (weekType == WeekType.THIS) {
            setPointAdapter(mThisTableTimeItems, address);
        } else {
            setPointAdapter(mNextTableTimeItems, address);
        }
        dissDialog();
    }

    /**
     * 保留 设置预约病人数字
     */
    private void setPatientAppointmentNumber(TableTimeItem.Display disDesign) {
        if (weekType == WeekType.THIS) {
            setPointAdapter(mThisTableTimeItems, disDesign);
        } else {
            setPointAdapter(mNextTableTimeItems, disDesign);
        }
    }

    private void setPointAdapter(List<TableTimeItem> nextTableTimeItems, String site) {
        // Writes the site into the stored week cell and into the displayed item at the same
        // position.
        nextTableTimeItems.get(currentPointTag).setClinicType(site);
        getItem(currentPointTag).setClinicType(site);
        notifyDataSetChanged();
    }

    private void setPointAdapter(List<TableTimeItem> nextTableTimeItems, TableTimeItem.Display disDesign) {
        // Clears the previous mark before setting the new one, then remembers this position as
        // lastPointTag for the next call.
        getItem(lastPointTag).setDisDesign(TableTimeItem.Display.BLANK);
        nextTableTimeItems.get(lastPointTag).setDisDesign(TableTimeItem.Display.BLANK);
        nextTableTimeItems.get(currentPointTag).setDisDesign(disDesign);
        getItem(currentPointTag).setDisDesign(disDesign);
        notifyDataSetChanged();
        lastPointTag = currentPointTag;
    }

    private void dissDialog() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Replaces the open times of the entity passed in and returns that same entity, holding one
     * WeekEntity of type 1 for this week and one of type 2 for next week, each filled from the
     * rebuilt save maps.
     */
    public OutpatientEntity getSaveOutpatientEntity(OutpatientEntity operateEntity) {
        operateEntity.setOpenTimes(new ArrayList<WeekEntity>());
        WeekEntity mThisWeekEntity = new WeekEntity();
        mThisWeekEntity.setType(1);
        WeekEntity mNextWeekEntity = new WeekEntity();
        mNextWeekEntity.setType(2);
        addUpdataTableList(mThisSaveTimesMap, mThisTableTimeItems);
        addUpdataTableList(mNextSaveTimesMap, mNextTableTimeItems);
        addSaveTimesOrigin(mThisSaveTimesMap, mThisWeekEntity.getHours());
        addSaveTimesOrigin(mNextSaveTimesMap, mNextWeekEntity.getHours());
        operateEntity.getOpenTimes().add(mThisWeekEntity);
        operateEntity.getOpenTimes().add(mNextWeekEntity);
        return operateEntity;
    }

    public void notifyData(WeekType type) {
        // Empties only the displayed list and refills it from the chosen week; the two week lists
        // are kept.
        getAll().clear();
        weekType = type;
        if (weekType == WeekType.THIS) {
            addAll(mThisTableTimeItems);
        } else {
            addAll(mNextTableTimeItems);
        }
    }

    private void addUpdataTableList(Map<String, HoursEntity> saveMap, List<TableTimeItem> timeItems) {
        // The map is cleared first so each save reflects only the current cells. Bookable cells
        // are kept when they come from the server or have a non-empty clinic type.
        saveMap.clear();
        for (TableTimeItem bean : timeItems) {
            if (bean.getOperateType() == TableTimeItem.OperateType.OPERATE) {
                if (bean.isServerType()) {
                    setTableChangeMap(saveMap, bean);
                } else if (!TextUtils.isEmpty(bean.getClinicType())) {//选中为空时，不做修改
                    setTableChangeMap(saveMap, bean);
                }
            }
        }
    }

    private void setTableChangeMap(Map<String, HoursEntity> saveMap, TableTimeItem item) {
        // Cells sharing an inWeek key merge into one entry: an AM cell with clinic type A and a PM
        // cell with type B give one HoursEntity with amType A and pmType B.
        if (saveMap.containsKey(item.getInWeek())) {
            HoursEntity hoursEntity = saveMap.get(item.getInWeek());
            saveMap.put(item.getInWeek(), CloneObjectTime(item, hoursEntity));
        } else {
            saveMap.put(item.getInWeek(), CloneObjectTime(item, new HoursEntity()));
        }
    }

    private HoursEntity CloneObjectTime(TableTimeItem item, HoursEntity entity) {
        // Any time type other than AM is treated as afternoon and goes to pmType.
        if (item.getTimeType() == TableTimeItem.Time.AM) {
            entity.setAmType(item.getClinicType());
        } else {
            entity.setPmType(item.getClinicType());
        }
        entity.setWeek(item.getInWeek());
        return entity;
    }

    private void addSaveTimesOrigin(Map<String, HoursEntity> saveMap, List<HoursEntity> hours) {
        // HashMap iteration order is unspecified, so the hours list is not in inWeek order.
        for (String key : saveMap.keySet()) {
            hours.add(saveMap.get(key));
        }
    }

    /**
     * Maps THIS to 1 and NEXT to 2, the same codes used for WeekEntity types; a null type gives 0.
     */
    private int getWeekType(WeekType weekType) {
        if (weekType == WeekType.THIS)
            return 1;
        if (weekType == WeekType.NEXT)
            return 2;
        return 0;
    }

    public void clearData() {
        // Resets both display lists, both save maps and both positions to their starting state.
        getAll().clear();
        mThisTableTimeItems.clear();
        mNextTableTimeItems.clear();
        mThisSaveTimesMap.clear();
        mNextSaveTimesMap.clear();
        currentPointTag = 0;
        lastPointTag = 0;
    }

    public void setPopupSelete(Object item, int poonstion) {

        if (mAdapterType == AdapterType.DOCTOR || mAdapterType == AdapterType.PATIENT) {

            TableTimeItem bean = (TableTimeItem) item;

            // Only bookable cells react to a tap.
            if (bean.getOperateType() == TableTimeItem.OperateType.OPERATE) {

                // Position 0 is never accepted, and the upper bound uses the displayed item count.
                if (poonstion > 0 && poonstion < (getCount())) {

                    currentPointTag = poonstion;

                    if (mAdapterType == AdapterType.PATIENT) {
                        // An AM cell's cut-off is its date followed by 00:01, and a PM cell's is
                        // its date followed by 12:01. When TimeUtils.beforeDate returns true for
                        // that moment the toast is shown; otherwise a dialog shows the cell's
                        // clinic address.
                        String endDate = bean.getDate() + (bean.getTimeType() == TableTimeItem.Time.AM? " 00:01" : " 12:01");
                        if (TimeUtils.beforeDate(endDate)) {
                            context.showToastShort("转诊时间已过期");
                        }
                        else {
                            new MaterialDialog.Builder(context).title("本次门诊地址:").content(bean.getClinicType()).positiveText("确定").show();
                        }
                    } else {
                        // Marks with count 1 the hospital whose address equals the cell's clinic
                        // type and sets every other one to 0, so the dialog list reflects the
                        // cell's current address before it is shown.
                        for(Hospital hospital: ((PopupSetAddDialog)dialog).getAdapter().getAll()){
                            if(hospital.getAddress().equals(bean.getClinicType())){
                                hospital.setCount(1);
                            }
                            else{
                                hospital.setCount(0);
                            }
                        }
                        dialog.show();
                        ((PopupSetAddDialog)dialog).getAdapter().notifyDataSetChanged();

                    }
                }
            }
        }

    }

    public TableTimeItem getLastSeleteTime() {
        // The scan runs only while lastPointTag is inside the same range setPopupSelete accepts.
        // It returns the first GROUNDING cell of this week, then of next week, or null.
        if (lastPointTag > 0 && lastPointTag < getCount()) {
            for (TableTimeItem item : mThisTableTimeItems) {
                if (item.getDisDesign() == TableTimeItem.Display.GROUNDING) return item;
            }
            for (TableTimeItem item : mNextTableTimeItems) {
                if (item.getDisDesign() == TableTimeItem.Display.GROUNDING) return item;
            }
        }
        return null;
    }

    public void notifyMenuData() {
        // Reloads hospitals from the database and passes them to the dialog's menu; this needs the
        // dialog built in DOCTOR mode.
        mHospitals = DBUtils.getHospitalDao(context).queryBuilder().list();
        ((PopupSetAddDialog) dialog).setMenuData(mHospitals);
    }
}
