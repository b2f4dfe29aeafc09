/*
 * Draws an alphabet index bar and scrolls an attached ListView to the section the user touches.
 * The 28 labels, a star, A to Z and #, are spread evenly down the view; a touch's y position picks
 * a label, which is shown in an optional preview TextView and matched against the adapter's
 * SectionIndexer sections to find the list position. Touches do nothing until setListView is
 * called, and the adapter must implement SectionIndexer, directly or wrapped by a
 * HeaderViewListAdapter.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lo.utils.LoLog;

import com.easemob.util.DensityUtil;

public class Sidebar extends View {

    private static final String TAG = Sidebar.class.getSimpleName();
    private ListView mListView;
    private TextView mTextView;
    private float height;
    private Paint paint;
    private String[] sections;
    /**
     * Resolved on the first touch and kept, so a later change of the list's adapter is not picked
     * up.
     */
    private SectionIndexer sectionIndexer = null;
    private Context context;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setListView(ListView _listView) {
        mListView = _listView;
    }

    public void setTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    private void init() {
        sections = new String[]{"\u2606", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.sp2px(context, 10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() / 2;
        // Row height, cached for sectionForPoint; both operands are ints, so the division
        // truncates: a 570 px tall view with 28 labels gives 20 px rows, and label i has its
        // baseline at 20 * (i + 1).
        height = getHeight() / sections.length;

        for (int i = sections.length - 1; i > -1; i--) {
            canvas.drawText(sections[i], centerX, height * (i + 1), paint);
        }

    }

    private int sectionForPoint(float y) {
        // With 20 px rows, y = 95 gives index 4, the label D; points above or below the bar are
        // clamped to the first or last label.
        int sectionIndex = (int) (y / height);

        if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        if (sectionIndex > sections.length - 1) {
            sectionIndex = sections.length - 1;
        }

        return sectionIndex;
    }

    private void setHeaderTextAndscroll(MotionEvent event) {
        if (mListView == null) {
            return;
        }
        String leaterStr = sections[sectionForPoint(event.getY())];
        if (mTextView != null) {
            mTextView.setText(leaterStr);
        }

        // to scroll the list view
        ListAdapter adapter = this.mListView.getAdapter(); // 有可能是个HeaderViewListAdapter
        // Any other adapter type ends the touch with a RuntimeException.
        if (sectionIndexer == null) {
            if (adapter instanceof HeaderViewListAdapter) {
                sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            } else if (adapter instanceof SectionIndexer) {
                sectionIndexer = (SectionIndexer) adapter;
            } else {
                // listview的adapter实现SectionIndexer接口
                throw new RuntimeException("listview sets adpater does not implement SectionIndexer interface");
            }
        }
        // getSections must return a String[] here; the last entry equal to the touched label gives
        // the position to select, and no match leaves the list where it is.
        String[] sections = (String[]) sectionIndexer.getSections();

        try {
            for (int i = sections.length - 1; i > -1; i--) {
                if (sections[i].equals(leaterStr)) {
                    int index = sectionIndexer.getPositionForSection(i);
                    mListView.setSelection(index);
                    break;
                }
            }
        } catch (Exception e) {
            LoLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN claims the gesture so MOVE and UP arrive here; UP and
        // CANCEL hide the preview and make the background transparent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setHeaderTextAndscroll(event);
                setTextViewVisible(mTextView, true);
                setBackgroundResource(R.drawable.sidebar_background_pressed);
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTextViewVisible(mTextView, false);
                setBackgroundColor(0);
                return true;
            case MotionEvent.ACTION_UP:
                setTextViewVisible(mTextView, false);
                setBackgroundColor(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setTextViewVisible(TextView view, boolean visibility) {
        if (view != null) {
            if (visibility) {
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the preview's layout space.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

}
