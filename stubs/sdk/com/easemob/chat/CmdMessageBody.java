/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the body of a command message; the app reads its action (e.g. "applyRelation").
 */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public final String action;

    CmdMessageBody(String action) {
        this.action = action;
    }
}
