/*
 * Lays out a list of maps as a grid of text cells inside a given ViewGroup, with MAX_COLUMN_NUM
 * cells per row and thin gray dividers between rows and between cells. Each cell shows the map's
 * EXTRA_TEXT value, carries its list index as its view id and uses the click listener passed to
 * the constructor. set replaces one entry and rebuilds the whole grid. init prepares a
 * three-choice PopUpDialog whose buttons write a text into the entry at curIndex. setTableLayout
 * must run before set, which does nothing while tableDatas is null.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lo.utils.LoLog;

import java.util.HashMap;
import java.util.List;

public class LineGrid {
    private final String TAG = LineGrid.class.getSimpleName();
    public static final String EXTRA_TEXT = "extra_text";
    private Activity mContext;
    private ViewGroup viewGroup;
    private View.OnClickListener mClick;
    private List<HashMap<String, String>> tableDatas;

    /**
     * Cells per row; setMaxColumnNum changes it for the next setTableLayout call. It must be
     * positive because it is used as a divisor.
     */
    private int MAX_COLUMN_NUM = 3; //表格列数
    public int[] indexs = {0, 1, 2, 3, 6, 9, 12, 15, 18, 21};
    private int curIndex;

    public LineGrid(Activity mContext, View.OnClickListener mClick) {
        this.mContext = mContext;
        this.mClick = mClick;
    }

    private void init() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button stores a new map with one fixed text at curIndex through set, which
                // redraws the grid; the dialog closes on any click.
                HashMap<String, String> m = new HashMap<>();
                if (R.id.btn_take_photo == v.getId()) {//普通
                    m.put(EXTRA_TEXT, "普通");
                    set(m,curIndex);
                } else if (R.id.btn_pick_photo == v.getId()) {//专家
                    m.put(EXTRA_TEXT, "专家");
                    set(m,curIndex);
                } else if (R.id.btn_cancel == v.getId()) {//无
                    m.put(EXTRA_TEXT, "");
                    set(m,curIndex);
                }
                popUpDialog.dismiss();
            }
        };
        popUpDialog = new PopUpDialog(mContext, clickListener);
        popUpDialog.setText("普通","专家","无");
    }
    private PopUpDialog popUpDialog;

    /**
     * 设置每列数目
     *
     * @param maxColumnNum
     */
    public void setMaxColumnNum(int maxColumnNum) {
        MAX_COLUMN_NUM = maxColumnNum;
    }

    /**
     * TableLayout
     */
    public void setTableLayout(List<HashMap<String, String>> tableDatas, ViewGroup viewGroup) {
        // Any previous grid is removed first, so repeated calls redraw from scratch.
        this.viewGroup = viewGroup;
        if (viewGroup.getChildCount() > 0)
            viewGroup.removeAllViews();
        this.tableDatas = tableDatas;
        TableLayout table = new TableLayout(mContext);
        LinearLayout row = null ;
        for (int i = 0; i < tableDatas.size(); i++) {
            // A new row starts every MAX_COLUMN_NUM items, with a divider line before every row
            // except the first.
            if (i % MAX_COLUMN_NUM == 0) {
                if (i != 0)
                    setHorizontalSplit(table);
                row = getRowLayout(table);
            }
            setItemLayout(i, MAX_COLUMN_NUM, row, tableDatas,View.VISIBLE);
        }
        // Pads the last row with INVISIBLE cells, which still take space, so the visible cells
        // keep the width they have in full rows. For example, 4 items in 3 columns leave one item
        // in the last row and add 2 padding cells.
        if (tableDatas.size() % MAX_COLUMN_NUM != 0) {
            for (int i = 0; i < MAX_COLUMN_NUM - tableDatas.size() % MAX_COLUMN_NUM; i++) {
                setItemLayout(i + MAX_COLUMN_NUM - 1, MAX_COLUMN_NUM, row, tableDatas,View.INVISIBLE);
            }
        }
        viewGroup.addView(table);
    }

    /**
     * 获取每一行的布局
     *
     * @param table
     * @return
     */
    private LinearLayout getRowLayout(TableLayout table) {
        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        table.addView(rowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return rowLayout;
    }

    private void setHorizontalSplit(LinearLayout parent) {
        ImageView view = new ImageView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        view.setBackgroundColor(Color.rgb(227, 227, 227));
        parent.addView(view, layoutParams);
    }
    /**
     * 设置每个item
     *
     * @param i
     * @param maxColumn
     * @param rowLayout
     * @param tableDatas
     * @param visibility
     */
    private void setItemLayout(int i, int maxColumn, LinearLayout rowLayout, List<HashMap<String, String>> tableDatas, int visibility) {
        LinearLayout itemLayout = new LinearLayout(mContext);
        // Every cell has the same weight, so the cells in a row share its width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 100);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // The view id is the data index, so the shared click listener can tell which item was
        // tapped from v.getId().
        itemLayout.setId(i);
        itemLayout.setOnClickListener(mClick);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.outpatient_plus_item, null);

        TextView tv_plus_time = (TextView) view.findViewById(R.id.tv_plus_time);
        // An index outside the list throws here; the error is only logged and the cell is still
        // added.
        try {
            tv_plus_time.setText(tableDatas.get(i).get(EXTRA_TEXT));
        } catch (Exception e) {
            LoLog.e(TAG, e.toString() );
        }
        itemLayout.addView(tv_plus_time);
        rowLayout.addView(itemLayout, layoutParams);
        // A vertical divider follows every cell except the last column. It takes the cell's
        // visibility, so padding cells add no visible line.
        if (i%maxColumn != maxColumn-1) {
            ImageView view2 = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
            view2.setBackgroundColor(Color.rgb(227, 227, 227));
            rowLayout.addView(view2, params);
            view2.setVisibility(visibility);
        }
        itemLayout.setVisibility(visibility);
    }

    /**
     * Replaces the entry at index and rebuilds the whole grid in the ViewGroup from the last
     * setTableLayout call, synchronized on this object.
     */
    public synchronized void set(HashMap<String, String> data, int index) {
        if (tableDatas != null) {
            tableDatas.set(index, data);
            setTableLayout(tableDatas, viewGroup);
        }
    }
}
