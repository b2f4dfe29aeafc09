/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the group listener the app implements. It is a GroupChangeListener, so an implementation can be
 * handed to EMGroupManager.addGroupChangeListener.
 */
package com.easemob;

import com.easemob.chat.GroupChangeListener;

public interface EMGroupChangeListener extends GroupChangeListener {
}
