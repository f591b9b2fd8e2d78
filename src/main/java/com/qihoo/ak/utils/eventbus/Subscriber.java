package com.qihoo.ak.utils.eventbus;

/**
 * Called on the posting thread, or on the main thread for deliveries queued through DeliverTask.
 */
public interface Subscriber {
    /**
     * on event
     *
     * @param eventbus eventbus
     * @param event event
     */
    void onEvent(EventBus eventbus, Event event);
}
