/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * one chat event handed to an EMEventListener. The data is the EMMessage concerned, or for
 * EventOfflineMessage the List<EMMessage> that arrived while the user was logged out.
 */
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        /** a message arrived for the logged-in user */
        EventNewMessage,
        /** a command (CMD) message arrived for the logged-in user */
        EventNewCMDMessage,
        /** the messages that arrived while the user was logged out, handed over at login */
        EventOfflineMessage,
        /** a message the logged-in user sent reached a receiver known in this process */
        EventDeliveryAck,
        /**
         * a receiver read a message the logged-in user sent; listeners may filter on it, but this
         * stand-in keeps no read receipts, so it never raises it
         */
        EventReadAck
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
