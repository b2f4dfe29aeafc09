/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * a chat room (the live room's chat). The app only holds it; the members are the users who joined
 * and have not left, and they receive the room's messages.
 */
package com.easemob.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {

    final String id;
    final Set<String> members = new LinkedHashSet<String>();

    EMChatRoom(String id) {
        this.id = id;
    }
}
