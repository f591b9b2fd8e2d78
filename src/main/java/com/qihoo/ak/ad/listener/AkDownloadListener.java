/*
 * Callbacks for an ad app's download states: progress as a percent, the APK path on completion,
 * and a code and message on failure.
 */
package com.qihoo.ak.ad.listener;

/**
 * The states of an ad's app download.
 */
public interface AkDownloadListener {

    void onReady();

    void onStart();

    void onProgress(int percent);

    void onCompleted(String apkPath);

    void onFailed(int errorCode, String errorMessage);

    void onCancel();

    void onPause();

    void onContinued();

    void onInstall(String packageName);
}
