package cn.com.lorravel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures every row at full height, so it can sit inside a ScrollView and never
 * scrolls by itself.
 */
public class NoneScrollGridView extends GridView {
    public NoneScrollGridView(Context context) {
        super(context);
    }

    public NoneScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The low 30 bits of a measure spec hold the size, so the largest AT_MOST height is
        // Integer.MAX_VALUE >> 2. With it GridView sums the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
