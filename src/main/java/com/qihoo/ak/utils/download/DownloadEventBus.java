package com.qihoo.ak.utils.download;

import com.qihoo.ak.utils.eventbus.Event;
import com.qihoo.ak.utils.eventbus.EventBus;

/**
 * Every download's status changes, for whoever follows a download; posted on the main thread as
 * an Event whose intent is a DownloadStatusEvent and whose action is DownloadEventType.status.
 */
public final class DownloadEventBus extends EventBus {
    private static final DownloadEventBus INSTANCE = new DownloadEventBus();

    public static DownloadEventBus getInstance() {
        return INSTANCE;
    }

    synchronized void post(DownloadStatusEvent event) {
        markDirty();
        dispatch(new Event(event, DownloadEventType.status), true);
    }
}
