package com.qihoo.ak.utils.download;

import com.qihoo.ak.utils.download.task.DownloadTask;

/**
 * A download's status change as DownloadEventBus carries it; the codes are DownloadEvent's.
 */
public final class DownloadStatusEvent {
    public final DownloadTask task;
    public final int status;
    public final int progress;
    public final int errorCode;
    public final String errorMessage;

    DownloadStatusEvent(DownloadEvent event) {
        this.task = event.task;
        this.status = event.state;
        this.progress = event.progress;
        this.errorCode = event.errorCode;
        this.errorMessage = event.errorMessage;
    }
}
