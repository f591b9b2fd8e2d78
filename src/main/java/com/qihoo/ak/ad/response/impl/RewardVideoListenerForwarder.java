/*
 * Passes player video events to RewardDataImpl's AkVideoListener, then sends a tracking report for
 * mAkSourceAd through AdEventTracker. Each event maps to a fixed report: error to reportActivate,
 * start to reportInstallStart, pause to reportInstallFinish, continue to reportInstallFail and
 * completion to reportOpen; load sends none. The report follows the listener call and is sent even
 * when no listener is set.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.report.AdEventTracker;

final class RewardVideoListenerForwarder implements AkVideoListener {
    private RewardDataImpl rewardData;

    @Override
    /**
     * 视频加载的回调。
     */
    public final void onVideoLoad() {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoLoad();
        }
    }

    @Override
    /**
     * 视频播放发生错误时回调。
     */
    public final void onVideoError(int errorCode, String errorMessage) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoError(errorCode, errorMessage);
        }
        // The listener runs first, so an exception thrown from it would skip this report.
        AdEventTracker.reportActivate(rewardData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放开始时回调。
     */
    public final void onVideoStart(int errorCode) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoStart(errorCode);
        }
        // The int given to onVideoStart reaches only the listener; the report takes just the ad.
        AdEventTracker.reportInstallStart(rewardData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放暂停时回调。
     */
    public final void onVideoPaused(int errorCode) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoPaused(errorCode);
        }
        AdEventTracker.reportInstallFinish(rewardData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放继续时回调。
     */
    public final void onVideoContinue(int errorCode) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoContinue(errorCode);
        }
        AdEventTracker.reportInstallFail(rewardData.mAkSourceAd);
    }

    @Override
    /**
     * 视频播放完毕时回调。
     */
    public final void onVideoCompleted(int errorCode) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoCompleted(errorCode);
        }
        AdEventTracker.reportOpen(rewardData.mAkSourceAd);
    }

    RewardVideoListenerForwarder(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }
}
