/*
 * Callbacks for the life of an ad's app download, from start through pauses and progress to
 * completion and install; each call passes back the ad it concerns.
 */
package com.ak.torch.core.services.adplaforms.listener;

/**
 * Download events an adapter reports to the core bridges.
 */
public interface TorchCoreDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadPaused(T ad, int progress);

    void onDownloadContinued(T ad, int progress);

    void onDownloadCanceled(T ad);

    void onDownloadFailed(T ad, int errCode, String errMsg);

    void onDownloadProgress(T ad, int progress);

    void onDownloadCompleted(T ad);

    void onInstallCompleted(T ad, String filePath);
}
