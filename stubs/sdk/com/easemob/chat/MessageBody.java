/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the body of an EMMessage (EMMessage.getBody); the app casts it to TextMessageBody or
 * CmdMessageBody.
 */
package com.easemob.chat;

public abstract class MessageBody {

    MessageBody() {
    }
}
