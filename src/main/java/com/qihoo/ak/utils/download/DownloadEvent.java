/*
 * An immutable record that DownloadManager builds and posts for each state change; progress is the
 * percent reached, and errorCode and errorMessage are set only when a download fails.
 */
package com.qihoo.ak.utils.download;

import com.qihoo.ak.utils.download.task.DownloadTask;

/**
 * A download's state change: 0 ready, 1 started, 2 progress, 3 paused, 4 resumed, 5 completed,
 * 6 failed, 7 cancelled.
 */
public final class DownloadEvent {
    public final DownloadTask task;
    public final int state;
    public final int progress;
    public final int errorCode;
    public final String errorMessage;

    /**
     * Package-private, so only code in this package creates events.
     */
    DownloadEvent(DownloadTask task, int state, int progress, int errorCode, String errorMessage) {
        this.task = task;
        this.state = state;
        this.progress = progress;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
