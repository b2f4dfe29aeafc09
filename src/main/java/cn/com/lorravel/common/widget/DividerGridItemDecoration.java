/*
 * Decorates grid-style RecyclerView lists. getItemOffsets reserves a divider-sized gap to the
 * right of and below each cell, and onDraw fills those gaps with light gray. Both use the same
 * isLastColumn and isLastRow checks, so the drawn lines match the reserved space. The span count
 * comes from GridLayoutManager or StaggeredGridLayoutManager and is 1 otherwise. With a span count
 * of 1, every item counts as last column, and only the last item lacks a line below it.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Draws thin grid lines between the cells of a RecyclerView: a line right of every cell but the
 * last in its row and a line under every cell but those in the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerSize;

    /**
     * The divider size truncates density: 1.5 gives 1px, 3 gives 3px, and 0.75 is raised to 1px.
     */
    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        mPaint.setStyle(Paint.Style.FILL);
        // 1dp, at least one pixel.
        mDividerSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Uses the item count of the current layout pass, the same count onDraw uses.
        int itemCount = state.getItemCount();
        int right = isLastColumn(parent, view, position) ? 0 : mDividerSize;
        int bottom = isLastRow(parent, position, itemCount) ? 0 : mDividerSize;
        // Only the right and bottom sides get space, so the outer edges of the grid carry no
        // lines.
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so cells get their lines as they scroll into view.
        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added so the lines sit just outside the margin box, in the gap reserved
            // by getItemOffsets.
            int cellLeft = child.getLeft() - params.leftMargin;
            int cellTop = child.getTop() - params.topMargin;
            int cellRight = child.getRight() + params.rightMargin;
            int cellBottom = child.getBottom() + params.bottomMargin;
            boolean lastColumn = isLastColumn(parent, child, position);
            if (!lastColumn) {
                c.drawRect(cellRight, cellTop, cellRight + mDividerSize, cellBottom, mPaint);
            }
            if (!isLastRow(parent, position, itemCount)) {
                // Under the cell, also covering the crossing with the vertical line to its right.
                int right = lastColumn ? cellRight : cellRight + mDividerSize;
                c.drawRect(cellLeft, cellBottom, right, cellBottom + mDividerSize, mPaint);
            }
        }
    }

    /**
     * Any other layout manager counts as one column.
     */
    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private static boolean isLastColumn(RecyclerView parent, View view, int position) {
        // For staggered grids the column comes from the item's span index rather than its
        // position, because position does not determine the column there.
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager
                && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full-span items count as last column, so they get no line on their right.
            return lp.isFullSpan() || lp.getSpanIndex() == getSpanCount(parent) - 1;
        }
        return isLastColumn(parent, position);
    }

    private static boolean isLastColumn(RecyclerView parent, int position) {
        int spanCount = getSpanCount(parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            // Span sizes are taken into account: with 3 spans, an item at span index 1 with size 2
            // gives 1 + 2 = 3 ≥ 3, so it is last in its row.
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            return spanIndex + lookup.getSpanSize(position) >= spanCount;
        }
        // This is the fallback for equal-size cells in position order: with 3 columns, position 2
        // gives 3 % 3 == 0 and is last.
        return (position + 1) % spanCount == 0;
    }

    private static boolean isLastRow(RecyclerView parent, int position, int itemCount) {
        // An empty list counts as all last row, so no bottom gap is added.
        if (itemCount <= 0) {
            return true;
        }
        int spanCount = getSpanCount(parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            // Rows are span groups, so an item is in the last row when it shares the group of the
            // final item.
            return lookup.getSpanGroupIndex(position, spanCount)
                    == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        // This assumes rows of spanCount filled in order. With 8 items and 3 columns, 7 - 7 % 3 =
        // 6, so positions 6 and 7 form the last row.
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        return position >= lastRowStart;
    }
}
