/*
 * Main-thread task from DownloadListenerAdapter.onDownloadContinued; it calls the listener's
 * onDownloadContinued with devAd only, since it carries no progress value.
 */
package com.ak.torch.core.listener;

final class DownloadContinuedNotifier implements Runnable {

    private DownloadListenerAdapter owner;

    DownloadContinuedNotifier(DownloadListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadContinued(owner.devAd);
    }
}
