/*
 * Per-listener dispatcher that DownloadRegistry uses for one status event: WeakRefUtils calls
 * accept with each listener, and the event's status code selects the AkDownloadListener method.
 * Codes 0 to 7 map to ready, start, progress, pause, continued, completed, failed and cancel,
 * while 10 and any other code do nothing. On completion it also records the package and path in
 * the registry's pending installs, so that a later install broadcast can be matched.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.utils.WeakRefUtils;
import com.qihoo.ak.utils.download.DownloadStatusEvent;

import java.util.List;

final class DownloadStatusCallback implements WeakRefUtils.Consumer {
    private DownloadRegistry registry;
    private DownloadStatusEvent statusEvent;
    private String packageName;
    private String downloadUrl;

    @Override
    public final void accept(Object obj) {
        AkDownloadListener listener = (AkDownloadListener) obj;
        switch (statusEvent.status) {
            case 0:
                listener.onReady();
                break;
            case 1:
                listener.onStart();
                break;
            case 2:
                listener.onProgress(statusEvent.progress);
                break;
            case 3:
                listener.onPause();
                break;
            case 4:
                listener.onContinued();
                break;
            case 5:
                // Completion runs once per listener, so this check keeps a single entry for each
                // package and path pair. For example, three listeners produce one entry but three
                // onCompleted calls.
                boolean pendingInstallFound = false;
                List<DownloadRegistry.PendingInstall> pendingInstalls = registry.pendingInstalls;
                for (DownloadRegistry.PendingInstall pendingInstall : pendingInstalls) {
                    if (pendingInstall.packageName.equals(packageName) && pendingInstall.downloadUrl.equals(downloadUrl)) {
                        pendingInstallFound = true;
                        break;
                    }
                }
                if (!pendingInstallFound) {
                    DownloadRegistry.PendingInstall pendingInstall = new DownloadRegistry.PendingInstall();
                    pendingInstall.packageName = packageName;
                    pendingInstall.downloadUrl = downloadUrl;
                    registry.pendingInstalls.add(pendingInstall);
                }
                listener.onCompleted(packageName);
                break;
            case 6:
                listener.onFailed(statusEvent.errorCode, statusEvent.errorMessage);
                break;
            case 7:
                listener.onCancel();
                break;
            case 10:
                break;
            default:
                break;
        }
    }

    DownloadStatusCallback(DownloadRegistry registry, DownloadStatusEvent statusEvent, String packageName, String downloadUrl) {
        this.registry = registry;
        this.statusEvent = statusEvent;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
    }
}
