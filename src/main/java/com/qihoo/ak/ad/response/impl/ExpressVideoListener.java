/*
 * Internal video listener given to the express view in place of the caller's. Each callback builds
 * a dispatcher carrying the event's arguments and runs it against the owner's weakly held caller
 * listener. For every event except load, it then sends an AdEventTracker report for the ad.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoListener implements AkVideoListener {

    @Override
    public final void onVideoStart(int position) {
        // The tracker report follows callIfAlive unconditionally, so it is sent even when the
        // caller's listener is gone.
        WeakRefUtils.callIfAlive(expressData.mAkVideoListener, new VideoStartDispatcher(this, position));
        AdEventTracker.reportInstallStart(expressData.mAkSourceAd);
    }

    @Override
    public final void onVideoError(int what, String message) {
        WeakRefUtils.callIfAlive(expressData.mAkVideoListener, new VideoErrorDispatcher(this, what, message));
        AdEventTracker.reportActivate(expressData.mAkSourceAd);
    }

    @Override
    public final void onVideoLoad() {
        WeakRefUtils.callIfAlive(expressData.mAkVideoListener, new VideoLoadCallback(this));
    }

    @Override
    public final void onVideoCompleted(int position) {
        WeakRefUtils.callIfAlive(expressData.mAkVideoListener, new VideoCompletedDispatcher(this, position));
        AdEventTracker.reportOpen(expressData.mAkSourceAd);
    }

    @Override
    public final void onVideoContinue(int position) {
        WeakRefUtils.callIfAlive(expressData.mAkVideoListener, new VideoContinueDispatcher(this, position));
        AdEventTracker.reportInstallFail(expressData.mAkSourceAd);
    }

    @Override
    public final void onVideoPaused(int position) {
        WeakRefUtils.callIfAlive(expressData.mAkVideoListener, new VideoPausedDispatcher(this, position));
        AdEventTracker.reportInstallFinish(expressData.mAkSourceAd);
    }

    ExpressVideoListener(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    private ExpressDataImpl expressData;
}
