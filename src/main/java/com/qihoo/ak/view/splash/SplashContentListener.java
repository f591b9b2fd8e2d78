/*
 * Receives close and skip events from the splash content wrapper. It stores the remaining seconds
 * on its SplashAdView host, forwards both events to the caller's callback and reports playback on
 * close.
 */
package com.qihoo.ak.view.splash;

import com.qihoo.ak.report.AdEventTracker;

final class SplashContentListener implements SplashAdView.ContentCallback {

    private SplashAdView host;

    @Override
    public final void onClose(int reportType, boolean isClick, int remainSeconds) {
        // This is stored before forwarding so that later click reports from SplashClickListener
        // use this value.
        host.remainSeconds = remainSeconds;
        if (host.callback != null) {
            host.callback.onClose(reportType, isClick, remainSeconds);
        }
        // Only the first close reports true, and later closes report false.
        if (host.firstShow.compareAndSet(true, false)) {
            AdEventTracker.reportPlay(host.adData, true, remainSeconds);
        } else {
            AdEventTracker.reportPlay(host.adData, false, remainSeconds);
        }
    }

    @Override
    public final void onSkip(int remainSeconds) {
        if (host.callback != null) {
            host.callback.onSkip(remainSeconds);
        }
    }

    SplashContentListener(SplashAdView host) {
        super();
        this.host = host;
    }
}
