/*
 * Main-thread task from DownloadListenerAdapter.onDownloadCanceled; it reads the owner's listener
 * when it runs and, if set, passes devAd to its onDownloadCanceled.
 */
package com.ak.torch.core.listener;

final class DownloadCanceledNotifier implements Runnable {
    private DownloadListenerAdapter owner;

    DownloadCanceledNotifier(DownloadListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onDownloadCanceled(owner.devAd);
    }
}
