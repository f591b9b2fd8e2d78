/*
 * Passes player video events to UnifiedDataImpl's mAkVideoListener, then reports on mAkSourceAd
 * through AdEventTracker. It uses the same mapping as the reward forwarder: error to
 * reportActivate, start to reportInstallStart, pause to reportInstallFinish, continue to
 * reportInstallFail, completion to reportOpen, and nothing for load. Both fields are read at call
 * time, so a listener assigned after construction still receives events.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.report.AdEventTracker;

final class UnifiedVideoListenerForwarder implements AkVideoListener {
    private UnifiedDataImpl unifiedData;

    @Override
    /**
     * 视频加载的回调。
     */
    public final void onVideoLoad() {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoLoad();
        }
    }

    @Override
    /**
     * 视频播放发生错误时回调。
     */
    public final void onVideoError(int errorCode, String errorMessage) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoError(errorCode, errorMessage);
        }
        // This is sent even without a listener. The listener runs first, so an exception from it
        // skips the report.
        AdEventTracker.reportActivate(unifiedData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放开始时回调。
     */
    public final void onVideoStart(int errorCode) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoStart(errorCode);
        }
        // The start argument reaches only the listener; the report takes just the ad.
        AdEventTracker.reportInstallStart(unifiedData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放暂停时回调。
     */
    public final void onVideoPaused(int errorCode) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoPaused(errorCode);
        }
        AdEventTracker.reportInstallFinish(unifiedData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放继续时回调。
     */
    public final void onVideoContinue(int errorCode) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoContinue(errorCode);
        }
        AdEventTracker.reportInstallFail(unifiedData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放完毕时回调。
     */
    public final void onVideoCompleted(int errorCode) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoCompleted(errorCode);
        }
        AdEventTracker.reportOpen(unifiedData.mAkSourceAd);
    }

    UnifiedVideoListenerForwarder(UnifiedDataImpl unifiedData) {
        this.unifiedData = unifiedData;
    }
}
