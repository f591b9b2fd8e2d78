/*
 * Main-thread task from DownloadListenerAdapter.onDownloadPaused; it calls the listener's
 * onDownloadPaused with devAd only, since it carries no progress value.
 */
package com.ak.torch.core.listener;

final class DownloadPausedNotifier implements Runnable {
    private DownloadListenerAdapter owner;

    DownloadPausedNotifier(DownloadListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadPaused(owner.devAd);
    }
}
