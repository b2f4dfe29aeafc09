/*
 * Stand-in for greenrobot EventBus with the @EventHandler annotation flavour (not served by any
 * registry: no published de.greenrobot:eventbus has de.greenrobot.event.annotation). Own code
 * written from the app's callers.
 *
 * The thread a subscriber method is called on.
 */
package de.greenrobot.event;

public enum ThreadMode {
    /** On the thread that posts the event, before post returns. */
    PostThread,
    /** On the main looper: at once when posted from the main thread, else queued to it. */
    MainThread,
    /** On the bus's single background thread, or at once when posted from a background thread. */
    BackgroundThread,
    /** Always on a pooled thread of its own, never on the posting thread. */
    Async
}
