/*
 * Handles taps on the splash skip button. It tells the host's event listener that the ad was
 * skipped, ends the splash through the finish callback and reports an exposure, reading each of
 * these from the package-private fields of its SplashCountdown host.
 */
package com.qihoo.ak.view.splash;

import android.view.View;

import com.qihoo.ak.report.AdEventTracker;

final class SkipClickListener implements View.OnClickListener {

    private SplashCountdown host;

    @Override
    public final void onClick(View v) {
        if (host.eventListener != null) {
            host.eventListener.onAdSkip(host.container);
        }
        if (host.finishCallback != null) {
            host.finishCallback.onFinish();
        }
        AdEventTracker.reportExpose(host.adData);
    }

    SkipClickListener(SplashCountdown host) {
        super();
        this.host = host;
    }
}
