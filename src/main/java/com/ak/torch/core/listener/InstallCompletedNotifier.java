/*
 * Main-thread task from DownloadListenerAdapter.onInstallCompleted; it passes devAd and the string
 * it was built with (the filePath argument there) to the listener's onInstallCompleted, if set.
 */
package com.ak.torch.core.listener;

final class InstallCompletedNotifier implements Runnable {
    private DownloadListenerAdapter owner;
    private String packageName;

    InstallCompletedNotifier(DownloadListenerAdapter owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onInstallCompleted(owner.devAd, packageName);
    }
}
