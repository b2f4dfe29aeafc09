/*
 * Callback run once with the reply broadcast that carries its hash code.
 */
package cn.com.lo.callback;

import android.content.Intent;

public interface ActionCallback {

	static final String EXTRA_ACTION_HASHCODE = ActionCallback.class.getName()
			+ ".EXTRA_ACTION_HASHCODE";

	public void callback(Intent intent);

}
