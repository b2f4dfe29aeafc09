/*
 * A TextView that always reports itself focused, so marquee scrolling, which Android runs on
 * focused or selected views, keeps going without real focus.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MarqueeTextView(Context con, AttributeSet attrs) {super(con, attrs);}
	public MarqueeTextView(Context con) { super(con);}
	@Override
	public boolean isFocused() {
		//返回true使得文本滚动
		return true;
	}
}
