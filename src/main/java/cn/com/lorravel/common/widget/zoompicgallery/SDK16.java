/*
 * Wraps View.postOnAnimation, which runs the action on the view's next animation frame.
 */
package cn.com.lorravel.common.widget.zoompicgallery;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
