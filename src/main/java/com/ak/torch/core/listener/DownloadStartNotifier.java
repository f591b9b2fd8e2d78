/*
 * Main-thread task posted by DownloadListenerAdapter.onDownloadStart after its two mark points; it
 * passes devAd to the listener's onDownloadStart, if set.
 */
package com.ak.torch.core.listener;

final class DownloadStartNotifier implements Runnable {
    private DownloadListenerAdapter owner;

    DownloadStartNotifier(DownloadListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadStart(owner.devAd);
    }
}
