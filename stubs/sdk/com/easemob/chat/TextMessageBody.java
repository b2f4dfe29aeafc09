/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the body of a text message.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
