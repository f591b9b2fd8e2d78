/*
 * Main-thread task from DownloadListenerAdapter.onDownloadProgress; it carries the progress
 * captured when it was posted and passes it with devAd to the listener, if set.
 */
package com.ak.torch.core.listener;

final class DownloadProgressNotifier implements Runnable {
    private DownloadListenerAdapter owner;
    private int progress;

    DownloadProgressNotifier(DownloadListenerAdapter owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }


    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadProgress(owner.devAd, progress);
    }
}
