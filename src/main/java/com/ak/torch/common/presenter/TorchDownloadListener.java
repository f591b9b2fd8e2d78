package com.ak.torch.common.presenter;

/**
 * The app's download events, called on the main thread.
 */
public interface TorchDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadPaused(T ad);

    void onDownloadContinued(T ad);

    void onDownloadCanceled(T ad);

    void onDownloadFailed(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadCompleted(T ad);

    void onInstallCompleted(T ad, String packageName);
}
