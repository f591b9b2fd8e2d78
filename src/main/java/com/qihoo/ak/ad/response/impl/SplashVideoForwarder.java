/*
 * Turns splash video playback into tracking reports for SplashDataImpl's ad: start sends
 * reportInstallStart and completion sends reportOpen. The int argument is not used, and nothing
 * reaches the app's listener.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.report.AdEventTracker;

final class SplashVideoForwarder implements SplashVideoListener {
    private SplashDataImpl owner;

    SplashVideoForwarder(SplashDataImpl owner) {
        this.owner = owner;
    }

    @Override
    /**
     * 视频播放开始时回调。
     */
    public final void onVideoStart(int errorCode) {
        AdEventTracker.reportInstallStart(owner.adData);
    }

    @Override
    /**
     * 视频播放完毕时回调。
     */
    public final void onVideoCompleted(int errorCode) {
        AdEventTracker.reportOpen(owner.adData);
    }
}
