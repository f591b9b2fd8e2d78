/*
 * Main-thread task from DownloadListenerAdapter.onDownloadCompleted; it reads the owner's listener
 * when it runs and, if set, passes devAd to its onDownloadCompleted.
 */
package com.ak.torch.core.listener;

final class DownloadCompletedNotifier implements Runnable {
    private DownloadListenerAdapter owner;

    DownloadCompletedNotifier(DownloadListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadCompleted(owner.devAd);
    }
}
