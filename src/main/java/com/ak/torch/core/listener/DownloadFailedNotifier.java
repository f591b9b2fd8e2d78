/*
 * Main-thread task from DownloadListenerAdapter.onDownloadFailed; it passes only devAd, because
 * the error code and message go to the mark point.
 */
package com.ak.torch.core.listener;

final class DownloadFailedNotifier implements Runnable {
    private DownloadListenerAdapter owner;

    DownloadFailedNotifier(DownloadListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadFailed(owner.devAd);
    }
}
